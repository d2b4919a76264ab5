package com.alvalor.client;

import android.content.Context;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

public class Api {

	/** 网络请求回调，转发给 mCallBack */
	public AjaxCallBack<?> handler = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			mCallBack.onSuccess(t);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			mCallBack.onFailure(t.getMessage());
		}
	};

	public Context mContext;

	public RequestCallBack rFileCallBack;

	/** 校园之声。点赞 */
	public void praise(String userId, String schId, String guid, String areaId, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_PT_Schoolnews_ShouCangOrZan_Click");
		params.put("userid", desEncode(userId));
		params.put("schid", schId);
		params.put("guid", guid);
		params.put("areaid", areaId);
		params.put("type", "1");
		if (isCommon) {
			Client.post_all("http://news-a.example/classwebinfo/B_T_School_News.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://news-b.example/classwebinfo/B_T_School_News.ashx", mContext, params, handler);
		}
	}

	/** 校园之声。取消点赞 */
	public void cancelPraise(String userId, String schId, String guid, String areaId, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_PT_Schoolnews_ShouCangOrZan_Cancel");
		params.put("userid", desEncode(userId));
		params.put("schid", schId);
		params.put("guid", guid);
		params.put("areaid", areaId);
		params.put("type", "1");
		if (isCommon) {
			Client.post_all("http://news-a.example/classwebinfo/B_T_School_News.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://news-b.example/classwebinfo/B_T_School_News.ashx", mContext, params, handler);
		}
	}

	/** 校园之声。评论 */
	public void submitComments(String userId, String schId, String newsId, String content, String areaId,
			ArrayList<String> imageSet, boolean isCommon) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "B_PT_Schoolnews_Rep");
		params.addBodyParameter("userid", desEncode(userId));
		params.addBodyParameter("areaid", areaId);
		params.addBodyParameter("schid", schId);
		params.addBodyParameter("newsid", newsId);
		params.addBodyParameter("content", content);
		if (imageSet != null) {
			File picture;
			for (int i = 0; i < imageSet.size(); i++) {
				if (imageSet.get(i) != null && imageSet.get(i).length() > 0) {
					picture = new File(imageSet.get(i));
					params.addBodyParameter("file" + i, picture);
				}
			}
		}
		if (isCommon) {
			Client.post_file("http://news-a.example/classwebinfo/B_T_School_News.ashx", mContext, params, rFileCallBack);
		} else {
			Client.post_file("http://news-b.example/classwebinfo/B_T_School_News.ashx", mContext, params, rFileCallBack);
		}
	}

	/** 校园之声。评论列表 */
	public void getCommentList(String userId, String schId, String guid, String areaId, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_T_Get_Schoolnews_Rep_Comment_List");
		params.put("userid", desEncode(userId));
		params.put("schid", schId);
		params.put("guid", guid);
		params.put("areaid", areaId);
		params.put("PageSize", "1000");
		params.put("CurrentPage", "1");
		if (isCommon) {
			Client.post_all("http://news-a.example/classwebinfo/B_T_School_News.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://news-b.example/classwebinfo/B_T_School_News.ashx", mContext, params, handler);
		}
	}

	/** 校园之声。回复 */
	public void submitComment(String userId, String schId, String msgId, String content, String areaId, boolean isCommon) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "B_PT_Schoolnews_Rep_Comment");
		params.addBodyParameter("userid", desEncode(userId));
		params.addBodyParameter("areaid", areaId);
		params.addBodyParameter("schid", schId);
		params.addBodyParameter("msgid", msgId);
		params.addBodyParameter("content", content);
		if (isCommon) {
			Client.post_file("http://news-a.example/classwebinfo/B_T_School_News.ashx", mContext, params, rFileCallBack);
		} else {
			Client.post_file("http://news-b.example/classwebinfo/B_T_School_News.ashx", mContext, params, rFileCallBack);
		}
	}

	/** 获取文章详细内容 */
	public void getJYSDDetail(String id) {
		AjaxParams params = new AjaxParams();
		params.put("_method", "GetArtInfo");
		params.put("id", id);
		Client.post_all("http://203.0.113.10:2019/BhwxArt.ashx", mContext, params, handler);
	}

	/** 删除校园之声 */
	public void delYSZX(String username, String unitId, String guid, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_SCHOOL_NEWS_LISTE");
		params.put("userid", desEncode(username));
		params.put("guid", guid);
		params.put("title", "");
		params.put("flag", "3");
		params.put("areaid", unitId);
		params.put("PageSize", "0");
		params.put("CurrentPage", "0");
		params.put("token", "YOUR_API_TOKEN");

		if (isCommon) {
			Client.post_all("http://news-a.example/classwebinfo/info20140620.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://news-b.example/classwebinfo/info20140620.ashx", mContext, params, handler);
		}
	}

	/** 添加学校之声 */
	public void addYSZX(String username, String schId, String title, String content, String unitId,
			ArrayList<String> imageSet, boolean isCommon) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "PT_SCHOOLE_NEWS");
		params.addBodyParameter("userid", desEncode(username));
		params.addBodyParameter("areaid", unitId);
		params.addBodyParameter("schid", schId);
		params.addBodyParameter("title", title);
		params.addBodyParameter("content", content);
		params.addBodyParameter("ip", "");
		for (int i = 0; i < imageSet.size(); i++) {
			if (imageSet.get(i) != null && imageSet.get(i).length() > 0) {
				File picture = new File(imageSet.get(i));
				params.addBodyParameter("file" + i, picture);
			}
		}
		if (isCommon) {
			Client.post_file("http://news-a.example/classwebinfo/info20140620.ashx", mContext, params, rFileCallBack);
		} else {
			Client.post_file("http://news-b.example/classwebinfo/info20140620.ashx", mContext, params, rFileCallBack);
		}
	}

	/** 修改头像 */
	public void editMyImage(String userid, String imgPath, boolean isCommon) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "PT_USER_SHOWIMG");
		params.addBodyParameter("userid", desEncode(userid));
		if (imgPath != null && imgPath.length() > 0) {
			File picture = new File(imgPath);
			params.addBodyParameter("file", picture);
		}
		if (isCommon) {
			Client.post_file("http://news-a.example/classwebinfo/info20140620.ashx", mContext, params, rFileCallBack);
		} else {
			Client.post_file("http://news-b.example/classwebinfo/info20140620.ashx", mContext, params, rFileCallBack);
		}
	}

	/** 获取简介 */
	public void getIntro(String username, String unitId, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_USER_INFO");
		params.put("userid", desEncode(username));
		params.put("areaid", unitId);
		params.put("token", "YOUR_API_TOKEN");
		if (isCommon) {
			Client.post_all("http://news-a.example/classwebinfo/info20140620.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://news-b.example/classwebinfo/info20140620.ashx", mContext, params, handler);
		}
	}

	/** 修改简介 */
	public void editIntro(String username, String unitId, String jianjie, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_USER_INFO_REMARK");
		params.put("userid", desEncode(username));
		params.put("areaid", unitId);
		params.put("remark", jianjie);
		params.put("token", "YOUR_API_TOKEN");

		if (isCommon) {
			Client.post_all("http://news-a.example/classwebinfo/info20140620.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://news-b.example/classwebinfo/info20140620.ashx", mContext, params, handler);
		}
	}

	/**
	 * 获取消息数量
	 * 
	 * @param flag
	 *            0:教师留言 其他:班级消息
	 */
	public void getMessageCount(String teacherId, String schId, String startTime, String endTime, String areaId,
			int flag, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		if (flag == 0) {
			params.put("requestmethod_opera", "jxt_count_schoolteamsg");
		} else {
			params.put("requestmethod_opera", "jxt_count_schoolclassmsg");
		}
		params.put("teacherid", desEncode(teacherId));
		params.put("schid", schId);
		params.put("begintime", startTime);
		params.put("endtime", endTime);
		params.put("areaid", areaId);
		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 获取短信评价统计情况 */
	public void getMessagePJCount(String schId, String startTime, String endTime, String areaId, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "jxt_count_schoolavgmsg");
		params.put("schid", schId);
		params.put("begintime", startTime);
		params.put("endtime", endTime);
		params.put("areaid", areaId);

		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 班级通信 - 获取发送人列表 */
	public void getSendUserList(String username, String userpwd, String groupid, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famsenduserlist");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("groupid", groupid);

		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 获取消息详细信息 */
	public void getMessageInfo(String username, String userpwd, String boxtype, String messageid, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fammessage_info");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("boxtype", boxtype);
		params.put("messageid", messageid);

		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 短信功能 -发送设置时间-list */
	public void getMsgSetTime(String username, String userpwd, String areaid, String pagesize, String currentpage, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_tea_msgsettime_list");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("Areaid", areaid);
		params.put("Pageindex", currentpage);
		params.put("Pagesize", pagesize);

		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 短信功能 -删除设置时间 */
	public void delMsgSetTime(String username, String userpwd, String areaid, String msgid, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_tea_msgsettime_del");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("Areaid", areaid);
		params.put("Msgid", msgid);

		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 下载APK文件 */
	public HttpHandler<File> downLoadAPK(String downLoadUrl, String saveFilePath) {
		return Client.download(mContext, downLoadUrl, saveFilePath, fileHandler);
	}

	/** 消息中心 -获取消息列表 */
	public void getXiaoXiList(String username, String userpwd, String areaid, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_msgcenter_msgget");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("areaid", areaid);
		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 消息中心 -是否有最新消息 */
	public void isNewMessage(String username, String userpwd, String areaid, String groupId, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_msgcenter_tea_ishavemsg");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("areaid", areaid);
		params.put("cenguid", groupId);
		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 聊天功能 -根据ID查看详细信息 */
	public void getTtoTinfo(String schId, String c_id, String areaid, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "chatttot_selbyid");
		params.put("token", "YOUR_CHAT_TOKEN");
		params.put("areaid", areaid);
		params.put("schid", schId);
		params.put("c_id", c_id);
		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 聊天功能 -根据ID查看详细信息 */
	public void getStoTinfo(String schId, String c_id, String areaid, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "chatttos_selbyid");
		params.put("token", "YOUR_CHAT_TOKEN");
		params.put("areaid", areaid);
		params.put("schid", schId);
		params.put("c_id", c_id);
		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 消息中心 -单条删除 */
	public void delXiaoXiListItem(String username, String userpwd, String schId, String areaid, String groupId, String type, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_msgcenter_timeup");
		params.put("username", desEncode(username));
		params.put("areaid", areaid);
		params.put("userpwd", desEncode(userpwd));
		params.put("cenguid", groupId);
		params.put("schid", schId);
		params.put("operastatus", type);
		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 获取消息列表（收信箱第一条） */
	public void getJYHDNewList(String username, String userpwd, String areaid, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_teamessage");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("boxtype", "RECV0");
		params.put("msgtype", "0");
		params.put("areaid", areaid);
		params.put("pageindex", "1");
		params.put("pagesize", "1");
		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 班级通信 -分组查看 -收信箱列表 */
	public void getInboxList(String username, String userpwd, String type, String classId, String currentPage, String pageSize, String areaid,
			boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_teamessage");
		params.put("Username", desEncode(username));
		params.put("Userpwd", desEncode(userpwd));
		params.put("Boxtype", type);
		params.put("Msgtype", "0");
		params.put("Areaid", areaid);
		params.put("sendid", classId);
		params.put("Pageindex", currentPage);
		params.put("Pagesize", pageSize);
		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 班级通信 -分组查看 - 收信箱标题列表 */
	public void getInboxSendList(String username, String userpwd, String boxtype, String areaid, String currentPage, String pageSize, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_tea_messagebox_senduser");
		params.put("Username", desEncode(username));
		params.put("Userpwd", desEncode(userpwd));
		params.put("Boxtype", boxtype);
		params.put("Areaid", areaid);
		params.put("Pageindex", currentPage);
		params.put("Pagesize", pageSize);

		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 删除帖子 */
	public void delFMPDDetailItem(String q_gradeid, String postid) {
		AjaxParams params = new AjaxParams();
		params.put("request_method", "fmpd_postopera");
		params.put("q_gradeid", q_gradeid);
		params.put("postid", postid);
		params.put("opera", "postdel");

		Client.post_all("http://h5.example/ashx/fmpd.ashx", mContext, params, handler);
	}

	/** 微信入口-添加预约 */
	public void getWXAddLinYuyue(String username, String userpwd, String name, String rant, String tel, String date, String instro, String isopen,
			String setpass, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famwx_mes_adduu");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("name", name);
		params.put("rant", rant);
		params.put("tel", tel);
		params.put("date", date);
		params.put("instro", instro);
		params.put("isopen", isopen);
		params.put("setpass", setpass);

		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/jxlltfamInterface.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/jxlltfamInterface.ashx", mContext, params, handler);
		}
	}

	/** 微信入口-预约或咨询列表 */
	public void getWXLin_YuyueOrZixunList(String username, String userpwd, String pageIndex, String pageSize, String type, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famwx_linlist");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("pageindex", pageIndex);
		params.put("splitcount", pageSize);
		params.put("type", type);

		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/jxlltfamInterface.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/jxlltfamInterface.ashx", mContext, params, handler);
		}
	}

}
