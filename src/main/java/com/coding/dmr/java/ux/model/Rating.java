/*
 * Carries one rating row through setters and getters with no checks. Int fields read 0 and strings
 * read null until they are set.
 */
package com.coding.dmr.java.ux.model;

/**
 * The rating row of an application: whether and when the rating prompt shows.
 */
public class Rating {
	private int id;
	private String applicationId;
	/**
	 * RemindersTest writes 0 and 1 here through the is_rating column and reads them back with
	 * getIsRating.
	 */
	private int isRating;
	private int dayAfter;
	private String ratingTime;
	private int status;
	private String updateOn;

	public void setId(int id) {
		this.id = id;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public int getIsRating() {
		return isRating;
	}

	public void setIsRating(int isRating) {
		this.isRating = isRating;
	}

	public int getDayAfter() {
		return dayAfter;
	}

	public void setDayAfter(int dayAfter) {
		this.dayAfter = dayAfter;
	}

	public String getRatingTime() {
		return ratingTime;
	}

	public void setRatingTime(String ratingTime) {
		this.ratingTime = ratingTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUpdateOn(String updateOn) {
		this.updateOn = updateOn;
	}
}
