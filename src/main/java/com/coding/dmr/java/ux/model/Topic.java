/*
 * Carries one home-grid topic. getName is the tile text, as TopicsTest reads "Basics" off the
 * first tile, and Serializable lets an instance travel in a Bundle.
 */
package com.coding.dmr.java.ux.model;

import java.io.Serializable;

/**
 * A row of the topic table: one tile of the home grid.
 */
public class Topic implements Serializable {
	private int topicId;
	private String name;
	private int position;
	private int status;
	private String updateOn;

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
