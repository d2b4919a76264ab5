/*
 * Holds one record as 36 String fields, with an empty constructor, an all-field constructor, a
 * getter and setter for every field, and a toString for printing. Nothing is parsed or validated.
 * Scores, times and sizes stay as the exact text they were given, and any field may be null.
 * Instances are mutable, so a setter call changes what every holder of the same reference sees. It
 * implements Serializable and holds only Strings, so an instance can go through standard Java
 * object serialization.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

public class FinishWork implements Serializable
{
    /**
     * guid and id are separate fields. Neither constructor nor any setter derives one from the
     * other, so each must be filled on its own.
     */
    private String guid;
    private String studentid;
    private String stuname;
    /**
     * Unlike its neighbours, this field starts with a capital. The constructor and setWorkid
     * assign it without this. because their parameter is spelled workid, and Java names are
     * case-sensitive. If that parameter were renamed to Workid, both assignments would assign the
     * parameter to itself and leave the field unchanged.
     */
    private String Workid;
    /**
     * Kept as text. Nothing here checks that it parses as a number, so code that computes with
     * score or tscore must handle null and non-numeric values itself.
     */
    private String score;
    private String slevel;
    private String stuPaper;
    private String teaPaper;
    /**
     * submittime, finishtime and readtime are stored in whatever format they arrive in. No order
     * between them is checked or enforced here.
     */
    private String submittime;
    private String finishtime;
    private String readtime;
    /**
     * status and state are two distinct fields, and neither setter touches the other.
     */
    private String status;
    private String areaid;
    private String id;
    private String state;
    private String stufilestr;
    private String teafilestr;
    private String tlength;
    private String twidth;
    private String gtype;
    /**
     * courseid, unitid and lessonid each sit beside a matching name field. Setting one never
     * updates its partner, so a pair stays consistent only if both are set together.
     */
    private String courseid;
    private String coursename;
    private String unitid;
    private String unitname;
    private String lessonid;
    private String lessonname;
    private String numberid;
    private String x;
    private String y;
    private String times;
    private String knote;
    private String note;
    private String ability;
    private String knowledge;
    private String deduction;
    private String tscore;
    
    /**
     * Leaves all 36 fields null until the setters fill them.
     */
    public FinishWork()
    {
        super();
    }
    
    /**
     * Takes all 36 values positionally, in field declaration order, with tscore last. Every
     * parameter is a String, so swapping two arguments still compiles and silently stores values
     * in the wrong fields. For example, passing coursename before courseid puts the name into
     * courseid and the id into coursename.
     */
    public FinishWork(String guid, String studentid, String stuname, String workid,
                                           String score, String slevel, String stuPaper, String teaPaper,
                                           String submittime, String finishtime, String readtime, String status,
                                           String areaid, String id, String state, String stufilestr,
                                           String teafilestr, String tlength, String twidth, String gtype,
                                           String courseid, String coursename, String unitid, String unitname,
                                           String lessonid, String lessonname, String numberid, String x, String y,
                                           String times, String knote, String note, String ability,
                                           String knowledge, String deduction,String tscore)
    {
        super();
        this.guid = guid;
        this.studentid = studentid;
        this.stuname = stuname;
        Workid = workid;
        this.score = score;
        this.slevel = slevel;
        this.stuPaper = stuPaper;
        this.teaPaper = teaPaper;
        this.submittime = submittime;
        this.finishtime = finishtime;
        this.readtime = readtime;
        this.status = status;
        this.areaid = areaid;
        this.id = id;
        this.state = state;
        this.stufilestr = stufilestr;
        this.teafilestr = teafilestr;
        this.tlength = tlength;
        this.twidth = twidth;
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
        this.tscore = tscore;
    }
    
    /**
     * Returns the stored reference as-is. It is null when neither the full constructor nor
     * setTscore supplied a value.
     */
    public String getTscore()
    {
        return tscore;
    }

    /**
     * Overwrites the value without any check. Passing null clears it.
     */
    public void setTscore(String tscore)
    {
        this.tscore = tscore;
    }

    public String getGuid()
    {
        return guid;
    }
    
    public void setGuid(String guid)
    {
        this.guid = guid;
    }
    
    public String getStudentid()
    {
        return studentid;
    }
    
    public void setStudentid(String studentid)
    {
        this.studentid = studentid;
    }
    
    public String getStuname()
    {
        return stuname;
    }
    
    public void setStuname(String stuname)
    {
        this.stuname = stuname;
    }
    
    public String getWorkid()
    {
        return Workid;
    }
    
    /**
     * Assigns Workid without this. because the parameter's case differs from the field's; see the
     * note on the field before renaming the parameter.
     */
    public void setWorkid(String workid)
    {
        Workid = workid;
    }
    
    public String getScore()
    {
        return score;
    }
    
    /**
     * Replaces the text wholesale. No range or format check is applied, so an empty string is
     * stored just like a number.
     */
    public void setScore(String score)
    {
        this.score = score;
    }
    
    public String getSlevel()
    {
        return slevel;
    }
    
    public void setSlevel(String slevel)
    {
        this.slevel = slevel;
    }
    
    public String getStuPaper()
    {
        return stuPaper;
    }
    
    /**
     * stuPaper and teaPaper are independent strings; setting one leaves the other untouched.
     */
    public void setStuPaper(String stuPaper)
    {
        this.stuPaper = stuPaper;
    }
    
    public String getTeaPaper()
    {
        return teaPaper;
    }
    
    public void setTeaPaper(String teaPaper)
    {
        this.teaPaper = teaPaper;
    }
    
    public String getSubmittime()
    {
        return submittime;
    }
    
    public void setSubmittime(String submittime)
    {
        this.submittime = submittime;
    }
    
    public String getFinishtime()
    {
        return finishtime;
    }
    
    public void setFinishtime(String finishtime)
    {
        this.finishtime = finishtime;
    }
    
    public String getReadtime()
    {
        return readtime;
    }
    
    public void setReadtime(String readtime)
    {
        this.readtime = readtime;
    }
    
    public String getStatus()
    {
        return status;
    }
    
    public void setStatus(String status)
    {
        this.status = status;
    }
    
    public String getAreaid()
    {
        return areaid;
    }
    
    public void setAreaid(String areaid)
    {
        this.areaid = areaid;
    }
    
    public String getId()
    {
        return id;
    }
    
    public void setId(String id)
    {
        this.id = id;
    }
    
    public String getState()
    {
        return state;
    }
    
    public void setState(String state)
    {
        this.state = state;
    }
    
    public String getStufilestr()
    {
        return stufilestr;
    }
    
    /**
     * Stores the string as given. This class never splits it or treats it as a path.
     */
    public void setStufilestr(String stufilestr)
    {
        this.stufilestr = stufilestr;
    }
    
    public String getTeafilestr()
    {
        return teafilestr;
    }
    
    public void setTeafilestr(String teafilestr)
    {
        this.teafilestr = teafilestr;
    }
    
    public String getTlength()
    {
        return tlength;
    }
    
    public void setTlength(String tlength)
    {
        this.tlength = tlength;
    }
    
    public String getTwidth()
    {
        return twidth;
    }
    
    public void setTwidth(String twidth)
    {
        this.twidth = twidth;
    }
    
    public String getGtype()
    {
        return gtype;
    }
    
    public void setGtype(String gtype)
    {
        this.gtype = gtype;
    }
    
    public String getCourseid()
    {
        return courseid;
    }
    
    /**
     * Does not change coursename. Set both when the course changes so that the pair stays aligned.
     */
    public void setCourseid(String courseid)
    {
        this.courseid = courseid;
    }
    
    public String getCoursename()
    {
        return coursename;
    }
    
    public void setCoursename(String coursename)
    {
        this.coursename = coursename;
    }
    
    public String getUnitid()
    {
        return unitid;
    }
    
    public void setUnitid(String unitid)
    {
        this.unitid = unitid;
    }
    
    public String getUnitname()
    {
        return unitname;
    }
    
    public void setUnitname(String unitname)
    {
        this.unitname = unitname;
    }
    
    public String getLessonid()
    {
        return lessonid;
    }
    
    public void setLessonid(String lessonid)
    {
        this.lessonid = lessonid;
    }
    
    public String getLessonname()
    {
        return lessonname;
    }
    
    public void setLessonname(String lessonname)
    {
        this.lessonname = lessonname;
    }
    
    public String getNumberid()
    {
        return numberid;
    }
    
    public void setNumberid(String numberid)
    {
        this.numberid = numberid;
    }
    
    public String getX()
    {
        return x;
    }
    
    public void setX(String x)
    {
        this.x = x;
    }
    
    public String getY()
    {
        return y;
    }
    
    public void setY(String y)
    {
        this.y = y;
    }
    
    public String getTimes()
    {
        return times;
    }
    
    /**
     * times is a String like the rest. Counting with it requires parsing at the point of use.
     */
    public void setTimes(String times)
    {
        this.times = times;
    }
    
    public String getKnote()
    {
        return knote;
    }
    
    public void setKnote(String knote)
    {
        this.knote = knote;
    }
    
    public String getNote()
    {
        return note;
    }
    
    public void setNote(String note)
    {
        this.note = note;
    }
    
    public String getAbility()
    {
        return ability;
    }
    
    public void setAbility(String ability)
    {
        this.ability = ability;
    }
    
    public String getKnowledge()
    {
        return knowledge;
    }
    
    public void setKnowledge(String knowledge)
    {
        this.knowledge = knowledge;
    }
    
    public String getDeduction()
    {
        return deduction;
    }
    
    public void setDeduction(String deduction)
    {
        // Last of the plain setters. Like the others, it accepts null and any text.
        this.deduction = deduction;
    }
    
    /**
     * Builds one line by concatenating each field from guid through deduction, in declaration
     * order. A null field prints as the text null instead of throwing, so a partly filled object
     * can still be printed.
     */
    @Override
    public String toString()
    {
        return "FinishWork [guid=" + guid + ", studentid=" + studentid + ", stuname="
                   + stuname + ", Workid=" + Workid + ", score=" + score + ", slevel="
                   + slevel + ", stuPaper=" + stuPaper + ", teaPaper=" + teaPaper
                   + ", submittime=" + submittime + ", finishtime=" + finishtime
                   + ", readtime=" + readtime + ", status=" + status + ", areaid=" + areaid
                   + ", id=" + id + ", state=" + state + ", stufilestr=" + stufilestr
                   + ", teafilestr=" + teafilestr + ", tlength=" + tlength + ", twidth="
                   + twidth + ", gtype=" + gtype + ", courseid=" + courseid
                   + ", coursename=" + coursename + ", unitid=" + unitid + ", unitname="
                   + unitname + ", lessonid=" + lessonid + ", lessonname=" + lessonname
                   + ", numberid=" + numberid + ", x=" + x + ", y=" + y + ", times="
                   + times + ", knote=" + knote + ", note=" + note + ", ability=" + ability
                   + ", knowledge=" + knowledge + ", deduction=" + deduction + "]";
    }
    
}
