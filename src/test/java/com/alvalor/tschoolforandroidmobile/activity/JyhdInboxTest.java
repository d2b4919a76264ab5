/*
 * Robolectric tests cover the teacher's inbox, which shows one row per sender, and the
 * conversation with one sender, using the t-inbox and t-noplace fixtures. inbox() walks from the
 * main screen through module 1 to 收件箱. conversation() enters through the message centre's 家园互动 row
 * and swaps the fixture just before it starts InboxInfoActivity. Both helpers assign server, so
 * every test calls one of them before it reads requests. The tests check row texts, request
 * parameters, the result a screen hands back to its caller, multipart uploads, and the toasts
 * shown when every answer fails.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.Inbox;
import com.alvalor.tschoolforandroidmobile.vo.MyMessage;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.utils.DES;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.Teacher;
import testsupport.TeacherTest;

/** The inbox (家园互动 → 收件箱) and the conversation with one sender, reached from the message centre's 家园互动 row,
 *  on server/t-inbox: twenty senders (a full page), three messages of 李家长 (one with a place, one with files). */
@RunWith(RobolectricTestRunner.class)
public class JyhdInboxTest extends TeacherTest {

    @Test
    public void inboxShowsOneRowPerSenderAndMarksTheOpenedSenderRead() throws Exception {
        InboxActivity inbox = inbox();
        // The inbox asks for the encoded user, box type recv, area 21, page 1 and size 20.
        assertEquals(des("T01") + " recv 21 1 20", params("fun_tea_messagebox_senduser", "Username", "Boxtype", "Areaid", "Pageindex", "Pagesize"));
        View li = Host.row(list(inbox), "李家长");
        // A sender row shows the name, a phone label and the latest text, followed by four
        // actions.
        assertEquals("李家长\n电话\n老师好，孩子今天请假\n回复\n转发\n收藏\n删除\n", Host.texts(li));
        assertEquals(View.VISIBLE, li.findViewById(R.id.new_view).getVisibility()); // unread
        assertEquals(View.GONE, Host.row(list(inbox), "P2").findViewById(R.id.new_view).getVisibility()); // no name: the id

        Host.clickRow(list(inbox), "李家长");
        // The row click starts the conversation with the chosen Inbox and the message type RECV.
        Intent toTalk = Host.next();
        assertEquals("P100 RECV", ((Inbox) toTalk.getSerializableExtra("inbox")).getSendid() + " " + toTalk.getStringExtra("messageType"));
        InboxInfoActivity talk = Host.start(InboxInfoActivity.class, toTalk);
        // The conversation sets an OK result once it has marked the sender's messages read.
        assertTrue(Host.until(() -> shadowOf(talk).getResultIntent() != null
                && "OK".equals(shadowOf(talk).getResultIntent().getStringExtra("result"))));
        // Robolectric does not pass results between two separately started activities, so the test
        // hands the result to the inbox itself.
        shadowOf(inbox).receiveResult(toTalk, shadowOf(talk).getResultCode(), shadowOf(talk).getResultIntent());
        // Once the inbox has the OK result, the unread mark on that row disappears.
        assertTrue(Host.until(() -> Host.row(list(inbox), "李家长").findViewById(R.id.new_view).getVisibility() == View.GONE));
    }

    @Test
    public void anInboxRowRepliesCallsFavouritesForwardsAndDeletesTheSender() throws Exception {
        InboxActivity inbox = inbox();
        View row = Host.row(list(inbox), "李家长");
        row.findViewById(R.id.huifu_layout).performClick();
        AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("回复：李家长", shadowOf(reply).getTitle().toString());
        ((EditText) reply.findViewById(R.id.content_edit)).setText("收到，已批准");
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitForToast("回复成功，请等待系统发送");
        // The reply goes to receiver P100 with send type 3, the same as a reply from favourites.
        assertEquals("收到，已批准 P100 3", params("fun_msgsend", "Content", "Receid", "Sendtype"));

        row.findViewById(R.id.shenfen_phone).performClick();
        assertEquals(des("P100"), params("fun_tea_studentmoblist", "username"));
        assertTrue(Host.until(() -> Host.dialogTexts().contains("呼出电话将产生语音资费")));
        // The dialog is confirmed without checking its message, which the until() above has
        // already matched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("tel://13912345678", Host.next().getDataString());

        row.findViewById(R.id.shoucang_layout).performClick();
        Host.waitForToast("收藏成功");
        // The favourite keeps the sender's id and that sender's latest text.
        assertEquals("P100 老师好，孩子今天请假", params("fun_tea_col", "Sendid", "Msgcontent"));
        row.findViewById(R.id.zhuanfa_layout).performClick();
        Host.opens("SendMessageActivity content=老师好，孩子今天请假");

        server.clear();
        row.findViewById(R.id.shanchu_layout).performClick();
        confirm("您是否要删除该信息？");
        Host.waitForToast("删除成功");
        // Deleting a sender uses box type recvdelsendid with an empty Messageid, hence the two
        // spaces, and puts the id in Delsendid.
        assertEquals("recvdelsendid  P100", params("fun_msgdel", "Boxtype", "Messageid", "Delsendid"));
        assertTrue(Host.until(() -> Host.last(server, "fun_tea_messagebox_senduser") != null)); // reloaded
    }

