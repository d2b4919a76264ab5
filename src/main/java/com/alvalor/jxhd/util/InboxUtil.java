/*
 * Builds the form parameter maps for the inbox-list, message-detail and read-status requests, and
 * parses an inbox JSON response into IMessage objects. The static path fields hold endpoints that
 * callers pair with these maps when posting. The read-status map passes every value through
 * DES.encode with one fixed key, while the other maps send plain values.
 */
package com.alvalor.jxhd.util;

import com.alvalor.jxhd.bean.IMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxUtil {

    public static String inboxPage = "http://10.10.12.18:8010/JxtMob/JxtMob/service/msg/teasjx.php?method=msg_teacherrecbox&sv=sjx";
    public static String website = "http://m.classnews.example";
    public static String delMsgPath = website + "/MIDPService.ashx?fun=MESSAGEDEL";
    public static String setMsgPath ="http://10.10.12.18:8010/JxtMob/JxtMob/service/msg/teasjx.php?method=msg_teacherrec_updatemsgstatus&sv=sjx";
    
    /**
     * This matches the five-argument overload called with boxType RECV and spc 100.
     */
    public static Map<String, String> getInboxParams(String userId, String password, String pager_id) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("username", userId);
        paramsMap.put("userpwd", password);
        paramsMap.put("msgtype", "0");
        paramsMap.put("boxtype", "RECV");
        paramsMap.put("pid", pager_id);
        paramsMap.put("spc", "100");
        return paramsMap;
    }

    /**
     *RECV收信箱  SEND发信箱
     */
    public static Map<String, String> getInboxParams(String userId, String password, String boxType, String pager_id, String spc) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("username", userId);
        paramsMap.put("userpwd", password);
        paramsMap.put("msgtype", "0");
        paramsMap.put("boxtype", boxType);
        paramsMap.put("pid", pager_id);
        paramsMap.put("spc", spc);
        return paramsMap;
    }
    
    
    /**
     * All five values go through DES.encode with the same key string. Any exception from encoding
     * propagates to the caller.
     */
    public static Map<String, String> getInboxRestParams(String messageid,String staffid) throws Exception {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("messageid", DES.encode("12345678",messageid));
        paramsMap.put("username", DES.encode("12345678",staffid));
        paramsMap.put("opertype", DES.encode("12345678","msgread"));
        paramsMap.put("usertype", DES.encode("12345678","b"));
        paramsMap.put("opera", DES.encode("12345678","pjxt_messageread"));
        return paramsMap;
    }

    // 获取信件详情
    public static Map<String, String> getInboxDetailParams(String userId, String password, String messageId) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("username", userId);
        paramsMap.put("userpwd", password);
        paramsMap.put("messageid", messageId);
        return paramsMap;
    }

    /**
     * json转换成List<IMessage>
     */
    public static List<IMessage> json2IMessageList(String json) {
        // The items are read from the array under retObj, and each element must carry all eight
        // string fields. Malformed JSON, a missing retObj or a missing field raises a
        // JSONException, which is caught. The list returned then holds only the items parsed
        // before the failure and may be empty.
        List<IMessage> list = new ArrayList<IMessage>();
        JSONObject object;
        try {
            object = new JSONObject(json);
            JSONArray array = object.getJSONArray("retObj");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                String messageid = item.getString("messageid");
                String content = item.getString("content");
                String sendid = item.getString("sendid");
                String sendname = item.getString("sendname");
                String submittime = item.getString("submittime");
                String isread = item.getString("isread");
                String msgtype = item.getString("msgtype");
                String serialnumber = item.getString("serialnumber");
                // The constructor takes serialnumber before msgtype, the reverse of the order in
                // which they are read above.
                IMessage iMessage = new IMessage(messageid, content, sendid, sendname, submittime, isread, serialnumber,msgtype);
                list.add(iMessage);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
