/*
 * Robolectric tests drive the teacher's 家园互动 screens against the stub server's t-jyhd data. Each
 * test opens the hub through the main screen's module 1, taps rows, buttons and dialogs, and then
 * checks three things: which activity opens, what the list rows read, and which parameters the
 * server received. The fields server and main are inherited from TeacherTest, and serve swaps the
 * fixture before every test. The helpers chain these steps; box returns only after rows are bound,
 * so row assertions never meet an empty list. Encoded request values are compared with des output
 * made with one fixed key.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.MyMessage;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.utils.DES;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testsupport.Host;
import testsupport.Teacher;
import testsupport.TeacherTest;

/** 家园互动 (module 1) on server/t-jyhd: the hub and its send choice, the outbox (three letters), the favourites
 *  (twenty, a full page) and a letter's detail. */
@RunWith(RobolectricTestRunner.class)
public class JyhdBoxesTest extends TeacherTest {

    @Before
    public void serve() throws Exception {
        // This runs before every test, so a test that calls Host.server with another fixture
        // replaces t-jyhd only for the rest of that test.
        server = Host.server("t-jyhd");
    }

    @Test
    public void hubRowsOpenTheBoxesQylxAndStatisticsAndSendOffersNoticeOrClassSend() throws Exception {
        JYHDDetailActivity hub = hub();
        // The hub's visible texts are joined one per line in layout order, so this fixes both the
        // labels and their order.
        assertEquals("返回\n家园互动\n发消息\n发件箱\n收件箱\n收藏夹\n企业联系\n统计\n", Host.texts(hub.findViewById(android.R.id.content)));
        // Each pair holds a row id as text and the target as Host.opens reads it; parsing the id
        // back keeps the whole table as one String array.
        String[][] rows = { { "" + R.id.fjx_layout, "JYHDActivity boxtype=send" }, { "" + R.id.sjx_layout, "InboxActivity boxtype=recv" },
                { "" + R.id.scj_layout, "JYHDActivity boxtype=coll" }, { "" + R.id.qylx_layout, "QYLXActivity" },
                { "" + R.id.tj_layout, "TJActivity" } };
        // Each click is checked before the next one, so a row that opens nothing fails on its own
        // pass.
        for (String[] r : rows) {
            hub.findViewById(Integer.parseInt(r[0])).performClick();
            Host.opens(r[1]);
        }
        // the right is asked for once; its retCode 0 is kept and offers the choice
        assertEquals(des("T01") + " " + des("secret") + " 21 schnotice",
                params("fun_tea_userRant", "Username", "Userpwd", "Areaid", "Rantparam"));
        // The right arrives asynchronously and is stored under messageright; waiting for "0" there
        // makes sure the send button already sees it when the loop below runs.
        assertTrue(Host.until(() -> "0".equals(right(hub))));
        // Item 0 of the 请选择 choice must lead to SendXNMessageActivity and item 1 to
        // SendMessageActivity; the dialog is fetched again on each pass because every click shows
        // a new one.
        for (int item = 0; item < 2; item++) {
            hub.findViewById(R.id.send_button).performClick();
            AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("请选择", shadowOf(choice).getTitle().toString());
            shadowOf(choice).clickOnItem(item);
            Host.opens(item == 0 ? "SendXNMessageActivity" : "SendMessageActivity");
        }
    }

    @Test
    public void anyOtherRightSendsStraightToClassSend() throws Exception {
        // Switching to t-right1 before the hub opens makes the right request answer 1 instead of
        // 0.
        Host.server("t-right1");
        JYHDDetailActivity hub = hub();
        assertTrue(Host.until(() -> "1".equals(right(hub))));
        // Clearing the dialog shadow first lets assertNull prove that the send click showed no
        // choice, rather than finding an older dialog.
        ShadowAlertDialog.reset();
        hub.findViewById(R.id.send_button).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Host.opens("SendMessageActivity");
    }

    @Test
    public void outboxListsTheLettersToTheirRecipientsAndAShortPageIsTheLast() throws Exception {
        JYHDActivity box = box(R.id.fjx_layout);
        assertEquals("发件箱", Host.text(box, R.id.title_str));
        // The outbox asks for the encoded user, box type SEND, page 1 of size 20 and area 21.
        assertEquals(des("T01") + " SEND 1 20 21", params("fun_teamessage", "Username", "Boxtype", "Pageindex", "Pagesize", "Areaid"));
        // The row reads recipients, date and body, with the file address the server appended,
        // followed by the three action labels.
        assertEquals("李家长,张家长\n2024-03-05\n明天春游，请带水壶http://files.example/jxtfile/X8f3a\n转发\n收藏\n删除\n",
                Host.texts(Host.row(list(box), "李家长,张家长")));
        // A page of three letters is shorter than the page size of 20, which is why no further
        // page should be requested below.
        assertEquals(3 + 2, list(box).getAdapter().getCount()); // and the pull list's header and footer
        // Clearing the log means that any fun_teamessage request found after the scroll would be a
        // new page load; after 200 ms there is none.
        server.clear();
        scrollToEnd(box);
        Host.run(200);
        assertNull(Host.last(server, "fun_teamessage"));
    }

