/*
 * Holds a wide record of 38 values, 36 Strings and two String lists, as a Serializable value
 * object with a getter and setter for each field. Instances are built either empty and then filled
 * field by field through setters, or in one call to the 38-argument constructor; no step
 * validates, converts or copies a value. A fixed serialVersionUID keeps the serialized form's id
 * stable while fields change, so compatible edits still read older data.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class BJKJInfo implements Serializable {
	/**
	 * Fixed id: adding or removing fields keeps older serialized streams readable, with new fields
	 * left null, while changing this value makes those streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 5L;
	private String videoimg;
	private String rownumber;
	private String rpnum;
	private String zannum;
	private String myzannum;
	private String mysharenum;
	private String msgid;
	private String sendid;
	private String schid;
	private String recvid;
	private String recvname;
	private String content;
	private String addtime;
	private String status;
	private String ip;
	private String repcount;
	private String laudcount;
	private ArrayList<String> imagelist;
	private ArrayList<String> lshowimg;
	private String speechsound;
	private String jxtcode;
	private String themeid;
	private String srcinfo;
	private String province;
	private String city;
	private String district;
	private String grade;
	private String remark;
	private String csuserid;
	private String cstime;
	private String zsuserid;
	private String zstime;
	private String huifutime;
	private String bhjd;
	private String shuming;
	private String video;
	private String username;
	private String userimg;

	/**
	 * videoimg is declared first among the fields but is the last constructor parameter, so its
	 * position in the constructor does not follow field order.
	 */
	public String getVideoimg() {
		return videoimg;
	}

	public void setVideoimg(String videoimg) {
		this.videoimg = videoimg;
	}

	/**
	 * Leaves every field null, lists included. The bean is then filled piecemeal through the
	 * setters.
	 */
	public BJKJInfo() {
	}

	/**
	 * Parameter order follows field order except for videoimg, which moves from first field to
	 * last parameter. With 36 String parameters, a misplaced argument compiles and lands in the
	 * wrong field, so each call site has to be checked against this exact order.
	 */
	public BJKJInfo(String rownumber, String rpnum, String zannum, String myzannum, String mysharenum, String msgid,
			String sendid, String schid, String recvid, String recvname, String content, String addtime, String status,
			String ip, String repcount, String laudcount, ArrayList<String> imagelist, ArrayList<String> lshowimg,
			String speechsound, String jxtcode, String themeid, String srcinfo, String province, String city,
			String district, String grade, String remark, String csuserid, String cstime, String zsuserid,
			String zstime, String huifutime, String bhjd, String shuming, String video, String username,
			String userimg, String videoimg) {
		this.rownumber = rownumber;
		this.rpnum = rpnum;
		this.zannum = zannum;
		this.myzannum = myzannum;
		this.mysharenum = mysharenum;
		this.msgid = msgid;
		this.sendid = sendid;
		this.schid = schid;
		this.recvid = recvid;
		this.recvname = recvname;
		this.content = content;
		this.addtime = addtime;
		this.status = status;
		this.ip = ip;
		this.repcount = repcount;
		this.laudcount = laudcount;
		// Both lists are kept by reference and not copied, so a caller that later clears or reuses
		// its list changes this bean too.
		this.imagelist = imagelist;
		this.lshowimg = lshowimg;
		this.speechsound = speechsound;
		this.jxtcode = jxtcode;
		this.themeid = themeid;
		this.srcinfo = srcinfo;
		this.province = province;
		this.city = city;
		this.district = district;
		this.grade = grade;
		this.remark = remark;
		this.csuserid = csuserid;
		this.cstime = cstime;
		this.zsuserid = zsuserid;
		this.zstime = zstime;
		this.huifutime = huifutime;
		this.bhjd = bhjd;
		this.shuming = shuming;
		this.video = video;
		this.username = username;
		this.userimg = userimg;
		this.videoimg = videoimg;
	}

	public String getRownumber() {
		return rownumber;
	}

	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}

	public String getRpnum() {
		return rpnum;
	}

	public void setRpnum(String rpnum) {
		this.rpnum = rpnum;
	}

	public String getZannum() {
		return zannum;
	}

	public void setZannum(String zannum) {
		this.zannum = zannum;
	}

	public String getMyzannum() {
		return myzannum;
	}

	public void setMyzannum(String myzannum) {
		this.myzannum = myzannum;
	}

	public String getMysharenum() {
		return mysharenum;
	}

	public void setMysharenum(String mysharenum) {
		this.mysharenum = mysharenum;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getSendid() {
		return sendid;
	}

	public void setSendid(String sendid) {
		this.sendid = sendid;
	}

	public String getSchid() {
		return schid;
	}

	public void setSchid(String schid) {
		this.schid = schid;
	}

	public String getRecvid() {
		return recvid;
	}

	public void setRecvid(String recvid) {
		this.recvid = recvid;
	}

	public String getRecvname() {
		return recvname;
	}

	public void setRecvname(String recvname) {
		this.recvname = recvname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * repcount and laudcount, like rpnum and zannum, are Strings, so numeric use needs parsing,
	 * with null and non-numeric text handled by the caller.
	 */
	public String getRepcount() {
		return repcount;
	}

	public void setRepcount(String repcount) {
		this.repcount = repcount;
	}

	public String getLaudcount() {
		return laudcount;
	}

	public void setLaudcount(String laudcount) {
		this.laudcount = laudcount;
	}

	public ArrayList<String> getImagelist() {
		return imagelist;
	}

	public void setImagelist(ArrayList<String> imagelist) {
		this.imagelist = imagelist;
	}

	public ArrayList<String> getLshowimg() {
		return lshowimg;
	}

	public void setLshowimg(ArrayList<String> lshowimg) {
		this.lshowimg = lshowimg;
	}

	public String getSpeechsound() {
		return speechsound;
	}

	public void setSpeechsound(String speechsound) {
		this.speechsound = speechsound;
	}

	public String getJxtcode() {
		return jxtcode;
	}

	public void setJxtcode(String jxtcode) {
		this.jxtcode = jxtcode;
	}

	public String getThemeid() {
		return themeid;
	}

	public void setThemeid(String themeid) {
		this.themeid = themeid;
	}

	public String getSrcinfo() {
		return srcinfo;
	}

	public void setSrcinfo(String srcinfo) {
		this.srcinfo = srcinfo;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * The cs and zs prefixed fields each come as a userid and a time held as independent Strings.
	 * Nothing here keeps a pair in step, so setting one leaves its partner unchanged.
	 */
	public String getCsuserid() {
		return csuserid;
	}

	public void setCsuserid(String csuserid) {
		this.csuserid = csuserid;
	}

	public String getCstime() {
		return cstime;
	}

	public void setCstime(String cstime) {
		this.cstime = cstime;
	}

	public String getZsuserid() {
		return zsuserid;
	}

	public void setZsuserid(String zsuserid) {
		this.zsuserid = zsuserid;
	}

	public String getZstime() {
		return zstime;
	}

	public void setZstime(String zstime) {
		this.zstime = zstime;
	}

	public String getHuifutime() {
		return huifutime;
	}

	public void setHuifutime(String huifutime) {
		this.huifutime = huifutime;
	}

	public String getBhjd() {
		return bhjd;
	}

	public void setBhjd(String bhjd) {
		this.bhjd = bhjd;
	}

	public String getShuming() {
		return shuming;
	}

	public void setShuming(String shuming) {
		this.shuming = shuming;
	}

	/**
	 * video and videoimg are separate Strings, and setting one never fills the other.
	 */
	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}
}
