package com.coding.dmr.java.ux.model;

/**
 * A row of the pages table with the keys of its content row: one block of a lesson page.
 */
public class Page {
	private int pageId;
	private int topicsId;
	private String content;
	private String keys;
	private int contentId;
	private int position;
	private int status;
	private String updateOn;

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public void setTopicsId(int topicsId) {
		this.topicsId = topicsId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getKeys() {
		return keys;
	}

	public void setKeys(String keys) {
		this.keys = keys;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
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
