package com.alvalor.client;

import android.content.Context;
import android.util.Log;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

// Request methods that build parameter sets for the school and family web
// services and send them; results go to mCallBack or rFileCallBack.
public class Api {
	public AjaxCallBack<?> handler = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String result) {
			mCallBack.onSuccess(result);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			mCallBack.onFailure(t.getMessage());
		}
	};
	public RequestCallBack rFileCallBack;
	public Context mContext;

	/**
	 * 获取文章内容列表
	 * @param username
	 * @param guid       手机guid
	 * @param schid      用户学校id
	 * @param areaid     学校areaid
	 * @param classid    孩子的班级id
	 * @param pageSize   每页显示文章数量
	 * @param currentPage  当前页数
	 */
	public void getMessageInformation(String username, String guid,
			String schid, String areaid,String classid,
			int pageSize, int currentPage, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "C_GET_THEMEDYN_BYTHEMEID");
		params.put("guid", guid);
		params.put("userid", desEncode(username));
		params.put("schid", schid);
		params.put("classid", classid);
		params.put("flag", "2");
		params.put("areaid", areaid);
		params.put("PageSize", String.valueOf(pageSize));
		params.put("CurrentPage", String.valueOf(currentPage));
		if (isCMCC) {
			Client.post_all("http://app1.mobile-edu.example/classwebinfo/C_xxtthemedyn.ashx", mContext,
					params, handler);
		} else {
			Client.post_all("http://web.telecom-edu.example/classwebinfo/C_xxtthemedyn.ashx", mContext,
					params, handler);
		}
	}

	/*********************************************************************************/
	/* 学帖列表接口 */
	/*******************************************************************************/
	// method ：fmpd_colpostlist
	// Userid : 用户帐号
	// Requestparam：请求参数
	// Pageindex： 页码
	// Pagesize：显示的条码
	// coltype：类型:固定传wxart
	public void getArticle(String UserName, String Requestparam,
			String Pageindex, String Pagesize, boolean ISCMCC) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("request_method", "fmpd_colpostlist");
		ajaxParams.put("Userid", UserName);
		ajaxParams.put("Requestparam", Requestparam);
		ajaxParams.put("Pageindex", Pageindex);
		ajaxParams.put("Pagesize", Pagesize);
		ajaxParams.put("coltype", "wxart");
		if (ISCMCC) {
			Client.post_all("http://app.mobile-edu.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://h5.telecom-edu.example/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/**************************************************************************
	 * 取消收藏文章
	 ***************************************************************************/
	public void deleteArticle(String q_gradeid, String userid, boolean ISCMCC) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("request_method", "fun_fmpdopera");
		ajaxParams.put("q_gradeid", q_gradeid);
		ajaxParams.put("userid", userid);
		ajaxParams.put("colversion", "iPhone");
		ajaxParams.put("opera", "qxcol");
		ajaxParams.put("coltype", "wxart");
		if (ISCMCC) {
			Client.post_all("http://app.mobile-edu.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://h5.telecom-edu.example/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/******************************************************************
	 * 添加收藏和取消收藏接口 opera=qxcol//取消收藏 opera=col//添加收藏
	 ******************************************************************/
	public void article_collection(String UserName, String id, String Opera,
			String colversion, boolean ISCMCC) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("request_method", "fun_fmpdopera");
		ajaxParams.put("userid", UserName);
		ajaxParams.put("q_gradeid", id);
		ajaxParams.put("colversion", colversion);
		ajaxParams.put("Opera", Opera);
		ajaxParams.put("coltype", "wxart");
		if (ISCMCC) {
			Client.post_all("http://app.mobile-edu.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://h5.telecom-edu.example/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	// 文章点赞和取消点赞
	public void article_zan(String UserName, String Userpwd, String id,
			String Areaid, String Opera, boolean ISCMCC) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("requestmethod_opera", "postzan");
		ajaxParams.put("UserName", desEncode(UserName));
		ajaxParams.put("Userpwd", desEncode(Userpwd));
		ajaxParams.put("Areaid", Areaid);
		ajaxParams.put("Postid", id);
		ajaxParams.put("source", "android");
		ajaxParams.put("Opera", Opera);
		ajaxParams.put("Zantype", "wxart");
		if (ISCMCC) {
			Client.post_all("http://app.mobile-edu.example/famapi/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://api.telecom-edu.example/famapi/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	// 方法名称：fmpd_getpost ： 固定参数
	// Parammethod ： postinfo ： 固定参数
	// Paramkey 贴子ID（ id）
	// Pageno 页码
	// Pagesize 每页显示条数
	// Repsource 来源 固定不传
	// Areaid的值 地区id

	/**********************************************************************
	 * 帖子回复详细跟帖
	 *********************************************************************/
	public void tieZiDetailId(String Paramkey, String Pageno, String Pagesize,
			String Areaid, boolean ISCMC) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("request_method", "fmpd_getpost");
		ajaxParams.put("Parammethod", "postinfo");
		ajaxParams.put("Paramkey", Paramkey);
		ajaxParams.put("Pageno", Pageno);
		ajaxParams.put("Pagesize", Pagesize);
		ajaxParams.put("Repsource", "");
		ajaxParams.put("Areaid", Areaid);
		if (ISCMC) {
			Client.post_all("http://app.mobile-edu.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://h5.telecom-edu.example/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/*********************************************************************
	 * 学贴内容的的标题内容内容
	 ********************************************************************/
	// "requestmethod_opera"=>"famwxart_detail"
	// "artsource"=>"wx" 微信学贴
	// "artid" 文章id
	public void zjwzTitleId(String UserName, String Userpwd, String artid,
			boolean ISCMCC) {
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("requestmethod_opera", "famwxart_detail");
		ajaxParams.put("UserName", desEncode(UserName));
		ajaxParams.put("Userpwd", desEncode(Userpwd));
		ajaxParams.put("artsource", "wx");
		ajaxParams.put("artid", artid);
		if (ISCMCC) {
			Client.post_all("http://app.mobile-edu.example/famapi/jxlltfamInterface.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://api.telecom-edu.example/famapi/jxlltfamInterface.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/***********************************************************************************
	 * 教师收到的消息的详细信息
	 **************************************************************************************/
	public void jydhId(String UserName, String Userpwd, String messageid,
			String Areaid, boolean ISCMCC) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("requestmethod_opera", "fun_teamessage_msginfo");

		ajaxParams.put("UserName", desEncode(UserName));
		ajaxParams.put("Userpwd", desEncode(Userpwd));
		ajaxParams.put("Boxtype", "RECV");
		ajaxParams.put("messageid", messageid);
		ajaxParams.put("Areaid", Areaid);
		if (ISCMCC) {
			Client.post_all("http://app.mobile-edu.example/famapi/JxlltTeaservice.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://api.telecom-edu.example/famapi/JxlltTeaservice.ashx", mContext, ajaxParams,
					handler);
		}
	}
	
	/**
	 * 相册列表接口
	 */
	public void getGalleryList(String userid, String schid, String PageSize,
			String CurrentPage, String areaid, boolean ISCMCC) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("method", "B_T_Get_photo_album_List");
		ajaxParams.put("userid", desEncode(userid));
		ajaxParams.put("schid", schid);
		ajaxParams.put("PageSize", PageSize);
		ajaxParams.put("CurrentPage", CurrentPage);
		ajaxParams.put("areaid", areaid);

		Log.i("params", ajaxParams.toString());

		if (ISCMCC) {
			Client.post_all("http://files.mobile-edu.example/jxlltweb/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://web.telecom-edu.example/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/******************************************************************************************
	 * 新建相册--班级照片（-1时为班级相册)
	 * 
	 * @param userid
	 *            用户帐号
	 * @param schid
	 *            学校ID
	 * @param albumtitle
	 *            相册名字
	 * @param albumdesc
	 *            相册描述
	 * @param recvid
	 *            可见班级（-1或班级ID）
	 * @param ispublic
	 *            可见成员（-1：班级成员可见,1:指定成员可见,2：公开）
	 * @param areaid
	 *            学校地域
	 */
	public void newGallery(String userid, String schid, String albumtitle,
			String albumdesc, String recvid, String ispublic, String areaid,
			boolean ISCMCC) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("method", "B_PT_photo_album_Title");
		ajaxParams.put("userid", desEncode(userid));
		ajaxParams.put("schid", schid);
		ajaxParams.put("albumtitle", albumtitle);
		ajaxParams.put("albumdesc", albumdesc);
		ajaxParams.put("recvid", recvid);
		ajaxParams.put("ispublic", ispublic);
		ajaxParams.put("areaid", areaid);

		Log.i("params", ajaxParams.toString());

		if (ISCMCC) {
			Client.post_all("http://files.mobile-edu.example/jxlltweb/classwebinfo/B_T_Photo_Album.ashx", mContext,
					ajaxParams, handler);
		} else {
			Client.post_all("http://web.telecom-edu.example/classwebinfo/B_T_Photo_Album.ashx", mContext,
					ajaxParams, handler);
		}
	}
	
	/****************************************************************************
	 * 相册图片
	 * @param userid
	 * @param schid
	 * @param albumid
	 * @param photoList
	 * @param recvid
	 * @param revcname
	 * @param areaid
	 * @param isCMCC
	 */
	public void addImage(String userid, String schid, String albumid,ArrayList<String> photoList, String recvid, String revcname, String areaid, boolean isCMCC){
		RequestParams ajaxParams = new RequestParams();
		ajaxParams.addBodyParameter("method","B_PT_photo_album_detail_FB");
		ajaxParams.addBodyParameter("userid", desEncode(userid));
		ajaxParams.addBodyParameter("schid", schid);
		ajaxParams.addBodyParameter("albumid", albumid);
		ajaxParams.addBodyParameter("recvid", recvid);
		ajaxParams.addBodyParameter("recvname", revcname);
		ajaxParams.addBodyParameter("areaid", areaid);
		ajaxParams.addBodyParameter("content", "");
		
		for(int i = 0; i < photoList.size();i++){
			if(photoList.get(i)!=null && photoList.get(i).length()>0){
				File picture  = new File(photoList.get(i));
				ajaxParams.addBodyParameter("file"+i, picture);
			}
		}

		Log.i("params", "?method=B_PT_photo_album_detail_FB&userid="+desEncode(userid)+"&schid="+schid+"&albumid="+albumid+"&recvid="+recvid+"&recvname="+revcname+"&areaid="+areaid+"&content=");

		if (isCMCC) {
			Client.post_file("http://files.mobile-edu.example/jxlltweb/classwebinfo/B_T_Photo_Album.ashx", mContext,
					ajaxParams, rFileCallBack);
		} else {
			Client.post_file("http://web.telecom-edu.example/classwebinfo/B_T_Photo_Album.ashx", mContext,
					ajaxParams, rFileCallBack);
		}
	}
	
	/**
	 * 查看单个相册接口
	 */
	public void getGalleryDetail(String userid, String schid, String PageSize,
			String CurrentPage, String albumid, boolean ISCMCC) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("method", "B_T_Get_photo_album_detail_List");
		ajaxParams.put("userid", desEncode(userid));
		ajaxParams.put("schid", schid);
		ajaxParams.put("PageSize", PageSize);
		ajaxParams.put("CurrentPage", CurrentPage);
		ajaxParams.put("albumid", albumid);

		Log.i("params", ajaxParams.toString());

		if (ISCMCC) {
			Client.post_all("http://files.mobile-edu.example/jxlltweb/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://web.telecom-edu.example/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/**
	 * 删除相册
	 */
	public void deleteGallery(String userid, String schid, String areaid,
			String albumid, boolean ISCMCC) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("method", "B_PT_photo_album_Title_Del");
		ajaxParams.put("userid", desEncode(userid));
		ajaxParams.put("schid", schid);
		ajaxParams.put("areaid", areaid);
		ajaxParams.put("albumid", albumid);

		Log.i("params", ajaxParams.toString());

		if (ISCMCC) {
			Client.post_all("http://files.mobile-edu.example/jxlltweb/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://web.telecom-edu.example/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		}
	}
	
	/**
	 * 修改相册名称
	 */
	public void alterGalleryName(String userid, String schid, String areaid,
			String albumid, String albumtitle, String albumdesc,
			String recvid, String ispublic, boolean ISCMCC) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("method", "B_PT_photo_album_Title_Edit");
		ajaxParams.put("userid", desEncode(userid));
		ajaxParams.put("schid", schid);
		ajaxParams.put("areaid", areaid);
		ajaxParams.put("albumid", albumid);
		ajaxParams.put("albumtitle", albumtitle);
		ajaxParams.put("albumdesc", albumdesc);
		ajaxParams.put("recvid", recvid);
		ajaxParams.put("ispublic", ispublic);

		Log.i("params", ajaxParams.toString());

		if (ISCMCC) {
			Client.post_all("http://files.mobile-edu.example/jxlltweb/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://web.telecom-edu.example/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		}
	}
	
	/**
	 * 删除图片
	 */
	public void deletePhoto(String userid, String schid, String areaid,
			String msgid, boolean ISCMCC) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("method", "B_PT_photo_album_detail_Del");
		ajaxParams.put("userid", desEncode(userid));
		ajaxParams.put("schid", schid);
		ajaxParams.put("areaid", areaid);
		ajaxParams.put("msgid", msgid);

		Log.i("params", ajaxParams.toString());

		if (ISCMCC) {
			Client.post_all("http://files.mobile-edu.example/jxlltweb/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://web.telecom-edu.example/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/**
	 * 移动相片接口
	 * 
	 * @param albumid
	 * @param msgid
	 * @param userid
	 * @param schid
	 * @param areaid
	 * @param ISCMCC
	 */
	public void movePhoto(String albumid, String msgid, String userid,
			String schid, String areaid, boolean ISCMCC) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("method", "B_PT_photo_album_detail_Transfer");
		ajaxParams.put("albumid", albumid);
		ajaxParams.put("msgid", msgid);
		ajaxParams.put("userid", desEncode(userid));
		ajaxParams.put("schid", schid);
		ajaxParams.put("areaid", areaid);

		Log.i("params", ajaxParams.toString());
		if (ISCMCC) {
			Client.post_all("http://app1.mobile-edu.example/classwebinfo/B_T_Photo_Album.ashx",
					mContext, ajaxParams, handler);
		} else {
			Client.post_all("http://web.telecom-edu.example/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		}
	}


	/*****************************************************************************
	 * 是否收藏接口
	 * opera=qxcol//取消收藏 opera=col//添加收藏 coltype 收藏类型
	 ******************************************************************/
	public void isShouChang(String q_gradeid, String userid, String opera,
			String coltype, boolean isCMCC) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("request_method", "fun_fmpdopera");
		ajaxParams.put("q_gradeid", q_gradeid);
		ajaxParams.put("userid", userid);
		ajaxParams.put("colversion", "android");
		ajaxParams.put("opera", opera);
		ajaxParams.put("coltype", coltype);

		if (isCMCC) {
			Client.post_all("http://app.mobile-edu.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://h5.telecom-edu.example/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/************************************************************************************
	 * 点赞和取消点赞
	 * 
	 * 请求参数： Username：string //用户ID Userpwd：string //用户密码，加密 Postid：int //帖子ID
	 * Areaid：int //地区ID Zantype：string //赞类别 Opera：string //操作
	 ***********************************************************************************/
	public void zanAndCancel(String Username, String Userpwd, String Postid,
			String Areaid, String Zantype, String Opera, boolean isCMCC) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("requestmethod_opera", "postzan");
		ajaxParams.put("Username", desEncode(Username));
		ajaxParams.put("Userpwd", desEncode(Userpwd));
		ajaxParams.put("Postid", Postid);
		ajaxParams.put("Areaid", Areaid);
		ajaxParams.put("source", "android");
		ajaxParams.put("Zantype", Zantype);
		ajaxParams.put("Opera", Opera);

		if (isCMCC) {
			Client.post_all("http://app.mobile-edu.example/famapi/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://api.telecom-edu.example/famapi/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/*****************************************************************************
	 * 获取帖子的统计信息 Userid 用户ID Parammethod：posttj 固定参数 Paramkey
	 * ：帖子ID Pageno ：页码 Pagesize：显示的条码 Repsource：来源 Areaid：地区ID
	 ******************************************************************************/
	public void getPostParams(String Userid, String Paramkey, String Pageno,
			String Pagesize, String Repsource, String Areaid, boolean ISCMCC) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("request_method", "fmpd_getpost");
		ajaxParams.put("Userid", Userid);
		ajaxParams.put("Parammethod", "posttj");
		ajaxParams.put("Paramkey", Paramkey);
		ajaxParams.put("Pageno", Pageno);
		ajaxParams.put("Pagesize", Pagesize);
		ajaxParams.put("Repsource", Repsource);
		ajaxParams.put("Areaid", Areaid);

		if (ISCMCC) {
			Client.post_all("http://app.mobile-edu.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://h5.telecom-edu.example/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/*****************************************************************************
	 * 添加阅读记录 userid:用户id postid:帖子ID posttype:帖子类型
	 * source:来源 visitpage:当前访问页数
	 ******************************************************************************/
	public void addReadLog(String userid, String postid, String posttype,
			String source, String visitpage, boolean isCMCC) {
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("request_method", "fmpd_post_visit_logadd");
		ajaxParams.put("userid", userid);
		ajaxParams.put("postid", postid);
		ajaxParams.put("posttype", posttype);
		ajaxParams.put("source", source);
		ajaxParams.put("visitpage", visitpage);

		if (isCMCC) {
			Client.post_all("http://app.mobile-edu.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://h5.telecom-edu.example/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/*******************************************************************************
	 * 获取帖子详细信息
	 * <p>
	 * Userid：string //用户ID Parammethod：string //方法参数 Paramkey：int //帖子ID
	 * Pageno：int //页码 Pagesize：int //显示的条码 Repsource：string // 来源
	 * Areaid：int //地区ID
	 * 
	 *************************************************************************/
	public void getFMPDItemDetail(String Userid, String areaid,
			String parammethod, String paramKey, String repsource,
			String pageno, String pagesize, boolean isCMCC) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("request_method", "fmpd_getpost");
		ajaxParams.put("Userid", Userid);
		ajaxParams.put("Parammethod", parammethod);
		ajaxParams.put("Paramkey", paramKey);
		ajaxParams.put("Pageno", pageno);
		ajaxParams.put("Pagesize", pagesize);
		ajaxParams.put("Repsource", repsource);
		ajaxParams.put("Areaid", areaid);

		if (isCMCC) {
			Client.post_all("http://app.mobile-edu.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://h5.telecom-edu.example/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/******************************************************************************
	 * 获取用户权限接口<br>
	 * fun_tea_userRant<br>
	 * Username：string //用户ID Userpwd：string //用户密码，加密 Areaid：int //地区ID
	 * Rantparam：string // 指定参数
	 ******************************************************************************/
	public void getUserRight(String Username, String Userpwd, String Areaid,
			String Rantparam, boolean isCMCC) {
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("requestmethod_opera", "fun_tea_userRant");
		ajaxParams.put("Username", desEncode(Username));
		ajaxParams.put("Userpwd", desEncode(Userpwd));
		ajaxParams.put("Areaid", Areaid);
		ajaxParams.put("Rantparam", Rantparam);

		if (isCMCC) {
			Client.post_all("http://app.mobile-edu.example/famapi/JxlltTeaservice.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://api.telecom-edu.example/famapi/JxlltTeaservice.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/**
	 * 全功能发送消息 <br>
	 * fun_msgsend <p>
	 * Sendtype 发送类型 Recetype 接收者类型 Msgtype 消息类型 Areaid 地区id
	 * Receid 接收者ID值 Content 内容 Token
	 *******/
	public void sendMessageBjkjNew(String username, String userpwd, String ip,
			String Sendtype, String Recetype, String Msgtype, String Areaid,
			String Receid, String Content, String Token, boolean isCMCC) {
		RequestParams params = new RequestParams();
		// 默认参数
		params.addBodyParameter("requestmethod_opera", "fun_msgsend");
		params.addBodyParameter("Username", desEncode(username));
		params.addBodyParameter("userpwd", desEncode(userpwd));
		params.addBodyParameter("ip", "");

		Log.i("test", "Username = " + username);

		params.addBodyParameter("Sendtype", Sendtype);
		params.addBodyParameter("Recetype", Recetype);
		params.addBodyParameter("Msgtype", Msgtype);
		params.addBodyParameter("Areaid", Areaid);
		params.addBodyParameter("Receid", Receid);
		params.addBodyParameter("Content", Content);
		params.addBodyParameter("Token", Token);
		if (isCMCC) {
			Client.post_file("http://app.mobile-edu.example/famapi/JxlltTeaservice.ashx", mContext, params,
					rFileCallBack);
		} else {
			Client.post_file("http://api.telecom-edu.example/famapi/JxlltTeaservice.ashx", mContext, params,
					rFileCallBack);
		}
	}

	/*******************************************************************************
	 * 横幅登录接口 teafamilymob_login，请求方式：POST
	 * 参数：method、Areaid、Userid、Source、userpwd、schid
	 *******************************************************************************/
	public void isHengFu(String Areaid, String Userid, String userpwd,
			String schid, boolean isCMCC) {

		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("method", "teafamilymob_login");
		ajaxParams.put("Areaid", desEncode(Areaid));
		ajaxParams.put("Userid", desEncode(Userid));
		ajaxParams.put("Source", "android");
		ajaxParams.put("userpwd", desEncode(userpwd));
		ajaxParams.put("schid", desEncode(schid));
		ajaxParams.put("  ", "999999");

		if (isCMCC) {
			Client.post_all("http://app.mobile-edu.example/famapi/familymobile.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://api.telecom-edu.example/famapi/familymobile.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/***********************************************************************************
	 * 是否开启位置信息接口 接口名称：获取开关状态 fun_address_userrant 参数名称 参数说明 参数类型 Areaid
	 * 学校id Varchar Userid 用户帐号 Varchar Userpwd 用户密码 Varchar Rant
	 ****************************************************************************************/
	public void isGetLocation(String areaid, String userid, String userpwd,
			boolean isCMCC) {
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("requestmethod_opera", "fun_address_userrant");
		ajaxParams.put("Areaid", desEncode(areaid));
		ajaxParams.put("Userid", desEncode(userid));
		ajaxParams.put("Userpwd", desEncode(userpwd));
		ajaxParams.put("Rant", "0");

		if (isCMCC) {
			Client.post_all("http://app.mobile-edu.example/famapi/jxlltfamInterface.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://api.telecom-edu.example/famapi/jxlltfamInterface.ashx", mContext, ajaxParams,
					handler);
		}

	}

}
