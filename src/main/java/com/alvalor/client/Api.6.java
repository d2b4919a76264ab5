package com.alvalor.client;

import android.content.Context;
import android.util.Log;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

public class Api {
	
	public AjaxCallBack<?> handler =new AjaxCallBack<String>(){ 
	        @Override
	        public void onFailure(Throwable t, int errorNo, String strMsg) {
	        	mCallBack.onFailure(t.getMessage()); 
				
			} 
	 
	        @Override
	        public void onSuccess(String t) { 
	        	mCallBack.onSuccess(t); 
	        } 


	};
	public Context mContext;
	public RequestCallBack rFileCallBack;
	
	//教学通-直播直击-视频列表
		public void getZXZJList(String username,String teacherid,String titleid,String midid,String pageSize,String currentPage,String flag,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("method", "T_TEACHERLIN_INFOBK");
			params.put("userid", desEncode(username));
			params.put("token", "YOUR_TOKEN");
			params.put("PageSize", pageSize);
			params.put("CurrentPage", currentPage);
			params.put("teacherid", teacherid);
			params.put("titleid", titleid);
			params.put("midid", midid);
			params.put("flag", flag);
			if(isCMCC)
				Client.post_all("http://mobile1.example/yerapi/info/youerbk.ashx", mContext, params, handler);
			else
				Client.post_all("http://school.example/yerapi/info/youerbk.ashx", mContext, params, handler);
		}
	
	//个人空间-我的视频
		public void getWXVideo(String username,String userpwd,String splitcount,String pageindex,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("request_method", "famwx_videolist");
			params.put("username", username);
			params.put("userpwd", userpwd);
			params.put("splitcount", splitcount);
			params.put("pageindex", pageindex);
			if(isCMCC)
				Client.post_all("http://mobile1.example/yerftinfobk/ashx/fmpd.ashx", mContext, params, handler);
			else
				Client.post_all("http://kids.example/yerftinfobk/ashx/fmpd.ashx", mContext, params, handler);
		}
		
