package com.alvalor.client;

import android.content.Context;
import android.util.Log;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class Api {

	public Context mContext;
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
	public RequestCallBack rFileCallBack;

	public void AgreeKaoqin(String userid, String schid, String classid,
			String areaid, String id, String passcontent ,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "stukqqj_set");
		params.put("operaid", desEncode(userid));
		params.put("passcontent", passcontent);
		params.put("ispass", "1");
		params.put("id", id);
		params.put("classid", classid);
		params.put("schid", schid);
		params.put("areaid", areaid);
		if(isCMCC)
			Client.post_all("http://gateway-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-c.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
	}

	public void getBJDTList(String userid, String themeid, String areaid,
			String pageSize, String currentPage ,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_THEMEDYN_BYTHEMEID");
		params.put("userid", desEncode(userid));
		params.put("themeid", themeid);
		params.put("guid", "");
		params.put("flag", "0");
		params.put("areaid", areaid);
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
	}
	public void getBJDTList_NEW(String userid, String areaid,String schid,String classid,String guid,String flag,
			String PageSize, String CurrentPage ,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "C_GET_THEMEDYN_BYTHEMEID");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("schid", schid);
		params.put("classid", classid);
		params.put("guid", guid);
		params.put("flag", flag);
		params.put("PageSize", PageSize);
		params.put("CurrentPage", CurrentPage);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
	}
	
	public void getZTHD_NEW(String userid, String areaid,String schid,String classid,String guid,String flag,
			String PageSize, String CurrentPage,String themeid ,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "C_GET_THEMEDYN_BYTHEMEID");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("schid", schid);
		params.put("classid", classid);
		params.put("guid", guid);
		params.put("flag", flag);
		params.put("themeid", themeid);
		params.put("PageSize", PageSize);
		params.put("CurrentPage", CurrentPage);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
	}


	public void getQunStuList(String classid, String schid,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("request_method", "chatinfo");
		params.put("classid", classid);
		params.put("schid", schid);
		if (isCMCC)
			Client.post_all("http://gateway-a.example/jxtfamwebhtm5/ashx/Q_Chat.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-e.example/ashx/Q_Chat.ashx", mContext, params, handler);
	}

	public void getZTDTList(String userid, String themeid, String areaid,
			String pageSize, String currentPage,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_THEMEDYN_BYTHEMEID");
		params.put("userid", desEncode(userid));
		params.put("themeid", themeid);
		params.put("flag", "0");
		params.put("guid", "");
		params.put("areaid", areaid);
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
	}

	// 幼儿班级空间分享
	public void BJKJshareToBBZPX(String userid, String msgid, String recvid,
			String areaid,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_QZT_Bjdt_SHARE_ToBabyShow");
		params.put("userid", desEncode(userid));
		params.put("msgid", msgid);
		params.put("flag", "1");
		params.put("recvid", recvid);
		params.put("areaid", areaid);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
	}

	// 删除班级空间条目
	public void delBJKJItem(String userid, String areaid, String msgid,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_DELETE_THEME_DYN");
		params.put("userid", desEncode(userid));
		params.put("msgid", msgid);
		params.put("areaid", areaid);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
	}
	
	/** 取消赞 */
	public void zan_dynamic_cancel(String userid, String areaid, String msgid, String type ,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "C_Dyn_Zan");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("msgid", msgid);
		params.put("type", type);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
	}
	// 幼儿家园评论，获取评论
	public void getPinlun(String userid, String guid, String pageSize,
			String currentPage, String areaid,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_THEMEDYN_BYTHEMEID");
		params.put("userid", desEncode(userid));
		params.put("guid", guid);
		params.put("flag", "1");
		params.put("areaid", areaid);
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
	}

	// 幼儿家园评论，添加评论
	public void addPinlun(String userid, String msgid, String content,
			String areaid,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_CLASS_DYN_REP");
		params.put("userid", desEncode(userid));
		params.put("msgid", msgid);
		params.put("content", content);
		params.put("guid", "");
		params.put("ip", "");
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/info20140620.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/info20140620.ashx", mContext, params, handler);
	}

	// 幼儿家园评论，删除评论
	public void delPinglun(String userid, String plmsgid, String dtmsgid,
			String areaid,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_DELETE_THEME_DYN_Rep");
		params.put("Userid", desEncode(userid));
		params.put("Plmsgid", plmsgid);
		params.put("Dtmsgid", dtmsgid);
		params.put("areaid", areaid);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/yerapi/info/A_youerztdt.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/yerapi/info/A_youerztdt.ashx", mContext, params, handler);
	}

	/**
	 * 历史主题活动列表
	 * 
	 * @param userid
	 * @param schid
	 * @param classid
	 * @param areaid
	 * @param pagesize
	 * @param pageno
	 */
	public void getZTHDList(String userid, String schid, String classid,
			String areaid, String pagesize, String pageno,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_HISTHEME");
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("classid", classid);
		params.put("areaid", areaid);
		params.put("type", "3");
		params.put("pagesize", pagesize);
		params.put("pageno", pageno);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
	}

	// 当前主题
	public void maintheme(String userid, String areaid, String classid,
			String schid, String pageno, String pagesize,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_Get_Theme_list");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("classid", classid);
		params.put("schid", schid);
		params.put("pageno", pageno);
		params.put("pagesize", pagesize);
		params.put("type", "0");
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
	}

	/**
	 * 发表主题活动的基本回复
	 * 
	 * @param themeid
	 * @param userid
	 * @param schid
	 * @param recvid
	 * @param recvname
	 * @param areaid
	 */
	public void sendDT(String themeid, String userid, String schid,
			String recvid, String recvname, String areaid, String content,
			ArrayList<String> photoList, String soundPath
			,boolean isCMCC) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "PT_QZT_THEME_DYNPS");
		params.addBodyParameter("userid", desEncode(userid));
		params.addBodyParameter("themeid", themeid);
		params.addBodyParameter("schid", schid);
		params.addBodyParameter("recvid", recvid);
		params.addBodyParameter("recvname", recvname);
		params.addBodyParameter("areaid", areaid);
		params.addBodyParameter("content", content);
		params.addBodyParameter("ip", "");

		for (int i = 0; i < photoList.size(); i++) {
			if (photoList.get(i) != null && photoList.get(i).length() > 0) {
				File picture = new File(photoList.get(i));
				params.addBodyParameter("file" + i, picture);
			}
		}
		if (soundPath != null && soundPath.length() > 0) {
			File sound = new File(soundPath);
			params.addBodyParameter("soundfile", sound);
		}
		if (isCMCC)
			Client.post_file("http://gateway-b.example/classwebinfo/xxtthemedyn.ashx", mContext, params, rFileCallBack);
		else 
			Client.post_file("http://gateway-d.example/classwebinfo/xxtthemedyn.ashx", mContext, params, rFileCallBack);
	}

	/**
	 * 发表班级动态
	 * 
	 * @param username
	 * @param areaid
	 * @param schid
	 * @param classid
	 * @param classname
	 * @param content
	 * @param photoList
	 */
	public void sendClassDynPSList_NEW(String username, String areaid,
			String schid, String classid, String classname, String content,
			ArrayList<String> photoList ,String soundPath,String videoPath,String soundSec
			,boolean isCMCC
			) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "PT_CLASS_DYNPSV");
		params.addBodyParameter("userid", desEncode(username));
		params.addBodyParameter("areaid", areaid);
		params.addBodyParameter("schid", schid);
		params.addBodyParameter("recvid", classid);
		params.addBodyParameter("recvname", classname);
		params.addBodyParameter("content", content);
		params.addBodyParameter("ip", "");
		params.addBodyParameter("soundSec", soundSec);
		params.addBodyParameter("guid", "");
		Log.i("params", params.toString());
		for (int i = 0; i < photoList.size(); i++) {
			try {
				File picture = new File(photoList.get(i));
				params.addBodyParameter("file" + i, picture);
				Log.e("file", "file"+i);
			} catch (Exception e) {
			}
		}
		if(soundPath!=null && soundPath.length()>0 && soundPath!=null && !soundPath.isEmpty())
        {
            try {
                File sound = new File(soundPath);
                params.addBodyParameter("sound", sound);
            } catch (Exception e) {
            }
            
        }
        if(videoPath!=null && videoPath.length()>0)
        {
            File video = new File(videoPath);
            params.addBodyParameter("videofile", video);
        }
        if(isCMCC)
        	Client.post_file("http://gateway-b.example/classwebinfo/info20140620.ashx", mContext, params, rFileCallBack);
        else 
			Client.post_file("http://gateway-d.example/classwebinfo/info20140620.ashx", mContext, params, rFileCallBack);
	}

	/**
	 * 发表主题活动
	 * 
	 * @param userid
	 * @param title
	 * @param content
	 * @param schid
	 * @param classid
	 * @param areaid
	 * @param date
	 * @param enddate
	 * @param photoList
	 */
	public void sendZT(String userid, String title, String content,
			String schid, String classid, String areaid, String date,
			String enddate, ArrayList<String> photoList ,boolean isCMCC) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "A_PT_THEME_INFO");
		params.addBodyParameter("userid", desEncode(userid));
		params.addBodyParameter("title", title);
		params.addBodyParameter("content", content);
		params.addBodyParameter("schid", schid);
		params.addBodyParameter("classid", classid);
		params.addBodyParameter("areaid", areaid);
		params.addBodyParameter("date", date);
		params.addBodyParameter("enddate", enddate);
		params.addBodyParameter("themeid", "2233");
		for (int i = 0; i < photoList.size(); i++) {
			if (photoList.get(i) != null && photoList.get(i).length() > 0) {
				File picture = new File(photoList.get(i));
				params.addBodyParameter("file" + i, picture);
			}
		}
		if(isCMCC)
			Client.post_file("http://gateway-b.example/classwebinfo/xxtthemedyn.ashx", mContext, params, rFileCallBack);
		else 
			Client.post_file("http://gateway-d.example/classwebinfo/xxtthemedyn.ashx", mContext, params, rFileCallBack);
	}

	public void zan(String userid, String classid, String areaid, String msgid
			,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_ZanOrShare_Click");
		params.put("userid", desEncode(userid));
		params.put("msgid", msgid);
		params.put("areaid", areaid);
		params.put("recvid", classid);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
	}

	public void zan_cancel(String userid, String classid, String areaid,
			String msgid ,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_ZanOrShare_Cancel");
		params.put("userid", desEncode(userid));
		params.put("msgid", msgid);
		params.put("areaid", areaid);
		params.put("recvid", classid);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
	}

	public void getCZRZList(String userid, String schid, String recvid,
			String pageSize, String currentPage, String areaid ,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_T_GET_GrowthLog_LIST");
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("flag", "1");
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		params.put("areaid", areaid);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/yerapi/info/A_youerztdt.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/yerapi/info/A_youerztdt.ashx", mContext, params, handler);
	}

	public void getMZSPList(String schid, String areaid, String pageSize,String c_id ,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "mzsp_sel");
		params.put("areaid", areaid);
		params.put("schid", schid);
		params.put("size", pageSize);
		params.put("c_id", c_id);
		if (isCMCC)
			Client.post_all("http://gateway-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-c.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
	}

	// 获取健康饮食问题列表
	public void getJSQKList(String userid, String schid, String areaid,
			String pageSize, String currentPage ,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_QZT_Babydiet_Ask_list");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("schid", schid);
		params.put("recvid", "");
		params.put("flag", "0");
		params.put("recvid", "");
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
	}

	/**
	 * 回复健康问题
	 * 字段 method（方法名）、userid （用户唯一标识）、areaid（地区id）、msgid（回复ID）、content（回复内容）
	 */
	public void answerJSQKList(String userid, String areaid, String msgid,
			String content ,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_QZT_Babydiet_Rep");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("msgid", msgid);
		params.put("content", content);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
	}

	/**
	 * 获取健康知识搜索列表
	 * 字段 method（方法名）、userid （用户唯一标识）、areaid（地区id）、PageSize （每页条数）、CurrentPage （当前页数）
	 * @param userid
	 * @param areaid
	 * @param pageSize
	 * @param currentPage
	 * 
	 */
	public void getJKBDList(String userid, String areaid,String pageSize, String currentPage ,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_T_GET_Jkyz_Jkbd_List");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
	}
	/**
	 * 获取搜索详情
	 * 字段 method（方法名）、userid （用户唯一标识）、areaid（地区id）、msgid（搜索公告id）
	 * @param userid
	 * @param areaid
	 * @param msgid
	 */
	public void getJKBDDetail(String userid, String areaid, String msgid ,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_T_Get_Jkyz_jkbd_Detail");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("msgid", msgid);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
	}

}
