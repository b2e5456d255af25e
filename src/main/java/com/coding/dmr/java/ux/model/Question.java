/*
 * Carries one quiz question, filled field by field. QuizFragment finds a question by getId and
 * compares getAnswer with the string a question page reports, ignoring case. Being Serializable,
 * an instance can go whole into a Bundle.
 */
package com.coding.dmr.java.ux.model;

import java.io.Serializable;

/**
 * A row of the quiz table: one question with up to four options and the letter of the right one.
 */
public class Question implements Serializable {
	/**
	 * Must be unique within a quiz, because onAnswer takes the first question with the reported
	 * id.
	 */
	private int id;
	private String question;
	private String optionA;
	private String optionB;
	private String optionC;
	private String optionD;
	/**
	 * QuizFragment compares this with equals(ignoreCase = true), so "b" and "B" both count as
	 * right.
	 */
	private String answer;
	private String hint;
	private int status;
	private String updateOn;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getOptionA() {
		return optionA;
	}

	public void setOptionA(String optionA) {
		this.optionA = optionA;
	}

	public String getOptionB() {
		return optionB;
	}

	public void setOptionB(String optionB) {
		this.optionB = optionB;
	}

	public String getOptionC() {
		return optionC;
	}

	public void setOptionC(String optionC) {
		this.optionC = optionC;
	}

	public String getOptionD() {
		return optionD;
	}

	public void setOptionD(String optionD) {
		this.optionD = optionD;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUpdateOn(String updateOn) {
		this.updateOn = updateOn;
	}
}
