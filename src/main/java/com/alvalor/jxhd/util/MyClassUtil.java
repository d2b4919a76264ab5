/*
 * Holds the request addresses for class-related server calls, builds the form parameter maps sent
 * with them, and turns the JSON replies into bean lists. Every parser expects a top-level object
 * whose retObj field carries the rows. Two parsers return an empty list when retObj is an empty
 * string. Two catch errors and return whatever was parsed so far. The rest let JSONException reach
 * the caller. No state is shared beyond the static address strings.
 */
package com.alvalor.jxhd.util;

import com.alvalor.jxhd.bean.MyClass;
import com.alvalor.jxhd.bean.MyClassStudent;
import com.alvalor.jxhd.bean.Student;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyClassUtil {
	
	/**
	 * The first three addresses below are joined with this value once, when the class is
	 * initialized, so assigning a new website later leaves myClassPage, sendMsgPage and
	 * myclassStuPage unchanged.
	 */
	public static String website="http://api.example";
	public static String myClassPage=website+"/MIDPService.ashx?fun=CLASSLISTGET";//班级列表
	public static String sendMsgPage=website+"/MIDPService.ashx?fun=MESSAGESEND"; //个人群发
	public static String myclassStuPage=website+"/MIDPService.ashx?fun=STULISTGET";//班级学生列表
	/**
	 * This and every following address is a complete literal and does not use website, so changing
	 * website does not move them.
	 */
	public static String myclassNoDpStuPage = "http://10.10.12.18:8010/JxtMob/JxtMob/service/msg/xsdp.php?method=studpnoStu_Sel&sv=xsdp";//班级未点评学生列表
	public static String myclassGpSendPage = "http://10.10.12.18:8010/JxtMob/JxtMob/service/msg/sendstumsg.php?method=smssendmt_add&sv=msgsend";//班级群发接口
	public static String myclassKaoqinPage = "http://10.10.12.18:8010/JxtMob/JxtMob/service/msg/kqdj.php?method=mob_kqdj_addkq&sv=kqdj";//班级考勤接口
	public static String myclassKaoqinDetailPage = "http://10.10.12.18:8010/JxtMob/JxtMob/service/msg/kqdj.php?method=kqdj_selkqclass&sv=kqdj";//班级考勤详情接口
	public static String myclassDiscassPage = "http://10.10.12.18:8010/JxtMob/JxtMob/service/msg/xsdp.php?method=studpmutil_add&sv=xsdp";//班级批量点评接口
	public static String myclassDiscassChangeStatePage = "http://10.10.12.18:8010/JxtMob/JxtMob/service/msg/xsdp.php?method=dphistory_up&sv=xsdp";//班级批量点评状态修改接口
	public static String myClassDPhistory = "http://10.10.12.18:8010/JxtMob/JxtMob/service/msg/xsdp.php?method=studp_Sel&sv=xsdp";//点评状态历史
	/**
	 * Holds the same string as myClassHasDPhistoryContent, so either name reaches the same service
	 * method.
	 */
	public static String myClassDPhistoryContent = "http://10.10.12.18:8010/JxtMob/JxtMob/service/msg/xsdp.php?method=dphistory_sel&sv=xsdp";//已点评点评历史内容
	public static String myClassHasDPhistoryContent = "http://10.10.12.18:8010/JxtMob/JxtMob/service/msg/xsdp.php?method=dphistory_sel&sv=xsdp";//点评历史内容
	public static String myClassNoDPhistoryContent = "http://10.10.12.18:8010/JxtMob/JxtMob/service/msg/xsdp.php?method=nostu_dpid_Sel&sv=xsdp";//未点评点评历史内容

	/**
	 * The password goes under the key userpwd. Each builder in this class returns a new HashMap,
	 * which accepts null values and does not keep insertion order. Key texts are sent exactly as
	 * written, so renaming one changes the request.
	 */
	public static Map<String, String> getMyClassParams(String username,String password){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("username", username);
		paramMap.put("userpwd", password);
		return paramMap;
	}
	public static Map<String, String> getMyClassDPhistoryParams(String userid,String dpid,String token){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userid", userid);
		paramMap.put("dpid", dpid);
		paramMap.put("token", token);
		return paramMap;
	}
	public static Map<String, String> getMyClassStudentParams(String username,String password,String classid){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("username", username);
		paramMap.put("userpwd", password);
		paramMap.put("classid", classid);
		return paramMap;
	}
	public static Map<String, String> getSelClassNoDpStudentParams(String dpid,String schid,String userid,String classid,String token){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("dpid", dpid);
		paramMap.put("schid", schid);
		paramMap.put("userid", userid);
		paramMap.put("classid", classid);
		paramMap.put("token", token);
		return paramMap;
	}
	/**
	 * All eight values are passed through as strings, so the caller must turn page numbers and
	 * sizes into text before calling.
	 */
	public static Map<String, String> getMyClassdpContentParams(String dpid,String userid,String classid,String status,String pageno,String pagesize,String rev,String token){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("dpid", dpid);
		paramMap.put("userid", userid);
		paramMap.put("classid", classid);
		paramMap.put("status", status);
		paramMap.put("pageno", pageno);
		paramMap.put("pagesize", pagesize);
		paramMap.put("rev", rev);
		paramMap.put("token", token);
		return paramMap;
	}
	public static Map<String, String> getMyClassNodpContentParams(String c_dpid,String token){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("c_dpid", c_dpid);
		paramMap.put("token", token);
		return paramMap;
	}
	public static Map<String, String> getMyClassStudentKaoqinParams(String schid,
			String kqtime, String classid,String studentid, String flag,String message,
			String userid,String token
			){	
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("schid", schid);
		paramMap.put("kqtime", kqtime);
		paramMap.put("classid", classid);
		paramMap.put("studentid", studentid);
		paramMap.put("flag", flag);
		paramMap.put("message", message);
		paramMap.put("userid", userid);
		paramMap.put("token", token);
		return paramMap;
	}
	public static Map<String, String> getMyClassKaoqinParams(String classid,
			String schid, String begtime, String endtime, 
			String type,String token
			){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("classid", classid);
		paramMap.put("schid", schid);
		paramMap.put("begtime", begtime);
		paramMap.put("endtime", endtime);
		paramMap.put("type", type);
		paramMap.put("token", token);
		return paramMap;
	}
	public static Map<String, String> getMyClassGpSendParams(String sendid,
			String receid, String recetype, String msgtype, String msgcontent,
			String status,String settime,String sorttype,String token){	
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sendid", sendid);
		paramMap.put("receid", receid);
		paramMap.put("recetype", recetype);
		paramMap.put("msgtype", msgtype);
		paramMap.put("msgcontent", msgcontent);
		paramMap.put("status", status);
		paramMap.put("settime", settime);
		paramMap.put("sorttype", sorttype);
		paramMap.put("token", token);
		return paramMap;
	}
	/**
	 * Uses the same keys as getMyClassGpSendParams plus slectedclass, spelled exactly that way
	 * because the key text is what gets sent.
	 */
	public static Map<String, String> getMyClassAllstuSendParams(String sendid,
			String receid, String recetype, String msgtype, String msgcontent,
			String status,String settime,String sorttype,String slectedclass,String token){	
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sendid", sendid);
		paramMap.put("receid", receid);
		paramMap.put("recetype", recetype);
		paramMap.put("msgtype", msgtype);
		paramMap.put("msgcontent", msgcontent);
		paramMap.put("status", status);
		paramMap.put("settime", settime);
		paramMap.put("sorttype", sorttype);
		paramMap.put("slectedclass", slectedclass);
		paramMap.put("token", token);
		return paramMap;
	}
	/**
	 * Mixes c_-prefixed keys with plain userid, schid and token; each argument maps to the key of
	 * the same name.
	 */
	public static Map<String, String> getMyClassDiscassParams(String c_dpid,String c_cycle,
			String c_studentidstr,String userid,String schid,String c_classid,String c_msgcontent,String c_status,String token){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("c_dpid", c_dpid);
		paramMap.put("c_cycle", c_cycle);
		paramMap.put("c_studentidstr", c_studentidstr);
		paramMap.put("userid", userid);
		paramMap.put("schid", schid);
		paramMap.put("c_classid", c_classid);
		paramMap.put("c_msgcontent", c_msgcontent);
		paramMap.put("c_status", c_status);
		paramMap.put("token", token);
		return paramMap;
	}
	public static Map<String, String> getMyClassDpChangeStateParams(String idstr,String msgcontent,String status,String token){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("idstr", idstr);
		paramMap.put("msgcontent", msgcontent);
		paramMap.put("status", status);
		paramMap.put("token", token);
		return paramMap;
	}

	/**
	 * Reads classname and classid from each retObj element into MyClass(classid, classname), with
	 * the id first. A JSONException is printed and swallowed, so a failure at element 3 of 5
	 * returns the first 2 classes, and a missing retObj returns an empty list.
	 */
	public static List<MyClass> json2MyClassList(String jsonResult) {

		List<MyClass> need = new ArrayList<MyClass>();
		
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);

			JSONArray array = jsonObject.getJSONArray("retObj");
			for (int i = 0; i < array.length(); i++) {
			    JSONObject one = array.optJSONObject(i);
			    String classname = one.getString("classname");
			    String classid = one.getString("classid");
			    MyClass myClass = new MyClass(classid, classname);
			    need.add(myClass);
			}
		} 
		catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return need;
	}
	
	/**
	 * Maps DpId and DpName of each element into MyClass, so the same bean carries a dp id and name
	 * here rather than a class. Any JSON error propagates to the caller.
	 */
	public static List<MyClass> json2hasDpMyClassList(String jsonResult)throws Exception{
		List<MyClass> list = new ArrayList<MyClass>();
		JSONObject jsonObject = new JSONObject(jsonResult);
		JSONArray array = jsonObject.getJSONArray("retObj");
		for(int i=0;i<array.length();i++){
			JSONObject one = array.optJSONObject(i);
			String classId = one.getString("DpId");
			String name = one.getString("DpName");
			MyClass myclass = new MyClass(classId, name);
			list.add(myclass);
		}
		return list;
	}
	/**
	 * Parses studentid and stuname. Unlike json2MyClassStudentList it has no empty-string check,
	 * so a retObj of "" makes getJSONArray throw to the caller.
	 */
	public static List<MyClassStudent> getMyClassNoDpStudentList(String jsonResult)throws Exception{
		
		List<MyClassStudent> need = new ArrayList<MyClassStudent>();
		
		JSONObject jsonObject = new JSONObject(jsonResult);

		JSONArray array = jsonObject.getJSONArray("retObj");
		for (int i = 0; i < array.length(); i++) {
		    JSONObject one = array.optJSONObject(i);
		    String studentId = one.getString("studentid");
		    String name = one.getString("stuname");
		    MyClassStudent student = new MyClassStudent(studentId, name);
		    need.add(student);
		}
		return need;
	}
	public static List<MyClassStudent> json2MyClassStudentList(String jsonResult)throws Exception {

		List<MyClassStudent> need = new ArrayList<MyClassStudent>();
		JSONObject jsonObject = new JSONObject(jsonResult);
		// retObj is first read as text, so an empty-string value, which is not an array, yields an
		// empty list instead of failing in getJSONArray below.
		String retObj = jsonObject.getString("retObj");
		if(retObj.equals("")){
			return need;
		}
		JSONArray array = jsonObject.getJSONArray("retObj");
		for (int i = 0; i < array.length(); i++) {
		    JSONObject one = array.optJSONObject(i);
		    String studentid = one.getString("studentid");
		    String stuname = one.getString("stuname");
		    MyClassStudent student = new MyClassStudent(studentid,stuname);
		    need.add(student);
		}
		return need;
	}
	
	//获取点评班级学生列表
	public static List<MyClassStudent> getMyClassStudentList(String jsonResult){
		// Also reads isopen into the three-argument MyClassStudent. Any Exception, not only
		// JSONException, is printed and the rows collected so far are returned.
		List<MyClassStudent> need = new ArrayList<MyClassStudent>();
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			String retObj = jsonObject.getString("retObj");
			if(retObj.equals("")){
				return need;
			}
			JSONArray array = jsonObject.getJSONArray("retObj");
			for (int i = 0; i < array.length(); i++) {
			    JSONObject one = array.optJSONObject(i);
			    String studentid = one.getString("studentid");
			    String stuname = one.getString("stuname");
			    String isopen =one.getString("isopen");
			    MyClassStudent student = new MyClassStudent(studentid,stuname,isopen);
			    need.add(student);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return need;
	}
	public static List<Student> getMyClassDPStudentList(String jsonResult)throws Exception{
		List<Student> need = new ArrayList<Student>();
		JSONObject object = new JSONObject(jsonResult);
		// retObj must be an array whose first element is itself the row array. optJSONArray(0)
		// gives null when retObj is an empty array or its first item is not an array, and that
		// case returns an empty list.
		JSONArray array = object.getJSONArray("retObj").optJSONArray(0);
		if(array==null||array.length()<=0)return need;
		for(int i=0 ;i<array.length();i++){
			JSONObject one = array.optJSONObject(i);
			String id = one.getString("id");
			String studentId = one.getString("studentid");
			String name = one.getString("stuname");
			String status = one.getString("status");
			String time = one.getString("submittime");
			String content = one.getString("msgcontent");
			// Student takes the row id last, after studentid, name, submittime, status and
			// msgcontent; keep this order in step with the constructor.
			Student student = new Student(studentId, name, time, status, content,id);
			need.add(student);
		}
		return need;
	}
}
