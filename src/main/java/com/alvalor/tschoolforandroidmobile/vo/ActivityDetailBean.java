/*
 * Holds a nested set of Serializable value objects: an outer bean with two String values and a
 * list of FirstArray records, each of which carries two image lists of SecondArray and ThirdArray
 * items. Data goes in through the constructors or setters and comes out through getters or the
 * public fields directly. No method validates, parses or copies anything. None of these classes
 * declares a serialVersionUID, so Java computes the id from the class structure, and adding or
 * removing a field stops earlier serialized instances from being read back.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 活动详情bean
 *
 */
public class ActivityDetailBean implements Serializable {

	/**
	 * The fields are public as well as wrapped by accessors, so direct field access and the
	 * getters and setters always read and write the same value.
	 */
	public String reCode;
	public String reCount;
	/**
	 * Stored by reference. Serializing the bean also writes this list, so the List implementation
	 * passed in must itself be Serializable, and the declared type List does not guarantee that.
	 */
	public List<FirstArray> reObj;

	/**
	 * Leaves all three fields null, so getReObj returns null until setReObj or the full
	 * constructor supplies a list.
	 */
	public ActivityDetailBean() {
	}

	public ActivityDetailBean(String reCode, String reCount, List<FirstArray> reObj) {
		this.reCode = reCode;
		this.reCount = reCount;
		this.reObj = reObj;
	}

	public String getReCode() {
		return reCode;
	}

	public void setReCode(String reCode) {
		this.reCode = reCode;
	}

	public String getReCount() {
		return reCount;
	}

	public void setReCount(String reCount) {
		this.reCount = reCount;
	}

	public List<FirstArray> getReObj() {
		return reObj;
	}

	public void setReObj(List<FirstArray> reObj) {
		this.reObj = reObj;
	}

	/**
	 * One element of reObj. It declares only the 24-argument constructor, so it has no no-argument
	 * constructor, and code that instantiates it reflectively without arguments cannot do so.
	 */
	public static class FirstArray implements Serializable {

		public String id;
		public String showimg;
		public String themetitle;
		public String themecontent2;
		public String begintime;
		public String endtime;
		public String createid;
		public String classid;
		public String schid;
		public String addtime;
		public String status;
		public String type;
		public String themecontent;
		public String remark;
		public String adminthemeid;
		public String starttime;
		public String overtime;
		public String dynnum;
		public String zannum;
		public String ydnum;
		public String iszan;
		public String iscollect;
		/**
		 * The two lists use separate element types with identical shape, one imgURL each, so a
		 * list of one type cannot be assigned to the other field.
		 */
		public List<SecondArray> lshowimg;
		public List<ThirdArray> imagelist;

		/**
		 * Copies each argument into the field of the same name with no checks; null lists stay
		 * null. Twenty-two positional String parameters come first, so swapping two of them still
		 * compiles and silently fills the wrong fields.
		 */
		public FirstArray(String id, String showimg, String themetitle, String themecontent2, String begintime, String endtime, String createid, String classid, String schid, String addtime, String status, String type, String themecontent, String remark, String adminthemeid, String starttime, String overtime, String dynnum, String zannum, String ydnum, String iszan, String iscollect, List<SecondArray> lshowimg, List<ThirdArray> imagelist) {
			this.id = id;
			this.showimg = showimg;
			this.themetitle = themetitle;
			this.themecontent2 = themecontent2;
			this.begintime = begintime;
			this.endtime = endtime;
			this.createid = createid;
			this.classid = classid;
			this.schid = schid;
			this.addtime = addtime;
			this.status = status;
			this.type = type;
			this.themecontent = themecontent;
			this.remark = remark;
			this.adminthemeid = adminthemeid;
			this.starttime = starttime;
			this.overtime = overtime;
			this.dynnum = dynnum;
			this.zannum = zannum;
			this.ydnum = ydnum;
			this.iszan = iszan;
			this.iscollect = iscollect;
			this.lshowimg = lshowimg;
			this.imagelist = imagelist;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getShowimg() {
			return showimg;
		}

		public void setShowimg(String showimg) {
			this.showimg = showimg;
		}

		public String getThemetitle() {
			return themetitle;
		}

		public void setThemetitle(String themetitle) {
			this.themetitle = themetitle;
		}

		public String getThemecontent2() {
			return themecontent2;
		}

		public void setThemecontent2(String themecontent2) {
			this.themecontent2 = themecontent2;
		}

		public String getBegintime() {
			return begintime;
		}

		public void setBegintime(String begintime) {
			this.begintime = begintime;
		}

		public String getEndtime() {
			return endtime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

		public String getCreateid() {
			return createid;
		}

		public void setCreateid(String createid) {
			this.createid = createid;
		}

		public String getClassid() {
			return classid;
		}

		public void setClassid(String classid) {
			this.classid = classid;
		}

		public String getSchid() {
			return schid;
		}

		public void setSchid(String schid) {
			this.schid = schid;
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

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getThemecontent() {
			return themecontent;
		}

		public void setThemecontent(String themecontent) {
			this.themecontent = themecontent;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getAdminthemeid() {
			return adminthemeid;
		}

		public void setAdminthemeid(String adminthemeid) {
			this.adminthemeid = adminthemeid;
		}

		public String getStarttime() {
			return starttime;
		}

		public void setStarttime(String starttime) {
			this.starttime = starttime;
		}

		public String getOvertime() {
			return overtime;
		}

		public void setOvertime(String overtime) {
			this.overtime = overtime;
		}

		public String getDynnum() {
			return dynnum;
		}

		public void setDynnum(String dynnum) {
			this.dynnum = dynnum;
		}

		public String getZannum() {
			return zannum;
		}

		public void setZannum(String zannum) {
			this.zannum = zannum;
		}

		public String getYdnum() {
			return ydnum;
		}

		public void setYdnum(String ydnum) {
			this.ydnum = ydnum;
		}

		public String getIszan() {
			return iszan;
		}

		public void setIszan(String iszan) {
			this.iszan = iszan;
		}

		public String getIscollect() {
			return iscollect;
		}

		public void setIscollect(String iscollect) {
			this.iscollect = iscollect;
		}

		public List<SecondArray> getLshowimg() {
			return lshowimg;
		}

		public void setLshowimg(List<SecondArray> lshowimg) {
			this.lshowimg = lshowimg;
		}

		public List<ThirdArray> getImagelist() {
			return imagelist;
		}

		public void setImagelist(List<ThirdArray> imagelist) {
			this.imagelist = imagelist;
		}

		/**
		 * Wraps a single image URL string. It has only this constructor and no accessor, so
		 * readers use the public imgURL field.
		 */
		public static class SecondArray implements Serializable {

			public String imgURL;

			public SecondArray(String imgURL) {
				this.imgURL = imgURL;
			}
		}

		/**
		 * Same shape as SecondArray but a distinct type, so it is the only element type imagelist
		 * accepts.
		 */
		public static class ThirdArray implements Serializable {

			public String imgURL;

			public ThirdArray(String imgURL) {
				this.imgURL = imgURL;
			}
		}
	}
}
