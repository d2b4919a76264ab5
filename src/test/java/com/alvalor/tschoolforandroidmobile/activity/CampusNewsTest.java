/*
 * Covers the school news screen reached from quick tile 4 and from the message list. It checks the
 * delete and new marks, deleting with a confirmation, and composing and publishing with a photo.
 * It also follows an item into its comments and a comment's replies. Each test points the stub
 * server at a named data set before the screen loads it, then taps views directly. It checks both
 * the visible row texts and the parameters of the latest recorded request for an operation.
 * Helpers at the end open the list, find rows by title, confirm a delete, fill the compose form
 * and flatten the reply rows.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.utils.DES;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.TeacherTest;

/** School news (院所资讯) from quick tile 4 of MainActivity on server/t-news (two items, the first the teacher's own):
 *  the list, deleting, publishing, an item with its comments and a comment's replies. */
@RunWith(RobolectricTestRunner.class)
public class CampusNewsTest extends TeacherTest {
    /**
     * Set by openNews or by the message-row test; the row and list helpers all read from this
     * screen.
     */
    private YSZXActivity news;

    @Test
    public void tileListsTheSchoolNewsWithDeleteOnlyOnTheTeachersOwn() throws Exception {
        openNews();
        // Only the teacher's own item carries the 删除 text; the principal's item shows title, text,
        // author and date alone.
        assertEquals("运动会\n删除\n明天举行\n王老师\n2015-05-01\n", Host.texts(row("运动会")));
        assertEquals("家长会\n周五下午\n张校长\n2015-04-20\n", Host.texts(row("家长会")));
        assertEquals(View.VISIBLE, row("运动会").findViewById(R.id.horizontal_layout).getVisibility());
        assertEquals(View.VISIBLE, news.findViewById(R.id.send_str).getVisibility());
        StubServer.Request r = Host.last(server, "T_SCHOOL_NEWS_LISTE");
        // The list request sends the encoded user id, flag 2, area 21, page size 1000 and page 1.
        assertEquals(DES.encode("YOUR_DES_KEY", "T01") + " 2 21 1000 1", r.param("userid") + " " + r.param("flag") + " "
                + r.param("areaid") + " " + r.param("PageSize") + " " + r.param("CurrentPage"));
    }

    @Test
    public void ownItemIsDeletedAfterConfirmingAndStaysWhenTheServerFails() throws Exception {
        openNews();
        // With the data set none the delete fails, and both items stay in the list.
        Host.server("none");
        delete();
        Host.waitForToast("操作失败，请重试");
        assertEquals(2, list().getAdapter().getCount());

        // The field is reassigned so Host.last reads this server's record and not the old one.
        server = Host.server("t-news");
        delete();
        Host.waitForToast("校园资讯删除成功");
        assertEquals(1, list().getAdapter().getCount());
        StubServer.Request r = Host.last(server, "T_SCHOOL_NEWS_LISTE");
        // Deleting goes through the same list operation with flag 3 and the item's guid N1.
        assertEquals("3 N1 21", r.param("flag") + " " + r.param("guid") + " " + r.param("areaid"));
    }

