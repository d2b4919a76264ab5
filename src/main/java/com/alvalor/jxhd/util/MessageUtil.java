package com.alvalor.jxhd.util;

import java.util.HashMap;
import java.util.Map;

public class MessageUtil {
	
	/**
	 * 封装删除消息方法所需要的参数
	 * @param username 用户名
	 * @param password 密码
	 * @param msgId 消息id
	 * @param boxType 信箱类型
	 * @return 参数表
	 */
	public static Map<String, String> getMessageDelParams(String username, String password, String msgId, String boxType){
		// HashMap keeps no key order and stores null arguments as null values.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("username", username);
		// The password is sent under the key "userpwd".
		paramMap.put("userpwd", password);
		paramMap.put("msgid", msgId);
		paramMap.put("boxtype", boxType);
		return paramMap;
	}
	
	/**
	 * 封装发送消息所需要的参数
	 * @param username 用户名
	 * @param password 密码
	 * @param sendType 发送类型
	 * @param recvId 接收人id
	 * @param content 消息内容
	 * @return 参数表
	 */
	public static Map<String, String> getSendMsgParams(String username, String password, String sendType, String recvId, String content){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("username", username);
		paramMap.put("userpwd", password);
		paramMap.put("sendtype", sendType);
		paramMap.put("recvid", recvId);
		paramMap.put("content", content);
		// recvtype and msgtype are fixed to "1" and "0" for every send; only the other values come
		// from the caller.
		paramMap.put("recvtype", "1");
		paramMap.put("msgtype", "0");
		return paramMap;
		
	}

}