    @Test
    public void anOutboxLetterShowsRecipientTimeTextPicturesAndVoiceAndForwards() throws Exception {
        // The voice address must be registered before the detail prepares it, so that
        // ShadowMediaPlayer has a 4000 ms duration and no preparation delay for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://files.example/jxtfile/v1.amr"),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        JYHDActivity box = box(R.id.fjx_layout);
        Host.clickRow(list(box), "李家长,张家长");
        Intent toDetail = Host.next();
        assertEquals("SEND S1", toDetail.getStringExtra("messageType") + " "
                + ((MyMessage) toDetail.getSerializableExtra("myMessage")).getMESSAGEID());
        // The detail is started with the very intent the row click produced, so it gets the same
        // message type and serialised message.
        MessageDetailActivity letter = Host.start(MessageDetailActivity.class, toDetail);
        assertEquals("收件人：李家长,张家长\n2024-03-05 10:20:00\n明天春游，请带水壶\n",
                Host.text(letter, R.id.user_name) + "\n" + Host.text(letter, R.id.user_date) + "\n" + Host.text(letter, R.id.body_text) + "\n");
        assertEquals("8f3a", params("fun_tea_msgurl_getcode", "strcode")); // the code after the address, its first character dropped
        LinearLayout pictures = (LinearLayout) letter.findViewById(R.id.body_layout);
        // The pictures load asynchronously after the code lookup, so the test waits for two child
        // views.
        assertTrue(Host.until(() -> pictures.getChildCount() == 2));
        assertEquals(View.VISIBLE, letter.findViewById(R.id.body_sound_layout).getVisibility());
        // Tapping the second picture opens the viewer at index 1 with the whole list of two
        // photos.
        pictures.getChildAt(1).performClick();
        Intent show = Host.next();
        assertEquals("ShowPictureActivity 1", show.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + show.getIntExtra("count", -1));
        @SuppressWarnings("unchecked")
        ArrayList<Photo> photos = (ArrayList<Photo>) show.getSerializableExtra("photoList");
        assertEquals(2, photos.size());
        // a sent letter is not marked read: the caller gets 101 with CANCEL
        assertEquals(101, shadowOf(letter).getResultCode());
        assertEquals("CANCEL", shadowOf(letter).getResultIntent().getStringExtra("result"));
        assertNull(Host.last(server, "fun_tea_messageModi"));
        // Forwarding passes only the body text; the appended file address is not part of the
        // content.
        letter.findViewById(R.id.zf_str).performClick();
        Host.opens("SendMessageActivity content=明天春游，请带水壶");
    }

    @Test
    public void anOutboxRowForwardsFavouritesAndDeletes() throws Exception {
        JYHDActivity box = box(R.id.fjx_layout);
        View row = Host.row(list(box), "赵家长");
        row.findViewById(R.id.zhuanfa_layout).performClick();
        Host.opens("SendMessageActivity content=周五家长会");
        row.findViewById(R.id.shoucang_layout).performClick();
        Host.waitForToast("收藏成功");
        // Favouriting records the sender T01 unencoded, the body and type 0.
        assertEquals("T01 周五家长会 0", params("fun_tea_col", "Sendid", "Msgcontent", "Coltypeid"));
        // The log is cleared here so that the later until() can only match the reload that the
        // delete causes.
        server.clear();
        row.findViewById(R.id.shanchu_layout).performClick();
        confirm("您是否要删除该信息？");
        Host.waitForToast("删除成功");
        // The delete request names the box type and the row's own id, S2.
        assertEquals("SEND S2", params("fun_msgdel", "Boxtype", "Messageid"));
        assertTrue(Host.until(() -> Host.last(server, "fun_teamessage") != null)); // the box reloads
    }

