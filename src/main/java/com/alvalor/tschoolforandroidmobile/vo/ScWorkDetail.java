/*
 * Flat value object for one detailed work record. It combines per-student data (ids, names,
 * scores, level, paper and file strings, submit, finish and read times, status and state) with
 * work, course, unit and lesson descriptors and further text such as notes, ability, knowledge and
 * deduction. Every field is a String, filled either positionally through the long constructor,
 * whose parameters follow field declaration order, or through setters after the empty constructor.
 * Nothing is parsed, validated or derived, and getters return exactly what was stored. Unlike
 * ScWork, this class does not implement Serializable.
 */
package com.alvalor.tschoolforandroidmobile.vo;

public class ScWorkDetail {

	/**
	 * The fields form two blocks, the first ending at state and the second starting at stufilestr.
	 * The constructor takes them in that same order, so inserting a field means updating both the
	 * parameter list and every positional caller.
	 */
	private String guid;
	private String studentid;
	private String stuname;
	/**
	 * Capitalised Workid; the constructor and setWorkid assign it without this. because the
	 * parameter name differs in case, and the accessors are getWorkid and setWorkid.
	 */
	private String Workid;
	/**
	 * score and tscore are text, so "85" + "15" concatenates to "8515"; parse both before adding
	 * or comparing, and Integer.parseInt on each then gives a sum of 100.
	 */
	private String score;
	private String tscore;
	private String slevel;
	private String stuPaper;
	private String teaPaper;
	private String submittime;
	private String finishtime;
	private String readtime;
	/**
	 * status and state are separate fields with separate accessors; setting one never changes the
	 * other.
	 */
	private String status;
	private String areaid;
	private String state;
	
