/*
 * Plain value object for one learning resource record: codes and a parent code, a title, status
 * and timestamps, score and count totals, data and image URLs with their version and size,
 * descriptive text, and a nested list of further Resource objects in BKNOWLEDGE. Every scalar is
 * held as a String, so callers must parse numbers and times themselves. Instances are filled
 * through the full constructor, the two-argument id-and-title constructor, or the empty
 * constructor plus setters. No field is validated, defaulted or derived, and toString returns only
 * the title.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.util.ArrayList;

public class Resource {
	private String BMID;//编码
	private String TITLE;// 标题
	private String BKID; //父编码
	private String UNITCODE;//单元CODE
	private String STATUES;//状态
	private String CREATEDTIME;//创建时间
	private String UPDATEDTIME;//更新时间
	private String TYPECODE;//知识点编码
	private String PAGENO;//页码
	private String PBMID;// 教材版本
	/**
	 * Held as text, so ordering by this field compares characters unless it is parsed first: "10"
	 * sorts before "9" as a String, but after it as a number.
	 */
	private String ORD;//排序用数字
	/**
	 * STSUM, CPSUM and SPSUM are Strings as well; joining two of them with + concatenates, so "3"
	 * + "4" gives "34" rather than 7.
	 */
	private String STSUM;//总分
	private String CPSUM;//练习题数
	private String SPSUM;//视频讲解时长
	/**
	 * PSLIST and PSLISTTEMP, like DATAURL and DATAURLTEMP below, are independent fields; nothing
	 * here copies a value into its backup, so keeping each pair in step is up to the caller.
	 */
	private String PSLIST;//习题分数列表
	private String PSLISTTEMP;//习题分数列表备份
	private String DATAURL;//训练或讲座URL
	private String DATASIZE;//训练或讲座数据包大小
	private String DATAVSNO;//训练或讲座版本号
	private String DATAURLTEMP;//训练或讲座URL 缓存
	private String IMGURL;//训练或讲座封面图片或预览图
	private String NOTE;//描述
	private String AUTHOR;//作者
	private String REMARK;//备注
	private String OrderTime;//排序时间
	private String BKNOWLEDGEID; // 知识点编码
	/**
	 * Children of the same type, so records can nest to any depth; the field stays null until set,
	 * and the object holds the caller's list itself rather than a copy.
	 */
	private ArrayList<Resource> BKNOWLEDGE; // 知识点列表
	private String IsOnLine; //是否在线学习

	public Resource() {
	}

	/**
	 * Parameter order differs from field declaration order: the parent code bKID comes second and
	 * the title fourth, so positional calls must follow this signature, not the field list.
	 */
	public Resource(String bMID, String bKID, String uNITCODE, String tITLE,
                    String sTATUES, String cREATEDTIME, String uPDATEDTIME,
                    String tYPECODE, String pAGENO, String pBMID, String oRD,
                    String sTSUM, String cPSUM, String sPSUM, String pSLIST,
                    String pSLISTTEMP, String dATAURL, String dATASIZE,
                    String dATAVSNO, String dATAURLTEMP, String iMGURL,
                    String nOTE, String aUTHOR, String rEMARK, String orderTime,
                    String bKNOWLEDGEID, ArrayList<Resource> bKNOWLEDGE,
                    String isOnLine) {
		BMID = bMID;
		BKID = bKID;
		UNITCODE = uNITCODE;
		TITLE = tITLE;
		STATUES = sTATUES;
		CREATEDTIME = cREATEDTIME;
		UPDATEDTIME = uPDATEDTIME;
		TYPECODE = tYPECODE;
		PAGENO = pAGENO;
		PBMID = pBMID;
		ORD = oRD;
		STSUM = sTSUM;
		CPSUM = cPSUM;
		SPSUM = sPSUM;
		PSLIST = pSLIST;
		PSLISTTEMP = pSLISTTEMP;
		DATAURL = dATAURL;
		DATASIZE = dATASIZE;
		DATAVSNO = dATAVSNO;
		DATAURLTEMP = dATAURLTEMP;
		IMGURL = iMGURL;
		NOTE = nOTE;
		AUTHOR = aUTHOR;
		REMARK = rEMARK;
		OrderTime = orderTime;
		BKNOWLEDGEID = bKNOWLEDGEID;
		BKNOWLEDGE = bKNOWLEDGE;
		IsOnLine = isOnLine;
	}

	/**
	 * Sets only the id and title; every other field, BKNOWLEDGE included, stays null, so the
	 * remaining getters on such an object return null.
	 */
	public Resource(String bMID, String tITLE) {
		BMID = bMID;
		TITLE = tITLE;
	}

	public String getBMID() {
		return BMID;
	}

	public void setBMID(String bMID) {
		BMID = bMID;
	}

	public String getBKID() {
		return BKID;
	}

	public void setBKID(String bKID) {
		BKID = bKID;
	}

	public String getUNITCODE() {
		return UNITCODE;
	}

	public void setUNITCODE(String uNITCODE) {
		UNITCODE = uNITCODE;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public String getSTATUES() {
		return STATUES;
	}

	public void setSTATUES(String sTATUES) {
		STATUES = sTATUES;
	}

	public String getCREATEDTIME() {
		return CREATEDTIME;
	}

	public void setCREATEDTIME(String cREATEDTIME) {
		CREATEDTIME = cREATEDTIME;
	}

	public String getUPDATEDTIME() {
		return UPDATEDTIME;
	}

	public void setUPDATEDTIME(String uPDATEDTIME) {
		UPDATEDTIME = uPDATEDTIME;
	}

	public String getTYPECODE() {
		return TYPECODE;
	}

	public void setTYPECODE(String tYPECODE) {
		TYPECODE = tYPECODE;
	}

	public String getPAGENO() {
		return PAGENO;
	}

	public void setPAGENO(String pAGENO) {
		PAGENO = pAGENO;
	}

	public String getPBMID() {
		return PBMID;
	}

	public void setPBMID(String pBMID) {
		PBMID = pBMID;
	}

	public String getORD() {
		return ORD;
	}

	public void setORD(String oRD) {
		ORD = oRD;
	}

	public String getSTSUM() {
		return STSUM;
	}

	public void setSTSUM(String sTSUM) {
		STSUM = sTSUM;
	}

	public String getCPSUM() {
		return CPSUM;
	}

	public void setCPSUM(String cPSUM) {
		CPSUM = cPSUM;
	}

	public String getSPSUM() {
		return SPSUM;
	}

	public void setSPSUM(String sPSUM) {
		SPSUM = sPSUM;
	}

	public String getPSLIST() {
		return PSLIST;
	}

	public void setPSLIST(String pSLIST) {
		PSLIST = pSLIST;
	}

	public String getPSLISTTEMP() {
		return PSLISTTEMP;
	}

	public void setPSLISTTEMP(String pSLISTTEMP) {
		PSLISTTEMP = pSLISTTEMP;
	}

	public String getDATAURL() {
		return DATAURL;
	}

	public void setDATAURL(String dATAURL) {
		DATAURL = dATAURL;
	}

	public String getDATASIZE() {
		return DATASIZE;
	}

	public void setDATASIZE(String dATASIZE) {
		DATASIZE = dATASIZE;
	}

	public String getDATAVSNO() {
		return DATAVSNO;
	}

	public void setDATAVSNO(String dATAVSNO) {
		DATAVSNO = dATAVSNO;
	}

	public String getDATAURLTEMP() {
		return DATAURLTEMP;
	}

	public void setDATAURLTEMP(String dATAURLTEMP) {
		DATAURLTEMP = dATAURLTEMP;
	}

	public String getIMGURL() {
		return IMGURL;
	}

	public void setIMGURL(String iMGURL) {
		IMGURL = iMGURL;
	}

	public String getNOTE() {
		return NOTE;
	}

	public void setNOTE(String nOTE) {
		NOTE = nOTE;
	}

	public String getAUTHOR() {
		return AUTHOR;
	}

	public void setAUTHOR(String aUTHOR) {
		AUTHOR = aUTHOR;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	public String getOrderTime() {
		return OrderTime;
	}

	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}

	public String getBKNOWLEDGEID() {
		return BKNOWLEDGEID;
	}

	public void setBKNOWLEDGEID(String bKNOWLEDGEID) {
		BKNOWLEDGEID = bKNOWLEDGEID;
	}

	/**
	 * Returns the stored list itself, so adding or removing entries through the result changes
	 * this object's children.
	 */
	public ArrayList<Resource> getBKNOWLEDGE() {
		return BKNOWLEDGE;
	}

	public void setBKNOWLEDGE(ArrayList<Resource> bKNOWLEDGE) {
		BKNOWLEDGE = bKNOWLEDGE;
	}

	public String getIsOnLine() {
		return IsOnLine;
	}

	public void setIsOnLine(String isOnLine) {
		IsOnLine = isOnLine;
	}

	/**
	 * Shows only the title, which is what anything formatting the object through toString will
	 * display; it returns null when TITLE was never set.
	 */
	@Override
	public String toString() {
		return TITLE;
	}
}
