/*
 * Holds the server addresses the app calls and a few static helpers that send requests through two
 * shared HTTP clients. Downloads and form posts go through one afinal FinalHttp instance, and
 * post_file goes through one xUtils HttpUtils instance. Each helper sets its client's timeout just
 * before sending and passes the response to the caller's callback, so results arrive
 * asynchronously rather than as return values. Both clients are static, so a timeout set by one
 * call stays on that instance until the next helper overwrites it.
 */
package com.alvalor.client;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

/**
 * Every member is static, so the class is used without creating an instance.
 */
public class Client {
    /**
     * Shared by download, post17, post_all and post_new; its timeout is global state, and each of
     * them resets it before sending.
     */
    private static FinalHttp fh = new FinalHttp();
    /**
     * Used only by post_file and kept apart from fh, so its timeout setting never affects the
     * afinal requests.
     */
    private static HttpUtils hu = new HttpUtils();
    /**
     * Many endpoints come in pairs: the plain name targets the first host, and the _YD name
     * targets the same or a similar path on the second host. post17 and post_new have fixed
     * targets; for any other address, the caller decides which one to use.
     */
    public static final String BASE_ASP_URL2_YD = "http://node1.school-two.example/yerapi/info/A_youerztdt.ashx";
    public static final String BASE_ASP_URL2 = "http://portal.school-one.example/yerapi/info/A_youerztdt.ashx";

    public static final String BASE_ASP_URL1_YD = "http://node1.school-two.example/yerapi/info/A_youerbjdt.ashx";  //家长-班级思想动态和育儿知识 yd
    public static final String BASE_ASP_URL1 = "http://portal.school-one.example/yerapi/info/A_youerbjdt.ashx";    //家长-班级思想动态和育儿知识

    public static final String BASE_ASP_URL3 = "http://portal.school-one.example/yerapi/info/A_youerGrowthlog.ashx";    //家长-宝宝成长日志
    public static final String BASE_ASP_URL3_YD = "http://node1.school-two.example/yerapi/info/A_youerGrowthlog.ashx";  //家长-宝宝成长日志

    public static final String BASE_ASP_URL6 = "http://portal.school-one.example/yerapi/info/A_youerbabyshow.ashx";    //家长-宝宝秀秀
    public static final String BASE_ASP_URL6_YD = "http://node1.school-two.example/yerapi/info/A_youerbabyshow.ashx";  //家长-宝宝秀秀

    public static final String BASE_ASP_URL7 = "http://portal.school-one.example/yerapi/info/A_youerCommon.ashx";    //家长-应用入口
    public static final String BASE_ASP_URL7_YD = "http://node1.school-two.example/yerapi/info/A_youerCommon.ashx";  //家长-应用入口

    public static final String BASE_ASP_URL8 = "http://portal.school-one.example/yerapi/info/youerbkjs.ashx";    //家长-美文精选
    public static final String BASE_ASP_URL8_YD = "http://node1.school-two.example/yerapi/info/youerbkjs.ashx";  //家长-美文精选

    public static final String BASE_ASP_URL9 = "http://portal.school-one.example/yerapi/info/youerbk.ashx";    //家长-美文精选
    public static final String BASE_ASP_URL9_YD = "http://node1.school-two.example/yerapi/info/youerbk.ashx"; //家长-美文精选

    public static final String BASE_ASP_URL10 = "http://portal.school-one.example/yerapi/info/A_messagecenter.ashx";    //家长-消息中心
    public static final String BASE_ASP_URL10_YD = "http://node1.school-two.example/yerapi/info/A_messagecenter.ashx"; //家长-消息中心

    public static final String BASE_ASP_URL11 = "http://portal.school-one.example/classwebinfo/info20140620.ashx";    //家长成绩-（考试列表，课程列表，成绩）
    public static final String BASE_ASP_URL11_YD = "http://node1.school-two.example/classwebinfo/info20140620.ashx"; //家长成绩-（考试列表，课程列表，成绩）

    public static final String BASE_ASP_URL4 = "http://portal.school-one.example/yerapi/info/A_youerJkzn.ashx"; //家长-健康指导
    public static final String BASE_ASP_URL4_YD = "http://node1.school-two.example/yerapi/info/A_youerJkzn.ashx"; //家长-健康指导

