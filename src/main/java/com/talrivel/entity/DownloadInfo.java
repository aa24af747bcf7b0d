/*
 * Plain record for one video download, matching a downloadinfo row column for column; DataSet
 * fills one per row. Being Serializable, it can be put into an Intent or Bundle as an extra. The
 * setters carry no checks, so the ranges noted on the fields hold only as far as callers keep
 * them.
 */
package com.talrivel.entity;

import java.io.Serializable;

/**
 * 下载记录 (a row of DataSet)
 */
public class DownloadInfo implements Serializable {

	/**
	 * A fixed serial version keeps serialized copies readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Same value as the table's primary key, so it identifies exactly one download record.
	 */
	private int videoId;
	private String videoName;
	private String parentName;// 章节名
	private String courseName;
	private String courseImageUrl;
	private String filePath;
	private int progress;// 0-100
	private String progressText;// 已下载/总大小
	private int status;// 100 等待中, 200 下载中, 400 已完成, 其他 暂停

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseImageUrl() {
		return courseImageUrl;
	}

	public void setCourseImageUrl(String courseImageUrl) {
		this.courseImageUrl = courseImageUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getProgressText() {
		return progressText;
	}

	public void setProgressText(String progressText) {
		this.progressText = progressText;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
