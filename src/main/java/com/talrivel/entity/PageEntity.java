/*
 * Paging information that comes with a list reply; the total page count is the only value it reads
 * from the JSON.
 */
package com.talrivel.entity;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int totalPageSize;// 总页数

	public int getTotalPageSize() {
		return totalPageSize;
	}

	public void setTotalPageSize(int totalPageSize) {
		this.totalPageSize = totalPageSize;
	}
}
