/*
 * Holds one Serializable record of 20 String fields, each with a getter and setter. Even height,
 * weight and temperature are kept as text, so no unit, range or numeric parsing is applied here.
 * Any field may be null.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

public class JKDADetailInfo implements Serializable {

	//rownumber,hid,guid,stuid,jltime,height,weight,temperature,isasitia,iscold,isallergy,lefteyes,righteyes,note,recorderid,retype,addtime,status,classid,sjltime
	
	private String rownumber;
	/**
	 * hid, guid and stuid are separate identifier fields; none is derived from another.
	 */
	private String hid;
	private String guid;
	private String stuid;
	/**
	 * jltime and sjltime are both stored as given, and setting one never updates the other.
	 */
	private String jltime;
	/**
	 * height, weight and temperature stay as strings, so comparing them as text orders "10" before
	 * "9". Parse them before any numeric comparison.
	 */
	private String height;
	private String weight;
	private String temperature;
	/**
	 * isasitia, iscold and isallergy are Strings rather than booleans; this class does not map
	 * them to true or false.
	 */
	private String isasitia;
	private String iscold;
	private String isallergy;
	/**
	 * lefteyes and righteyes are independent text fields with no shared format check.
	 */
	private String lefteyes;
	private String righteyes;
	private String note;
	private String recorderid;
	private String retype;
	private String addtime;
	private String status;
	private String classid;
	private String sjltime;

	/**
	 * Leaves all 20 fields null.
	 */
	public JKDADetailInfo() {
		super();
	}

	/**
	 * Parameter order matches the column list in the comment above the fields, with rownumber
	 * first and sjltime last. All 20 are String, so a dropped or shifted argument that still
	 * leaves 20 values compiles and misfiles every value after it.
	 */
	public JKDADetailInfo(String rownumber, String hid, String guid,
			String stuid, String jltime, String height, String weight,
			String temperature, String isasitia, String iscold,
			String isallergy, String lefteyes, String righteyes, String note,
			String recorderid, String retype, String addtime, String status,
			String classid, String sjltime) {
		super();
		this.rownumber = rownumber;
		this.hid = hid;
		this.guid = guid;
		this.stuid = stuid;
		this.jltime = jltime;
		this.height = height;
		this.weight = weight;
		this.temperature = temperature;
		this.isasitia = isasitia;
		this.iscold = iscold;
		this.isallergy = isallergy;
		this.lefteyes = lefteyes;
		this.righteyes = righteyes;
		this.note = note;
		this.recorderid = recorderid;
		this.retype = retype;
		this.addtime = addtime;
		this.status = status;
		this.classid = classid;
		this.sjltime = sjltime;
	}

	public String getRownumber() {
		return rownumber;
	}

	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getStuid() {
		return stuid;
	}

	public void setStuid(String stuid) {
		this.stuid = stuid;
	}

	public String getJltime() {
		return jltime;
	}

	public void setJltime(String jltime) {
		this.jltime = jltime;
	}

	public String getHeight() {
		return height;
	}

	/**
	 * Stores the text unchanged; a value with or without a unit suffix is accepted alike.
	 */
	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getIsasitia() {
		return isasitia;
	}

	public void setIsasitia(String isasitia) {
		this.isasitia = isasitia;
	}

	public String getIscold() {
		return iscold;
	}

	public void setIscold(String iscold) {
		this.iscold = iscold;
	}

	public String getIsallergy() {
		return isallergy;
	}

	public void setIsallergy(String isallergy) {
		this.isallergy = isallergy;
	}

	public String getLefteyes() {
		return lefteyes;
	}

	public void setLefteyes(String lefteyes) {
		this.lefteyes = lefteyes;
	}

	public String getRighteyes() {
		return righteyes;
	}

	public void setRighteyes(String righteyes) {
		this.righteyes = righteyes;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getRecorderid() {
		return recorderid;
	}

	public void setRecorderid(String recorderid) {
		this.recorderid = recorderid;
	}

	public String getRetype() {
		return retype;
	}

	public void setRetype(String retype) {
		this.retype = retype;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getSjltime() {
		return sjltime;
	}

	/**
	 * Last setter; it accepts null and any text like the others.
	 */
	public void setSjltime(String sjltime) {
		this.sjltime = sjltime;
	}

}