	//视频列表
		public void getLSTV(String username,String userpwd,String splitcount,String pageindex,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("request_method", "famwx_videolist_zj");
			params.put("username", username);
			params.put("userpwd", userpwd);
			params.put("splitcount", splitcount);
			params.put("pageindex", pageindex);
			if(isCMCC)
				Client.post_all("http://mobile.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
			else
				Client.post_all("http://h5.example/ashx/fmpd.ashx", mContext, params, handler);
		}
	
	//全校聊天，其实是聊所有老师
		public void getQunPeopleList(String schid,String areaid){
			
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "teachatinfo");
			params.put("areaid", areaid);
			params.put("schid", schid);
			Client.post_all("http://api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
		
	//聊天记录之当前班级
		public void getQunPeopleList2(String schid,String classid,String username,String areaid){
			
			AjaxParams params = new AjaxParams();
			params.put("request_method", "chatinfo");
			params.put("Classid", classid);
			params.put("Schid", schid);
			params.put("username", username);
			params.put("areaid", areaid);
			Client.post_all("http://api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
		
	//邀请好友
		public void yaoqing(String Username,String Userpwd,String Invituserid,String invituserMobile,
				String content,String invitModule,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "fun_invitmsg");
			params.put("Username", desEncode(Username));
			params.put("Userpwd", desEncode(Userpwd));
			params.put("Invituserid", Invituserid);
			params.put("invituserMobile", invituserMobile);
			params.put("content", content);
			params.put("invitModule", invitModule);
			if(isCMCC)
				Client.post_all("http://mobile.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
		
	
		//发送点击数
		public void sendClickamount(String userid,String areaid,String clicktype,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("method", "A_PT_Clickamount");
			params.put("userid", desEncode(userid));
			params.put("areaid", areaid);
			params.put("clickapp", "3");
			params.put("clicktype", clicktype);
			if(isCMCC)
				Client.post_all("http://mobile1.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
			else
				Client.post_all("http://school.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
		}
	
		//获取图片
		//downLoadUrl 下载图片的url
		//filePath 保存文件的路径
		public HttpHandler<File> downImage(String downLoadUrl,String filePath){
			return Client.download(mContext, downLoadUrl, filePath, fileHandler);
		}
		
		//班级头像
		public void getTBTXList(String userid,String guid,String flag,String areaid,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("method", "T_SC_USER_INFOC");
			params.put("userid", desEncode(userid));
			params.put("guid", guid);
			params.put("flag", flag);
			params.put("areaid", areaid);
			if(isCMCC)
				Client.post_all("http://mobile1.example/classwebinfo/info20140620.ashx", mContext, params, handler);
			else
				Client.post_all("http://school.example/classwebinfo/info20140620.ashx", mContext, params, handler);
		}
		
		
		//按班级获取班级头像
		public void getTBTXListByClass(String userid,String classid,String schid,String areaid,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("method", "B_t_get_classmate");
			params.put("userid", desEncode(userid));
			params.put("classid", classid);
			params.put("schid", schid);
			params.put("areaid", areaid);
			if(isCMCC)
				Client.post_all("http://mobile1.example/classwebinfo/B_interf20150120.ashx", mContext, params, handler);
			else
				Client.post_all("http://school.example/classwebinfo/B_interf20150120.ashx", mContext, params, handler);
		}
		
		
		//班级相册
		public void getPhotoList(String userid,String guid,String flag,String areaid,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("method", "T_CLASS_ALBUM_LIST");
			params.put("userid", desEncode(userid));
			params.put("guid", guid);
			params.put("flag", flag);
			params.put("areaid", areaid);
			if(isCMCC)
				Client.post_all("http://mobile1.example/classwebinfo/info20140620.ashx", mContext, params, handler);
			else
				Client.post_all("http://school.example/classwebinfo/info20140620.ashx", mContext, params, handler);
		}
		
		
		//个人动态
		public void getPersonDynamic(String userid,String guid,String flag,String CurrentPage,String PageSize,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("method", "C_Get_Dyn_Personal");
			params.put("userid", desEncode(userid));
			params.put("guid", guid);
			params.put("flag", flag);
			params.put("CurrentPage", CurrentPage);
			params.put("PageSize", PageSize);
			if(isCMCC)
				Client.post_all("http://mobile1.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
			else
				Client.post_all("http://school.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
		}
		
		//【作业】老师发送作业
		public void teaSendWork(String Teacherid,String Teachername,String Areaid,String Workname,String Workdetail,
				String Stustr,String Tssum,String Flag,String Tscore,String Slevel,String gtype,String courseid,
				String coursename,String unitid,String unitname,String lessonid,String lessonname,
				String imagePath,String soundPath,boolean isCMCC){
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("requestmethod_opera","tea_sendwork");
			params.addBodyParameter("Teacherid",desEncode(Teacherid));
			params.addBodyParameter("Teachername", Teachername);
			params.addBodyParameter("Areaid", Areaid);
			params.addBodyParameter("Workname", Workname);
			params.addBodyParameter("Workdetail", Workdetail);
			params.addBodyParameter("Stustr", Stustr);
			params.addBodyParameter("Tssum", Tssum);
			params.addBodyParameter("Flag", Flag);
			params.addBodyParameter("gtype", gtype);
			params.addBodyParameter("courseid", courseid);
			params.addBodyParameter("coursename", coursename);
			params.addBodyParameter("unitid", unitid);
			params.addBodyParameter("unitname", unitname);
			params.addBodyParameter("lessonid", lessonid);
			params.addBodyParameter("lessonname", lessonname);
			
			if(imagePath!=null&&imagePath.length()>0){
				File picture=new File(imagePath);
				params.addBodyParameter("file", picture);
			}
			
			if(soundPath!=null&&soundPath.length()>0){
				File sound=new File(soundPath);
				params.addBodyParameter("file1", sound);
			}
			
			Log.i("test", "requestmethod_opera =tea_sendwork" +
					"&Teacherid="+desEncode(Teacherid)+
					"&Teachername="+Teachername+
					"&Areaid="+Areaid+
					"&Workname="+Workname+
					"&Workdetail="+Workdetail+
					"&Stustr="+Stustr+
					"&Tssum="+Tssum+
					"&Flag="+Flag+
					"&Tscore="+Tscore+
					"&Slevel="+Slevel+
					"&gtype="+gtype+
					"&courseid="+courseid+
					"&coursename="+coursename+
					"&unitid="+unitid+
					"&unitname="+unitname+
					"&lessonid="+lessonid+
					"&lessonname="+lessonname+
					"&file="+imagePath+
					"&file1="+soundPath);
			
			
			
			if(isCMCC)
				Client.post_file("http://mobile.example/hwapi/workservice.ashx", mContext, params, rFileCallBack);
			else
				Client.post_file("http://api.example/hwapi/workservice.ashx", mContext, params, rFileCallBack);
		}
		
		//【作业】获取老师作业列表
		public void teaWorkDetail(String Teacherid,String Areaid,String Pagenum,String Pagesize,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_workdetail");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("Areaid", Areaid);
			params.put("Pagenum", Pagenum);
			params.put("Pagesize", Pagesize);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】显示老师收藏作业的文件夹列表
		public void ScFileList(String Teacherid,String Areaid,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_filescwork_sel");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("Areaid", Areaid);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】收藏作业的明细
		public void scWorkDetail(String Stuworkguid,String areaid,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "scworkdetail_get");
			params.put("Stuworkguid", Stuworkguid);
			params.put("areaid", areaid);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】加入收藏作业
		public void ScWorkToFile(String Teacherid,String stuworkguid,String areaid,String Filename,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_scwork_ad");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("stuworkguid", stuworkguid);
			params.put("areaid", areaid);
			params.put("Filename", Filename);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}

		//【作业】新增收藏的文件夹
		public void addScFile(String Teacherid,String Areaid,String Filename,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_filename_ad");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("Areaid", Areaid);
			params.put("Filename", Filename);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】收藏作业的文件夹的删除
		public void delScFile(String Teacherid,String Areaid,String Filename,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_filescwork_del");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("Areaid", Areaid);
			params.put("Filename", Filename);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】获取文件夹中的作业列表
		public void ScWork(String Teacherid,String Areaid,String Filename,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_scworklist");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("Areaid", Areaid);
			params.put("Filename", Filename);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】删除文件夹里面的收藏作业
		public void delSc(String Teacherid,String Workid,String Areaid,String Filename ,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_scwork_del");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("stuworkguid", Workid);
			params.put("Areaid", Areaid);
			params.put("Filename", Filename);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】添加作业文件夹
		public void addSc(String Teacherid,String Filename,String Areaid,boolean isCMCC ){
			
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_filename_ad");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("Filename", Filename);
			params.put("Areaid", Areaid);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】检查是否重名
		public void checkName(String Teacherid,String areaid,String Workname,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_checkname");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("areaid", areaid);
			params.put("Workname", Workname);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】老师作业新内容提示
		public void checkNew(String Teacherid,String areaid,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "work_checknew");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("areaid", areaid);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】老师作业统计-已完成列表
		public void finishWork(String  Workid,String Areaid,String  Pagenum,String  Pagesize,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "stu_finishlist");
			params.put("Workid", Workid);
			params.put("Areaid", Areaid);
			params.put("Pagenum", Pagenum);
			params.put("Pagesize", Pagesize);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】老师作业统计-未完成列表
		public void noFinishWork(String Workid,String Areaid,String  Pagenum,String Pagesize,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "stu_nofinishlist");
			params.put("Workid", Workid);
			params.put("Areaid", Areaid);
			params.put("Pagenum", Pagenum);
			params.put("Pagesize", Pagesize);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】老师作业概况
		public void gaiKuang(String Workid,String Areaid,String Pagenum,String Pagesize,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_worklist");
			params.put("Workid", Workid);
			params.put("Areaid", Areaid);
			params.put("Pagenum", Pagenum);
			params.put("Pagesize", Pagesize);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
	
		//【云端资源】云端资源菜单
		public void getResource(String grade,String subject){
			
			AjaxParams params = new AjaxParams();
			params.put("method", "baseinfo.bkmenus.get");
			params.put("imei", "Android_0000");
			params.put("source", "zy");
			params.put("timestamp", "时间戳");
			params.put("v", "zy");
			params.put("sign", "zy");
			params.put("appid", "YOUR_APP_ID");
			params.put("appkey", "YOUR_APP_KEY");
			params.put("grade", grade);
			params.put("subject", subject);
			Client.post_all("http://resources.example/ResourceServices/ZyResource.php", mContext, params, handler);
		}
	
		//【云端资源】云端资源
		public void getResourceByMbid(String grade,String subject,String bmid){
			
			AjaxParams params = new AjaxParams();
			params.put("method", "resource.zxyq.get");
			params.put("imei", "Android_0000");
			params.put("source", "zy");
			params.put("timestamp", "时间戳");
			params.put("v", "zy");
			params.put("sign", "zy");
			params.put("appid", "YOUR_APP_ID");
			params.put("appkey", "YOUR_APP_KEY");
			params.put("grade", grade);
			params.put("subject", subject);
			params.put("bmid", bmid);
			Client.post_all("http://resources.example/ResourceServices/ZyResource.php", mContext, params, handler);
		}
		
		//【云端资源】发送资源
		public void send(String sendid,String resourceid,String sourcestr,String areaid,boolean isCMCC){
			
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "resource_add");
			params.put("sendid", desEncode(sendid));
			params.put("resourceid", resourceid);
			params.put("sourcestr", sourcestr);
			params.put("areaid", areaid);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
}
