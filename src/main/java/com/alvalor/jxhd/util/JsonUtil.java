/*
 * Turns server response text into plain values and bean lists for the rest of the app, using
 * org.json. Each static method parses the whole string into a JSONObject and then takes one of two
 * paths. It either reads a single field (retCode, reCode, retMsg, rant, retObj, or a value nested
 * inside retObj), or it walks the array stored under "reObj" ("retObj" for the phone list) and
 * builds one bean per element, in array order. The methods share no state. Callers must set
 * MyApplication.LoginUserName before calling getMyInfor or getUserInforList, because those two
 * take the user id from it rather than from the response.
 */
package com.alvalor.jxhd.util;

import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.bean.AppVersion;
import com.alvalor.jxhd.bean.DongTaiItem;
import com.alvalor.jxhd.bean.FankuiItem;
import com.alvalor.jxhd.bean.GGpic;
import com.alvalor.jxhd.bean.IPicture;
import com.alvalor.jxhd.bean.KjStudent;
import com.alvalor.jxhd.bean.MyClass;
import com.alvalor.jxhd.bean.MyClassBean;
import com.alvalor.jxhd.bean.MyDongTaiItem;
import com.alvalor.jxhd.bean.MyInfor;
import com.alvalor.jxhd.bean.PersonBean;
import com.alvalor.jxhd.bean.PersonPicture;
import com.alvalor.jxhd.bean.PingLunItem;
import com.alvalor.jxhd.bean.StuTel;
import com.alvalor.jxhd.bean.TeacherBean;
import com.alvalor.jxhd.bean.ZiXunBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义json格式字符串工具类
 */
public class JsonUtil {

    private String addtime;
    private String contents;
    private String status;

    /**
     * 通过json的字符串获取retCode字段
     *
     * @param jsonString json字符串
     * @return retCode
     * @throws Exception
     */
    public static String getRetCodeFromLoginJson(String jsonString)
            throws Exception {
        // Any parse error or a missing "retCode" key is thrown as JSONException to the caller.
        // getRetCodeFromJson reads the same key but returns "" instead of throwing.
        JSONObject jsonObject = new JSONObject(jsonString);
        return jsonObject.getString("retCode");
    }

    /**
     * 通过json的字符串获取rant字段
     *
     * @param jsonString json字符串
     * @return rant
     * @throws Exception
     */
    public static String getRantTypeFromJson(String jsonString) throws Exception {
        // Reads "rant" at the top level of the response. getRetRantFromLoginJson reads the "rant"
        // nested inside "retObj".
        JSONObject jsonObject = new JSONObject(jsonString);
        return jsonObject.getString("rant");
    }

    public static String getRetRantFromLoginJson(String jsonString) throws Exception {
        // Expects a shape like {"retObj":{"rant":"x"}} and returns "x". A missing or non-object
        // "retObj" throws JSONException.
        return new JSONObject(jsonString).getJSONObject("retObj")
                .getString("rant");
    }

