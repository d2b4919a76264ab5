/*
 * Tests module 4's group chats, their members, a class's parents and the private chats, under
 * Robolectric against server/t-chat, checking rows, which side a bubble sits on, face images, and
 * the parameters and file parts sent. Screens are opened by hand: open builds and resumes the
 * activity the app started last and records its controller, and leaveChats tears them down after
 * each test. The Microphone shadow makes stopping a recording leave a 300-byte file, so voice
 * uploads can be checked by size; its list of takes lets those files be deleted afterwards. me
 * holds the encoded teacher id T01 that chat requests send as teacherid or sendid.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.utils.DES;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.Teacher;
import testsupport.TeacherTest;

/** 通校群: module 4's list of group chats, the teachers' group chat (TBFMQ), its members (QunPeople), a class's
 *  parents (QunStudent), and the private chats with a colleague (SL) and a parent (FAMSL), on server/t-chat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GroupChatTest.Microphone.class)
public class GroupChatTest extends TeacherTest {
    private String me;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Robolectric's recorder writes nothing: this one leaves a take in the output file, as a microphone would. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Shared across all recorders in a test and emptied in leaveChats.
         */
        static final List<File> takes = new ArrayList<>();

        @Implementation
        @Override
        protected void stop() {
            // Robolectric's own stop runs first; then 300 zero bytes are written to the path the
            // app set as output.
            super.stop();
            File take = new File(getOutputPath());
            try (FileOutputStream out = new FileOutputStream(take)) {
                out.write(new byte[300]);
            } catch (Exception e) {
                // A failed write fails the test instead of leaving an empty take.
                throw new AssertionError(e);
            }
            takes.add(take);
        }
    }

    @Before
    public void me() throws Exception {
        // Encoded the same way the app encodes ids, so request parameters can be compared as text.
        me = DES.encode("YOUR_DES_KEY", "T01");
    }

    @After
    public void leaveChats() {
        // Screens are torn down newest first, so a screen goes before the one that started it.
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        for (File take : Microphone.takes) take.delete();
        Microphone.takes.clear();
    }

    @Test
    public void groupListShowsTheSchoolsTeacherGroupThenEachClass() throws Exception {
        ListView list = groupList("t-chat");
        // Each row shows a group name above its school's name.
        assertEquals("同校群\n示范小学\n一年级1班\n示范小学\n一年级2班\n示范小学\n", Host.texts(list));
        Host.clickRow(list, "一年级2班");
        Intent toClass = Host.next();
        assertEquals(QunStudentActivity.class.getName() + " C12",
                toClass.getComponent().getClassName() + " " + toClass.getStringExtra("classid"));
        Host.clickRow(list, "同校群");
        assertEquals(TBFMQActivity.class.getName(), Host.next().getComponent().getClassName());
    }

    @Test
    public void groupChatShowsOthersMessagesLeftAndMineRight() throws Exception {
        openMessages();
        // Row 4 of the message centre is the group chat.
        clickMessageRow(4); // 同校群
        Intent toChat = Host.next();
        // The tap is answered by the main data set; t-chat is served only for the chat screen's
        // own loads.
        server = Host.server("t-chat");
        Activity chat = open(toChat);
        ViewGroup rows = (ViewGroup) chat.findViewById(R.id.content);
        assertTrue(Host.until(() -> rows.getChildCount() == 4));
        assertEquals(me + " 1001 21 0 0", params("teachatsel", "teacherid", "schid", "areaid", "c_type", "c_id"));
        String[] shown = { "2015/3/2 8:00:00\n张老师\n明天[12]开会\n", "2015/3/2 8:01:00\n王老师\n收到\n",
                "2015/3/2 8:02:00\n李老师\n", "2015/3/2 8:03:00\n王老师\n" };
        // Rows 1 and 3 are 王老师's, the logged-in teacher's.
        boolean[] mine = { false, true, false, true };
        // 100 ms lets the rows lay out before positions are measured.
        Host.run(100);
        for (int i = 0; i < 4; i++) {
            assertEquals(shown[i], Host.texts(rows.getChildAt(i)));
            // A message is drawn as mine when its avatar's left edge lies right of its name.
            assertEquals("row " + i, mine[i], x(rows.getChildAt(i), R.id.userImage) > x(rows.getChildAt(i), R.id.userName));
        }
        // The [12] in row 0's text is drawn as one image span.
        assertEquals(1, faces(rows.getChildAt(0)));
        // Avatars load asynchronously, so the test polls for the request of the picture path.
        assertTrue(Host.until(() -> Host.requested(server, "/jxtfile/jxtfamwebhtm5/q43.jpg")));
        // Row 3 has no text but shows a voice view.
        assertTrue(rows.getChildAt(3).findViewById(R.id.sound).isShown());
    }

    @Test
    public void groupChatSendsTextWithAFace() throws Exception {
        Activity chat = groupChat();
        EditText input = (EditText) chat.findViewById(R.id.tbfmq_input);
        // The send button stays hidden until there is text.
        assertFalse(chat.findViewById(R.id.tbfmq_send).isShown());
        chat.findViewById(R.id.tbfmq_add_biaoqing).performClick();
        assertTrue(chat.findViewById(R.id.accountLayout).isShown());
        View pager = chat.findViewById(R.id.accountViewPager);
        // The face pager fills its grid asynchronously, so the test polls for its 28 cells.
        assertTrue(Host.until(() -> pager.findViewById(R.id.gridview) != null
                && ((GridView) pager.findViewById(R.id.gridview)).getChildCount() == 28));
        ((GridView) pager.findViewById(R.id.gridview)).getChildAt(11).performClick(); // the 12th face
        input.append("大家好");
        chat.findViewById(R.id.tbfmq_send).performClick();

        // The chosen face goes in as [12] before the typed text, and contenttype 0 marks text.
        assertEquals("[12]大家好 0 " + me + " 1001 21", params("teachatadd", "content", "contenttype", "teacherid", "schid", "areaid"));
        ViewGroup rows = (ViewGroup) chat.findViewById(R.id.content);
        View sent = rows.getChildAt(rows.getChildCount() - 1);
        assertTrue(Host.texts(sent).endsWith("王老师\n[12]大家好\n"));
        assertEquals(1, faces(sent));
        // After sending, the input is emptied and the add button takes the send button's place
        // again.
        assertEquals("", input.getText().toString());
        assertTrue(chat.findViewById(R.id.tbfmq_add).isShown());
        assertFalse(chat.findViewById(R.id.tbfmq_send).isShown());
    }

    @Test
    public void groupChatSendsAPhotoFromTheCamera() throws Exception {
        Activity chat = groupChat();
        chat.findViewById(R.id.tbfmq_add).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请选择", shadowOf(choose).getTitle().toString());
        shadowOf(choose).clickOnItem(0); // 拍照
        Intent camera = Host.next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A picture is written at the path the camera was told to use; the result carries no data
        // because the camera writes that file.
        File shot = Host.picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);

        StubServer.Request up = request("teachatadd");
        // contenttype 1 marks a photo, sent as part file with the shot's name and size.
        assertEquals("1 " + me + " file " + shot.getName() + " " + shot.length(), up.param("contenttype") + " "
                + up.param("teacherid") + " " + up.parts.get(0).name + " " + up.parts.get(0).filename + " " + up.parts.get(0).size);
        ViewGroup rows = (ViewGroup) chat.findViewById(R.id.content);
        assertTrue(rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.picture).isShown());
    }

    @Test
    public void groupChatSendsAHeldVoiceClipAndDropsAShortOne() throws Exception {
        Activity chat = groupChat();
        // Voice mode swaps the text input for the hold-to-talk button.
        chat.findViewById(R.id.tbfmq_voice).performClick();
        assertFalse(chat.findViewById(R.id.tbfmq_input).isShown());
        View hold = chat.findViewById(R.id.tbfmq_hold_down);
        ViewGroup rows = (ViewGroup) chat.findViewById(R.id.content);
        assertTrue(Host.until(() -> rows.getChildCount() > 0)); // the conversation so far
        Host.run(200);
        int before = rows.getChildCount();
        // A hold of 0 ms is refused as too short with a toast.
        hold(hold, 0);
        Host.waitForToast("录音时间太短取消");
        hold(hold, 1600);

        StubServer.Request up = request("teachatadd");
        // Only one upload is made, so the short take was dropped.
        assertEquals(1, Host.requests(server, "teachatadd").size());
        // contenttype 2 marks voice; the part's 300 bytes are the Microphone take.
        assertEquals("2 " + me + " file 300", up.param("contenttype") + " " + up.param("teacherid") + " "
                + up.parts.get(0).name + " " + up.parts.get(0).size);
        assertEquals(before + 1, rows.getChildCount());
        // The label is one digit of seconds followed by two quote marks; 1600 ms may show 1'' or
        // 2''.
        assertTrue(seconds(rows.getChildAt(before)).matches("[1-9]''"));
    }

    @Test
    public void membersListMarksInvitesAndAColleagueOpensThePrivateChat() throws Exception {
        ListView members = members();
        assertEquals("1001 21", params("teachatinfo", "schid", "areaid"));
        // 李老师 is shown with 已邀请 below the name.
        assertEquals("王老师\n张老师\n李老师\n已邀请\n", Host.texts(members));
        // The invite button shows for 张老师, not yet invited, and is hidden for 王老师, the teacher.
        assertTrue(Host.row(members, "张老师").findViewById(R.id.yaoqing_button).isShown());
        assertFalse(Host.row(members, "王老师").findViewById(R.id.yaoqing_button).isShown());

        Host.clickRow(members, "王老师");
        Host.waitForToast("这是您自己啦！");
        // Tapping oneself shows a toast and starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Host.clickRow(members, "张老师");
        Intent toSl = Host.next();
        // The colleague's id goes in the teacherid extra, the name in teachername.
        assertEquals(SLActivity.class.getName() + " T05 张老师", toSl.getComponent().getClassName() + " "
                + toSl.getStringExtra("teacherid") + " " + toSl.getStringExtra("teachername"));
    }

    @Test
    public void invitingAColleagueSendsTheInviteThenTheSms() throws Exception {
        ListView members = members();
        inviteZhang(members);
        Host.waitForToast("邀请成功");
        // The invite request sends the teacher's id and password, both encoded, the invited id T05
        // and the module.
        assertEquals(me + " " + DES.encode("YOUR_DES_KEY", "secret") + " T05 appteachat_tyt",
                params("fun_invitmsg", "Username", "Userpwd", "Invituserid", "invitModule"));
        // After the invite the app sends an SMS request to T05 with Sendtype 3, whose content
        // names the invited colleague and the inviting teacher.
        assertEquals(me + " T05 3 21 张老师老师您好，您的王老师同事发来邀请啦，快快进入客户端通校群聊聊吧，客户端下载地址http://www.download.example/s",
                params("fun_msgsend", "Username", "Receid", "Sendtype", "Areaid", "Content"));
        // After success 张老师 also shows 已邀请, and the list is reloaded to show it.
        assertTrue(Host.until(() -> Host.texts(members).equals("王老师\n张老师\n已邀请\n李老师\n已邀请\n")));
    }

    @Test
    public void aFailedInviteSaysSoAndSendsNoSms() throws Exception {
        ListView members = members();
        // With "none" served the invite fails: no SMS request is made and the invite button stays.
        server = Host.server("none");
        inviteZhang(members);
        Host.waitForToast("操作失败，请重试");
        assertNull(Host.last(server, "fun_msgsend"));
        assertTrue(Host.row(members, "张老师").findViewById(R.id.yaoqing_button).isShown());
    }

    @Test
    public void classGroupListsItsParentsAndAParentOpensTheParentChat() throws Exception {
        Host.clickRow(groupList("t-chat"), "一年级1班");
        // open builds the class screen started by the tap.
        ListView parents = (ListView) open().findViewById(R.id.listview);
        assertTrue(Host.until(() -> parents.getChildCount() == 2));
        assertEquals("C11 1001", params("chatinfo", "classid", "schid"));
        assertEquals("刘小明\n一年级1班\n陈小红\n一年级1班\n", Host.texts(parents));
        Host.clickRow(parents, "陈小红");
        Intent toFam = Host.next();
        // The parent's id travels in the extra named teacherid.
        assertEquals(FAMSLActivity.class.getName() + " S22 陈小红", toFam.getComponent().getClassName() + " "
                + toFam.getStringExtra("teacherid") + " " + toFam.getStringExtra("teachername"));
    }

    @Test
    public void aClassWithoutParentsOrAFailedLoadSaysSo() throws Exception {
        // t-noparents gives 一年级2班 no parents, which shows a toast; then "none" makes the other
        // class's load fail.
        ListView classes = groupList("t-noparents");
        Host.clickRow(classes, "一年级2班");
        open();
        Host.waitForToast("暂无学生列表");
        Host.server("none");
        Host.clickRow(classes, "一年级1班");
        open();
        Host.waitForToast("操作失败，请重试");
    }

    @Test
    public void privateChatShowsTheConversationWithTheColleagueAndItsControls() throws Exception {
        openMessages();
        // Row 5 of the message centre is a private chat with colleague T09.
        clickMessageRow(5); // 教师私信: T09 张老师
        Intent toSl = Host.next();
        server = Host.server("t-chat");
        Activity sl = open(toSl);
        ViewGroup rows = (ViewGroup) sl.findViewById(R.id.content);
        assertTrue(Host.until(() -> rows.getChildCount() == 3));
        assertEquals(me + " T09 0 0 1001 21 123456",
                params("chatttot_sel", "sendid", "receid", "c_type", "c_id", "schid", "areaid", "token"));
        assertEquals("张老师", Host.text(sl, R.id.title_str));
        // Each control must be shown and laid out with a height above 0.
        for (int id : new int[] { R.id.title_str, R.id.tbfmq_input, R.id.tbfmq_send, R.id.tbfmq_add, R.id.tbfmq_hold_down })
            assertTrue(sl.findViewById(id).isShown() && sl.findViewById(id).getHeight() > 0);
        assertEquals("2015/3/3 9:00:00\n张老师\n下午开会吗\n2015/3/3 9:01:00\n王老师\n开[1]\n2015/3/3 9:02:00\n张老师\n",
                Host.texts(rows));
        // Row 1 is the teacher's own message, with its avatar right of its name.
        assertTrue(x(rows.getChildAt(1), R.id.userImage) > x(rows.getChildAt(1), R.id.userName));
        assertEquals(1, faces(rows.getChildAt(1)));
        assertTrue(Host.until(() -> Host.requested(server, "/jxtfile/jxtfamwebhtm5/q73.jpg")));
    }

    @Test
    public void privateChatSendsTextPictureAndVoiceToTheColleague() throws Exception {
        ListView members = members();
        Host.clickRow(members, "张老师");
        // The private chat with T05 is reached from the members list.
        Activity sl = open();
        sendTextPictureAndVoice(sl);
        List<StubServer.Request> sent = Host.requests(server, "chatttot_add");
        assertEquals(3, sent.size());
        // The text message also sends source Android, school, area and token.
        assertEquals("你好 0 " + me + " T05 Android 1001 21 123456", values(sent.get(0), "content", "contenttype",
                "sendid", "receid", "source", "schid", "areaid", "token"));
        // The photo and voice messages are checked by contenttype, receiver and file part.
        assertEquals("1 T05 file", values(sent.get(1), "contenttype", "receid") + " " + sent.get(1).parts.get(0).name);
        assertEquals("2 T05 file 300", values(sent.get(2), "contenttype", "receid") + " " + sent.get(2).parts.get(0).name
                + " " + sent.get(2).parts.get(0).size);
    }

    @Test
    public void parentChatShowsAndSendsToTheParentThenReturnsToTheMessageCentre() throws Exception {
        openMessages();
        // Row 6 of the message centre is a private chat with parent P07.
        clickMessageRow(6); // 家长私信: P07 赵家长
        Intent toFam = Host.next();
        server = Host.server("t-chat");
        Activity fam = open(toFam);
        ViewGroup rows = (ViewGroup) fam.findViewById(R.id.content);
        assertTrue(Host.until(() -> rows.getChildCount() == 2));
        assertEquals(me + " P07 0 0", params("chatttos_sel", "sendid", "receid", "c_type", "c_id"));
        assertEquals("赵家长\n2015/3/4 7:30:00\n赵家长\n孩子今天请假\n2015/3/4 7:35:00\n王老师\n",
                Host.text(fam, R.id.title_str) + "\n" + Host.texts(rows));

        sendTextPictureAndVoice(fam);
        List<StubServer.Request> sent = Host.requests(server, "chatttos_add");
        assertEquals("你好 0 P07|1 P07|2 P07", values(sent.get(0), "content", "contenttype", "receid") + "|"
                + values(sent.get(1), "contenttype", "receid") + "|" + values(sent.get(2), "contenttype", "receid"));
        // The voice message sends the teacher as sender with the 300-byte take.
        assertEquals(me + " 300", sent.get(2).param("sendid") + " " + sent.get(2).parts.get(0).size);

        // Going back finishes the parent chat, and its result is delivered to the main screen
        // under the intent that started the chat.
        fam.findViewById(R.id.back_str).performClick();
        assertTrue(fam.isFinishing());
        shadowOf(main).receiveResult(toFam, shadowOf(fam).getResultCode(), shadowOf(fam).getResultIntent());
        // The result makes the message centre ask for its messages again.
        assertEquals(me, request("fun_msgcenter_msgget").param("username")); // the message centre reloads
    }

    // ---- helpers ----

    /** The group chat as reached from module 4's row 0, on t-chat, with its messages shown. */
    private Activity groupChat() throws Exception {
        Host.clickRow(groupList("t-chat"), "同校群");
        Activity chat = open();
        // The group chat shows four messages once loaded.
        assertTrue(Host.until(() -> ((ViewGroup) chat.findViewById(R.id.content)).getChildCount() == 4));
        return chat;
    }

    /** The group chat's members (its 群成员 button), shown. */
    private ListView members() throws Exception {
        Activity chat = groupChat();
        // send_str is the members button on the group chat screen.
        chat.findViewById(R.id.send_str).performClick();
        ListView members = (ListView) open().findViewById(R.id.listview);
        // The members list fills asynchronously, so the test polls for its three rows.
        assertTrue(Host.until(() -> members.getChildCount() == 3));
        return members;
    }

    private void inviteZhang(ListView members) {
        Host.row(members, "张老师").findViewById(R.id.yaoqing_button).performClick();
        // The invite asks for confirmation, naming the colleague, before any request is sent.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您是否要邀请张老师老师？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Module 4's list of group chats, its rows shown, with DATA served. */
    private ListView groupList(String data) throws Exception {
        // The data set is served before the module is tapped, so the list's load uses it.
        server = Host.server(data);
        Teacher.module(main, 4).performClick();
        ListView list = (ListView) open().findViewById(R.id.body_list);
        // The list shows three rows: the school's teachers' group and two classes.
        assertTrue(Host.until(() -> list.getChildCount() == 3));
        return list;
    }

    /** Types 你好 and sends it, picks a picture from the gallery, then holds 按住说话 for 1.6 s. */
    private void sendTextPictureAndVoice(Activity chat) throws Exception {
        ViewGroup rows = (ViewGroup) chat.findViewById(R.id.content);
        // The rows of earlier messages must be in before they are counted, so new rows can be
        // found after them.
        assertTrue(Host.until(() -> rows.getChildCount() > 0)); // the conversation so far
        Host.run(200);
        int before = rows.getChildCount();
        ((EditText) chat.findViewById(R.id.tbfmq_input)).setText("你好");
        chat.findViewById(R.id.tbfmq_send).performClick();
        // Each send waits for its request to arrive before the next starts, so the three requests
        // come in order.
        assertTrue(Host.until(() -> Host.requests(server, chat instanceof FAMSLActivity ? "chatttos_add" : "chatttot_add").size() == 1));

        chat.findViewById(R.id.tbfmq_add).performClick();
        Intent pick = Host.next();
        assertEquals(Intent.ACTION_PICK + " " + MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getAction() + " " + pick.getData());
        // A gallery entry is inserted through MediaStore, and a picture is written at the path its
        // DATA column gives.
        ContentValues row = new ContentValues(); // a picture in the device's gallery
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "class.jpg");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri chosen = chat.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor c = chat.getContentResolver().query(chosen, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
            c.moveToFirst();
            Host.picture(new File(c.getString(0)));
        }
        // The chosen entry's URI comes back as the result data, as a gallery pick would return it.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        assertTrue(Host.until(() -> Host.requests(server, chat instanceof FAMSLActivity ? "chatttos_add" : "chatttot_add").size() == 2));

        hold(chat.findViewById(R.id.tbfmq_hold_down), 1600);
        assertTrue(Host.until(() -> Host.requests(server, chat instanceof FAMSLActivity ? "chatttos_add" : "chatttot_add").size() == 3));
        // Each of the three sends adds one row after the earlier ones.
        assertEquals(before + 3, rows.getChildCount());
        assertTrue(Host.texts(rows.getChildAt(before)).endsWith("王老师\n你好\n"));
        assertTrue(rows.getChildAt(before + 1).findViewById(R.id.picture).isShown());
        assertTrue(seconds(rows.getChildAt(before + 2)).matches("[1-9]''"));
    }

    /** A finger presses V, stays MS of real time, and lets go. */
    private static void hold(View v, long ms) {
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t; the up event is stamped t + ms after the run time has
        // passed.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Host.run(ms);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The length label of ROW's voice clip (whole seconds held). */
    private static String seconds(View row) {
        return ((TextView) row.findViewById(R.id.sound_second)).getText().toString();
    }

    /** The left edge on screen of the view ID within ROW. */
    private static int x(View row, int id) {
        // Position on screen is compared because the avatar and name sit in different parents
        // within the row.
        int[] at = new int[2];
        row.findViewById(id).getLocationOnScreen(at);
        return at[0];
    }

    /** The faces (pictures) within the text of ROW's bubble. */
    private static int faces(View row) {
        // The bubble's first child holds the message text, whose ImageSpans are the faces.
        TextView text = (TextView) ((ViewGroup) row.findViewById(R.id.content)).getChildAt(0);
        return ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class).length;
    }

    /** Creates and resumes the screen that the app started last. */
    private Activity open() {
        return open(Host.next());
    }

    private Activity open(Intent intent) {
        try {
            // The class is loaded from the intent's component name, so any screen the app started
            // can be built; setup runs it through to resumed.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            opened.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the message-centre tab (on server/main) and waits for its rows. */
    private void openMessages() {
        // Clearing first lets the wait below see a fresh message-centre request.
        server.clear();
        main.findViewById(R.id.main_xiaoxizhongxin_bottom).performClick();
        request("fun_msgcenter_tea_ishavemsg");
        // The message centre is ready once its list holds 12 rows between header and footer.
        assertTrue(Host.until(() -> list().getAdapter().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount() == 12));
    }

    private ListView list() {
        return ((PullToRefreshListView) main.findViewById(R.id.body_list)).getRefreshableView();
    }

    private void clickMessageRow(int row) {
        // Row numbers count from the first row below the header.
        int position = list().getHeaderViewsCount() + row;
        list().performItemClick(null, position, position);
    }

    private StubServer.Request request(String op) {
        // A missing request fails with its name.
        assertTrue("no " + op, Host.until(() -> Host.last(server, op) != null));
        return Host.last(server, op);
    }

    private static String values(StubServer.Request r, String... names) {
        StringBuilder s = new StringBuilder();
        // Values are joined with single spaces, an absent parameter as whatever param returns.
        for (String n : names) s.append(s.length() == 0 ? "" : " ").append(r.param(n));
        return s.toString();
    }
}
