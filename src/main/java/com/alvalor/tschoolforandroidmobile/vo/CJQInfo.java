/*
 * One question and its answer as plain Strings. Both stay null until set, and because the class is
 * Serializable the object can go whole into an Intent extra.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 常见问题(fun_problem_applist), 由 Gson 按键名填充 */
public class CJQInfo implements Serializable {
	private String question;
	private String answer;

	public CJQInfo() {
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
