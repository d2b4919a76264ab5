package com.alvalor.jxhd.bean;

import java.util.List;

/**
 * One class-feed entry. It is the same entry as MyDongTaiItem (same getters, same JSON keys),
 * which the class feed gives without recvid, jxtcode and recvname.
 */
public class DongTaiItem extends MyDongTaiItem {

	public DongTaiItem(String msgid, String userid, String username,
			String userimg, String content, String addtime, String repcount,
			String laudcount, String fcontent, String faddtime, String fsendid,
			String fmsgid, String fusername, List<String> imgList, String lshowimg) {
		super(msgid, null, null, userid, username, userimg, content, addtime,
				repcount, laudcount, fcontent, faddtime, fsendid, fmsgid,
				fusername, imgList, lshowimg, null);
	}
}
