package com.coding.dmr.java.ux.model;

import java.io.Serializable;

/**
 * A row of the topics table: one entry of a topic, whose pages make a lesson.
 */
public class Topics implements Serializable {
	private int topicsId;
	private int topicId;
	private String title;
	private int position;
	private int status;
	private String updateOn;

	public int getTopicsId() {
		return topicsId;
	}

	public void setTopicsId(int topicsId) {
		this.topicsId = topicsId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUpdateOn(String updateOn) {
		this.updateOn = updateOn;
	}
}