	/**
	 * stufilestr, teafilestr and filestr are three independent strings; nothing here keeps them
	 * consistent with stuPaper or teaPaper.
	 */
	private String stufilestr;
	private String teafilestr;
	/**
	 * tlength and twidth are numbers in text form; parse them before doing arithmetic, since
	 * comparing "12" with "9" as Strings puts "12" first.
	 */
	private String tlength;
	private String twidth;
	private String workname;
	private String workdetail;
	private String teachername;
	private String filestr;
	private String gtype;
	private String courseid;
	private String coursename;
	private String unitid;
	private String unitname;
	private String lessonid;
	private String lessonname;
	private String numberid;
	/**
	 * x and y are held as text like the rest and change only through the constructor or their own
	 * setters.
	 */
	private String x;
	private String y;
	private String times;
	private String knote;
	private String note;
	private String ability;
	private String knowledge;
	private String deduction;
	/**
	 * Takes every field positionally as a String. Two swapped arguments still compile, because all
	 * parameter types are equal, so callers must match this order exactly.
	 */
	public ScWorkDetail(String guid, String studentid, String stuname,
                        String workid, String score, String tscore, String slevel,
                        String stuPaper, String teaPaper, String submittime,
                        String finishtime, String readtime, String status,
                        String areaid, String state, String stufilestr,
                        String teafilestr, String tlength, String twidth,
                        String workname, String workdetail, String teachername,
                        String filestr, String gtype, String courseid,
                        String coursename, String unitid, String unitname,
                        String lessonid, String lessonname, String numberid, String x,
                        String y, String times, String knote, String note,
                        String ability, String knowledge, String deduction) {
		super();
		this.guid = guid;
		this.studentid = studentid;
		this.stuname = stuname;
		Workid = workid;
		this.score = score;
		this.tscore = tscore;
		this.slevel = slevel;
		this.stuPaper = stuPaper;
		this.teaPaper = teaPaper;
		this.submittime = submittime;
		this.finishtime = finishtime;
		this.readtime = readtime;
		this.status = status;
		this.areaid = areaid;
		this.state = state;
		this.stufilestr = stufilestr;
		this.teafilestr = teafilestr;
		this.tlength = tlength;
		this.twidth = twidth;
		this.workname = workname;
		this.workdetail = workdetail;
		this.teachername = teachername;
		this.filestr = filestr;
		this.gtype = gtype;
		this.courseid = courseid;
		this.coursename = coursename;
		this.unitid = unitid;
		this.unitname = unitname;
		this.lessonid = lessonid;
		this.lessonname = lessonname;
		this.numberid = numberid;
		this.x = x;
		this.y = y;
		this.times = times;
		this.knote = knote;
		this.note = note;
		this.ability = ability;
		this.knowledge = knowledge;
		this.deduction = deduction;
	}
	/**
	 * Leaves every field null, so code reading a default-constructed object must allow for null
	 * from each getter.
	 */
	public ScWorkDetail() {
		super();
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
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
	public String getWorkid() {
		return Workid;
	}
	public void setWorkid(String workid) {
		Workid = workid;
	}
	/**
	 * Returns the raw text; an empty or null score is passed through as is.
	 */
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
	public String getStuPaper() {
		return stuPaper;
	}
	public void setStuPaper(String stuPaper) {
		this.stuPaper = stuPaper;
	}
	public String getTeaPaper() {
		return teaPaper;
	}
	public void setTeaPaper(String teaPaper) {
		this.teaPaper = teaPaper;
	}
	public String getSubmittime() {
		return submittime;
	}
	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}
	public String getFinishtime() {
		return finishtime;
	}
	public void setFinishtime(String finishtime) {
		this.finishtime = finishtime;
	}
	public String getReadtime() {
		return readtime;
	}
	public void setReadtime(String readtime) {
		this.readtime = readtime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAreaid() {
		return areaid;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getStufilestr() {
		return stufilestr;
	}
	public void setStufilestr(String stufilestr) {
		this.stufilestr = stufilestr;
	}
	public String getTeafilestr() {
		return teafilestr;
	}
	public void setTeafilestr(String teafilestr) {
		this.teafilestr = teafilestr;
	}
	public String getTlength() {
		return tlength;
	}
	public void setTlength(String tlength) {
		this.tlength = tlength;
	}
	public String getTwidth() {
		return twidth;
	}
	public void setTwidth(String twidth) {
		this.twidth = twidth;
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
	public String getTeachername() {
		return teachername;
	}
	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}
	public String getFilestr() {
		return filestr;
	}
	public void setFilestr(String filestr) {
		this.filestr = filestr;
	}
	public String getGtype() {
		return gtype;
	}
	public void setGtype(String gtype) {
		this.gtype = gtype;
	}
	public String getCourseid() {
		return courseid;
	}
	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}
	public String getCoursename() {
		return coursename;
	}
	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}
	public String getUnitid() {
		return unitid;
	}
	public void setUnitid(String unitid) {
		this.unitid = unitid;
	}
	public String getUnitname() {
		return unitname;
	}
	public void setUnitname(String unitname) {
		this.unitname = unitname;
	}
	public String getLessonid() {
		return lessonid;
	}
	public void setLessonid(String lessonid) {
		this.lessonid = lessonid;
	}
	public String getLessonname() {
		return lessonname;
	}
	public void setLessonname(String lessonname) {
		this.lessonname = lessonname;
	}
	public String getNumberid() {
		return numberid;
	}
	public void setNumberid(String numberid) {
		this.numberid = numberid;
	}
	public String getX() {
		return x;
	}
	public void setX(String x) {
		this.x = x;
	}
	public String getY() {
		return y;
	}
	public void setY(String y) {
		this.y = y;
	}
	public String getTimes() {
		return times;
	}
	public void setTimes(String times) {
		this.times = times;
	}
	public String getKnote() {
		return knote;
	}
	public void setKnote(String knote) {
		this.knote = knote;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getAbility() {
		return ability;
	}
	public void setAbility(String ability) {
		this.ability = ability;
	}
	public String getKnowledge() {
		return knowledge;
	}
	public void setKnowledge(String knowledge) {
		this.knowledge = knowledge;
	}
	/**
	 * deduction is the last field and the last constructor parameter; a new field added after it
	 * must also be appended to the constructor.
	 */
	public String getDeduction() {
		return deduction;
	}
	public void setDeduction(String deduction) {
		this.deduction = deduction;
	}

}
