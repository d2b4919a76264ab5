/*
 * Supplies the outbox and collection request addresses and parameter maps, and parses message
 * lists from JSON replies into IMessage objects. Both parameter builders fix their other values
 * and take only credentials and a page number from the caller. The two list parsers share one
 * flow: an empty-string retObj gives an empty list, and a JSONException is printed while the
 * partial list is returned. They read different id keys, and only one reads the sender name.
 */
package com.alvalor.jxhd.util;

import com.alvalor.jxhd.bean.IMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutboxUtil {
	/**
	 * outBoxPath is joined with this value once at class initialization, so later changes to
	 * website do not reach it.
	 */
	public static String website="http://mobile.example";
	public static String outBoxPath=website+"/MIDPService.ashx?fun=MESSAGEPAGE";
	/**
	 * This is a full literal that does not use website.
	 */
	public static String outBoxdeletePath="http://10.10.12.18:8010/JxtMob/JxtMob/service/msg/teafjx.php?method=del_msg&sv=fjx";

	public static Map<String, String> getOutboxParams(String username,String password,String pageIndex){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("username", username);
		paramMap.put("userpwd", password);
		// msgtype, boxtype and spc are constants, so every call differs only in credentials and
		// pid.
		paramMap.put("msgtype", "0");
		paramMap.put("boxtype", "SEND");
		paramMap.put("pid", pageIndex);
		paramMap.put("spc", "12");
		return paramMap;
	}
	/**
	 * sc参数
	 * */
	public static Map<String,String> getSCParams(String username,String password,String pageIndex){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("requestmethod_opera", "teamsg_collist");
		paramMap.put("username", username);
		paramMap.put("userpwd", password);
		paramMap.put("msgtype", "recv");
		paramMap.put("pageno", pageIndex);
		// The page number goes under pageno here, not pid as in getOutboxParams, and pagesize is
		// fixed at "20".
		paramMap.put("pagesize", "20");
		return paramMap;
	}
	
	/**
	 * Returns the retMsg field unchanged as a string. Malformed JSON or a missing retMsg throws to
	 * the caller.
	 */
	public static String getMsgCountFromJson(String jsonString)throws Exception{
		JSONObject jsonObject = new JSONObject(jsonString);
		return jsonObject.getString("retMsg");
	}
	
	public static List<IMessage> json2IMessageList(String jsonResult) {
		IMessage message = null;
		List<IMessage> msgs = new ArrayList<IMessage>();
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			String retObj = jsonObject.getString("retObj");
			if(retObj.equals("")){
				return msgs;
			}
			JSONArray array = jsonObject.getJSONArray("retObj");
			for (int i = 0; i < array.length(); i++) {
			    JSONObject one = array.optJSONObject(i);
			    String messageId = one.getString("id");
			    String content = one.getString("content");
			    String sendid = one.getString("sendid");
			    // The sender name is not read from this reply and stays empty, as does
			    // serialnumber. IMessage takes serialnumber before msgtype, so keep that argument
			    // order.
			    String sendname ="";
			    String submittime = one.getString("submittime");
			    String isread = one.getString("isread");
			    String msgtype = one.getString("msgtype");
			    String serialnumber = "";
			    message = new IMessage(messageId, content, sendid,sendname,submittime,isread,serialnumber,msgtype);
			    msgs.add(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msgs;
	}
	
	/**
	 * Same flow as json2IMessageList, but the id comes from messageid and sendname is read as
	 * well. A row lacking either key raises JSONException, which stops parsing with the earlier
	 * rows kept.
	 */
	public static List<IMessage> GetOutList(String jsonResult){
		IMessage message = null;
		List<IMessage> msgs = new ArrayList<IMessage>();
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			String retObj = jsonObject.getString("retObj");
			if(retObj.equals("")){
				return msgs;
			}
			JSONArray array = jsonObject.getJSONArray("retObj");
			for (int i = 0; i < array.length(); i++) {
			    JSONObject one = array.optJSONObject(i);
			    String messageId = one.getString("messageid");
			    String content = one.getString("content");
			    String sendid = one.getString("sendid");
			    String sendname =one.getString("sendname");
			    String submittime = one.getString("submittime");
			    String isread = one.getString("isread");
			    String msgtype = one.getString("msgtype");
			    String serialnumber = "";
			    message = new IMessage(messageId, content, sendid,sendname,submittime,isread,serialnumber,msgtype);
			    msgs.add(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msgs;
	}
	

}