    public static final String BASE_ASP_URL5 = "http://kids.school-one.example/yerftinfobk/ashx/fmpd.ashx"; //日记号外评论
    public static final String BASE_ASP_URL5_YD = "http://node1.school-two.example/yerftinfobk/ashx/fmpd.ashx";
    /**
     * URL5, ZAN and URL20 all end in the same handler name but sit under different paths, so as
     * far as this class is concerned they are separate services and not interchangeable.
     */
    public static final String BASE_ASP_URLZAN_YD = "http://node.school-two.example/famapi/fmpd.ashx";   //日记评论点赞
    public static final String BASE_ASP_URLZAN = "http://api.school-one.example/famapi/fmpd.ashx";

    public static final String BASE_ASP_URL25_YD = "http://files.school-two.example/appfile/appfamwebhtm5/"; //图片前缀（头像）
    /**
     * This avatar prefix ends with a slash, so a file name is appended to it directly.
     */
    public static final String BASE_ASP_URL25 = "http://files.school-one.example/appfile/appfamwebhtm5/";  //图片前缀  （头像）


    /**
     * This prefix has no trailing slash, so any path appended to it must start with one.
     */
    public static final String BASE_ASP_URL26_YD = "http://files.school-two.example"; //图片前缀  （其他图片）
    public static final String BASE_ASP_URL26 = "http://files.school-one.example"; //图片前缀  （其他图片）

    /**
     * It has no second-host partner and reaches the server by IP address and port instead of a
     * host name.
     */
    public static final String BASE_ASP_URL21 = "http://203.0.113.10:2019/BhwxArt.ashx"; //国学圈美文

    public static final String BASE_ASP_URL20 = "http://h5.school-one.example/ashx/fmpd.ashx"; //日记号外评论
    public static final String BASE_ASP_URL20_YD = "http://node.school-two.example/appfamwebhtm5/ashx/fmpd.ashx"; //日记号外评论

    public static final String BASE_ASP_URL19 = "http://h5.school-one.example/ashx/Q_Chat.ashx";    //宝宝来信
    public static final String BASE_ASP_URL19_YD = "http://node.school-two.example/appfamwebhtm5/ashx/Q_Chat.ashx";    //宝宝来信

    public static final String BASE_ASP_URL32 = "http://h5.school-one.example/ashx/familymobile.ashx";
    public static final String BASE_ASP_URL32_YD = "http://node.school-two.example/appfamwebhtm5/ashx/familymobile.ashx";

    public static final String BASE_ASP_URL33 = "http://api.school-one.example/famapi/familymobile.ashx";		//会议，活动
    public static final String BASE_ASP_URL33_YD = "http://node.school-two.example/famapi/familymobile.ashx";		//会议，活动

    /**
     * URL13 and URL14 exist only for the first host.
     */
    public static final String BASE_ASP_URL13 = "http://kids.school-one.example/yerftinfobk/ashx/Q_Chat_Teacher.ashx";    //宝宝来信
    public static final String BASE_ASP_URL14 = "http://kids.school-one.example/yerftinfobk/ashx/Q_Chat_persional.ashx";    //宝宝来信

    public static final String BASE_ASP_URL12 = "http://api.school-one.example/famapi/appfamInterface.ashx";
    public static final String BASE_ASP_URL12_YD = "http://node.school-two.example/famapi/appfamInterface.ashx";
    /**
     * The icon prefixes end with a slash, so an icon file name is appended directly.
     */
    public static final String BASE_ASP_URL_FMPD_IMAGE_YD = "http://node1.school-two.example/yerftinfobk/html/images/fmpdimg/";    //点赞小图标url前缀 yd
    public static final String BASE_ASP_URL_FMPD_IMAGE = "http://kids.school-one.example/yerftinfobk/html/images/fmpdimg/";  //点赞小图标url前缀

    private static final String TAG = "Client";

    /**
     * This is the fixed target of post_new.
     */
    public static final String BASE_ASP_URL_NEW_TEST = "http://portal.school-one.example/classwebinfo/classwebinfo.aspx";  //新接口前缀
    public static final String BASE_ASP_URL15 = "http://portal.school-one.example/classwebinfo/classwebinfo.aspxs";  //新接口前缀