    @Test
    public void inboxMultiSelectDeletesTheTickedSendersAndAFullPageLoadsTheNext() throws Exception {
        InboxActivity inbox = inbox();
        ListView list = list(inbox);
        View li = Host.row(list, "李家长");
        // Position 1 is the first row after the pull list's header.
        list.getOnItemLongClickListener().onItemLongClick(list, li, 1, 1);
        assertEquals("取消 全选 " + View.VISIBLE, Host.text(inbox, R.id.back_str) + " " + Host.text(inbox, R.id.send_str) + " "
                + inbox.findViewById(R.id.delete_image).getVisibility());
        Host.clickRow(list, "李家长");
        Host.clickRow(list, "P2");
        inbox.findViewById(R.id.delete_image).performClick();
        confirm("您确定要删除2条信息？");
        // The ticked senders are joined in list order.
        assertEquals("recvdelsendid  P100,P2", params("fun_msgdel", "Boxtype", "Messageid", "Delsendid"));
        Host.waitForToast("删除成功");
        // Running 200 ms lets the reload settle before 全选.
        Host.run(200);
        inbox.findViewById(R.id.send_str).performClick(); // 全选
        inbox.findViewById(R.id.delete_image).performClick();
        confirm("您确定要删除20条信息？"); // the reload dropped the earlier ticks
        assertTrue(Host.until(() -> Host.requests(server, "fun_msgdel").size() == 2));
        // This matches 20 ids: P100, P2, 17 more and a final P20.
        assertTrue(params("fun_msgdel", "Delsendid").matches("P100,P2,(P\\d+,){17}P20"));
        Host.waitForToast("删除成功");
        Host.run(200);
        server.clear();
        PullToRefreshListView ptr = (PullToRefreshListView) inbox.findViewById(R.id.body_list);
        // This repeats the scroll-to-end steps: the first page held 20 senders, so page 2 is
        // requested.
        int n = list.getAdapter().getCount();
        ((AbsListView.OnScrollListener) ptr).onScroll(list, 0, n, n);
        ((AbsListView.OnScrollListener) ptr).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("2", params("fun_tea_messagebox_senduser", "Pageindex"));
        assertTrue(Host.until(() -> list.getAdapter().getCount() == 40 + 2)); // and the pull list's header and footer
        inbox.findViewById(R.id.send_str).performClick(); // 全选: the next page's rows too
        inbox.findViewById(R.id.delete_image).performClick();
        confirm("您确定要删除40条信息？");
        // The 40-row delete is confirmed but not awaited; 取消 then restores the normal title bar.
        inbox.findViewById(R.id.back_str).performClick(); // 取消
        assertEquals("返回 发消息 " + View.GONE, Host.text(inbox, R.id.back_str) + " " + Host.text(inbox, R.id.send_str) + " "
                + inbox.findViewById(R.id.delete_image).getVisibility());
    }