    @Test
    public void publishingSendsTitleTextAndPhotosThenTheListReloads() throws Exception {
        openNews();
        news.findViewById(R.id.send_str).performClick();
        Intent toCompose = Host.next();
        NewYSZXActivity compose = Host.start(NewYSZXActivity.class, toCompose);
        // Clears the record so the publish check below sees only requests made by the compose
        // screen.
        server.clear();
        // An empty title is checked first, then content and pictures together: text or a photo is
        // enough.
        type(compose, "", "明天放假");
        compose.findViewById(R.id.send_str).performClick();
        assertEquals("标题不能为空", Host.toastText());
        type(compose, "放假通知", "");
        compose.findViewById(R.id.send_str).performClick();
        assertEquals("内容、图片不能都为空", Host.toastText());

        compose.findViewById(R.id.leftAddImageButton).performClick();
        // Dialog item 1 picks from the photo album; the chooser's result returns the chosen paths
        // under addList.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相片中选择
        Intent toChooser = Host.next();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(Host.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "n.jpg")).getPath());
        shadowOf(compose).receiveResult(toChooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("addList", chosen));
        type(compose, "放假通知", "明天放假");
        compose.findViewById(R.id.send_str).performClick();
        Host.waitForToast("园所资讯发布成功");
        StubServer.Request sent = Host.last(server, "PT_SCHOOLE_NEWS");
        // The photo travels as a multipart part named file0 with file name n.jpg, next to school
        // id 1001 and the title and text.
        assertEquals(DES.encode("YOUR_DES_KEY", "T01") + " 21 1001 放假通知 明天放假 file0=n.jpg", sent.param("userid") + " "
                + sent.param("areaid") + " " + sent.param("schid") + " " + sent.param("title") + " " + sent.param("content")
                + " " + sent.parts.get(0).name + "=" + sent.parts.get(0).filename);
        // The compose screen closes itself after a successful publish.
        assertTrue(compose.isFinishing());

        server.clear();
        // Handing the compose result to the list triggers a list reload with flag 2 and a
        // B_Intergral_Interf request with intergralid 10.
        shadowOf(news).receiveResult(toCompose, shadowOf(compose).getResultCode(), shadowOf(compose).getResultIntent());
        assertTrue(Host.until(() -> Host.last(server, "T_SCHOOL_NEWS_LISTE") != null
                && Host.last(server, "B_Intergral_Interf") != null));
        assertEquals("2", Host.last(server, "T_SCHOOL_NEWS_LISTE").param("flag"));
        assertEquals("10", Host.last(server, "B_Intergral_Interf").param("intergralid"));
    }

    @Test
    public void anItemShowsItselfAndItsCommentsAndACommentsRepliesCanBeAnswered() throws Exception {
        openNews();
        Host.clickRow(list(), "运动会");
        YSZXDetailActivity item = (YSZXDetailActivity) Host.follow();
        ListView comments = (ListView) item.findViewById(R.id.comment_list);
        assertTrue(Host.until(() -> Host.text(item, R.id.title_view).equals("运动会") && comments.getAdapter().getCount() == 2));
        assertEquals("王老师 2015-05-01 08:00:00 明天举行", Host.text(item, R.id.user_view) + " " + Host.text(item, R.id.date_view)
                + " " + Host.text(item, R.id.content_view));
        // The detail fetches the item itself through the list operation with flag 1 and guid N1,
        // and its comments through a separate operation keyed by newsid.
        assertEquals("1 N1", Host.last(server, "T_SCHOOL_NEWS_LISTE").param("flag") + " " + Host.last(server, "T_SCHOOL_NEWS_LISTE").param("guid"));
        assertEquals("N1", Host.last(server, "B_T_Get_Schoolnews_Rep_List").param("newsid"));
        Host.run(100);
        assertEquals("李家长\n2015-05-01 10:00\n好消息\n", Host.texts(comments.getChildAt(0)));

        Host.clickRow(comments, "李家长");
        XYZXDTPLActivity thread = (XYZXDTPLActivity) Host.follow();
        ListView replies = ((PullToRefreshListView) thread.findViewById(R.id.pr_body_list)).getRefreshableView();
        // Two replies plus three extra rows: the comment shown as a header, the pull-to-refresh
        // header and the footer.
        assertTrue(Host.until(() -> replies.getAdapter().getCount() == 2 + 3)); // header, pull header and footer
        // Position 1 is the comment itself; its third line is the reply count 2, which the later
        // submit raises to 3.
        assertEquals("李家长\n2015-05-01 10:00\n2\n好消息\n", Host.texts(replies.getAdapter().getView(1, null, replies)));
        // Replies are listed newest first, floor 2 above floor 1.
        assertEquals("[谢谢 2楼 王老师, 同意 1楼 孙家长]", replies(replies));
        assertEquals("R1", Host.last(server, "B_T_Get_Schoolnews_Rep_Comment_List").param("guid"));

        server.clear();
        // An empty reply is refused with a toast before any request is made.
        thread.findViewById(R.id.tvSubmitComment).performClick();
        assertEquals("请输入内容", Host.toastText());
        ((EditText) thread.findViewById(R.id.etComment)).setText("说得好");
        thread.findViewById(R.id.tvSubmitComment).performClick();
        Host.waitForToast("评论成功");
        StubServer.Request sent = Host.last(server, "B_PT_Schoolnews_Rep_Comment");
        // The reply is posted against comment R1 with school 1001 and area 21.
        assertEquals("R1 说得好 1001 21", sent.param("msgid") + " " + sent.param("content") + " " + sent.param("schid") + " "
                + sent.param("areaid"));
        assertTrue(Host.until(() -> Host.last(server, "B_T_Get_Schoolnews_Rep_Comment_List") != null));
        // After the reply list reloads, the comment row's count reads 3.
        assertEquals("3", Host.texts(replies.getAdapter().getView(1, null, replies)).split("\n")[2]);
    }

    @Test
    public void messageRowMarksAsManyItemsNewAsItHasMessages() throws Exception {
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.main_xiaoxizhongxin_bottom).performClick();
        ListView messages = ((PullToRefreshListView) main.findViewById(R.id.body_list)).getRefreshableView();
        // Twelve message rows plus the pull header and footer.
        assertTrue(Host.until(() -> messages.getAdapter().getCount() == 12 + 2));
        server = Host.server("t-news");
        // Position 12 is the school news message row with one unread item.
        messages.performItemClick(null, 12, 12); // 院所资讯 1
        news = (YSZXActivity) Host.follow();
        assertTrue(Host.until(() -> list().getAdapter().getCount() == 2));
        Host.run(100);
        // With one unread message only the first item gets the new mark; the second stays hidden.
        assertEquals(View.VISIBLE, row("运动会").findViewById(R.id.new_image).getVisibility());
        assertEquals(View.GONE, row("家长会").findViewById(R.id.new_image).getVisibility());
    }

    // ---- helpers ----

    /** Presses quick tile 4 (院所资讯) and waits for the two items. */
    private void openNews() throws Exception {
        server = Host.server("t-news");
        mainScreen.get().findViewById(R.id.rll_four_layout).performClick();
        news = (YSZXActivity) Host.follow();
        // The list is ready once both items of server/t-news are in the adapter.
        assertTrue(Host.until(() -> list().getAdapter().getCount() == 2));
        Host.run(100);
    }

    private ListView list() {
        return (ListView) news.findViewById(R.id.body_list);
    }

    private View row(String title) {
        return Host.row(list(), title);
    }

    /** Taps the delete mark of the teacher's own item (运动会) and confirms. */
    private void delete() {
        // The confirmation dialog must show the delete question before its positive button is
        // pressed.
        row("运动会").findViewById(R.id.yszx_del_layout).performClick();
        assertTrue(Host.dialogTexts().contains("您是否要删除该资讯？"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Writes both fields each time, so an empty string clears whatever an earlier call typed.
     */
    private static void type(Activity a, String title, String text) {
        ((EditText) a.findViewById(R.id.titleEdit)).setText(title);
        ((EditText) a.findViewById(R.id.contentEdit)).setText(text);
    }

    /** The reply rows as shown: text, floor and name. */
    private static String replies(ListView l) {
        ArrayList<String> out = new ArrayList<>();
        // Skips the header and footer rows so only reply rows are read.
        for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++) {
            View v = l.getAdapter().getView(i, null, l);
            // Drops the dates matching 2015-05-0x so each reply compares as text, floor and name.
            out.add(Host.texts(v).trim().replace('\n', ' ').replaceAll(" 2015-05-0\\d", ""));
        }
        return out.toString();
    }
}
