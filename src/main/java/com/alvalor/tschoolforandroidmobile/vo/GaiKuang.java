/*
 * Carries one student's row of a class grading report as String fields with matching accessors and
 * no logic of its own. Scores are text, so avgscore, score and tscore must be parsed before any
 * comparison or sum, and each stays null until set.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 班级批改报告中一名学生的成绩 */
public class GaiKuang implements Serializable {
	private String id;
	private String studentid;
	private String stuname;
	private String finishtime;
	private String submittime;
	/**
	 * The three score fields are set independently; nothing here keeps any one of them consistent
	 * with the others.
	 */
	private String avgscore;
	private String score;
	private String tscore;
	private String slevel;

	public GaiKuang() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStudentid() {
		return studentid;
	}

	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}

	public String getStuname() {
		return stuname;
	}

	public void setStuname(String stuname) {
		this.stuname = stuname;
	}

	public String getFinishtime() {
		return finishtime;
	}

	public void setFinishtime(String finishtime) {
		this.finishtime = finishtime;
	}

	public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}

	public String getAvgscore() {
		return avgscore;
	}

	public void setAvgscore(String avgscore) {
		this.avgscore = avgscore;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTscore() {
		return tscore;
	}

	public void setTscore(String tscore) {
		this.tscore = tscore;
	}

	public String getSlevel() {
		return slevel;
	}

	public void setSlevel(String slevel) {
		this.slevel = slevel;
	}
}
