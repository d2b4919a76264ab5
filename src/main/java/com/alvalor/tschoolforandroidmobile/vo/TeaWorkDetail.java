/*
 * Serializable record of one assigned homework item, kept as seventeen String fields with plain
 * accessors and no logic. Values are stored exactly as set; nothing here parses, validates or
 * derives one field from another.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 教师布置的一项作业 */
public class TeaWorkDetail implements Serializable {
	/**
	 * id and workid are separate fields and nothing here keeps them in step, so code that looks an
	 * item up must pick the one it means.
	 */
	private String id;
	private String workid;
	private String workname;
	private String workdetail;
	private String teacherid;
	private String teachername;
	private String areaid;
	/**
	 * submittime and date_time are raw strings with no format enforced, so comparing or sorting
	 * them needs parsing elsewhere; the date_time accessors keep the underscore, getDate_time.
	 */
	private String submittime;
	private String date_time;
	/**
	 * flag, status and state are three independent strings; no rule here links their values.
	 */
	private String flag;
	private String status;
	private String state;
	/**
	 * tsSum, scSum, readSum and tScore are Strings, not numbers, so arithmetic on them needs
	 * parsing and handling of null.
	 */
	private String tsSum;
	private String scSum;
	private String readSum;
	private String tScore;
	private String slevel;

	public TeaWorkDetail() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWorkid() {
		return workid;
	}

	public void setWorkid(String workid) {
		this.workid = workid;
	}

	public String getWorkname() {
		return workname;
	}

	public void setWorkname(String workname) {
		this.workname = workname;
	}

	public String getWorkdetail() {
		return workdetail;
	}

	public void setWorkdetail(String workdetail) {
		this.workdetail = workdetail;
	}

	public String getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}

	public String getDate_time() {
		return date_time;
	}

	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTsSum() {
		return tsSum;
	}

	public void setTsSum(String tsSum) {
		this.tsSum = tsSum;
	}

	public String getScSum() {
		return scSum;
	}

	public void setScSum(String scSum) {
		this.scSum = scSum;
	}

	public String getReadSum() {
		return readSum;
	}

	public void setReadSum(String readSum) {
		this.readSum = readSum;
	}

	/**
	 * Named gettScore with a lower-case t, matching the field, so a call written as getTScore will
	 * not compile.
	 */
	public String gettScore() {
		return tScore;
	}

	public void settScore(String tScore) {
		this.tScore = tScore;
	}

	public String getSlevel() {
		return slevel;
	}

	public void setSlevel(String slevel) {
		this.slevel = slevel;
	}
}