    @Test
    public void outboxMultiSelectDeletesTheTickedLettersAndSelectAllEmptiesTheBox() throws Exception {
        JYHDActivity box = box(R.id.fjx_layout);
        ListView list = list(box);
        // A long press switches the title bar into multi-select: 取消 and 全选 replace 返回 and 发消息, and
        // the delete button appears.
        longPress(list, "赵家长");
        assertEquals("取消 全选 " + View.VISIBLE, Host.text(box, R.id.back_str) + " " + Host.text(box, R.id.send_str) + " "
                + box.findViewById(R.id.del_all_button).getVisibility());
        Host.clickRow(list, "李家长,张家长");
        Host.clickRow(list, "赵家长");
        Host.clickRow(list, "赵家长"); // unticks it again
        Host.clickRow(list, "家长3");
        server.clear();
        box.findViewById(R.id.del_all_button).performClick();
        // Two ticks remain after the untick, so the dialog counts 2 and the ids are joined with
        // commas in list order.
        confirm("您是要删除2条信息吗？");
        assertEquals("SEND S1,S3", params("fun_msgdel", "Boxtype", "Messageid"));
        assertTrue(Host.until(() -> Host.last(server, "fun_teamessage") != null));
        // Running 200 ms lets the reload settle, so that 全选 ticks the fresh rows.
        Host.run(200);
        box.findViewById(R.id.send_str).performClick(); // 全选
        box.findViewById(R.id.del_all_button).performClick();
        confirm("您是要删除3条信息吗？");
        // This counts delete requests since the clear above, so 2 means the select-all delete has
        // also been sent.
        assertTrue(Host.until(() -> Host.requests(server, "fun_msgdel").size() == 2));
        assertEquals("S1,S2,S3", params("fun_msgdel", "Messageid"));
        box.findViewById(R.id.back_str).performClick(); // 取消
        assertEquals("返回 发消息 " + View.GONE, Host.text(box, R.id.back_str) + " " + Host.text(box, R.id.send_str) + " "
                + box.findViewById(R.id.del_all_button).getVisibility());
    }