    public static final String BASE_ASP_URL16 = "http://api.school-one.example/famapi/AppTeaInterface.ashx";//家长推送,图片展小图地址
    public static final String BASE_ASP_URL16_YD = "http://node.school-two.example/famapi/AppTeaInterface.ashx";

    /**
     * This is the fixed target of post17 and exists for the first host only.
     */
    public static final String BASE_ASP_URL17 = "http://classes.school-one.example/info/info.aspx";

    public final static String BASE_ASP_URL =
            "http://api.school-one.example/famapi/AppTeaservice.ashx";//家长推送的图片详细接口
    public final static String BASE_ASP_URL_YD =
            "http://node.school-two.example/famapi/AppTeaservice.ashx";//家长推送的图片详细接口

    public static final String BASE_ASP_URL18 = "http://portal.school-one.example/classwebinfo/xxtthemedyn.ashx";  //新思想动态接口
    public static final String BASE_ASP_URL18_YD = "http://node1.school-two.example/classwebinfo/xxtthemedyn.ashx";  //新思想动态接口
    /**
     * MAINTHMEM and URL28 hold identical addresses, as do their _YD forms. Editing one pair
     * without the other would send the two groups of callers to different servers.
     */
    public static final String BASE_ASP_MAINTHMEM = "http://portal.school-one.example/classwebinfo/B_xxtthemedyn.ashx";  //新思想动态接口,可以按分班和不分班查
    public static final String BASE_ASP_MAINTHMEM_YD = "http://node1.school-two.example/classwebinfo/B_xxtthemedyn.ashx";  //新思想动态接口,可以按分班和不分班查


    public static final String BASE_ASP_URL22 = "http://api.school-one.example/hwapi/workservice.ashx";    //作业登记
    public static final String BASE_ASP_URL22_YD = "http://node.school-two.example/hwapi/workservice.ashx";    //作业登记

    /**
     * REPLY_API_FREE equals BASE_ASP_URL_Newdyn_YD, and REPLY_API_NOT_FREE equals
     * BASE_ASP_URL_Newdyn. The names differ, but the targets are shared.
     */
    public static final String REPLY_API_FREE = "http://node1.school-two.example/classwebinfo/C_xxtthemedyn.ashx";  //新思想动态评论、点赞接口
    public static final String REPLY_API_NOT_FREE =
            "http://portal.school-one.example/classwebinfo/C_xxtthemedyn.ashx";    //分班可以留言


    public static final String VIDEO_URL = "www.school-three.example/2011/xinling/flv/";    //在线学习播放视频

    public static final String BASE_ASP_URL_Newdyn = "http://portal.school-one.example/classwebinfo/C_xxtthemedyn.ashx";  //评论
    public static final String BASE_ASP_URL_Newdyn_YD = "http://node1.school-two.example/classwebinfo/C_xxtthemedyn.ashx";  //评论

    public static final String BASE_RESOURCE = "http://www.school-one.example/ResourceServices/ZyResource.php"; //第三方同步资源接口
    public static final String BASE_UPDATE = "http://update.school-one.example:7080/AppTeaservice_comm.ashx";  //升级，版本号

    public static final String BASE_ASP_URL11_1 = "http://portal.school-one.example/classwebinfo/B_interf20150120.ashx";  //作业接口
    public static final String BASE_ASP_URL11_1_YD = "http://node1.school-two.example/classwebinfo/B_interf20150120.ashx";  //作业接口

    public static final String BASE_ASP_URL27 = "http://portal.school-one.example/yerapi/info/IntergralSys.ashx";         //积分
    /**
     * URL27 has two second-host variants: _YD adds an explicit port, and _YD_TEST uses another
     * node without one.
     */
    public static final String BASE_ASP_URL27_YD = "http://node.school-two.example:9067/yerapi/info/IntergralSys.ashx";    //积分
    public static final String BASE_ASP_URL27_YD_TEST = "http://node1.school-two.example/yerapi/info/IntergralSys.ashx";   //积分

    public static final String BASE_ASP_URL28 = "http://portal.school-one.example/classwebinfo/B_xxtthemedyn.ashx";   //新版思想动态评论针对班级

