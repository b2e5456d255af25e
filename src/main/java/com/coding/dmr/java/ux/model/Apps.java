/*
 * Holds one app's fields as plain strings, each set through its own setter. A field never set
 * stays null, and each getter returns the last stored value unchanged.
 */
package com.coding.dmr.java.ux.model;

/**
 * A row of the apps table, one app of the More apps list.
 */
public class Apps {
	private String id;
	private String image;
	private String name_full;
	private String name_sort;
	private String package_name;
	private String status;
	private String update_on;

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName_full() {
		return name_full;
	}

	public void setName_full(String name_full) {
		this.name_full = name_full;
	}

	public void setName_sort(String name_sort) {
		this.name_sort = name_sort;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUpdate_on(String update_on) {
		this.update_on = update_on;
	}
}
