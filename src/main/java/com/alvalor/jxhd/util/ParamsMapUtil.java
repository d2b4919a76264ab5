/*
 * Builds the request parameter maps sent to the class-info web service: each static method creates
 * a fresh HashMap, puts an operation name under "method" (or "requestmethod_opera" in
 * getTelParams), copies its arguments under fixed server-side keys and, in most methods, appends
 * the shared static token. Callers wrap and post the map, as UpdateUtil does with getAppCodeParams
 * through RequestParams and AsyHttpUtil.post to com_page. The only state the methods share is the
 * three public static strings, so reassigning token changes every later map. Two builders,
 * getMyinfors2 and getXYZXParams, DES-encode the user id before putting it in the map.
 */
package com.alvalor.jxhd.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于获取参数列表的类
 *
 */
public class ParamsMapUtil {
	
	/**
	 * Endpoint that UpdateUtil posts its version request to; it is public and non-final, so a
	 * reassignment changes it for every later reader.
	 */
	public static String com_page = "http://classapi.example/info/info.aspx";
	/**
	 * Sent under the "token" key by most builders; getTelParams, getFankuiParams and
	 * getFankuiListParams do not add it.
	 */
	public static String token = "YOUR_API_TOKEN";
	public static String ggpic = "http://picfile.example/Advertisement/";
	
