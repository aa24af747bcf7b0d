/*
 * Course data parsed from the server's JSON by field name, including its price fields and the
 * teachers who give it. Being Serializable, a course can travel inside a reply object through an
 * Intent.
 */
package com.talrivel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程
 */
public class EntityCourse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int isPay;// 0 免费, 1 收费
	/**
	 * CopyOfCourseFragment shows this price after a currency sign when isPay is not 0; for a free
	 * course it is not shown.
	 */
	private float currentprice;// 现价
	private float sourceprice;// 原价
	private int shareType;// 1 朋友圈, 2 微信, 3 QQ
	/**
	 * Null when the JSON carries no teacher list; TeacherAdapter can display its entries.
	 */
	private List<TeacherEntity> teacherList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsPay() {
		return isPay;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

	public float getCurrentprice() {
		return currentprice;
	}

	public void setCurrentprice(float currentprice) {
		this.currentprice = currentprice;
	}

	public float getSourceprice() {
		return sourceprice;
	}

	public void setSourceprice(float sourceprice) {
		this.sourceprice = sourceprice;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public List<TeacherEntity> getTeacherList() {
		return teacherList;
	}

	public void setTeacherList(List<TeacherEntity> teacherList) {
		this.teacherList = teacherList;
	}
}
