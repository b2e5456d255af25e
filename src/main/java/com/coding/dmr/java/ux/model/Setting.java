/*
 * Carries the single setting row as plain fields. Each switch is an int flag: the settings screen
 * stores 0 when one is turned off and 1 when it is turned on, as RemindersTest checks for
 * notification, sound and quiz 1.
 */
package com.coding.dmr.java.ux.model;

/**
 * The setting row: notification and sound switches and the two daily quizzes.
 */
public class Setting {
	private int id;
	private int notification;
	private int quiz1;
	/**
	 * Shown as the text of the quiz's switch, such as "Morning".
	 */
	private String quiz1Name;
	/**
	 * Stored as a 24-hour hour and minute without padding, such as "19:5" for 7:05 PM; the
	 * settings screen formats it for display.
	 */
	private String quiz1Time;
	private int quiz2;
	private String quiz2Name;
	private String quiz2Time;
	private int status;
	private int sound;
	private String updateOn;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNotification() {
		return notification;
	}

	public void setNotification(int notification) {
		this.notification = notification;
	}

	public int getQuiz1() {
		return quiz1;
	}

	public void setQuiz1(int quiz1) {
		this.quiz1 = quiz1;
	}

	public String getQuiz1Name() {
		return quiz1Name;
	}

	public void setQuiz1Name(String quiz1Name) {
		this.quiz1Name = quiz1Name;
	}

	public String getQuiz1Time() {
		return quiz1Time;
	}

	public void setQuiz1Time(String quiz1Time) {
		this.quiz1Time = quiz1Time;
	}

	public int getQuiz2() {
		return quiz2;
	}

	public void setQuiz2(int quiz2) {
		this.quiz2 = quiz2;
	}

	public String getQuiz2Name() {
		return quiz2Name;
	}

	public void setQuiz2Name(String quiz2Name) {
		this.quiz2Name = quiz2Name;
	}

	public String getQuiz2Time() {
		return quiz2Time;
	}

	public void setQuiz2Time(String quiz2Time) {
		this.quiz2Time = quiz2Time;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSound() {
		return sound;
	}

	public void setSound(int sound) {
		this.sound = sound;
	}

	public void setUpdateOn(String updateOn) {
		this.updateOn = updateOn;
	}
}
