package com.alvalor.client;

import android.content.Context;
import android.util.Log;

import com.alvalor.utils.DES;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class Api {
    
    public Context mContext;
    
    static final String TOKEN = "YOUR_API_TOKEN";
    String TAG = "test";
    public CallBack mCallBack;
    public FileCallBack  mFileCallBack;
    public RequestCallBack rFileCallBack;
    public Api(Context context){
        this.mContext = context;
    }
    
    public Api(Context context, RequestCallBack<String> cb){
        this.rFileCallBack = cb;
        this.mContext = context;
    }
    
    public Api(Context context, CallBack cb){
        this.mCallBack = cb;
        this.mContext = context;
    }
    
    public Api(Context context, FileCallBack cb){
        this.mFileCallBack = cb;
        this.mContext = context;
    }
    
    public void setCallBack(CallBack cb){
        this.mCallBack = cb;
    }       
    
    public AjaxCallBack<?> handler = new AjaxCallBack<String>() {
        
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            mCallBack.onFailure(t.getMessage());
        }

        @Override
        public void onSuccess(String t) {
            mCallBack.onSuccess(t);
        }
    };
    public AjaxCallBack<File> fileHandler = new AjaxCallBack<File>() {
        public void onLoading(long count, long current) { 
            mFileCallBack.onLoading(count, current);
        }
        @Override
        public void onSuccess(File t) {
            mFileCallBack.onSuccess("done");
        }
        
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            mFileCallBack.onFailure(t.getMessage());
        }
    };
    
    /**
     * DES加密
     * 
     * @param srcStr
     * @return String 加密后的密文
     */
    public String desEncode(String srcStr) {
        String secrect = "";
        try {
            secrect = DES.encode("YOUR_DES_KEY", srcStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secrect;
    }
    
    /**
     * 统计
     * 
     * @param jxtcode
     * @param phone
     * @param appname
     * @param infomation
     * @param areaid
     * @param apptype
     * @param maccode
     * @param isCMCC
     */
    public void upload(String jxtcode, String phone, String appname,
            String infomation, String areaid, String apptype, String maccode,
            boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "PT_LOGIN_LOG_INFOBK");
        params.put("userid", desEncode(jxtcode));
        params.put("token", TOKEN);
        params.put("infomation", infomation);
        params.put("phone", phone);
        params.put("appname", appname);
        params.put("jxtcode", jxtcode);
        params.put("areaid", areaid);
        params.put("apptype", apptype);
        params.put("maccode", maccode);
        if(isCMCC){
            Client.post_all("http://mobile2.example/yerapi/info/youerbk.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://portal.example/yerapi/info/youerbk.ashx", mContext, params, handler);
        }
    }

    /**
     * 登录接口
     * 
     * @param Username
     * @param Userpwd
     * @param Logintype
     * @param isCMCC
     */
    public void login(String Username, String Userpwd, String Logintype,
            boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_userlogin");
        params.put("Username", desEncode(Username));
        params.put("Userpwd", desEncode(Userpwd));
        params.put("Logintype", Logintype);
        params.put("Source", "Android");
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }
    
    /**
     * 用户升级
     * @param Username
     * @param Userpwd
     */
    public void mobile_update(String Username,String Userpwd){
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_user_upgrade");
        params.put("userid", desEncode(Username));
        params.put("userpwd", desEncode(Userpwd));
        params.put("source", "android");
        params.put("usertype","1");
        Log.i("loginparams", "http://update.example:7080/JxlltTeaservice_comm.ashx");
        Client.post_all("http://update.example:7080/JxlltTeaservice_comm.ashx", mContext, params, handler);
    }

    public void loginAlarm(String Username,String UserPwd){
        AjaxParams params = new AjaxParams();
        params.put("uid",desEncode(Username)); 
        params.put("pwd", desEncode(UserPwd));
        params.put("cname", "家校通中小学教师客户端");
        params.put("flag", "0");
        Client.post_all("http://gateway.example/hwapi/workservice.ashx", mContext, params, handler);
    }
    
    
    /**
     * 修改密码
     * 
     * @param Username
     * @param Userpwd
     * @param Areaid
     * @param newpwd
     * @param isCMCC
     */
    public void modifyPassword(String Username, String Userpwd, String Areaid,
            String newpwd, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_user_pwdup");
        params.put("Username", desEncode(Username));
        params.put("Userpwd", desEncode(Userpwd));
        params.put("Areaid", Areaid);
        params.put("newpwd", desEncode(newpwd));// 此处为新密码
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * 获取密码
     * 
     * @param mobile
     * @param source
     * @param usertype
     * @param isCMCC
     */
    public void getPW(String mobile, String source,
            String usertype, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_user_pwdget");
        params.put("mobile", desEncode(mobile));
        params.put("source", source);
        params.put("usertype", usertype);

        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * 消息箱列表
     * 
     * @param Username
     * @param Userpwd
     * @param boxtype
     * @param pageindex
     * @param pagesize
     * @param Areaid
     * @param isCMCC
     */
    public void getMessageBox(String Username, String Userpwd, String boxtype,
            String pageindex, String pagesize, String Areaid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_teamessage");
        params.put("Username", desEncode(Username));
        params.put("Userpwd", desEncode(Userpwd));
        params.put("Msgtype", "0");
        params.put("Boxtype", boxtype);
        params.put("Pageindex", pageindex);
        params.put("Pagesize", pagesize);
        params.put("Areaid", Areaid);
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }
    
    /**
     * 获取用户信息头像
     * @param userid
     */
    public void getUserShowing(String userid){
        AjaxParams params = new AjaxParams();
        params.put("method", "T_USER_USERIMG");
        params.put("userid", desEncode(userid));
        params.put("token", TOKEN);
        Client.post_new(mContext, params, handler);
    }
    
    
    /**
     * 阅读消息框消息
     * 
     * @param Username
     * @param Userpwd
     * @param messageid
     * @param Areaid
     * @param isCMCC
     */
    public void readMessageBox(String Username, String Userpwd,
            String messageid, String Areaid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_tea_messageModi");
        params.put("username", desEncode(Username));
        params.put("userpwd", desEncode(Userpwd));
        params.put("usertype", "b");
        params.put("messageid", messageid);
        params.put("operatype", "msgread");
        params.put("areaid", Areaid);
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * 清空消息箱
     * 
     * @param Username
     * @param Userpwd
     * @param Boxtype
     * @param Areaid
     * @param isCMCC
     */
    public void clearMessageBox(String Username, String Userpwd,
            String Boxtype, String Areaid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_teamsg_clear");
        params.put("Username", desEncode(Username));
        params.put("Userpwd", desEncode(Userpwd));
        params.put("Boxtype", Boxtype);
        params.put("Areaid", Areaid);
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * 获取校内分组列表
     * 
     * @param Username
     * @param Userpwd
     * @param isCMCC
     */
    public void getXNList(String Username, String Userpwd, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "teagroup");
        params.put("username", desEncode(Username));
        params.put("userpwd", desEncode(Userpwd));
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaInterface.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaInterface.ashx", mContext, params, handler);
        }
    }

    /**
     * 获取校内分组中的人员表
     * 
     * @param Username
     * @param Userpwd
     * @param groupid
     * @param isCMCC
     */
    public void getXNPeople(String Username, String Userpwd, String groupid,
            boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "groupmem");
        params.put("username", desEncode(Username));
        params.put("userpwd", desEncode(Userpwd));
        params.put("groupid", groupid);
        params.put("pageindex", "1");
        params.put("splitcount", "100000");
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaInterface.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaInterface.ashx", mContext, params, handler);
        }
    }

    /**
     * 意见发送功能接口
     * 
     * @param Username
     * @param Contents
     * @param Areaid
     * @param list 图片路径列表
     * @param isCMCC
     */
    public void addQuestion(String Username, String Contents,
            String Areaid, ArrayList<String> list, boolean isCMCC) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "PT_PROBLEM_INFOBK");
        params.addBodyParameter("userid", desEncode(Username));
        params.addBodyParameter("contents", Contents);
        params.addBodyParameter("phone", "");
        params.addBodyParameter("appname", "安卓客户端");
        params.addBodyParameter("areaid", Areaid);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).length() > 0) {
                File file = new File(list.get(i));
                params.addBodyParameter("file" + i, file);
            }
        }
        if(isCMCC){
            Client.post_file("http://mobile2.example/yerapi/info/youerbk.ashx", mContext, params, rFileCallBack);
        }else{
            Client.post_file("http://portal.example/yerapi/info/youerbk.ashx", mContext, params, rFileCallBack);
        }
    }

    public void addAdvice_new(String Areaid,String Username,String Contents,
            String appname,ArrayList<String> list, boolean isCMCC){
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "jxt_problem_add");
        params.addBodyParameter("areaid", Areaid);
        params.addBodyParameter("teacherid", desEncode(Username));
        params.addBodyParameter("probcontext", Contents);
        params.addBodyParameter("protype", "0");
        params.addBodyParameter("appname", appname);
        for (int i = 0; i < list.size(); i++) {
            try{
            File file = new File(list.get(i));
            params.addBodyParameter("file" + i, file);
            }catch(Exception e){
                
            }
        }
        if(isCMCC){
            Client.post_file("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        }else{
            Client.post_file("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        }
    }
    /**
     * 信息交流区互动部分信息列表的获取
     * 
     * @param userid
     * @param schid
     * @param areaid
     * @param flag
     * @param pageSize
     * @param currentPage
     * @param isCMCC
     */
    public void getQuestionList(String userid, String schid, String areaid,
            String flag, String pageSize, String currentPage, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        if (flag.equals("1")) {
            params.put("method", "A_T_GET_Common_Problem_List");
            params.put("flag", flag);
        } else {
            params.put("method", "A_T_GET_History_Problem_List");
        }
        params.put("areaid", areaid);
        params.put("userid", desEncode(userid));
        params.put("schid", schid);
        params.put("recvid", "");
        params.put("PageSize", pageSize);
        params.put("CurrentPage", currentPage);
        if(isCMCC){
            Client.post_all("http://mobile2.example/yerapi/info/A_youerCommon.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://portal.example/yerapi/info/A_youerCommon.ashx", mContext, params, handler);
        }
    }

    /**
     * 获取信息
     * 
     * @param isCMCC
     */
    public void getQuestionList2(boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_problem_applist");
        params.put("Applycode", "b");
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }
    /***
     * 获取回执信息列表
     * @param areaid
     * @param userid
     * @param c_probid
     * @param sizecount
     * @param isCMCC
     */
    public void getHQList(String areaid, String userid, String c_probid,
            String sizecount, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "jxt_problem_sel");
        params.put("areaid", areaid);
        params.put("teacherid", desEncode(userid));
        params.put("c_probid", c_probid);
        params.put("sizecount", sizecount);
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /***
     * 获取班级信息
     * 
     * @param userid
     * @param schid
     * @param areaid
     * @param isCMCC
     */
    public void getClassInfo(String userid, String schid, String areaid,
            boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "PT_USER_CLASS_GET");
        params.put("userid", desEncode(userid));
        if(isCMCC){
            Client.post_all("http://mobile2.example/classwebinfo/info20140620.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://portal.example/classwebinfo/info20140620.ashx", mContext, params, handler);
        }
    }

    /**
     * 获取班级动态以及个人空间列表
     * 
     * @param userid
     * @param schid
     * @param areaid
     * @param pageSize
     * @param currentPage
     * @param isCMCC
     */
    public void getPeopleDTList(String userid, String schid, String areaid,
            String pageSize, String currentPage, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "A_T_GET_QZT_PersonalCenter_BYJxtcode");
        params.put("userid", desEncode(userid));
        params.put("schid", schid);
        params.put("recvid", "");
        params.put("flag", "0");
        params.put("areaid", areaid);
        params.put("PageSize", pageSize);
        params.put("CurrentPage", currentPage);
        if(isCMCC){
            Client.post_all("http://mobile2.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://portal.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
        }
    }
    /**
     * 获取版本信息
     */
    public void getAppInfo(){
        AjaxParams params = new AjaxParams();
        params.put("method", "T_GET_VERSION");
        params.put("userid", desEncode(""));
        params.put("type", "2");
        params.put("versionnum", "");
        params.put("token", Api.TOKEN);
        Client.post17(mContext, params, handler);
    }
    
    /**
     * 获取班级动态（按个人）
     * 
     * @param userid
     * @param areaid
     * @param pageSize
     * @param currentPage
     * @param isCMCC
     */
    public void getBJDTForPersonal(String userid, String areaid,
            String pageSize, String currentPage, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "T_CLASS_DYN_BYGUID");
        params.put("token", TOKEN);
        params.put("userid", desEncode(userid));
        params.put("guid", "");
        params.put("areaid", areaid);
        params.put("flag", "3");
        params.put("pageSize", pageSize);
        params.put("currentPage", currentPage);
        if(isCMCC){
            Client.post_all("http://mobile2.example/classwebinfo/info20140620.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://portal.example/classwebinfo/info20140620.ashx", mContext, params, handler);
        }
    }

    /**
     * 获取考勤信息
     * 
     * @param schid
     * @param classid
     * @param time
     * @param areaid
     * @param isCMCC
     */
    public void getKaoQinForDay(String schid, String classid, String time,
            String areaid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "stukq_sel");
        params.put("schid", schid);
        params.put("classid", classid);
        params.put("kqtime", time);
        params.put("areaid", areaid);
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * 设置考勤
     * 
     * @param userid
     * @param schid
     * @param classid
     * @param areaid
     * @param stuids
     * @param time
     * @param kqType
     * @param isCMCC
     */
    public void kaoQinForDay(String userid, String schid, String classid,
            String areaid, String stuids, String time, String kqType,
            boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "stukq_set");
        params.put("operaid", desEncode(userid));
        params.put("areaid", areaid);
        params.put("schid", schid);
        params.put("classid", classid);
        params.put("kqtime", time);
        params.put("studentid", stuids);
        params.put("kqtype", kqType);
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }
    
    // 健康档案部分
    /**
     * 健康档案查询
     * 
     * @param userid
     * @param stuid
     * @param pageSize
     * @param currentPage
     * @param areaid
     * @param isCMCC
     */
    public void getJKDAForStu(String userid, String stuid, String pageSize,
            String currentPage, String areaid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "T_GET_JKDA_BYSTUD");
        params.put("userid", desEncode(userid));
        params.put("stuid", stuid);
        params.put("PageSize", pageSize);
        params.put("CurrentPage", currentPage);
        params.put("areaid", areaid);
        params.put("token", TOKEN);
        if(isCMCC){
            Client.post_all("http://mobile2.example/yerapi/info/youerbk.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://portal.example/yerapi/info/youerbk.ashx", mContext, params, handler);
        }
    }

    /**
     * 添加（编辑）健康档案
     * 
     * @param userid
     * @param stuid
     * @param classid
     * @param areaid
     * @param guid
     * @param state
     * @param height
     * @param weight
     * @param temperature
     * @param lefteye
     * @param righteye
     * @param isasitia
     * @param iscold
     * @param isallergy
     * @param note
     * @param jltime
     * @param isCMCC
     */
    public void editJKDA(String userid, String stuid, String classid,
            String areaid, String guid, String state, String height,
            String weight, String temperature, String lefteye, String righteye,
            String isasitia, String iscold, String isallergy, String note,
            String jltime, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "PT_JKDA_INFOBK");
        params.put("userid", desEncode(userid));
        params.put("stuid", stuid);
        params.put("jltime", jltime);
        params.put("height", height);
        params.put("weight", weight);
        params.put("temperature", temperature);
        params.put("isasitia", isasitia);
        params.put("iscold", iscold);
        params.put("isallergy", isallergy);
        params.put("flag", state);
        params.put("note", note);
        params.put("sendtype", "0");
        params.put("lefteye", lefteye);
        params.put("righteye", righteye);
        params.put("guid", guid);
        params.put("classid", classid);
        params.put("areaid", areaid);
        params.put("token", TOKEN);
        if(isCMCC){
            Client.post_all("http://mobile2.example/yerapi/info/youerbk.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://portal.example/yerapi/info/youerbk.ashx", mContext, params, handler);
        }
    }

    /**
     * 删除一条健康档案
     * 
     * @param userid
     * @param areaid
     * @param guid
     * @param isCMCC
     */
    public void delJKDA(String userid, String areaid, String guid,
            boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "PT_DELETE_JKDA");
        params.put("userid", desEncode(userid));
        params.put("guid", guid);
        params.put("areaid", areaid);
        params.put("token", TOKEN);
        if(isCMCC){
            Client.post_all("http://mobile2.example/yerapi/info/youerbk.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://portal.example/yerapi/info/youerbk.ashx", mContext, params, handler);
        }
    }

    /**
     * 获取请假考勤列表
     */
    public void getAskKaoqinList(String userid, String schid, String areaid,
            boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "stukqqj_sel");
        params.put("teacherid", desEncode(userid));
        params.put("schid", schid);
        params.put("areaid", areaid);
        params.put("pageindex", "1");
        params.put("pagesize", "100000");
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    } 
}