    @Test
    public void theConversationFromTheMessageCentreListsTheSendersMessagesOldestFirstAndMarksThemRead() throws Exception {
        InboxInfoActivity talk = conversation();
        assertEquals("发送人：李家长", Host.text(talk, R.id.user_name));
        // The conversation fetches the sender's RECV messages, page 1 with size 1000, in a single
        // request.
        assertEquals(des("T01") + " RECV P100 1 1000 21",
                params("fun_teamessage", "Username", "Boxtype", "sendid", "Pageindex", "Pagesize", "Areaid"));
        assertEquals(des("21") + " " + des("T01") + " 0", params("fun_address_userrant", "Areaid", "Userid", "Rant")); // whether places show
        ListView list = (ListView) talk.findViewById(R.id.body_list);
        // The sender has three messages, and this ListView has no header.
        assertTrue(Host.until(() -> list.getChildCount() == 3));
        // The oldest message comes first; the second row only starts with its text because it also
        // carries a place.
        assertEquals("2024-03-04 07:00:00\n老师好，孩子今天请假\n", Host.texts(list.getChildAt(0)));
        assertTrue(Host.texts(list.getChildAt(1)).startsWith("2024-03-05 07:50:00\n已到校门口\n"));
        // the latest message is marked read, and the caller hears it
        assertEquals("M3 msgread", params("fun_tea_messageModi", "messageid", "operatype"));
        assertTrue(Host.until(() -> shadowOf(talk).getResultIntent() != null
                && "OK".equals(shadowOf(talk).getResultIntent().getStringExtra("result"))));
        // The result code is 101, the same code a sent letter's detail returns.
        assertEquals(101, shadowOf(talk).getResultCode());
    }