	/**
	 * 获取我的班级参数列表
	 * @return
	 */
	public static Map<String, String> getmyclassParams (String username){
		// A new map is made on every call, so a caller may add or change entries without affecting
		// other requests.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "T_TEC_CLASS_GET");
		paramMap.put("userid", username);
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	/**
	 * 获取我的信息列表
	 * @return
	 */
	public static Map<String, String> getMyinforsParams (String username){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "T_USER_INFO_get");
		paramMap.put("userid", username);
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	/**
	 * 获取我的班级动态参数列表
	 * @return
	 */
	public static Map<String, String> getmyclassDTParams (String userid,String schid,
			String classid, String guid,String flag, String currentPage, String pageSize){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "T_CLASSDYN_BYCLASSID");
		paramMap.put("userid", userid);
		paramMap.put("schid", schid);
		paramMap.put("classid", classid);
		paramMap.put("guid", guid);
		paramMap.put("flag", flag);
		// The paging keys are capitalised ("CurrentPage", "PageSize") unlike the other keys; the
		// server reads these exact names, and both values travel as strings, such as "1" and "10".
		paramMap.put("CurrentPage", currentPage);
		paramMap.put("PageSize", pageSize);
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	/**
	 * 获取单个信息的回复参数列表
	 * @return
	 */
	public static Map<String, String> getOne_HFParams (String sendid,String msgid){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "T_CLASS_DYN_TEC");
		paramMap.put("sendid", sendid);
		paramMap.put("msgid", msgid);
		// flag is fixed to "1" here rather than taken from the caller.
		paramMap.put("flag", "1");
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	/**
	 * 获取我的班级动态参数列表
	 * @return
	 */
	public static Map<String, String> getmyclassPlParams (String schid,
			String classid, String guid,String flag){
		Map<String, String> paramMap = new HashMap<String, String>();
		// Same operation as getmyclassDTParams but with no userid or paging keys, so the server
		// receives only school, class, guid and flag.
		paramMap.put("method", "T_CLASSDYN_BYCLASSID");
		paramMap.put("schid", schid);
		paramMap.put("classid", classid);
		paramMap.put("guid", guid);
		paramMap.put("flag", flag);
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	/**
	 * 获取广告列表参数列表
	 * @return
	 */
	public static Map<String, String> getGuangGaoParams (){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "T_GET_AD_INFOBK");
		paramMap.put("type", "2");  //广告类型为2
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	/**
	 * 获取我班级中同学参数列表
	 * @return
	 */
	public static Map<String, String> getmyclassStusParams (String userid,String schid,String classid){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "T_GETCS_BYCLASSID");
		paramMap.put("userid", userid);
		paramMap.put("schid", schid);
		paramMap.put("classid", classid);
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	/**
	 * 获取服务器上应用版本号参数列表
	 * @return
	 */
	public static Map<String, String> getAppCodeParams (String userid,String type,String versionnum){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "T_GET_VERSION");
		paramMap.put("userid", userid);
		paramMap.put("type", type);
		// UpdateUtil passes an already DES-encoded user id, type "2" and an empty versionnum, so
		// this method does no encoding of its own.
		paramMap.put("versionnum", versionnum);
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	
	/**
	 * 获取用户样貌信息参数列表
	 * @return
	 */
	public static Map<String, String> getPerInforParams (String userid,String guid,String flag){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "T_SC_USER_INFOC");
		paramMap.put("userid", userid);
		paramMap.put("guid", guid);
		paramMap.put("flag", flag);
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	/**
	 * 获取用户信息参数列表2（userid 加密传输）
	 * @return
	 */
	public static Map<String, String> getMyinfors2 (String username){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "T_GET_USER_INFO");
		// If DES.encode throws, the exception is printed and the map is returned with no "userid"
		// key at all, holding only method and token.
		try {
			paramMap.put("userid", DES.encode("DES_KEY_PLACEHOLDER", username));
			Log.i("zzz", DES.encode("DES_KEY_PLACEHOLDER", username));
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	/**
	 * 获取用户班级样貌列表
	 * @return  
	 */
	public static Map<String, String> getPerPicsParams (String userid,String flag,String otherid){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "T_CLASS_ALBUM_LISTC");
		paramMap.put("userid", userid);
		paramMap.put("flag", flag);
		// otherid is sent under the "guid" key, not under a key of its own.
		paramMap.put("guid", otherid);
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	
	/**
	 * 发表签名参数列表
	 * @return
	 */
	public static Map<String, String> getSelfInforParams (String userid, String content){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "PT_USER_INFO_REMARK");
		paramMap.put("userid", userid);
		paramMap.put("remark", content);
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	/**
	 * 获取老师的列表参数列表
	 * @return  
	 */
	public static Map<String, String> getTeachersParams (String userid,String guid,String flag,String currentPage,String pageSize){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "T_TEC_MIEN_TC");
		paramMap.put("userid", userid);
		paramMap.put("guid", guid);
		paramMap.put("flag", flag);
		paramMap.put("CurrentPage", currentPage);
		paramMap.put("PageSize", pageSize); //分页中一页的记录数
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	
	/**
	 * 获取老师的归类列表参数列表
	 * @return
	 */
	public static Map<String, String> getFenLeiTeachersParams (String userid,String guid,String flag,String currentPage,
			String pageSize,String firstChar){
		
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "T_TEC_MIEN_TCBYCHAR");
		paramMap.put("userid", userid);
		paramMap.put("guid", guid);
		paramMap.put("flag", flag);
		paramMap.put("CurrentPage", currentPage);
		paramMap.put("PageSize", pageSize);
		paramMap.put("FirstChar", firstChar);  //首字母
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	/**
	 * 获取指定老师信息
	 * @return  
	 */
	public static Map<String, String> getTeacherInforParams (String guid){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "T_TEC_MIEN_TC");
		// userid is sent as an empty string and flag is fixed to "3", reusing the T_TEC_MIEN_TC
		// operation of getTeachersParams to fetch one teacher by guid.
		paramMap.put("userid", "");
		paramMap.put("guid", guid);
		paramMap.put("flag", "3");
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	/**
	 * 获取学校资讯参数列表
	 * @return
	 */
	public static Map<String, String> getXYZXParams (String userid,String guid,String title,String flag,String currentPage ) throws Exception{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "T_SCHOOL_NEWS_LIST");
		// Unlike getMyinfors2, an encoding failure here is not caught: the exception leaves
		// through the throws clause and no map is returned.
		paramMap.put("userid", DES.encode("DES_KEY_PLACEHOLDER", userid));
		paramMap.put("guid", guid);
		paramMap.put("title", title);
		paramMap.put("flag", flag);
		paramMap.put("CurrentPage", currentPage);
		// The page size is fixed at 15 records; only the page number comes from the caller.
		paramMap.put("PageSize", "15");
		paramMap.put("token", token);

		return paramMap;
		
	}
	
	/**
	 * 发表动态参数列表
	 * @return
	 */
	public static Map<String, String> getFBDTParams (String userid,String schid,
			String recvid, String recvname,String content){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "PT_CLASS_DYN");
		// guid and ip are sent as empty strings, so the keys are present even though no value is
		// supplied.
		paramMap.put("guid", "");
		paramMap.put("userid", userid);
		paramMap.put("schid", schid);
		paramMap.put("recvid", recvid);
		paramMap.put("recvname", recvname);
		paramMap.put("content", content);  //内容
		paramMap.put("ip", "");  //IP
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	/**
	 * 发表评论参数列表
	 * @return
	 */
	public static Map<String, String> getFBPLParams (String userid, String msgid,String content){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "PT_CLASS_DYN_REP");  //发表评论
		paramMap.put("guid", "");
		paramMap.put("userid", userid);
		paramMap.put("msgid", msgid);
		paramMap.put("content", content);  //内容
		paramMap.put("ip", "");  // IP
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	/**
	 * 发表评论参数列表
	 * @return
	 */
	public static Map<String, String> getPL_ListParams (String userid, String msgid,String content){
		// Builds exactly the same keys and values as getFBPLParams, including the PT_CLASS_DYN_REP
		// operation.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "PT_CLASS_DYN_REP");  //发表评论
		paramMap.put("guid", "");
		paramMap.put("userid", userid);
		paramMap.put("msgid", msgid);
		paramMap.put("content", content);  //内容
		paramMap.put("ip", "");  // IP
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	/**
	 * 获取我的个人动态的参数列表
	 * @return
	 */
	public static Map<String, String> getMyDTParams (String userid,String CurrentPage){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "T_CLASS_DYN_BYGUID");  //获取我的个人动态
		paramMap.put("guid", "");
		paramMap.put("userid", userid);
		// The page size is fixed at 12 and flag at "1"; the caller gives only the user id and the
		// page number.
		paramMap.put("PageSize","12");
		paramMap.put("CurrentPage", CurrentPage);
		paramMap.put("flag", "1");
		paramMap.put("token", token);
		
		return paramMap;
		
	}
	
	/**
	 * 根据老师返回所有的班级的号码参数列表
	 * @return
	 */
	public static Map<String, String> getTelParams (String username, String schid){
		Map<String, String> paramMap = new HashMap<String, String>();
		// Uses the "requestmethod_opera" key instead of "method" and sends no token, so this map
		// follows a different request format from the other builders.
		paramMap.put("requestmethod_opera", "stumob_list");
		paramMap.put("username", username);
		paramMap.put("schid", schid);
		
		return paramMap;
		
	}
	
	/**
	 * 意见反馈参数列表
	 * @return
	 */
	public static Map<String, String> getFankuiParams (String userid, String appname,String phone,String contents){
		Map<String, String> paramMap = new HashMap<String, String>();
		// Neither feedback builder adds a token; only the operation name and the given fields are
		// sent.
		paramMap.put("method", "PT_PROBLEM_INFOBK");
		paramMap.put("userid", userid);
		paramMap.put("appname", appname);
		paramMap.put("phone", phone);
		paramMap.put("contents", contents);
		
		return paramMap;
		
	}
	
	/**
	 * 意见反馈列表参数列表
	 * @return
	 */
	public static Map<String, String> getFankuiListParams (String userid){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "T_GET_PROBLEM_INFOBK");
		paramMap.put("userid", userid);
		
		return paramMap;
		
	}
	
}
