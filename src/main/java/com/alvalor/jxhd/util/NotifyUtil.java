/*
 * Builds the requests for the teacher notification service and parses its replies into teacher
 * groups and teachers. Both builders send an operation name under requestmethod_opera and pass the
 * login name and password through DES.desEncode, while group and paging values go as plain text.
 * Both parsers read rows from retObj and, on JSONException, print it and return the rows gathered
 * so far.
 */
package com.alvalor.jxhd.util;

import com.alvalor.jxhd.bean.Teacher;
import com.alvalor.jxhd.bean.TeacherGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyUtil {
	
	/**
	 * No per-operation path is added to this address here; the operation name travels in the
	 * requestmethod_opera parameter instead.
	 */
	public static String notifycationPage = "http://api.example/famapi/JxlltTeaInterface.ashx";
	/**
	 * 老师通知分组参数
	 * @param username
	 * @param userpwd
	 */
	public static Map<String, String> getTeacherGroupParams(String username,String userpwd){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("requestmethod_opera", "teagroup");
		paramMap.put("username", DES.desEncode(username));
		paramMap.put("userpwd", DES.desEncode(userpwd));
		return paramMap;
	}
	/**
	 * 老师分组成员参数
	 * @param username
	 * @param userpwd
	 */
	public static Map<String, String> getTeacherGroupDetailParams(String username,String userpwd,String groupid,String pageindex,String splitcount){
		// Only username and userpwd are encoded. groupid, pageindex and splitcount are sent as
		// given, so the caller supplies page values as text.
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestmethod_opera", "groupmem");
		params.put("username", DES.desEncode(username));
		params.put("userpwd", DES.desEncode(userpwd));
		params.put("groupid", groupid);
		params.put("pageindex", pageindex);
		params.put("splitcount", splitcount);
		return params;
	}
	/**
	 * 通知分组集合
	 * @param jsonString
	 */
	public static List<TeacherGroup> getTeacherGroupList(String jsonString){
		List<TeacherGroup> list = new ArrayList<TeacherGroup>();
		JSONObject object;
		try {
			object = new JSONObject(jsonString);
			// Read as text first so that an empty-string retObj returns the empty list before
			// getJSONArray is tried.
			String retObj = object.getString("retObj");
			if(retObj.equals("")){
				return list;
			}
			JSONArray array = object.getJSONArray("retObj");
			for(int i=0;i<array.length();i++){
				JSONObject item = array.optJSONObject(i);
				TeacherGroup teacherGroup = new TeacherGroup(item.getString("schid"),item.getString("groupid"),item.getString("groupname"));
				list.add(teacherGroup);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static List<Teacher> getTeachersList(String jsonString){
		List<Teacher> list = new ArrayList<Teacher>();
		JSONObject object;
		try {
			object = new JSONObject(jsonString);
			// There is no empty-string check here, so a retObj of "" is not an array, getJSONArray
			// throws, and the caught exception leaves the list empty.
			JSONArray array = object.getJSONArray("retObj");
			for(int i=0;i<array.length();i++){
				JSONObject item = array.optJSONObject(i);
				String teaid = item.getString("TEAID");
		        String teaname =item.getString("TEANAME");
		        // fields must be present; their values are not used
		        item.getString("OTHER");
		        item.getString("SerialNumber");
				Teacher teacher = new Teacher(teaid, teaname);
				list.add(teacher);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
