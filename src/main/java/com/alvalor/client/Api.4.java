package com.alvalor.client;

import android.content.Context;
import android.util.Log;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 类 名：Api
 * 功 能：网络接口请求类，在静态类client的基础上进一步封装，透明Android.
 */

public class Api {
    public Context mContext;

    public RequestCallBack rFileCallBack;

    /** 请求响应的处理，结果转交给mCallBack */
    public AjaxCallBack<?> handler = new AjaxCallBack<String>() {
        @Override
        public void onSuccess(String strData) {
            mCallBack.onSuccess(strData);
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            mCallBack.onFailure(t.getMessage());
        }
    };

    /**
     * 删除宝贝展示
     */
    public void delBBZPX(String userid, String msgid, String areaid,
                         boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("method", "A_PT_DELETE_BabyShow");
        reqParams.put("msgid", msgid);
        reqParams.put("userid", desEncode(userid));
        reqParams.put("areaid", areaid);

        if (isCMCC) {
            url = "http://cmcc1.school.example/yerapi/info/A_youerbabyshow.ashx";
        } else {
            url = "http://portal.school.example/yerapi/info/A_youerbabyshow.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);

    }

    /**
     * 宝贝展少儿表彰
     */
    public void sendBBZPX(String userid, String schid, String recvid,
                          String recvname, String content, ArrayList<String> photoList,
                          boolean isCMCC) {
        String url;
        File fileimage;

        RequestParams reqParams = new RequestParams();
        reqParams.addBodyParameter("method", "A_PT_QZT_BabyShow_FB");
        reqParams.addBodyParameter("userid", desEncode(userid));// 发送者
        reqParams.addBodyParameter("themName", recvname);// 接收者名字
        reqParams.addBodyParameter("recvid", recvid);// 接收者ID
        reqParams.addBodyParameter("recvname", recvname);// 接收者名字
        reqParams.addBodyParameter("schid", schid);// 学校id
        reqParams.addBodyParameter("content", content);// 内容
        reqParams.addBodyParameter("ip", "");// 发送地址
        for (int i = 0; i < photoList.size(); i++) {

            if (photoList.get(i) != null && photoList.get(i).length() > 0) {
                fileimage = new File(photoList.get(i));
                reqParams.addBodyParameter("file" + i, fileimage);
            }
        }

        if (isCMCC) {
            url = "http://cmcc1.school.example/yerapi/info/A_youerbabyshow.ashx";
        } else {
            url = "http://portal.school.example/yerapi/info/A_youerbabyshow.ashx";
        }
        Client.post_file(url, mContext, reqParams, rFileCallBack);

    }

    /**
     * 获取用户个人信息
     */
    public void getUserInfo(String userid, String schid, String areaid,
                            boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("method", "A_T_GET_PersonalInfo_ByJXTcode");
        reqParams.put("Userid", desEncode(userid));
        reqParams.put("Schid", schid);
        reqParams.put("areaid", areaid);

        if (isCMCC) {
            url = "http://cmcc1.school.example/yerapi/info/A_youerCommon.ashx";
        } else {
            url = "http://portal.school.example/yerapi/info/A_youerCommon.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);

    }

    /**
     * 根据编码获取连接地址
     */
    public void getJYHDFile(String strcode, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("requestmethod_opera", "fun_tea_msgurl_getcode");
        reqParams.put("strcode", strcode);
        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);

    }

    /**
     * 发送短信
     */
    public void sendMessage(String username, String userpwd, String content,
                            String sendtype, String receid, String areaid, String settime,
                            String imagePath, String soundPath, boolean isCMCC) {
        String url;
        File fileimage;
        File filesound;
        RequestParams reqParams = new RequestParams();

        reqParams.addBodyParameter("requestmethod_opera", "fun_msgsend");
        reqParams.addBodyParameter("Username", desEncode(username));// 用户名
        reqParams.addBodyParameter("Userpwd", desEncode(userpwd));// 用户密码
        Log.i("test", "Username = " + username);
        reqParams.addBodyParameter("Content", content);// 短信内容
        reqParams.addBodyParameter("Sendtype", sendtype);// 发送方式 0-个人，1-部门
        reqParams.addBodyParameter("Receid", receid);// 接受者guid
        reqParams.addBodyParameter("Recetype", "1");// 发送类型 0-部门，1-个人
        reqParams.addBodyParameter("Msgtype", "0");// 消息类型 0-短信 2-通知
        reqParams.addBodyParameter("Areaid", areaid);// 地市ID
        reqParams.addBodyParameter("Token", "123456");// 验证码
        if (settime != null && settime.length() > 0) {
            reqParams.addBodyParameter("Settime", settime);// 定时发送时间
        }
        if (imagePath != null && imagePath.length() > 0) {
            fileimage = new File(imagePath);
            reqParams.addBodyParameter("file", fileimage);// image 图片
        }

        if (soundPath != null && soundPath.length() > 0) {
            filesound = new File(soundPath);
            reqParams.addBodyParameter("file1", filesound);// sound 声音
        }

        Log.i("test",
                "requestmethod_opera =fun_msgsend&" + "Username="
                        + desEncode(username) + "&Userpwd=***"
                        + "&" + "Content=" + content + "&"
                        + "Sendtype=" + sendtype + "&" + "Receid=" + receid
                        + "&" + "Recetype=1" + "&" + "Msgtype=0" + "&" + "Areaid="
                        + areaid + "&" + "Token=123456");

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_file(url, mContext, reqParams, rFileCallBack);
    }

    /**
     * 发送短信，可带多张图片
     */
    public void sendMessageNew(String username, String userpwd, String content,
                               String sendtype, String receid, String areaid, String settime,
                               ArrayList<String> photoList, String soundPath, boolean isCMCC) {
        String url;
        File fileimage;
        File filesound;
        RequestParams reqParams = new RequestParams();

        reqParams.addBodyParameter("requestmethod_opera", "fun_msgsend");
        reqParams.addBodyParameter("Username", desEncode(username));// 用户名
        reqParams.addBodyParameter("Userpwd", desEncode(userpwd));// 用户密码
        reqParams.addBodyParameter("ip", "");
        Log.i("test", "Username = " + username);
        reqParams.addBodyParameter("Content", content);// 短信内容
        reqParams.addBodyParameter("Sendtype", sendtype);// 发送方式 0-个人，1-部门
        reqParams.addBodyParameter("Receid", receid);// 接受者guid
        reqParams.addBodyParameter("Recetype", "1");// 发送类型 0-部门，1-个人
        reqParams.addBodyParameter("Msgtype", "0");// 消息类型 0-短信 2-通知
        reqParams.addBodyParameter("Areaid", areaid);// 地市ID
        reqParams.addBodyParameter("Token", "123456");// 验证码
        if (settime != null && settime.length() > 0) {
            reqParams.addBodyParameter("Settime", settime);// 定时发送时间
        }

        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i) != null && photoList.get(i).length() > 0) {
                fileimage = new File(photoList.get(i));
                reqParams.addBodyParameter("file" + i, fileimage);// image 图片
                Log.i("fliepath", photoList.get(i));
            }
        }

        if (soundPath != null && soundPath.length() > 0) {
            filesound = new File(soundPath);
            reqParams.addBodyParameter("sound", filesound);// sound 声音
        }

        Log.i(
                "testmsgnew",
                "requestmethod_opera =fun_msgsend&" + "Username="
                        + desEncode(username) + "&Userpwd=***"
                        + "&" + "Content=" + content + "&"
                        + "Sendtype=" + sendtype + "&" + "Receid=" + receid
                        + "&" + "Recetype=1" + "&" + "Msgtype=0" + "&" + "Areaid="
                        + areaid + "&" + "Token=123456");

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_file(url, mContext, reqParams, rFileCallBack);

    }

    /**
     * 获取收藏列表
     */
    public void getCollList(String username, String userpwd, String areaid,
                            String pagesize, String pageindex, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("requestmethod_opera", "fun_tea_colmsg_list");
        reqParams.put("Username", desEncode(username));
        reqParams.put("Userpwd", desEncode(userpwd));
        reqParams.put("Areaid", areaid);
        reqParams.put("Pagesize", pagesize);
        reqParams.put("Pageindex", pageindex);

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);

    }

    /**
     * 个人通信录
     */
    public void getPersonalInfo(String username, String schid, String areaid,
                                boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("requestmethod_opera", "fun_tea_studentmoblist");
        reqParams.put("username", desEncode(username));
        reqParams.put("userpwd", "123456");
        reqParams.put("schid", schid);
        reqParams.put("areaid", areaid);

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 收藏短信
     */
    public void gotoColl(String username, String userpwd, String areaid,
                         String sendid, String msgcontent, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("requestmethod_opera", "fun_tea_col");
        reqParams.put("Username", desEncode(username));
        reqParams.put("Userpwd", desEncode(userpwd));
        reqParams.put("Areaid", areaid);
        reqParams.put("Sendid", sendid);
        reqParams.put("Msgcontent", msgcontent);
        reqParams.put("Note", "");
        reqParams.put("Coltypeid", "0");

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);

    }

    /**
     * 删除短信
     */
    public void delMessage(String username, String userpwd, String areaid,
                           String boxtype, String messageid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("requestmethod_opera", "fun_msgdel");
        reqParams.put("Username", desEncode(username));
        reqParams.put("Userpwd", desEncode(userpwd));
        reqParams.put("Areaid", areaid);
        reqParams.put("Boxtype", boxtype);
        reqParams.put("Messageid", messageid);

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 删除多条短信
     */
    public void delSeveralMessage(String username, String userpwd,
                                  String areaid, String boxtype, String messageid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("requestmethod_opera", "fun_msgdel");
        reqParams.put("Username", desEncode(username));
        reqParams.put("Userpwd", desEncode(userpwd));
        reqParams.put("Areaid", areaid);
        reqParams.put("Boxtype", boxtype);
        reqParams.put("Messageid", messageid);

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 删除收件箱短信
     */
    public void delInboxMessage(String username, String userpwd, String areaid,
                                String boxtype, String messageid, String Delsendid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("requestmethod_opera", "fun_msgdel");
        reqParams.put("Username", desEncode(username));
        reqParams.put("Userpwd", desEncode(userpwd));
        reqParams.put("Areaid", areaid);
        reqParams.put("Boxtype", boxtype);
        reqParams.put("Messageid", messageid);
        reqParams.put("Delsendid", Delsendid);

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 删除收藏
     */
    public void delCollMessage(String username, String userpwd, String areaid,
                               String colid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("requestmethod_opera", "fun_tea_col_del");
        reqParams.put("Username", desEncode(username));
        reqParams.put("Userpwd", desEncode(userpwd));
        reqParams.put("Areaid", areaid);
        reqParams.put("Colid", colid);

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 发送人员列表
     */
    public void getMemList(String username, String userpwd, String areaid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("requestmethod_opera", "fun_msgsend_memlist");
        reqParams.put("Username", desEncode(username));
        reqParams.put("Userpwd", desEncode(userpwd));
        reqParams.put("Areaid", areaid);

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 发送人员列表中加载学生
     */
    public void getStuList(String username, String userpwd, String areaid,
                           String classid, String classtype, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("requestmethod_opera", "fun_tea_stulist_get");
        reqParams.put("Username", desEncode(username));
        reqParams.put("Userpwd", desEncode(userpwd));
        reqParams.put("Areaid", areaid);
        reqParams.put("Classid", classid);
        reqParams.put("Classtype", classtype);

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 教育资源获取文件信息
     */
    public void getMsgResource(String username, String userpwd, String areaid,
                               String msgtype, String pagesize, String pageindex, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("requestmethod_opera", "fun_tea_msg_resource_list");
        reqParams.put("Username", desEncode(username));
        reqParams.put("Userpwd", desEncode(userpwd));
        reqParams.put("Areaid", areaid);
        reqParams.put("Msgtype", msgtype);
        reqParams.put("Pageindex", pageindex);
        reqParams.put("Pagesize", pagesize);

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 健康档案获取班级学生
     */
    public void getStuForJKDA(String username, String schid, String classid, String areaid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("method", "T_GETCS_BYCLASSID");
        reqParams.put("userid", desEncode(username));
        reqParams.put("areaid", areaid);
        reqParams.put("schid", schid);
        reqParams.put("classid", classid);
        reqParams.put("token", "YOUR_API_TOKEN");

        if (isCMCC) {
            url = "http://cmcc1.school.example/classwebinfo/info20140620.ashx";
        } else {
            url = "http://portal.school.example/classwebinfo/info20140620.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 园所新闻接口
     */
    public void getYSZXList(String username, String areaid, String pageSize, String currentPage, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("method", "T_SCHOOL_NEWS_LISTE");
        reqParams.put("userid", desEncode(username));
        reqParams.put("guid", "");
        reqParams.put("title", "");
        reqParams.put("flag", "2");
        reqParams.put("areaid", areaid);
        reqParams.put("PageSize", pageSize);
        reqParams.put("CurrentPage", currentPage);
        reqParams.put("token", "YOUR_API_TOKEN");

        if (isCMCC) {
            url = "http://cmcc1.school.example/classwebinfo/info20140620.ashx";
        } else {
            url = "http://portal.school.example/classwebinfo/info20140620.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 教育书刊接口
     */
    public void getJYSDList() {
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("_method", "GetArtlist");
        reqParams.put("bigid", "25");
        reqParams.put("midid", "149");
        reqParams.put("page", "1");
        reqParams.put("pagesize", "9999");

        String url = "http://203.0.113.10:2019/BhwxArt.ashx";

        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 政策法规接口
     */
    public void getZCFGList() {
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("_method", "GetArtlist");
        reqParams.put("bigid", "26");
        reqParams.put("midid", "150");
        reqParams.put("page", "1");
        reqParams.put("pagesize", "9999");

        String url = "http://203.0.113.10:2019/BhwxArt.ashx";

        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 新闻详情
     */
    public void getYSZXDetail(String username, String areaid, String guid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("method", "T_SCHOOL_NEWS_LISTE");
        reqParams.put("userid", desEncode(username));
        reqParams.put("guid", guid);
        reqParams.put("title", "");
        reqParams.put("flag", "1");
        reqParams.put("areaid", areaid);
        reqParams.put("PageSize", "1000");
        reqParams.put("CurrentPage", "1");
        reqParams.put("token", "YOUR_API_TOKEN");

        if (isCMCC) {
            url = "http://cmcc1.school.example/classwebinfo/info20140620.ashx";
        } else {
            url = "http://portal.school.example/classwebinfo/info20140620.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);

    }

    /**
     * 校园信息
     */
    public void getCampusInformation(String userid, String areaid, String guid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("method", "T_SCHOOL_NEWS_LISTE");
        reqParams.put("token", "YOUR_API_TOKEN");
        reqParams.put("userid", desEncode(userid));
        reqParams.put("guid", guid);
        reqParams.put("title", "");
        reqParams.put("flag", "1");
        reqParams.put("PageSize", "0");
        reqParams.put("CurrentPage", "0");

        if (isCMCC) {
            url = "http://cmcc1.school.example/classwebinfo/info20140620.ashx";
        } else {
            url = "http://portal.school.example/classwebinfo/info20140620.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);

    }

    /**
     * 校园信息评论接口
     */
    public void getCampusReview(String userid, String schid, String newsid,
                                String areaid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("method", "B_T_Get_Schoolnews_Rep_List");
        reqParams.put("userid", desEncode(userid));
        reqParams.put("schid", schid);
        reqParams.put("newsid", newsid);
        reqParams.put("areaid", areaid);
        reqParams.put("PageSize", "15");
        reqParams.put("CurrentPage", "1");

        if (isCMCC) {
            url = "http://cmcc1.school.example/classwebinfo/B_T_School_News.ashx";
        } else {
            url = "http://portal.school.example/classwebinfo/B_T_School_News.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 收藏接口
     */
    public void collection(String userid, String schid, String guid,
                           String areaid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("method", "B_PT_Schoolnews_ShouCangOrZan_Click");
        reqParams.put("userid", desEncode(userid));
        reqParams.put("schid", schid);
        reqParams.put("guid", guid);
        reqParams.put("areaid", areaid);
        reqParams.put("type", "0");

        if (isCMCC) {
            url = "http://cmcc1.school.example/classwebinfo/B_T_School_News.ashx";
        } else {
            url = "http://portal.school.example/classwebinfo/B_T_School_News.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 主题收藏接口
     */
    public void collection_ZTHD(String userid, String areaid, String themeid,
                                String type, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("userid", desEncode(userid));
        reqParams.put("areaid ", areaid);
        reqParams.put("themeid", themeid);
        reqParams.put("type", type);
        reqParams.put("method", "B_Shoucang_Theme");
        Log.i("lkj33", reqParams.toString());

        if (isCMCC) {
            url = "http://cmcc1.school.example/classwebinfo/B_xxtthemedyn.ashx";
        } else {
            url = "http://portal.school.example/classwebinfo/B_xxtthemedyn.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 取消收藏接口
     */
    public void cancelCollection(String userid, String schid, String guid,
                                 String areaid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("method", "B_PT_Schoolnews_ShouCangOrZan_Cancel");
        reqParams.put("userid", desEncode(userid));
        reqParams.put("schid", schid);
        reqParams.put("guid", guid);
        reqParams.put("areaid", areaid);
        reqParams.put("type", "0");

        if (isCMCC) {
            url = "http://cmcc1.school.example/classwebinfo/B_T_School_News.ashx";
        } else {
            url = "http://portal.school.example/classwebinfo/B_T_School_News.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

}