    /**
     * 通过json的字符串获取retCode字段
     *
     * @param jsonString json字符串
     * @return retCode
     */
    public static String getRetCodeFromJson(String jsonString) {
        // Stays "" when the text cannot be parsed or has no "retCode", so callers cannot tell a
        // failure from an empty code.
        String retCode = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            retCode = jsonObject.getString("retCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retCode;
    }

    /**
     * 通过json的字符串获取reCode字段
     *
     * @param json json字符串
     * @return reCode，解析失败时为null
     */
    public static String getReCodeFromJson(String json) {
        JSONObject jsonObject;
        // Starts as null rather than "", so on a parse failure or a missing "reCode" the caller
        // gets null. Note that the key here is "reCode", not "retCode".
        String retCode = null;
        try {
            jsonObject = new JSONObject(json);
            retCode = jsonObject.getString("reCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retCode;
    }

    //解析key为reObj的String
    public static TeacherBean getMyInfor(String jsonResult) throws Exception {
        // Builds a TeacherBean for every element of "reObj" but returns only the first one. With
        // two elements, both are parsed and the second is dropped. With none, the method returns
        // null.
        TeacherBean bean;
        List<TeacherBean> need = new ArrayList<TeacherBean>();
        JSONObject jsonObject = new JSONObject(jsonResult);
        // get returns the raw value, which equals "" only when "reObj" is the empty string. In
        // that case the loop is skipped and null is returned. A missing key throws JSONException.
        if (!jsonObject.get("reObj").equals("")) {
            JSONArray array = jsonObject.getJSONArray("reObj");
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i);
                // The user id comes from the logged-in user name held in MyApplication, not from
                // the response element.
                String userid = MyApplication.LoginUserName;
                String name = one.getString("username");
                String userimg = one.getString("userimg");
                String remark = one.getString("remark");

                // The response element carries no jxtcode, so the bean gets "". getAllTeas fills
                // that field from the data.
                bean = new TeacherBean(userid, name, userimg, remark, "");
                need.add(bean);
            }
        }
        return need.size() > 0 ? need.get(0) : null;
    }

    /**
     * 通过json的字符串获取retMsg字段
     *
     * @param jsonString json字符串
     * @return retMsg
     */
    public static String getRetMsgFromJson(String jsonString) {
        // Stays "" when parsing fails or "retMsg" is absent. Only JSONException is caught.
        String retMsg = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            retMsg = jsonObject.getString("retMsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retMsg;
    }

    /**
     * 通过json的字符串获取未读消息数
     */
    public static String getMsgCountFromJson(String jsonString) {
        String count = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // "retObj" must be an array whose element at index 1 is itself an array. For
            // {"retObj":[x,[{"ret":"3"}]]} the result is "3". A short "retObj" raises
            // JSONException, which is caught and leaves "". An element 1 that is not an array
            // raises ClassCastException, which is not caught.
            JSONArray array = (JSONArray) jsonObject.getJSONArray("retObj").get(1);
            JSONObject obj = array.optJSONObject(0);
            count = obj.getString("ret");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 通过json的字符串获取老师rant
     */
    public static String getTeaRanttypeFromJson(String jsonString) throws Exception {
        JSONObject jsonObject = new JSONObject(jsonString);
        // Same path as getMsgCountFromJson (retObj[1][0]), but reads "roletype" and lets every
        // exception reach the caller.
        JSONArray array = (JSONArray) jsonObject.getJSONArray("retObj").get(1);
        JSONObject obj = array.optJSONObject(0);
        return obj.getString("roletype");
    }

    /**
     * 通过json的字符串获取老师姓名
     */
    public static String getTeaNameFromJson(String jsonString) throws Exception {
        JSONObject jsonObject = new JSONObject(jsonString);
        // Reads "teachername" from retObj[1][0]. The teacher's name, school and role all sit in
        // that same first object.
        JSONArray array = (JSONArray) jsonObject.getJSONArray("retObj").get(1);
        JSONObject obj = array.optJSONObject(0);
        return obj.getString("teachername");
    }

    /**
     * 通过json的字符串获取学校
     */
    public static String getSchNameFromJson(String jsonString) throws Exception {
        JSONObject jsonObject = new JSONObject(jsonString);
        // For {"retObj":[x,[{"schname":"S"}]]} the result is "S".
        JSONArray array = (JSONArray) jsonObject.getJSONArray("retObj").get(1);
        JSONObject obj = array.optJSONObject(0);
        return obj.getString("schname");
    }

    /**
     * 通过json的字符串获取未读消息数
     */
    public static String getUnReadCountFromJson(String jsonString) throws Exception {
        JSONObject jsonObject = new JSONObject(jsonString);
        // The unread count sits one slot further on, at retObj[2][0]. A "retObj" with fewer than
        // three elements throws JSONException.
        JSONArray array = (JSONArray) jsonObject.getJSONArray("retObj").get(2);
        JSONObject obj = array.optJSONObject(0);
        return obj.getString("unread");
    }

    /**
     * 获取app路径
     */
    public static String getAppPathFromJson(String jsonString) throws Exception {
        JSONObject jsonObject = new JSONObject(jsonString);
        // Returns "retObj" as text. Here "retObj" holds the path itself, not an object or an
        // array.
        return jsonObject.getString("retObj");
    }

    //解析MyClass
    public static List<MyClassBean> getMyClassList(String jsonResult) throws Exception {
        // Has no guard for an empty "reObj". If "reObj" is missing or not an array, getJSONArray
        // throws JSONException.
        List<MyClassBean> need = new ArrayList<MyClassBean>();
        JSONObject jo = new JSONObject(jsonResult);
        JSONArray array = jo.getJSONArray("reObj");
        for (int i = 0; i < array.length(); i++) {
            JSONObject one = array.optJSONObject(i);
            String schid = one.getString("schid");
            String schname = one.getString("schname");
            String classid = one.getString("classid");
            String classname = one.getString("classname");
            MyClassBean bean = new MyClassBean(schid, schname, classid, classname);
            need.add(bean);
        }
        return need;
    }

    //班级动态
    public static List<DongTaiItem> getMyClassDongTList(String jsonResult) throws Exception {
        // Builds one class feed item per element of "reObj". When "reObj" reads as the empty
        // string, an empty list is returned instead.
        DongTaiItem bean;
        List<DongTaiItem> need = new ArrayList<DongTaiItem>();
        JSONObject jsonObject = new JSONObject(jsonResult);
        // Reads "reObj" as text and returns the empty list when it is "". Any other non-array
        // value makes the next getJSONArray call throw.
        if (!jsonObject.getString("reObj").equals("")) {
            JSONArray array = jsonObject.getJSONArray("reObj");

            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i);
                String msgid = one.getString("msgid");
                String userid = one.getString("userid");
                String username = one.getString("username");
                String userimg = one.getString("userimg");
                String content = one.getString("content");
                String addtime = one.getString("addtime");
                String repcount = one.getString("repcount");
                String laudcount = one.getString("laudcount");
                //获取第一条评论
                String fcontent = one.getString("fcontent");
                String faddtime = one.getString("faddtime");
                String fsendid = one.getString("fsendid");
                String fmsgid = one.getString("fmsgid");
                String fusername = one.getString("fusername");
                //解析图片
                String pics = one.getString("imagelist");
                List<String> picList = new ArrayList<String>();
                // "imagelist" is read as text and parsed again as an array.
                // [{"imgURL":"a.jpg"},{"imgURL":"b.jpg"}] gives ["a.jpg","b.jpg"]. An element
                // without "imgURL" throws and aborts the whole list.
                JSONArray pic_array = new JSONArray(pics);
                for (int j = 0; j < pic_array.length(); j++) {
                    JSONObject pic_one = pic_array.optJSONObject(j);
                    String img = pic_one.getString("imgURL");
                    picList.add(img);
                }

                // "lshowimg" is a separate field, read after the image list and stored alongside
                // it.
                String lshowimg = one.getString("lshowimg");
                bean = new DongTaiItem(msgid, userid, username, userimg, content, addtime, repcount, laudcount,
                        fcontent, faddtime, fsendid, fmsgid, fusername, picList, lshowimg);
                need.add(bean);
            }
            return need;
        } else {
            return need;
        }
    }

    /**
     * 解析个人动态
     * @param jsonResult json字符串
     * @return 个人动态列表
     * @throws Exception
     */
    public static List<MyDongTaiItem> getMyDongTList(String jsonResult) throws Exception {
        // Parses the personal feed like getMyClassDongTList, and also reads the receiver id,
        // receiver name and jxtcode of each post.
        MyDongTaiItem bean;
        List<MyDongTaiItem> need = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonResult);
        if (!jsonObject.getString("reObj").equals("")) {
            JSONArray array = jsonObject.getJSONArray("reObj");
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i);
                String msgid = one.getString("msgid");
                String userid = one.getString("userid");
                String username = one.getString("username");
                String userimg = one.getString("userimg");
                String content = one.getString("content");
                String addtime = one.getString("addtime");
                // The reply count here comes from "rpnum". The class feed uses "repcount", so the
                // two parsers are not interchangeable.
                String repcount = one.getString("rpnum");
                String laudcount = one.getString("laudcount");
                //接收人id
                String recvid = one.getString("recvid");
                String jxtcode = one.getString("jxtcode");
                //获取第一条评论
                String fcontent = one.getString("fcontent");
                String faddtime = one.getString("faddtime");
                String fsendid = one.getString("fsendid");
                String fmsgid = one.getString("fmsgid");
                String fusername = one.getString("fusername");
                //解析图片
                String pics = one.getString("imagelist");
                List<String> imgList = new ArrayList<String>();
                // Works the same way as the class feed: the text of "imagelist" must be a JSON
                // array of objects that each have "imgURL".
                JSONArray pic_array = new JSONArray(pics);
                for (int j = 0; j < pic_array.length(); j++) {
                    JSONObject pic_one = pic_array.optJSONObject(j);
                    String img = pic_one.getString("imgURL");
                    imgList.add(img);
                }

                String lshowimg = one.getString("lshowimg");
                //接收人名字
                String recvname = one.getString("recvname");

                // The constructor order (msgid, recvid, jxtcode, then the sender fields) differs
                // from the order in which the fields are read. Keep the two in step when adding
                // fields.
                bean = new MyDongTaiItem(msgid, recvid, jxtcode, userid, username, userimg, content,
                        addtime, repcount, laudcount, fcontent, faddtime, fsendid, fmsgid, fusername,
                        imgList, lshowimg, recvname);
                need.add(bean);
            }
            return need;
        } else {
            return need;
        }
    }

    /**
     * Produces one KjStudent per element of "reObj". If "reObj" is the empty string, an empty list
     * is returned. Each element must carry userid, username, userimg and jxtcode, or JSONException
     * aborts the whole list.
     */
    public static List<KjStudent> getMyClassStuList(String jsonResult) throws Exception {
        KjStudent bean;
        List<KjStudent> need = new ArrayList<KjStudent>();
        JSONObject jsonObject = new JSONObject(jsonResult);
        if (!jsonObject.getString("reObj").equals("")) {
            JSONArray array = jsonObject.getJSONArray("reObj");
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i);
                String userid = one.getString("userid");
                String username = one.getString("username");
                String userimg = one.getString("userimg");
                String jxtcode = one.getString("jxtcode");
                bean = new KjStudent(userid, username, userimg, jxtcode);
                need.add(bean);
            }

            return need;
        } else {
            return need;
        }

    }

    //个人信息
    public static List<PersonBean> getPersonInfor(String jsonResult) throws Exception {
        // Unlike the guarded parsers, an empty-string "reObj" throws JSONException here instead of
        // giving an empty list.
        List<PersonBean> need = new ArrayList<PersonBean>();
        JSONObject jo = new JSONObject(jsonResult);
        JSONArray array = jo.getJSONArray("reObj");
        for (int i = 0; i < array.length(); i++) {
            JSONObject one = array.optJSONObject(i);
            String userid = one.getString("userid");
            String username = one.getString("username");
            String userimg = one.getString("userimg");
            String remark = one.getString("remark");
            String classid = one.getString("classid");
            String classname = one.getString("classname");
            PersonBean bean = new PersonBean(userid, username, userimg, remark, classid, classname);
            need.add(bean);
        }
        return need;
    }

    //获取老师所在班级
    public static List<MyClass> getOtherTeaClass(String jsonResult) throws Exception {
        // Keeps only "classid" and "classname" from each element. It has no empty-string guard, so
        // "reObj" must be an array.
        List<MyClass> need = new ArrayList<MyClass>();
        JSONObject jo = new JSONObject(jsonResult);
        JSONArray array = jo.getJSONArray("reObj");
        for (int i = 0; i < array.length(); i++) {
            JSONObject one = array.optJSONObject(i);
            String classid = one.getString("classid");
            String classname = one.getString("classname");
            MyClass bean = new MyClass(classid, classname);
            need.add(bean);
        }
        return need;
    }

    //个人相册
    public static List<IPicture> getPersonPics(String jsonResult) throws Exception {
        // Builds one IPicture per album entry. The picture id comes from "aid".
        IPicture bean;
        List<IPicture> need = new ArrayList<IPicture>();
        JSONObject jsonObject = new JSONObject(jsonResult);
        if (!jsonObject.getString("reObj").equals("")) {
            JSONArray array = jsonObject.getJSONArray("reObj");
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i);
                String picid = one.getString("aid");
                String remark = one.getString("remark");
                String showimg = one.getString("showimg");
                String createtime = one.getString("createtime");
                // The arguments go in the order id, showimg, remark, createtime, which is not the
                // order in which the fields are read.
                bean = new IPicture(picid, showimg, remark, createtime);
                need.add(bean);
            }
            return need;
        } else {
            return need;
        }
    }

    /**
     * Reads the same "aid", "showimg" and "remark" as getPersonPics, but takes the large image
     * from "lshowimg" instead of a creation time.
     */
    public static List<PersonPicture> getPersonPhotos(String jsonResult) throws Exception {
        PersonPicture bean;
        List<PersonPicture> need = new ArrayList<PersonPicture>();
        JSONObject jsonObject = new JSONObject(jsonResult);
        if (!jsonObject.getString("reObj").equals("")) {
            JSONArray array = jsonObject.getJSONArray("reObj");
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i);
                String guid = one.getString("aid");
                String showimg = one.getString("showimg");
                String remark = one.getString("remark");
                String largeImg = one.getString("lshowimg");
                bean = new PersonPicture(guid, showimg, remark, largeImg);
                need.add(bean);
            }
            return need;
        } else {
            return need;
        }
    }

    //信息联系-获取老师信息
    public static List<TeacherBean> getAllTeas(String jsonResult) throws Exception {
        // Returns every teacher in "reObj", each with its jxtcode. An empty-string "reObj" yields
        // an empty list.
        TeacherBean bean;
        List<TeacherBean> need = new ArrayList<TeacherBean>();
        JSONObject jsonObject = new JSONObject(jsonResult);
        if (!jsonObject.getString("reObj").equals("")) {
            JSONArray array = jsonObject.getJSONArray("reObj");
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i);
                String userid = one.getString("userid");
                String username = one.getString("username");
                String userimg = one.getString("userimg");
                String remark = one.getString("remark");
                String jxtcode = one.getString("jxtcode");
                bean = new TeacherBean(userid, username, userimg, remark, jxtcode);
                need.add(bean);
            }
            return need;
        } else {
            return need;
        }
    }

    //教育资讯
    public static List<ZiXunBean> getZiXunList(String jsonResult) throws Exception {
        // Maps each news element to a ZiXunBean in response order. An empty-string "reObj" yields
        // an empty list.
        ZiXunBean bean;
        List<ZiXunBean> need = new ArrayList<ZiXunBean>();
        JSONObject jsonObject = new JSONObject(jsonResult);
        if (!jsonObject.getString("reObj").equals("")) {
            JSONArray array = jsonObject.getJSONArray("reObj");
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i);
                String guid = one.getString("guid");
                String title = one.getString("title");
                String username = one.getString("username");
                String addtime = one.getString("addtime");
                String content = one.getString("content");
                bean = new ZiXunBean(guid, title, username, addtime, content);
                need.add(bean);
            }
            return need;
        } else {
            return need;
        }
    }

    //获取登录用户的个人信息
    public static List<MyInfor> getUserInforList(String jsonResult) throws Exception {
        // Builds one MyInfor per element. Each element gets the same user id from
        // MyApplication.LoginUserName, whatever the response holds. It has no empty-string guard.
        List<MyInfor> need = new ArrayList<MyInfor>();
        JSONObject jo = new JSONObject(jsonResult);
        JSONArray array = jo.getJSONArray("reObj");
        for (int i = 0; i < array.length(); i++) {
            JSONObject one = array.optJSONObject(i);
            String userid = MyApplication.LoginUserName;
            String name = one.getString("username");
            String schname = one.getString("schname");
            String classname = one.getString("classname");
            String schid = one.getString("schid");
            String classid = one.getString("classid");
            String userimg = one.getString("userimg");
            String remark = one.getString("remark");

            MyInfor bean = new MyInfor(userid, name, schname, classname, schid, classid, userimg, remark);
            need.add(bean);
        }
        return need;
    }

    //解析评论
    public static List<PingLunItem> getDongTplList(String jsonResult) throws Exception {
        // Reads the comment list from "reObj", using the same f-prefixed keys as the first comment
        // embedded in feed items. An empty-string "reObj" gives an empty list.
        PingLunItem bean;
        List<PingLunItem> need = new ArrayList<PingLunItem>();
        JSONObject jsonObject = new JSONObject(jsonResult);
        if (!jsonObject.getString("reObj").equals("")) {
            JSONArray array = jsonObject.getJSONArray("reObj");
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i);
                String fmsgid = one.getString("fmsgid");
                String fcontent = one.getString("fcontent");
                String fsendid = one.getString("fsendid");
                String faddtime = one.getString("faddtime");
                String fusername = one.getString("fusername");
                bean = new PingLunItem(fmsgid, fcontent, fsendid, faddtime, fusername);
                need.add(bean);
            }
            return need;
        } else {
            return need;
        }
    }

    /**
     * Does the same mapping as getDongTplList but without the empty-string check, so an empty
     * "reObj" throws JSONException instead of returning an empty list.
     */
    public static List<PingLunItem> getGRDongTplList(String jsonResult) throws Exception {
        PingLunItem bean;
        List<PingLunItem> need = new ArrayList<PingLunItem>();
        JSONObject jo = new JSONObject(jsonResult);
        JSONArray array = jo.getJSONArray("reObj");
        for (int i = 0; i < array.length(); i++) {
            JSONObject one = array.optJSONObject(i);
            String fmsgid = one.getString("fmsgid");
            String fcontent = one.getString("fcontent");
            String fsendid = one.getString("fsendid");
            String faddtime = one.getString("faddtime");
            String fusername = one.getString("fusername");
            bean = new PingLunItem(fmsgid, fcontent, fsendid, faddtime, fusername);
            need.add(bean);
        }
        return need;
    }

    public static List<StuTel> getTelList(String jsonResult) throws Exception {
        List<StuTel> need = new ArrayList<StuTel>();
        JSONObject jo  = new JSONObject(jsonResult);
        // This parser reads its array from "retObj", while the other list parsers read "reObj".
        JSONArray array = jo.getJSONArray("retObj");
        for (int i = 0; i < array.length(); i++) {
            JSONObject one = array.optJSONObject(i);
            String studentid = one.getString("studentid");
            String mobile = one.getString("mobile");
            String stuname = one.getString("stuname");
            StuTel bean = new StuTel(studentid, mobile, stuname);
            need.add(bean);
        }
        return need;
    }

    /**
     * Parses every version entry but returns only the first. An empty array makes the final get(0)
     * throw IndexOutOfBoundsException, and a missing array throws JSONException.
     */
    public static AppVersion getAppUrl(String jsonResult) throws Exception {
        List<AppVersion> need = new ArrayList<AppVersion>();
        JSONObject jo  = new JSONObject(jsonResult);
        JSONArray array = jo.getJSONArray("reObj");
        for (int i = 0; i < array.length(); i++) {
            JSONObject one = array.optJSONObject(i);
            String versionid = one.getString("versionid");
            // The key is read as spelled, "varsionnum", so the response must use that exact key.
            String varsionnum = one.getString("varsionnum");
            String url = one.getString("url");
            String type = one.getString("type");
            AppVersion bean = new AppVersion(versionid, varsionnum, url, type);
            need.add(bean);
        }
        return need.get(0);
    }

    /**
     * Maps each element to a FankuiItem built from status, contents and addtime. An empty-string
     * "reObj" gives an empty list.
     */
    public static List<FankuiItem> getFKlist(String jsonResult) throws Exception {
        FankuiItem bean;
        List<FankuiItem> need = new ArrayList<FankuiItem>();
        JSONObject jsonObject = new JSONObject(jsonResult);
        if (!jsonObject.getString("reObj").equals("")) {
            JSONArray array = jsonObject.getJSONArray("reObj");
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i);
                String status = one.getString("status");
                String contents = one.getString("contents");
                String addtime = one.getString("addtime");
                bean = new FankuiItem(status, contents, addtime);
                need.add(bean);
            }
            return need;
        } else {
            return need;
        }
    }

    //广告列表
    public static List<GGpic> getGGList(String jsonResult) throws Exception {
        // Each element of "reObj" becomes one GGpic holding its list of image URLs and its
        // "version".
        GGpic bean;
        JSONObject jsonObject = new JSONObject(jsonResult);
        List<GGpic> picList = new ArrayList<GGpic>();
        if(!jsonObject.getString("reObj").equals("")) {
            JSONArray array = jsonObject.getJSONArray("reObj");
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i);
                //解析图片
                List<String> picList2 = new ArrayList<String>();
                String pics = one.getString("imagelist");
                // As in the feed parsers, "imagelist" is re-parsed from text. [{"imgURL":"x.png"}]
                // gives one URL.
                JSONArray pic_array = new JSONArray(pics);
                for (int j = 0; j < pic_array.length(); j++) {
                    JSONObject pic_one = pic_array.optJSONObject(j);
                    String img = pic_one.getString("imgURL");
                    picList2.add(img);
                }

                String version = one.getString("version");
                bean = new GGpic(picList2, version);
                picList.add(bean);
            }
            return picList;
        }else{
          return picList;
        }
    }

}
