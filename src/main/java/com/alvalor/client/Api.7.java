package com.alvalor.client;

import android.content.Context;
import android.util.Log;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class Api
{

    public Context mContext;

    public AjaxCallBack<?> handler = new AjaxCallBack<String>(){
        @Override
        public void onSuccess(String pJson)
        {
            mCallBack.onSuccess(pJson);
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg)
        {
            mCallBack.onFailure(t.getMessage());
        }

    };

    public RequestCallBack rFileCallBack;


    public void piyueWork_1(String Studentid, String Stuname, String Workid,
                            String X, String Y, String Times, String Knote, String Note,
                            String Ability,String Knowledge, String Numberid, String deduction,
                            boolean isCMCC)
    {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "tea_stuworkAbility_add");
        params.put("Studentid", desEncode(Studentid));
        params.put("Stuname", Stuname);
        params.put("Workid", Workid);
        params.put("X", X);
        params.put("Y", Y);
        params.put("Times", Times);
        params.put("Knote",Knote);
        params.put("Note",Note);
        params.put("Ability",Ability);
        params.put("Knowledge",Knowledge);
        params.put("Numberid",Numberid);
        params.put("deduction",deduction);
        if(isCMCC)
        Client.post_all("http://cmcc-api.example/hwapi/workservice.ashx",mContext,params,handler);
        else
            Client.post_all("http://llt-api.example/hwapi/workservice.ashx", mContext, params, handler);
    }

    public void piyueWork_2(String Teacherid,String Guid,String areaid,String Teapaper,
                            String Score,String Tscore,String Slevel,String Tlength, String Twidth,
                            String imagePath, boolean isCMCC)
    {
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "stu_workread");
        params.addBodyParameter("Teacherid", desEncode(Teacherid));
        params.addBodyParameter("Guid", Guid);
        params.addBodyParameter("areaid",areaid);
        params.addBodyParameter("Teapaper", Teapaper);

        params.addBodyParameter("Score",Score);
        params.addBodyParameter("Tscore",Tscore);
        params.addBodyParameter("Slevel",Slevel);
        params.addBodyParameter("Tlength",Tlength);
        params.addBodyParameter("Twidth",Twidth);

        if ( imagePath != null && imagePath.length() > 0 )
        {
            File picture = new File(imagePath);
            params.addBodyParameter("file", picture);
        }

        Log.i("piyue2test", "requestmethod_opera =stu_workread&Guid="+Guid+"&areaid="+areaid+"&Teapaper="+Teapaper
        +"&Score="+Score+"&Tscore="+Tscore+"&Slevel="+Slevel+"&Tlength="+Tlength+"&Twidth="+Twidth
        +"&Teacherid"+Teacherid+"&file="+imagePath
        );

        if(isCMCC)
            Client.post_file("http://cmcc-api.example/hwapi/workservice.ashx", mContext, params, rFileCallBack);
        else
            Client.post_file("http://llt-api.example/hwapi/workservice.ashx", mContext, params, rFileCallBack);
    }

    public void getHuodongImage(String Teacherid,String areaid,boolean isCMCC)
    {
        AjaxParams params = new AjaxParams();
        params.put("method", "B_PT_ActivityCenter");
        params.put("userid", desEncode(Teacherid));
        params.put("areaid",areaid);
        params.put("apptype","2");
        if(isCMCC)
            Client.post_all("http://cmcc-web.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
    }
    public void addIntegral(String intergralid,String areaid,String userid,String count,String arraycode,String schid,String utype,String classid,boolean isCMCC){

        AjaxParams params = new AjaxParams();
        params.put("method", "B_Intergral_Interf");
        params.put("intergralid", intergralid);
        params.put("areaid",areaid);
        params.put("userid",userid);
        params.put("count",count);
        params.put("arraycode",arraycode);
        params.put("schid",schid);
        params.put("utype",utype);
        params.put("classid",classid);
        params.put("src","3");

        if(isCMCC)
            Client.post_all("http://cmcc-web.example/yerapi/info/IntergralSys.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/yerapi/info/IntergralSys.ashx", mContext, params, handler);
    }
    public void isDisplayIntegral(String utype,String areaid,String userid,boolean ISCMCC){
        AjaxParams params=new AjaxParams();
        params.put("method", "B_Intergral_Whethertodisplay");
        params.put("userid", userid);
        params.put("utype", utype);
        params.put("areaid", areaid);
        if(ISCMCC)
        {
            Client.post_all("http://cmcc-web.example/yerapi/info/IntergralSys.ashx", mContext, params, handler);
        }
        else
            Client.post_all("http://llt-web.example/yerapi/info/IntergralSys.ashx", mContext, params, handler);

    }
    public void getInfoJifen(String userid,String areaid,boolean isCMCC){
        /**
         * 参数 intergralproid 为 1（固定值） userid,areaid,intergralproid
         */
        AjaxParams params=new AjaxParams();
        params.put("method","B_Intergral_Infomation");
        params.put("userid",userid);
        params.put("areaid",areaid);
        params.put("intergralproid","1");

        if(isCMCC)
        {
            Client.post_all("http://cmcc-web.example/yerapi/info/IntergralSys.ashx", mContext, params,handler);
        }
        else
            Client.post_all("http://llt-web.example/yerapi/info/IntergralSys.ashx", mContext, params, handler);

    }
    public void gzsmJifen(String areaid,boolean isCMCC){
        AjaxParams params=new AjaxParams();
        params.put("method","B_Intergral_Rulepart");
        params.put("intergralproid","1");
        params.put("areaid",areaid);
        if(isCMCC){
            Client.post_all("http://cmcc-web.example/yerapi/info/IntergralSys.ashx", mContext, params,handler);
        }else
            Client.post_all("http://llt-web.example/yerapi/info/IntergralSys.ashx", mContext, params, handler);

    }
    public void dhmxJifen(String begindate,String enddate,String type,String intergralproid,String userid,String areaid,String pagesize,String currentpage,boolean isCMCC){
        AjaxParams params=new AjaxParams();
        params.put("method","B_Intergral_ExchangeList");
        params.put("begindate",begindate);
        params.put("enddate",enddate);
        params.put("type",type);
        params.put("intergralproid",intergralproid);
        params.put("userid",userid);
        params.put("areaid",areaid);
        params.put("pagesize",pagesize);
        params.put("currentpage",currentpage);
        if(isCMCC){
            Client.post_all("http://cmcc-web.example/yerapi/info/IntergralSys.ashx", mContext, params,handler);
        }else
            Client.post_all("http://llt-web.example/yerapi/info/IntergralSys.ashx", mContext, params, handler);

    }
    public void jfdhJifen(String userid,String areaid,String intergralvalue,String intergralproid,boolean isCMCC){
        AjaxParams params=new AjaxParams();
        params.put("method","B_Intergral_Exchange");
        params.put("userid",userid);
        params.put("areaid",areaid);
        params.put("intergralvalue",intergralvalue);
        params.put("intergralproid",intergralproid);
        if(isCMCC){
            Client.post_all("http://cmcc-web.example/yerapi/info/IntergralSys.ashx", mContext, params,handler);
        }else
            Client.post_all("http://llt-web.example/yerapi/info/IntergralSys.ashx", mContext, params, handler);

    }

    public void mainModel(String id, String schid, String area,String classid)
    {
        AjaxParams params = new AjaxParams();
        params.put("method", "C_Get_MainModules");
        params.put("userid", desEncode(id));
        params.put("schid", schid);
        params.put("areaid",area);
        params.put("classid",classid);
        params.put("flag", "1");
        Log.i("main", params.toString());
        Client.post_all("http://llt-web.example/classwebinfo/MainModules.ashx", mContext, params, handler);
    }

    public void quickModel(String id, String schid,String area)
    {
        AjaxParams params = new AjaxParams();
        params.put("method", "B_T_Get_FastModule");
        params.put("userid", desEncode(id));
        params.put("schid", schid);
        params.put("flag", "1");
        params.put("areaid", area);
        Client.post_all("http://llt-web.example/classwebinfo/B_Maininterface.ashx", mContext, params, handler);
    }

    public void activity_detail(String userid, String areaid, String themeid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "B_Get_Theme_Detail");
        params.put("userid", desEncode(userid));
        params.put("areaid",areaid);
        params.put("themeid",themeid);
        Log.i("hhr",params.toString());
        if (isCMCC)
            Client.post_all("http://cmcc-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);

    }

    public void giveZan(String userid, String areaid, String themeid, String type, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "B_Parise_Theme");
        params.put("userid", desEncode(userid));
        params.put("areaid",areaid);
        params.put("themeid",themeid);
        params.put("type",type);
        if (isCMCC)
            Client.post_all("http://cmcc-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);

    }

    /**
     * 查询头条接口
     * @param userid
     * @param schid
     * @param areaid
     * @param pagesize
     * @param pageno
     * @param isCMCC
     */
    public void banner(String userid,String schid,String areaid,String pagesize,String pageno, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "B_Get_Theme_list");
        params.put("userid", desEncode(userid));
        params.put("schid",schid);
        params.put("classid","");
        params.put("type","1");//查询头条
        params.put("areaid",areaid);
        params.put("pagesize",pagesize);
        params.put("pageno", pageno);
        if (isCMCC)
            Client.post_all("http://cmcc-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
    }

    public void collectionActivities(String classid,String schid,String areaid,String userid,String pageno,String pagesize,boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "B_Get_Theme_list");
        params.put("classid", classid);
        params.put("schid",schid);
        params.put("areaid",areaid);
        params.put("userid",desEncode(userid));
        params.put("type","2");//查询收藏
        params.put("pagesize",pagesize);
        params.put("pageno", pageno);
        if (isCMCC)
            Client.post_all("http://cmcc-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);

    }

    public void deleteActivities(String themeid,String areaid,String userid,boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "B_Shoucang_Theme");
        params.put("themeid", themeid);
        params.put("areaid",areaid);
        params.put("userid",desEncode(userid));
        params.put("type","1");
        if (isCMCC)
            Client.post_all("http://cmcc-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);

    }

    public void collectionNote(String Userid,String Pageindex,String Pagesize,boolean isCMCC){
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_colpostlist");
        params.put("Userid", Userid);
        params.put("Requestparam","col");
        params.put("Pageindex", Pageindex);
        params.put("Pagesize", Pagesize);

        if(isCMCC)
            Client.post_all("http://cmcc-api.example/famwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-h5.example/ashx/fmpd.ashx", mContext, params, handler);
    }

    public void deleteNote(String q_gradeid,String userid,boolean isCMCC){
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fun_fmpdopera");
        params.put("q_gradeid", q_gradeid);
        params.put("userid",userid);
        params.put("colversion","iPhone");
        params.put("opera","qxcol");
        params.put("coltype","q_post");
        if(isCMCC)
            Client.post_all("http://cmcc-api.example/famwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-h5.example/ashx/fmpd.ashx", mContext, params, handler);
    }

    public void zan_dynamic(String userid,String areaid,String msgid,String type,boolean isCMCC){
        AjaxParams params = new AjaxParams();
        params.put("method","C_Dyn_Zan");
        params.put("userid", desEncode(userid));
        params.put("areaid", areaid);
        params.put("msgid",msgid);
        params.put("type",type);
        if(isCMCC)
            Client.post_all("http://cmcc-web.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);

    }


    public void getClassSpace(String userid,String areaid,int currentPage,int pageSize,boolean isCMCC)
    {
        AjaxParams params = new AjaxParams();
        params.put("method", "C_Get_Dyn_Personal");
        params.put("userid", desEncode(userid));
        params.put("areaid", areaid);
        params.put("CurrentPage", String.valueOf(currentPage));
        params.put("PageSize", String.valueOf(pageSize));
        if(isCMCC)
        Client.post_all("http://cmcc-web.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
    }

    public void deleteClassSpace(String userid, String guid, boolean isCMCC)
    {
        AjaxParams params = new AjaxParams();
        params.put("method", "PT_DELETE_DYN");
        params.put("userid", desEncode(userid));
        params.put("token", "YOUR_SERVICE_TOKEN");
        params.put("guid", guid);
        if(isCMCC)
            Client.post_all("http://llt-web.example/classwebinfo/info20140620.ashx", mContext, params, handler);
        else
            Client.post_all("http://cmcc-web.example/classwebinfo/info20140620.ashx", mContext, params, handler);
    }

    public void submitText(String username, String msgid, String content, String reptouserid, String repmsgid,String areaid, boolean isCMCC)
    {
        AjaxParams params = new AjaxParams();
        params.put("method", "C_PT_CLASS_DYN_REP");
        params.put("userid", desEncode(username));
        params.put("reptouserid", reptouserid);
        params.put("areaid", areaid);
        params.put("repmsgid", repmsgid);
        params.put("content", content);
        params.put("msgid", msgid);
        if(isCMCC)
        Client.post_all("http://cmcc-web.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
    }

    public void parentChannel(String Userid,String Pageindex,String Pagesize,boolean isCMCC){
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_colpostlist");
        params.put("Userid", Userid);
        params.put("Requestparam","post");
        params.put("Pageindex", Pageindex);
        params.put("Pagesize", Pagesize);

        if(isCMCC)
            Client.post_all("http://cmcc-api.example/famwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-h5.example/ashx/fmpd.ashx", mContext, params, handler);
    }

    public void deleteParentChannel(String q_gradeid,String postid,boolean isCMCC){
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_postopera");
        params.put("q_gradeid", q_gradeid);
        params.put("postid", postid);
        params.put("opera","postdel");
        if(isCMCC)
            Client.post_all("http://cmcc-api.example/famwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-h5.example/ashx/fmpd.ashx", mContext, params, handler);
    }

    public void subjectActivity(String userid,String areaid,String CurrentPage,String PageSize,boolean isCMCC){
        AjaxParams params = new AjaxParams();
        params.put("method","B_Get_Dyn_Personal");
        params.put("userid", desEncode(userid));
        params.put("areaid", areaid);
        params.put("type", "1");
        params.put("CurrentPage", CurrentPage);
        params.put("PageSize", PageSize);
        if(isCMCC)
            Client.post_all("http://cmcc-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
    }
    public void DynamicMessage(String userid,String userpwd,String areaid,String CurrentPage,String PageSize,boolean isCMCC){
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_user_related");
        params.put("username", userid);
        params.put("userpwd", userpwd);
        params.put("areaid", areaid);
        params.put("Pageindex", CurrentPage);
        params.put("Pagesize", PageSize);
        if (isCMCC)
            Client.post_all("http://cmcc-api.example/famwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-h5.example/ashx/fmpd.ashx", mContext, params, handler);

    }

    public void remindMessage(String userid,String userpwd,String areaid,boolean isCMCC){
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_dynamic_warn");
        params.put("Username", userid);
        params.put("Userpwd", userpwd);
        params.put("Areaid", areaid);
        if(isCMCC)
            Client.post_all("http://cmcc-api.example/famwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-h5.example/ashx/fmpd.ashx", mContext, params, handler);
    }

    public void cancelReminder(String userid, String userpwd,String areaid, String schid, boolean isCMCC)
    {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_msgcenter_timeup");
        params.put("username", desEncode(userid));
        params.put("userpwd", desEncode(userpwd));
        params.put("Areaid", areaid);
        params.put("cenguid", "24CF156E-958D-4AD9-AC1A-343277379AB0");
        params.put("schid", schid);
        params.put("operastatus", "1");
        if(isCMCC)
            Client.post_all("http://cmcc-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
    }

    public void clearMessage(String userid,String userpwd,String areaid,String id,boolean isCMCC){
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_dynamic_clear");
        params.put("Username", userid);
        params.put("Userpwd", userpwd);
        params.put("Areaid", areaid);
        params.put("Dynamicid", id);
        if(isCMCC)
            Client.post_all("http://cmcc-api.example/famwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-h5.example/ashx/fmpd.ashx", mContext, params, handler);
    }
}
