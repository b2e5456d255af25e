/*
 * Carries the version row as plain fields filled by setters. Title and message have getters, and
 * PushAndWebTest reads both after a push message updates the row.
 */
package com.coding.dmr.java.ux.model;

/**
 * The version row of an application, as the push message updates it.
 */
public class Version {
	private int id;
	private String applicationId;
	private String name;
	/**
	 * An int here, although a push message carries it as a string such as "6".
	 */
	private int code;
	private String title;
	private String message;
	private int status;
	private String updateOn;

	public void setId(int id) {
		this.id = id;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUpdateOn(String updateOn) {
		this.updateOn = updateOn;
	}
}