    @Test
    public void favouritesListAndReplyToAndCallTheSenderButNotTheTeachersOwn() throws Exception {
        JYHDActivity box = box(R.id.scj_layout);
        // The favourites title is shown and the send button is hidden in this box.
        assertEquals("收藏夹 " + View.GONE, Host.text(box, R.id.title_str) + " " + box.findViewById(R.id.send_str).getVisibility());
        assertEquals(des("T01") + " 20 1", params("fun_tea_colmsg_list", "Username", "Pagesize", "Pageindex"));
        // A parent's favourite offers 回复, while the row checked next has only 删除.
        assertEquals("李家长\n2024-03-01\n孩子今天发烧请假\n回复\n删除\n", Host.texts(Host.row(list(box), "李家长")));
        assertEquals("王老师\n2024-02-28\n下周一升旗仪式\n删除\n", Host.texts(Host.row(list(box), "王老师")));

        Host.row(list(box), "李家长").findViewById(R.id.huifu_layout).performClick();
        AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("回复：李家长", shadowOf(reply).getTitle().toString());
        // An empty reply is refused with a toast, and the dialog stays open for input.
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitForToast("回复内容不能为空");
        assertTrue(reply.isShowing());
        ((EditText) reply.findViewById(R.id.content_edit)).setText("  好的，祝早日康复 ");
        // The counter shows 8, the number of characters without the surrounding spaces.
        assertEquals("8", ((android.widget.TextView) reply.findViewById(R.id.edit_count)).getText().toString());
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitForToast("回复成功，请等待系统发送");
        // The reply goes to receiver P100 with send type 3.
        assertEquals("好的，祝早日康复 P100 3", params("fun_msgsend", "Content", "Receid", "Sendtype"));
        // A successful reply also sends an integral request with id 4 for that receiver and the
        // teacher.
        assertEquals("4 P100 T01", params("B_Intergral_Interf", "intergralid", "arraycode", "userid"));

        // The phone icon asks for the sender's mobile number, with the user name encoded.
        Host.row(list(box), "李家长").findViewById(R.id.shenfen_phone).performClick();
        assertEquals(des("P100"), params("fun_tea_studentmoblist", "username"));
        // The cost warning shows only after the number has come back.
        assertTrue(Host.until(() -> Host.dialogTexts().contains("呼出电话将产生语音资费")));
        confirm("呼出电话将产生语音资费，您是否要继续拨打？");
        Intent call = Host.next();
        // Confirming starts ACTION_CALL with the number taken from the answer.
        assertEquals(Intent.ACTION_CALL + " tel://13912345678", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void favouritesRemoveOneAndAFullPageLoadsTheNextWhoseRowsAllCanBeRemoved() throws Exception {
        JYHDActivity box = box(R.id.scj_layout);
        Host.row(list(box), "李家长").findViewById(R.id.shanchu_layout).performClick();
        confirm("您是否要删除该信息？");
        Host.waitForToast("删除成功");
        // Favourites are deleted by their collection id, not by message id.
        assertEquals("C1", params("fun_tea_col_del", "Colid"));
        // The second list request is the reload that follows the delete.
        assertTrue(Host.until(() -> Host.requests(server, "fun_tea_colmsg_list").size() == 2)); // reloaded
        Host.run(200);
        server.clear();
        // The first page held the full 20 rows, so scrolling to the end asks for page 2.
        scrollToEnd(box);
        assertEquals("2", params("fun_tea_colmsg_list", "Pageindex"));
        // 40 rows from two pages, plus the header and footer.
        assertTrue(Host.until(() -> list(box).getAdapter().getCount() == 40 + 2));
        longPress(list(box), "李家长");
        box.findViewById(R.id.send_str).performClick(); // 全选: the next page's rows too
        box.findViewById(R.id.del_all_button).performClick();
        confirm("您是要删除40条信息吗？");
        assertTrue(Host.until(() -> Host.last(server, "fun_tea_col_del") != null));
        // The pattern matches exactly 40 ids: C1, C2, 37 more and a final C20, joined in list
        // order.
        assertTrue(params("fun_tea_col_del", "Colid").matches("C1,C2,(C\\d+,){37}C20"));
    }

    @Test
    public void failedAnswersSayTheActionFailed() throws Exception {
        JYHDActivity box = box(R.id.fjx_layout);
        View row = Host.row(list(box), "赵家长");
        Host.server("none"); // every answer a 404
        row.findViewById(R.id.shoucang_layout).performClick();
        Host.waitForToast("操作失败，请重试");
        // Resetting the shadow lets confirm below read the delete dialog and nothing older.
        ShadowAlertDialog.reset();
        row.findViewById(R.id.shanchu_layout).performClick();
        // The toast shadow is reset so that waitForToast cannot match the failure toast from the
        // favourite attempt.
        org.robolectric.shadows.ShadowToast.reset();
        confirm("您是否要删除该信息？");
        Host.waitForToast("操作失败，请重试");
        // A failed delete leaves the three letters and the header and footer in place.
        assertEquals(3 + 2, list(box).getAdapter().getCount()); // the letters stay
    }

    // ---- helpers ----

    private JYHDDetailActivity hub() {
        // Module 1 on the main screen opens the hub; Host.follow returns the activity that was
        // started.
        Teacher.module(main, 1).performClick();
        return (JYHDDetailActivity) Host.follow();
    }

    /** Opens the box of the hub's row ROW and waits for its first rows. */
    private JYHDActivity box(int row) {
        hub().findViewById(row).performClick();
        JYHDActivity box = (JYHDActivity) Host.follow();
        // Three letters plus header and footer give five child views; more than three means rows
        // are bound.
        assertTrue(Host.until(() -> list(box).getChildCount() > 3));
        return box;
    }

    private static ListView list(Activity a) {
        // The pull list wraps a ListView that holds the rows and the adapter, and the adapter
        // count includes the header and footer.
        return ((PullToRefreshListView) a.findViewById(R.id.body_list)).getRefreshableView();
    }

    private static String right(Activity a) {
        // The preferences file and the key are both named messageright; the value is null until
        // the right has been stored.
        SharedPreferences sp = a.getSharedPreferences("messageright", 0);
        return sp.getString("messageright", null);
    }

    /** The user scrolls the list to its end and lets go. */
    private static void scrollToEnd(Activity a) {
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.body_list);
        ListView lv = ptr.getRefreshableView();
        // onScroll with the visible count equal to the total marks the last item as visible, and
        // the following idle state then triggers the pull list's end-of-list handling.
        int n = lv.getAdapter().getCount();
        ((AbsListView.OnScrollListener) ptr).onScroll(lv, 0, n, n);
        ((AbsListView.OnScrollListener) ptr).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void longPress(ListView list, String text) {
        View row = Host.row(list, text);
        // The listener expects an adapter position, so the child index is offset by the first
        // visible position; the id is given the same value.
        int p = list.getFirstVisiblePosition() + list.indexOfChild(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, p, p);
    }

    /** The latest alert says MESSAGE; presses 确定. */
    private static void confirm(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The message is checked before the press, so an unexpected dialog fails instead of being
        // confirmed.
        assertEquals(message, shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String des(String s) throws Exception {
        // Every encoded value in these tests uses this one key.
        return DES.encode("YOUR_DES_KEY", s);
    }

}
