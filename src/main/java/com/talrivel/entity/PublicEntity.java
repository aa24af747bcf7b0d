/*
 * Outer reply whose entity is a single EntityPublic rather than a list, which is how the course
 * details reply is parsed. Being Serializable, the whole reply can go into an Intent extra.
 */
package com.talrivel.entity;

import java.io.Serializable;

/**
 * 接口返回的外层数据: success, message and the entity
 */
public class PublicEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private String message;
	private EntityPublic entity;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public EntityPublic getEntity() {
		return entity;
	}

	public void setEntity(EntityPublic entity) {
		this.entity = entity;
	}
}