    public static final String BASE_ASP_URL28_YD = "http://node1.school-two.example/classwebinfo/B_xxtthemedyn.ashx";   //新版思想动态评论针对班级

    public static final String BASE_ASP_URL29 = "http://portal.school-one.example/classwebinfo/B_T_School_News.ashx";

    public static final String BASE_ASP_URL29_YD = "http://node1.school-two.example/classwebinfo/B_T_School_News.ashx";


    public static final String BASE_ASP_URL30_YD = "http://files.school-two.example/appweb/classwebinfo/B_T_Photo_Album.ashx";  //相册分类


    public static final String BASE_ASP_URL30 = "http://portal.school-one.example/classwebinfo/B_T_Photo_Album.ashx";     //相册分类

    /**
     * URL31 repeats URL30's first-host address, while their _YD forms point at different
     * second-host paths.
     */
    public static final String BASE_ASP_URL31 = "http://portal.school-one.example/classwebinfo/B_T_Photo_Album.ashx";
    public static final String BASE_ASP_URL31_YD = "http://node1.school-two.example/classwebinfo/B_T_Photo_Album.ashx";   //相册分类

    public final static String BANNER_GET_URl =
            "http://portal.school-one.example/yerapi/info/B_youerTheme.ashx";
    /**
     * QUICK_MODEL_GET_URL and MAIN_MODEL_GET_URL are the same address, while
     * MAIN_MODEL_NEW_GET_URL is a separate handler.
     */
    public final static String QUICK_MODEL_GET_URL =
            "http://portal.school-one.example/classwebinfo/B_Maininterface.ashx";
    public final static String MAIN_MODEL_GET_URL =
            "http://portal.school-one.example/classwebinfo/B_Maininterface.ashx";
    public final static String MAIN_MODEL_NEW_GET_URL =
            "http://portal.school-one.example/classwebinfo/MainModules.ashx";
    //下载文件,超时50秒
    public static HttpHandler<File> download(Context  context,String downLoadUrl,
                                             String filePath,AjaxCallBack< File> callBack) {
        Log.i("test","download");
        // It sets the 50-second timeout on the shared fh before starting the transfer to filePath.
        // Progress and the finished File are delivered through callBack, and the returned handler
        // refers to this one transfer.
        fh.configTimeout(50000);
        HttpHandler<File> handler= fh.download(downLoadUrl, filePath, callBack);
        return handler;
    }


    public static void post17(Context context, AjaxParams params,
                              AjaxCallBack<?> callBack) {
        // params must not be null, because it is logged with toString before anything is sent.
        Log.i("test", "params=" + params.toString());
        fh.configTimeout(50000);
        // The URL is fixed, so only params decide what the server does.
        fh.post(BASE_ASP_URL17, params, callBack);
    }

    /**
     * It works the same way as post17 but takes the target url from the caller, with the same
     * 50-second timeout.
     */
    public static void post_all(String url, Context context, AjaxParams params,
                                AjaxCallBack<?> callBack) {
        Log.i("test", "params=" + params.toString());
        fh.configTimeout(50000);
        fh.post(url, params, callBack);
    }

    /******************************** new 评论、点赞 ***************************************/
    public static void post_new(Context context, AjaxParams params,
                                AjaxCallBack<?> callBack) {
        Log.i("test", "params=" + params.toString());
        // This timeout is shorter than in every other helper. Because fh is shared, the next
        // download, post17 or post_all call sets it back to 50 seconds before it sends.
        fh.configTimeout(20000);
        fh.post(BASE_ASP_URL_NEW_TEST, params, callBack);
    }

    /**
     * It sends a POST through the xUtils client, whose RequestParams can carry file parts. It
     * returns that client's handler so the caller keeps a reference to the running request, and
     * the callback receives an untyped Object result.
     */
    public static com.lidroid.xutils.http.HttpHandler<Object> post_file(String URL,Context context,
                                                                        RequestParams params, RequestCallBack<Object> callback)
    {

        // hu has its own timeout, so this setting leaves fh untouched.
        hu.configTimeout(50000);
        return hu.send(HttpRequest.HttpMethod.POST,URL,params,callback);

    }


}
