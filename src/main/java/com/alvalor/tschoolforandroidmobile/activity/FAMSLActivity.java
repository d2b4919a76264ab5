package com.alvalor.tschoolforandroidmobile.activity;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;

/**
 * 家长私聊: the private chat of the teacher with a parent (MainActivity's message centre StoT, for
 * result; QunStudentActivity), with the extras "teacherid" (the parent's id) and "teachername".
 * It is SLActivity's chat on the teacher-to-parent requests chatttos_sel / chatttos_add.
 */
public class FAMSLActivity extends SLActivity {

	@Override
	protected void loadChat(String c_type, String c_id, CallBack callBack) {
		new Api(this, callBack).getFAMSLChatList(myApp.getUserSchool().getTeacherid(),
				myApp.getUserSchool().getSchid(), myApp.getUserSchool().getAreaid(), c_type, c_id, receid,
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	@Override
	protected void sendWord(String content) {
		new Api(this, logCallBack()).sendFAMSLWoldChat(myApp.getUserSchool().getTeacherid(),
				myApp.getUserSchool().getSchid(), myApp.getUserSchool().getAreaid(), content, receid,
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	@Override
	protected void sendPicture(String picturePath) {
		new Api(this, logFileCallBack()).sendFAMSLPictureChat(myApp.getUserSchool().getTeacherid(),
				myApp.getUserSchool().getSchid(), myApp.getUserSchool().getAreaid(), picturePath, receid,
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	@Override
	protected void sendSound(String soundPath, String soundlength) {
		new Api(this, logFileCallBack()).sendFAMSLSoundChat(myApp.getUserSchool().getTeacherid(),
				myApp.getUserSchool().getSchid(), myApp.getUserSchool().getAreaid(), soundPath, soundlength,
				receid, ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}
}
