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

    public RequestCallBack rFileCallBack;

    public Context mContext;

    public AjaxCallBack<?> handler = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String response) {
            mCallBack.onSuccess(response);
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            mCallBack.onFailure(t.getMessage());
        }
    };

    /**
     * @param userid
     *            用户id
     * @param schid
     *            学校id
     * @param areaid
     *            地域id
     * @param pageSize
     *            每页条数
     * @param currentPage
     *            当前页
     */
    public void getSPTJList(String userid, String schid, String recvid, String areaid,
            String pageSize, String currentPage, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "A_T_GET_JKYZ_SPTJ_LIST");
        params.put("userid", desEncode(userid));
        params.put("schid", schid);
        params.put("recvid", recvid);
        params.put("areaid", areaid);
        params.put("PageSize", pageSize);
        params.put("CurrentPage", currentPage);
        params.put("flag", "1");
        if (isCMCC) {
            Client.post_all("http://mobile-api1.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-api.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
        }
    }

    /**
     * 发送妙招绝技
     * 
     * @param userid
     *            发布用户id
     * @param schid
     *            学校id
     * @param areaid
     *            地域id
     * @param themname
     *            标题
     * @param content
     *            内容
     */
    public void sendMZSP(String userid, String schid, String areaid, String date, String themname,
            String content, ArrayList<String> photoList, boolean isCMCC) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "mzsp_add");
        params.addBodyParameter("operaid", desEncode(userid));
        params.addBodyParameter("areaid", areaid);
        params.addBodyParameter("Schid", schid);
        params.addBodyParameter("date", date);
        params.addBodyParameter("title", themname);
        params.addBodyParameter("content", content);
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i) != null && photoList.get(i).length() > 0) {
                File picture = new File(photoList.get(i));
                params.addBodyParameter("file" + i, picture);
            }
        }
        if (isCMCC) {
            Client.post_file("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        } else {
            Client.post_file("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        }
    }

    /**
     * 删除妙招绝技
     * 
     * @param userid
     *            用户id
     * @param msgid
     *            信息id
     */
    public void delMZSP(String userid, String msgid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "mzsp_update");
        params.put("operaid", desEncode(userid));
        params.put("c_id", msgid);
        params.put("status", "1");
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * 父母排队
     * 
     * @param schid
     *            学校id
     * 
     * @param paramKey
     *            家长(jz);老师(ls);学生(xs)
     */
    public void getFMPDList(String username, String schid, String paramKey, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_getgrade_2");
        params.put("Studentid", username);
        params.put("Schid", schid);
        params.put("Paramkey", paramKey);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-h5.example/ashx/fmpd.ashx", mContext, params, handler);
        }
    }

    /**
     * 家长签到
     */
    public void editFMPDQD(String userid, String type, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_qiandao2");
        params.put("userid", userid);
        params.put("type", type);
        if (isCMCC) {
            Client.post_all("http://mobile-api1.example/yerftinfobk/ashx/fmpd.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-kids.example/yerftinfobk/ashx/fmpd.ashx", mContext, params, handler);
        }
    }

    /**
     * 家长排队获取所有发布
     * 
     * @param areaid
     *            地域id
     * @param parammethod
     *            参数方法
     * @param repsource
     *            回复用户id
     * @param paramKey
     *            用户角色(家长(jz)，学生(xs)，老师(ls))
     * @param pageno
     *            当前页
     * @param pagesize
     *            每页显示的数量
     */
    public void getFMPDItemDetail(String areaid, String parammethod, String paramKey,
            String repsource, String pageno, String pagesize, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_getpost");
        params.put("Parammethod", parammethod);
        params.put("Paramkey", paramKey);
        params.put("Pageno", pageno);
        params.put("Pagesize", pagesize);
        params.put("Repsource", repsource);
        params.put("Areaid", areaid);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-h5.example/ashx/fmpd.ashx", mContext, params, handler);
        }
    }

    /**
     * 家长排队发布主题
     * 
     * @param sendid
     *            发表者id
     * @param areaid
     *            地域id
     * @param title
     *            标题
     * @param postcontent
     *            内容
     */
    public void sendFMPDZT(String sendid, String areaid, String q_gradeid, String title,
            String postcontent, ArrayList<String> photoList, boolean isCMCC) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("request_method", "fmpd_postadd");
        params.addBodyParameter("sendid", sendid);
        Log.i("test", "sendid = " + sendid);
        params.addBodyParameter("Areaid", areaid);
        Log.i("test", "areaid = " + areaid);
        params.addBodyParameter("q_gradeid", q_gradeid);
        Log.i("test", "q_gradeid = " + q_gradeid);
        params.addBodyParameter("title", title);
        Log.i("test", "title = " + title);
        params.addBodyParameter("postcontent", postcontent);
        Log.i("test", "postcontent = " + postcontent);
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i) != null && photoList.get(i).length() > 0) {
                File picture = new File(photoList.get(i));
                params.addBodyParameter("file" + i, picture);
            }
        }
        if (isCMCC) {
            Client.post_file("http://mobile-api.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, params, rFileCallBack);
        } else {
            Client.post_file("http://telecom-h5.example/ashx/fmpd.ashx", mContext, params, rFileCallBack);
        }
    }

    /**
     * 删除家长排队帖子回复
     * 
     * @param replyid
     *            回复id
     */
    public void delPostDetailHuiFu(String replyid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_delreply");
        params.put("replyid", replyid);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-h5.example/ashx/fmpd.ashx", mContext, params, handler);
        }
    }

    /**
     * 删除家长排队帖子回复
     * 
     * @param replyid
     *            回复id
     */
    public void delPostDetailHuiFuNew(String replyid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fun_postrepopera");
        params.put("Id", replyid);
        params.put("Status", "2");
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-h5.example/ashx/fmpd.ashx", mContext, params, handler);
        }
    }

    /**
     * 家长排队回复主题
     * 
     * @param postid
     *            主题id
     * @param replayid
     *            回复人id
     * @param recontent
     *            回复内容
     * @param reptype
     *            回复类型
     * @param themid
     *            主题id
     * @param repsource
     *            回复内容来源
     * @param repversion
     *            回复版本
     */
    public void fmpdSendReplay(String postid, String replayid, String recontent, String reptype,
            String themid, String repsource, String repversion, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_postreplayadd");
        params.put("postid", postid);
        params.put("Replayid", replayid);
        params.put("Recontent", recontent);
        params.put("Reptype", reptype);
        params.put("Themid", themid);
        params.put("Repsource", repsource);
        params.put("Repversion", repversion);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-h5.example/ashx/fmpd.ashx", mContext, params, handler);
        }
    }

    /**
     * 获取老师辅导群聊天内容
     * 
     * @param teacherid
     *            老师id
     * @param areaid
     *            地域id
     * @param schid
     *            学校id
     * @param c_type
     *            请求聊天内容的模式：0为第一次默认条数，1为下拉刷新条数
     * @param c_id
     *            聊天记录的id（c_type不为0,才传此参数）
     */
    public void getTBFMQChatList(String teacherid, String schid, String areaid, String c_type,
            String c_id, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "teachatsel");
        params.put("areaid", areaid);
        params.put("schid", schid);
        params.put("teacherid", desEncode(teacherid));
        params.put("c_type", c_type);
        params.put("c_id", c_id);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * @param sendid
     *            自己的id
     * @param schid
     *            学校id
     * @param areaid
     *            地域id
     * @param c_type
     *            请求聊天内容的模式：0为第一次默认条数，1为下拉刷新条数
     * @param c_id
     *            聊天记录的id（c_type不为0,才传此参数）
     * @param receid
     *            收到消息人的id
     */
    public void getSLChatList(String sendid, String schid, String areaid, String c_type,
            String c_id, String receid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "chatttot_sel");
        params.put("token", "123456");
        params.put("schid", schid);
        params.put("sendid", desEncode(sendid));
        params.put("c_type", c_type);
        params.put("c_id", c_id);
        params.put("receid", receid);
        params.put("areaid", areaid);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * @param sendid
     *            自己的id
     * @param schid
     *            学校id
     * @param areaid
     *            地域id
     * @param c_type
     *            请求聊天内容的模式：0为第一次默认条数，1为下拉刷新条数
     * @param c_id
     *            聊天记录的id（c_type不为0,才传此参数）
     * @param receid
     *            收到消息人的id
     */
    public void getFAMSLChatList(String sendid, String schid, String areaid, String c_type,
            String c_id, String receid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "chatttos_sel");
        params.put("token", "123456");
        params.put("schid", schid);
        params.put("sendid", desEncode(sendid));
        params.put("c_type", c_type);
        params.put("c_id", c_id);
        params.put("receid", receid);
        params.put("areaid", areaid);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * 发送老师辅导群聊天信息
     */
    public void sendTBFMQWoldChat(String teacherid, String schid, String areaid, String content,
            boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "teachatadd");
        params.put("schid", schid);
        params.put("teacherid", desEncode(teacherid));
        params.put("content", content);
        params.put("contenttype", "0");// 聊天内容格式0为文字；1为图片；2声音
        params.put("areaid", areaid);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    public void sendSLWoldChat(String sendid, String schid, String areaid, String content,
            String receid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "chatttot_add");
        params.put("token", "123456");
        params.put("schid", schid);
        params.put("sendid", desEncode(sendid));
        params.put("content", content);
        params.put("receid", receid);
        params.put("contenttype", "0");// 聊天内容格式0为文字；1为图片；2声音
        params.put("source", "Android");
        params.put("areaid", areaid);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    public void sendFAMSLWoldChat(String sendid, String schid, String areaid, String content,
            String receid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "chatttos_add");
        params.put("token", "123456");
        params.put("schid", schid);
        params.put("sendid", desEncode(sendid));
        params.put("content", content);
        params.put("receid", receid);
        params.put("contenttype", "0");
        params.put("source", "Android");
        params.put("areaid", areaid);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * 发送老师辅导群聊天图片信息
     */
    public void sendTBFMQPictureChat(String teacherid, String schid, String areaid,
            String picturePath, boolean isCMCC) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "teachatadd");
        params.addBodyParameter("schid", schid);
        params.addBodyParameter("teacherid", desEncode(teacherid));
        params.addBodyParameter("content", "");
        params.addBodyParameter("contenttype", "1");// 聊天内容格式 0为文字；1为图片；2声音
        params.addBodyParameter("areaid", areaid);
        if (picturePath != null && !picturePath.isEmpty()) {
            File picture = new File(picturePath);
            try {
                params.addBodyParameter("file", picture);
            } catch (Exception e) {
            }
        }
        if (isCMCC) {
            Client.post_file("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        } else {
            Client.post_file("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params,
                    rFileCallBack);
        }
    }

    public void sendSLPictureChat(String sendid, String schid, String areaid, String picturePath,
            String receid, boolean isCMCC) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "chatttot_add");
        params.addBodyParameter("token", "123456");
        params.addBodyParameter("schid", schid);
        params.addBodyParameter("sendid", desEncode(sendid));
        params.addBodyParameter("content", "");
        params.addBodyParameter("contenttype", "1");// 聊天内容格式 0为文字；1为图片；2声音
        params.addBodyParameter("receid", receid);
        params.addBodyParameter("areaid", areaid);
        params.addBodyParameter("source", "Android");
        if (picturePath != null && !picturePath.isEmpty()) {
            File picture = new File(picturePath);
            try {
                params.addBodyParameter("file", picture);
            } catch (Exception e) {
            }
        }
        if (isCMCC) {
            Client.post_file("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        } else {
            Client.post_file("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params,
                    rFileCallBack);
        }
    }

    public void sendFAMSLPictureChat(String sendid, String schid, String areaid,
            String picturePath, String receid, boolean isCMCC) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "chatttos_add");
        params.addBodyParameter("token", "123456");
        params.addBodyParameter("schid", schid);
        params.addBodyParameter("sendid", desEncode(sendid));
        params.addBodyParameter("content", "");
        params.addBodyParameter("contenttype", "1");
        params.addBodyParameter("receid", receid);
        params.addBodyParameter("areaid", areaid);
        params.addBodyParameter("source", "Android");
        if (picturePath != null && !picturePath.isEmpty()) {
            File picture = new File(picturePath);
            try {
                params.addBodyParameter("file", picture);
            } catch (Exception e) {
            }
        }
        if (isCMCC) {
            Client.post_file("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        } else {
            Client.post_file("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params,
                    rFileCallBack);
        }
    }

    /**
     * 发送老师辅导群聊天语音信息
     */
    public void sendTBFMQSoundChat(String teacherid, String schid, String areaid,
            String soundPath, String soundlength, boolean isCMCC) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "teachatadd");
        params.addBodyParameter("schid", schid);
        params.addBodyParameter("teacherid", desEncode(teacherid));
        params.addBodyParameter("content", "");
        params.addBodyParameter("contenttype", "2");// 聊天内容格式 0为文字；1为图片；2声音
        params.addBodyParameter("areaid", areaid);
        Log.i("mytest", schid + "/" + areaid + "/" + desEncode(teacherid));
        if (soundPath != null && !soundPath.isEmpty()) {
            File sound = new File(soundPath);
            try {
                params.addBodyParameter("file", sound);
            } catch (Exception e) {
            }
        }
        if (isCMCC) {
            Client.post_file("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        } else {
            Client.post_file("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params,
                    rFileCallBack);
        }
    }

    public void sendSLSoundChat(String sendid, String schid, String areaid, String soundPath,
            String soundlength, String receid, boolean isCMCC) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "chatttot_add");
        params.addBodyParameter("token", "123456");
        params.addBodyParameter("schid", schid);
        params.addBodyParameter("sendid", desEncode(sendid));
        params.addBodyParameter("content", "");
        params.addBodyParameter("contenttype", "2");// 聊天内容格式 0为文字；1为图片；2声音
        params.addBodyParameter("receid", receid);
        params.addBodyParameter("areaid", areaid);
        params.addBodyParameter("source", "Android");
        if (soundPath != null && !soundPath.isEmpty()) {
            File sound = new File(soundPath);
            try {
                params.addBodyParameter("file", sound);
            } catch (Exception e) {
            }
        }
        if (isCMCC) {
            Client.post_file("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        } else {
            Client.post_file("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params,
                    rFileCallBack);
        }
    }

    public void sendFAMSLSoundChat(String sendid, String schid, String areaid, String soundPath,
            String soundlength, String receid, boolean isCMCC) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "chatttos_add");
        params.addBodyParameter("token", "123456");
        params.addBodyParameter("schid", schid);
        params.addBodyParameter("sendid", desEncode(sendid));
        params.addBodyParameter("content", "");
        params.addBodyParameter("contenttype", "2");
        params.addBodyParameter("receid", receid);
        params.addBodyParameter("areaid", areaid);
        params.addBodyParameter("source", "Android");
        if (soundPath != null && !soundPath.isEmpty()) {
            File sound = new File(soundPath);
            try {
                params.addBodyParameter("file", sound);
            } catch (Exception e) {
            }
        }
        if (isCMCC) {
            Client.post_file("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        } else {
            Client.post_file("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params,
                    rFileCallBack);
        }
    }

    /**
     * 获取班级宝贝秀
     * 
     * @param userid
     *            用户id
     * @param areaid
     *            地域id
     * @param schid
     *            学校id
     * @param pageSize
     *            每页条数
     * @param currentPage
     *            当前页
     */
    public void getBBZPXForClass(String userid, String recvid, String areaid, String schid,
            String pageSize, String currentPage, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "A_T_GET_BabyShow_LIST_ByClassid");
        params.put("recvid", recvid);
        params.put("userid", desEncode(userid));
        params.put("areaid", areaid);
        params.put("schid", schid);
        params.put("PageSize", pageSize);
        params.put("CurrentPage", currentPage);
        if (isCMCC) {
            Client.post_all("http://mobile-api1.example/yerapi/info/A_youerbabyshow.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-api.example/yerapi/info/A_youerbabyshow.ashx", mContext, params, handler);
        }
    }

    /**
     * 获取全校宝贝秀
     * 
     * @param userid
     *            用户id
     * @param areaid
     *            地域id
     * @param schid
     *            学校id
     * @param pageSize
     *            每页条数
     * @param currentPage
     *            当前页
     */
    public void getBBZPXForSchool(String userid, String areaid, String schid, String pageSize,
            String currentPage, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "A_T_GET_BabyShow_LIST_BySchid");
        params.put("recvid", "");
        params.put("userid", desEncode(userid));
        params.put("areaid", areaid);
        params.put("schid", schid);
        params.put("PageSize", pageSize);
        params.put("CurrentPage", currentPage);
        if (isCMCC) {
            Client.post_all("http://mobile-api1.example/yerapi/info/A_youerbabyshow.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-api.example/yerapi/info/A_youerbabyshow.ashx", mContext, params, handler);
        }
    }

}
