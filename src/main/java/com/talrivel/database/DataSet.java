/*
 * Static access to a SQLite database with one downloadinfo table, holding one row per video keyed
 * by videoId. init must run first, as DemoApplication does, because the other methods use the
 * helper it creates. The database file and table are created on first access. getDownloadInfos
 * reads every row into DownloadInfo objects, and removeDownloadInfo deletes one row by id.
 */
package com.talrivel.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrivel.entity.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载记录数据库: one table of DownloadInfo rows, set up by DemoApplication.
 */
public class DataSet {

	private static SQLiteOpenHelper helper;

	public static void init(Context context) {
		// Version 1 of download.db; raising this number would make SQLiteOpenHelper call onUpgrade
		// on existing installs.
		helper = new SQLiteOpenHelper(context, "download.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE downloadinfo (videoId INTEGER PRIMARY KEY,"
						+ " videoName TEXT, parentName TEXT, courseName TEXT,"
						+ " courseImageUrl TEXT, filePath TEXT, progress INTEGER,"
						+ " progressText TEXT, status INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** 所有下载记录 */
	public static List<DownloadInfo> getDownloadInfos() {
		List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		// Null column and selection arguments read every column of every row, sorted by ascending
		// videoId; an empty table yields an empty list.
		Cursor cursor = helper.getReadableDatabase().query("downloadinfo", null,
				null, null, null, null, "videoId");
		while (cursor.moveToNext()) {
			DownloadInfo info = new DownloadInfo();
			// Columns are looked up by name, so their order in the CREATE statement does not
			// matter.
			info.setVideoId(cursor.getInt(cursor.getColumnIndex("videoId")));
			info.setVideoName(cursor.getString(cursor.getColumnIndex("videoName")));
			info.setParentName(cursor.getString(cursor.getColumnIndex("parentName")));
			info.setCourseName(cursor.getString(cursor.getColumnIndex("courseName")));
			info.setCourseImageUrl(cursor.getString(cursor.getColumnIndex("courseImageUrl")));
			info.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
			info.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
			info.setProgressText(cursor.getString(cursor.getColumnIndex("progressText")));
			info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			infos.add(info);
		}
		// The cursor is closed only after all rows have been copied into objects.
		cursor.close();
		return infos;
	}

	/** 删除下载记录 */
	public static void removeDownloadInfo(String videoId) {
		// Deletes the row whose videoId equals the given value; when no row matches, nothing is
		// deleted and no error is raised.
		helper.getWritableDatabase().delete("downloadinfo", "videoId = ?",
				new String[] { videoId });
	}
}
