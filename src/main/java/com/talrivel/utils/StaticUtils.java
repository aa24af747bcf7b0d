/*
 * Keeps three answer lists in static fields shared across the whole process: whole lists are
 * swapped in by the setters, and single entries are overwritten by the item setters. A list must
 * be set before its item setter runs.
 */
package com.talrivel.utils;

import java.util.List;

public class StaticUtils {

    // 单选题存放作答情况
    private static List<String> danList;

    // 多选题存放作答情况
    private static List<String> duoList;

    private static List<String> zongList;


    public static List<String> getDanList() {
        return danList;
    }

    /**
     * Stores the caller's reference itself, so later changes by the caller are seen here too.
     */
    public static void setDanList(List<String> danList) {
        StaticUtils.danList = danList;
    }

    public static List<String> getDuoList() {
        return duoList;
    }

    public static void setDuoList(List<String> duoList) {
        StaticUtils.duoList = duoList;
    }

    public static List<String> getZongList() {
        return zongList;
    }

    public static void setZongList(List<String> zongList) {
        StaticUtils.zongList = zongList;
    }

    /**
     * List.set only replaces an existing entry, so the list must already hold index+1 elements; a
     * larger index throws IndexOutOfBoundsException.
     */
    public static void setDanListItem(int index, String option) {

        StaticUtils.danList.set(index, option);


    }
    public static void setDuoListItem(int index, String option) {

        StaticUtils.duoList.set(index, option);


    }
    public static void setZongListItem(int index, String option) {

        StaticUtils.zongList.set(index, option);

    }
}