    @Test
    public void theConversationRepliesWithTextUpToFivePhotosAndAVoiceClip() throws Exception {
        InboxInfoActivity talk = conversation();
        talk.findViewById(R.id.send_button).performClick();
        // An empty send is refused before any dialog appears.
        Host.waitForToast("请输入信息内容");

        // The add button opens the attachment panel.
        talk.findViewById(R.id.add_bt).performClick();
        assertEquals(View.VISIBLE, talk.findViewById(R.id.accountLayout).getVisibility());
        talk.findViewById(R.id.add_picture).performClick();
        Intent chooser = Host.next();
        // The chooser is given the number of photos already chosen, which is 0 here.
        assertEquals("PhotoFolderAndChooserActivity 0", chooser.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + " " + chooser.getIntExtra("count", -1));
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 1; i <= 5; i++) photos.add(Host.picture(new File(talk.getCacheDir(), "p" + i + ".jpg")).getPath());
        // The chooser's result is delivered by hand with five paths under addList.
        shadowOf(talk).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("addList", photos));
        // The five photos show in the grid, and choosing them hides the panel.
        assertEquals(View.VISIBLE + " " + View.GONE + " 5", talk.findViewById(R.id.info_layout).getVisibility() + " "
                + talk.findViewById(R.id.accountLayout).getVisibility() + " " + ((GridView) talk.findViewById(R.id.gridview)).getAdapter().getCount());
        // With five photos, both ways of adding refuse with the limit toast; resetting toasts each
        // pass makes every toast count on its own.
        for (int id : new int[] { R.id.add_picture, R.id.take_photo }) {
            ShadowToast.reset();
            talk.findViewById(id).performClick();
            Host.waitForToast("最多上传5张图片");
        }
        // Neither refused tap started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        talk.findViewById(R.id.add_voice).performClick();
        Intent record = Host.next();
        assertEquals("AddVoiceActivity", record.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        File voice = new File(talk.getCacheDir(), "v.mp3");
        // A 300-byte file gives the upload a non-empty sound part.
        try (FileOutputStream out = new FileOutputStream(voice)) { out.write(new byte[300]); }
        shadowOf(talk).receiveResult(record, Activity.RESULT_OK,
                new Intent().putExtra("mFileName", voice.getPath()).putExtra("soundSecond", "4''"));
        // The length label shows the soundSecond string exactly as passed.
        assertEquals("4'' " + View.VISIBLE, Host.text(talk, R.id.sound_second) + " " + talk.findViewById(R.id.play_layout).getVisibility());

        ((EditText) talk.findViewById(R.id.send_edit)).setText(" 请查收作业照片 ");
        // The counter shows 7, the number of characters without the surrounding spaces.
        assertEquals("7", Host.text(talk, R.id.edit_count));
        talk.findViewById(R.id.send_button).performClick();
        confirm("是否发送？");
        Host.waitForToast("发送成功，请等待系统发送");
        StubServer.Request sent = Host.last(server, "fun_msgsend");
        assertEquals("请查收作业照片 P100 3 " + des("0"), sent.param("Content") + " " + sent.param("Receid") + " "
                + sent.param("Sendtype") + " " + sent.param("Userpwd")); // the school's PwDistin goes as the password
        // The multipart body carries the five photos as file0 to file4, followed by the sound.
        assertEquals("[file0, file1, file2, file3, file4, sound]", partNames(sent));
        // After sending, the editor is empty, the attachment area is hidden and the grid holds
        // nothing.
        assertEquals(" " + View.GONE + " 0", Host.text(talk, R.id.send_edit) + " " + talk.findViewById(R.id.info_layout).getVisibility()
                + " " + ((GridView) talk.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void aMessageWhosePlaceIsEmptyShowsItsText() throws Exception {
        // In t-noplace the only message has an empty place, and its row shows just the time and
        // text.
        ListView list = (ListView) conversation("t-noplace").findViewById(R.id.body_list);
        assertTrue(Host.until(() -> list.getChildCount() == 1));
        assertEquals("2024-03-04 07:00:00\n老师好，孩子今天请假\n", Host.texts(list.getChildAt(0)));
    }

    @Test
    public void aLongPressedMessageIsForwardedFavouritedDeletedOrCopied() throws Exception {
        InboxInfoActivity talk = conversation();
        ListView list = (ListView) talk.findViewById(R.id.body_list);
        assertTrue(Host.until(() -> list.getChildCount() == 3));
        // Each action needs a fresh long press, because acting on the menu dismisses it.
        View content = longPress(list).getContentView();
        content.findViewById(R.id.zfIButton).performClick();
        Host.opens("SendMessageActivity content=老师好，孩子今天请假");
        longPress(list).getContentView().findViewById(R.id.scIButton).performClick();
        Host.waitForToast("收藏成功");
        assertEquals("P100 老师好，孩子今天请假", params("fun_tea_col", "Sendid", "Msgcontent"));
        longPress(list).getContentView().findViewById(R.id.fzIButton).performClick();
        ClipboardManager clip = (ClipboardManager) talk.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the first message's text on the clipboard.
        assertEquals("老师好，孩子今天请假", clip.getPrimaryClip().getItemAt(0).getText().toString());
        server.clear();
        longPress(list).getContentView().findViewById(R.id.deleteIButton).performClick();
        confirm("您是否要删除该信息？");
        Host.waitForToast("删除成功");
        // Deleting from the conversation names box RECV and the message id of the pressed row, M1.
        assertEquals("RECV M1", params("fun_msgdel", "Boxtype", "Messageid"));
        assertTrue(Host.until(() -> Host.last(server, "fun_teamessage") != null)); // reloaded
    }

    @Test
    public void aMessageShowsItsTextVoicePicturesAndPlaceOnTheMap() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://userfile.example/jxtfile/v2.mp3"), new ShadowMediaPlayer.MediaInfo(4000, 0));
        InboxInfoActivity talk = conversation();
        ListView list = (ListView) talk.findViewById(R.id.body_list);
        // Waiting for both the rows and the place-right answer, then running 200 ms, makes the
        // rows reflect that answer before they are clicked.
        assertTrue(Host.until(() -> list.getChildCount() == 3 && Host.last(server, "fun_address_userrant") != null));
        Host.run(200);
        // The third row is M3, the message with files.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent toPic = Host.next();
        assertEquals("M3 李家长 0", ((MyMessage) toPic.getSerializableExtra("myMessage")).getMESSAGEID() + " "
                + toPic.getStringExtra("sendname") + " " + toPic.getStringExtra("is"));
        InboxInfoPicActivity pic = Host.start(InboxInfoPicActivity.class, toPic);
        // M3 has no place, so the map link stays hidden.
        assertEquals("发送人：李家长|2024-03-05 18:00:00|作业已完成，请查看照片|" + View.GONE, Host.text(pic, R.id.user_name) + "|"
                + Host.text(pic, R.id.user_date) + "|" + Host.text(pic, R.id.body_text) + "|" + pic.findViewById(R.id.dt_str).getVisibility());
        assertEquals("k2", params("fun_tea_msgurl_getcode", "strcode"));
        LinearLayout pictures = (LinearLayout) pic.findViewById(R.id.body_layout);
        assertTrue(Host.until(() -> pictures.getChildCount() == 2));
        // The registered 4000 ms shows as 4.
        assertEquals("4 " + View.VISIBLE, Host.text(pic, R.id.body_sound_time) + " " + pic.findViewById(R.id.body_sound_layout).getVisibility());
        pictures.getChildAt(0).performClick();
        Intent show = Host.next();
        @SuppressWarnings("unchecked")
        ArrayList<Photo> shown = (ArrayList<Photo>) show.getSerializableExtra("photoList");
        // The first picture opens the viewer at index 0 with both photos.
        assertEquals("ShowPictureActivity 0 2", show.getComponent().getShortClassName().replaceAll(".*\\.", "") + " "
                + show.getIntExtra("count", -1) + " " + shown.size());
        pic.findViewById(R.id.zf_str).performClick();
        Host.opens("SendMessageActivity content=作业已完成，请查看照片");

        // The second row carries a place, so its detail shows the map link.
        list.performItemClick(list.getChildAt(1), 1, 1);
        InboxInfoPicActivity place = (InboxInfoPicActivity) Host.follow();
        assertEquals("已到校门口 " + View.VISIBLE, Host.text(place, R.id.body_text) + " " + place.findViewById(R.id.dt_str).getVisibility());
        place.findViewById(R.id.dt_str).performClick();
        MapActivity map = (MapActivity) Host.follow();
        // The map screen shows the address and the coordinates from the message.
        assertEquals("北京市东城区育才路 39.91,116.39", Host.text(map, R.id.addr_str) + " " + Host.text(map, R.id.location_str));
    }

    @Test
    public void failedAnswersInTheConversationSayWhatFailed() throws Exception {
        InboxInfoActivity talk = conversation();
        ListView list = (ListView) talk.findViewById(R.id.body_list);
        assertTrue(Host.until(() -> list.getChildCount() == 3));
        Host.server("none"); // every answer a 404
        ((EditText) talk.findViewById(R.id.send_edit)).setText("好的");
        talk.findViewById(R.id.send_button).performClick();
        confirm("是否发送？");
        // With every answer failing, the send shows its failure toast.
        Host.waitForToast("发送失败，请重试");
        assertEquals("好的", Host.text(talk, R.id.send_edit)); // kept for another try
        longPress(list).getContentView().findViewById(R.id.scIButton).performClick();
        Host.waitForToast("收藏失败！");
        longPress(list).getContentView().findViewById(R.id.deleteIButton).performClick();
        confirm("您是否要删除该信息？");
        Host.waitForToast("删除失败！");
        // The failed delete leaves all three messages in the list.
        assertEquals(3, list.getAdapter().getCount());
    }

    // ---- helpers ----

    private InboxActivity inbox() throws Exception {
        // The fixture is set before any screen loads, so the inbox's first request already hits
        // t-inbox.
        server = Host.server("t-inbox");
        Teacher.module(main, 1).performClick();
        // The hub's 收件箱 row leads to InboxActivity.
        Host.follow().findViewById(R.id.sjx_layout).performClick();
        InboxActivity inbox = (InboxActivity) Host.follow();
        assertTrue(Host.until(() -> list(inbox).getChildCount() > 3));
        return inbox;
    }

    private InboxInfoActivity conversation() throws Exception {
        return conversation("t-inbox");
    }

    /** Taps the message centre's 家园互动 row (on server/main), then follows to the conversation on server/DATA. */
    private InboxInfoActivity conversation(String data) throws Exception {
        MainActivity m = main;
        // The bottom tab opens the message centre, whose list comes from the main fixture.
        m.findViewById(R.id.main_xiaoxizhongxin_bottom).performClick();
        ListView rows = ((PullToRefreshListView) m.findViewById(R.id.body_list)).getRefreshableView();
        // The test waits for the adapter to be set and to hold more than 12 rows before clicking.
        assertTrue(Host.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 12));
        // The first row after the headers is 家园互动; its intent carries the sender's id and name.
        int jxhd = rows.getHeaderViewsCount();
        rows.performItemClick(null, jxhd, jxhd);
        Intent toTalk = Host.next();
        assertEquals("P100 李家长", toTalk.getStringExtra("sendid") + " " + toTalk.getStringExtra("sendname"));
        // The fixture is swapped only after the message centre has loaded, so the conversation
        // reads the data named by its argument.
        server = Host.server(data);
        return Host.start(InboxInfoActivity.class, toTalk);
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.body_list)).getRefreshableView();
    }

    /** Long-presses the first message and returns the menu that shows. */
    private static PopupWindow longPress(ListView list) {
        // The conversation list has no header, so child 0 is at position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    private static void confirm(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String partNames(StubServer.Request r) {
        ArrayList<String> names = new ArrayList<>();
        // The names are collected in upload order, which the expected list in the reply test
        // relies on.
        for (StubServer.Part p : r.parts) names.add(p.name);
        return names.toString();
    }

    private static String des(String s) throws Exception {
        return DES.encode("YOUR_DES_KEY", s);
    }

}
