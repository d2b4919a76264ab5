/*
 * Request facade. Each public method builds a parameter map, mostly through the util classes, and
 * hands it to the private post. That method wraps the map in AjaxParams and passes it to
 * Client.post with the context and callback given to the constructor. Every request made through
 * one instance reports to that same callback, so callers create a new Api for each request whose
 * reply must be told apart.
 */
package com.alvalor.jxhd.client;

import android.content.Context;

import com.alvalor.jxhd.util.AppUrl;
import com.alvalor.jxhd.util.DES;
import com.alvalor.jxhd.util.InboxUtil;
import com.alvalor.jxhd.util.MessageUtil;
import com.alvalor.jxhd.util.MyClassUtil;
import com.alvalor.jxhd.util.NotifyUtil;
import com.alvalor.jxhd.util.OutboxUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 家校互动接口：每个方法发一个请求，结果交给构造时传入的回调
 */
public class Api {

	/** 收藏夹接口 */
	public static String shoucangPath = NotifyUtil.notifycationPage;

	/**
	 * Shared by every request this instance sends.
	 */
	private Context mContext;
	private AjaxCallBack<String> mCallBack;

	public Api(Context context, AjaxCallBack<String> callBack) {
		mContext = context;
		mCallBack = callBack;
	}

	/**
	 * The single path out for all requests, so the context and callback always come from the
	 * constructor.
	 */
	private void post(String url, Map<String, String> params) {
		Client.post(mContext, url, new AjaxParams(params), mCallBack);
	}

	/** 班级列表 */
	public void getMyClass(String username, String pwd) {
		post(MyClassUtil.myClassPage, MyClassUtil.getMyClassParams(username, pwd));
	}

	/** 班级学生列表 */
	public void getMyClassStudent(String username, String pwd, String classid) {
		post(MyClassUtil.myclassStuPage, MyClassUtil.getMyClassStudentParams(username, pwd, classid));
	}

	/** 发送消息 */
	public void sendMSG(String username, String pwd, String sendtype, String recvid, String content) {
		post(MyClassUtil.sendMsgPage, MessageUtil.getSendMsgParams(username, pwd, sendtype, recvid, content));
	}

	/** 老师分组 */
	public void getTeacherGroup(String username, String pwd) {
		post(NotifyUtil.notifycationPage, NotifyUtil.getTeacherGroupParams(username, pwd));
	}

	/** 老师分组成员 */
	public void getTeacherGroupMember(String username, String pwd, String groupid, String pageindex, String splitcount) {
		post(NotifyUtil.notifycationPage, NotifyUtil.getTeacherGroupDetailParams(username, pwd, groupid, pageindex, splitcount));
	}

	/** 发件箱 */
	public void getOutboxParams(String username, String pwd, String page) {
		post(OutboxUtil.outBoxPath, OutboxUtil.getOutboxParams(username, pwd, page));
	}

	/** 收件箱未读 */
	public void getUnreadInbox(String username, String pwd, String page, String size) {
		// The unread and read inbox calls send the same parameters except the box type, "RECV0" or
		// "RECV1".
		post(AppUrl.inboxPage, InboxUtil.getInboxParams(username, pwd, "RECV0", page, size));
	}

	/** 收件箱已读 */
	public void getHasreadInbox(String username, String pwd, String page, String size) {
		post(AppUrl.inboxPage, InboxUtil.getInboxParams(username, pwd, "RECV1", page, size));
	}

	/** 设为已读 */
	public void setRead(String messageid, String username) {
		// An exception while building the parameters or posting is only printed. In that case no
		// request goes out, and the callback is not told.
		try {
			post(AppUrl.setReadpath, InboxUtil.getInboxRestParams(messageid, username));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 删除消息，boxtype 为 RECV 或 SEND */
	public void deleteMSG(String username, String pwd, String msgid, String boxtype) {
		post(InboxUtil.delMsgPath, MessageUtil.getMessageDelParams(username, pwd, msgid, boxtype));
	}

	/** 收藏夹列表 */
	public void getCollectList(String username, String pwd, String page) {
		post(shoucangPath, OutboxUtil.getSCParams(username, pwd, page));
	}

	/** 删除收藏 */
	public void delCol(String username, String pwd, String msgid) {
		post(shoucangPath, colParams("teamsg_coldel", username, pwd, msgid));
	}

	/** 收藏消息 */
	public void sendToCol(String username, String pwd, String msgid) {
		post(shoucangPath, colParams("teamsg_col", username, pwd, msgid));
	}

	/**
	 * Collecting and removing a collected message send the same four keys, differing only in
	 * requestmethod_opera.
	 */
	private Map<String, String> colParams(String opera, String username, String pwd, String msgid) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("requestmethod_opera", opera);
		paramMap.put("username", username);
		paramMap.put("userpwd", pwd);
		paramMap.put("msgid", msgid);
		return paramMap;
	}

	/** 删除动态 */
	public void delDynamic(String userid, String msgid) {
		// Starts from the common method/userid/token map and adds only msgid.
		Map<String, String> paramMap = infoParams("PT_CLASS_DYN_DEL", userid);
		paramMap.put("msgid", msgid);
		post(ParamsMapUtil.com_page, paramMap);
	}

	/** 删除相册图片 */
	public void delPic(String userid, String guid) {
		Map<String, String> paramMap = infoParams("PT_CLASS_ALBUM_DEL", userid);
		paramMap.put("guid", guid);
		post(ParamsMapUtil.com_page, paramMap);
	}

	/**
	 * Builds the base map for com_page requests, which holds the method name, the DES-encoded
	 * userid and the shared token.
	 */
	private Map<String, String> infoParams(String method, String userid) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", method);
		try {
			// If encoding throws, the map has no "userid" entry, and the request is still sent
			// without it.
			paramMap.put("userid", DES.encode("12345678", userid));
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramMap.put("token", ParamsMapUtil.token);
		return paramMap;
	}
}
