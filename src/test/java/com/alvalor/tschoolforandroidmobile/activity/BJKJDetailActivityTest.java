/*
 * Drives the post detail screen in Robolectric, opened from the first row of a theme's post list,
 * and checks what it shows and the requests it records on the stub server. Each test first calls
 * open. It walks into the theme's posts, switches the server to the detail data, taps the first
 * post and builds the detail activity from the captured intent. The tests then tap the like,
 * comment, delete and share controls and read the counts back from the zan_str and huifu_str
 * views. They also check the result intent the screen hands back to the post list.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.BJKJInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

/** BJKJDetailActivity, one theme post (王老师's 植物园门口集合: 4 likes, 2 comments) with its comments from
 *  server/t-detail, opened from a row of the theme's posts. */
@RunWith(RobolectricTestRunner.class)
public class BJKJDetailActivityTest extends ClassSpaceTestBase {
    /**
     * The post list that launched the detail screen and the intent it used; both are kept so the
     * detail's result can be delivered back to that list.
     */
    private ZTDTActivity ztdt;
    private Intent toDetail;
    private BJKJDetailActivity detail;

    @Test
    public void thePostShowsItsCommentsAndALikeOrItsUndoChangesTheCountThatGoesBack() throws Exception {
        open();
        // Loading the detail asks for post Z1's comments with the encoded user id, then flag 1,
        // page size 1000, page 1 and area 21.
        assertEquals(des("T01") + " Z1 1 1000 1 21", params("T_GET_THEMEDYN_BYTHEMEID", "userid", "guid", "flag", "PageSize",
                "CurrentPage", "areaid"));
        ListView list = listOf(detail, R.id.body_list);
        // Child 0 is the post header; its texts carry the like count 4 and the comment count 2
        // that later steps change.
        assertEquals("王老师\n2016-04-01 08:00\n植物园门口集合\n赞 \n4\n评论 \n2\n分享\n", Host.texts(list.getChildAt(0)));
        // Data row 0 is the first comment, and it offers 删除 because the post belongs to the
        // logged-in teacher.
        assertEquals("李家长\n2016-04-01 09:00\n删除\n景色真好[3]\n", rowTexts(list, 0));
        assertEquals(2, data(list).getCount());

        // The first tap likes the post: the click request names post Z1, area 21 and recipient
        // class C11, and the count goes from 4 to 5.
        detail.findViewById(R.id.zan_layout).performClick();
        Host.waitForToast("点赞成功");
        assertEquals(des("T01") + " Z1 21 C11", params("A_PT_ZanOrShare_Click", "userid", "msgid", "areaid", "recvid"));
        assertEquals("5", likes());
        // Clears the recorded toast so the next wait matches the new message and not the earlier
        // one.
        ShadowToast.reset();
        // A second tap on the same control undoes the like, sending only the post id to the cancel
        // operation, so the count falls back to 4.
        detail.findViewById(R.id.zan_layout).performClick();
        Host.waitForToast("已取消赞");
        assertEquals("Z1", params("A_PT_ZanOrShare_Cancel", "msgid"));
        assertEquals("4", likes());
        // A third tap likes again; no toast is awaited here, so the test polls the view until it
        // shows 5.
        detail.findViewById(R.id.zan_layout).performClick();
        assertTrue(Host.until(() -> likes().equals("5")));

        detail.findViewById(R.id.back_str).performClick();
        Intent result = shadowOf(detail).getResultIntent();
        // The result holds OK, like count 5, comment count 2 and myzan 1, meaning the user's own
        // like is on.
        assertEquals("OK 5 2 1", result.getStringExtra("result") + " " + result.getStringExtra("zan") + " "
                + result.getStringExtra("huifu") + " " + result.getStringExtra("myzan"));
        // Delivering that result to the post list updates the first row to 5 likes without a new
        // request.
        shadowOf(ztdt).receiveResult(toDetail, shadowOf(detail).getResultCode(), result);
        assertTrue(rowTexts(listOf(ztdt, R.id.body_list), 0).contains("赞 \n5\n评论 \n2\n"));
    }

    @Test
    public void aCommentIsAddedAndOneDeletedEachChangingTheCountAndReloadingAndThePostIsShared() throws Exception {
        open();
        ((EditText) detail.findViewById(R.id.etComment)).setText(" 一起去 ");
        // Clears the record so the comment-list check below can only see the reload that follows
        // the post.
        server.clear();
        detail.findViewById(R.id.tvComment).performClick();
        Host.waitForToast("评论成功");
        // The content arrives as 一起去 without the spaces typed around it, so the screen trims the
        // input before sending.
        assertEquals(des("T01") + " Z1 一起去", params("PT_CLASS_DYN_REP", "userid", "msgid", "content"));
        assertEquals("3", comments());
        assertEquals("Z1", params("T_GET_THEMEDYN_BYTHEMEID", "guid")); // the comments reload

        ListView list = listOf(detail, R.id.body_list);
        // Data row 1 of the reloaded comments; the delete request names comment F2 (Plmsgid) and
        // post Z1 (Dtmsgid).
        row(list, 1).findViewById(R.id.del_layout).performClick(); // on the teacher's own post any comment may go
        assertTrue(Host.dialogTexts().contains("您是否要删除该评论？"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitForToast("评论删除成功");
        assertEquals(des("T01") + " F2 Z1 21", params("A_PT_DELETE_THEME_DYN_Rep", "Userid", "Plmsgid", "Dtmsgid", "areaid"));
        assertEquals("2", comments());
        // The result intent already holds the new comment count before the screen is closed.
        assertEquals("2", shadowOf(detail).getResultIntent().getStringExtra("huifu"));

        detail.findViewById(R.id.fenxiang_layout).performClick();
        Host.waitForToast("分享成功");
        assertEquals(des("T01") + " Z1 1 C11 21", params("A_PT_QZT_Bjdt_SHARE_ToBabyShow", "userid", "msgid", "flag",
                "recvid", "areaid"));
    }

    @Test
    public void anEmptyCommentIsRefusedAndAFailedOneKeepsTheCount() throws Exception {
        open();
        server.clear();
        detail.findViewById(R.id.tvComment).performClick();
        Host.waitForToast("请先输入内容");
        // An empty comment is refused on the device, so no comment request is recorded at all.
        assertNull(Host.last(server, "PT_CLASS_DYN_REP"));
        ((EditText) detail.findViewById(R.id.etComment)).setText("好");
        // The data set none makes the comment request fail: the count stays 2 and the pending
        // result stays CANCEL.
        server = Host.server("none");
        detail.findViewById(R.id.tvComment).performClick();
        Host.waitForToast("操作失败，请重试");
        assertEquals("2", comments());
        assertEquals("CANCEL", shadowOf(detail).getResultIntent().getStringExtra("result"));
    }

    /** The class space, its themes, the first theme's posts (server/t-theme), then its first post. */
    private void open() throws Exception {
        ztdt = firstThemePosts();
        ListView posts = listOf(ztdt, R.id.body_list);
        server = Host.server("t-detail");
        // Position of the first post, offset by the header rows so the item click lands on data
        // row 0.
        int p = posts.getHeaderViewsCount(); // the first post, below the theme's header
        posts.performItemClick(null, p, p);
        toDetail = Host.next();
        // The area 21 and class C11 in these extras reappear later in the like and share requests.
        assertStarts(toDetail, BJKJDetailActivity.class, "areaid=21", "fenxiang_classid=C11");
        assertEquals("Z1", ((BJKJInfo) toDetail.getSerializableExtra("bjkjinfo")).getMsgid());
        ActivityController<BJKJDetailActivity> c = build(BJKJDetailActivity.class, toDetail);
        detail = c.get();
        // The screen is ready only when both comments from server/t-detail have arrived.
        assertTrue(Host.until(() -> data(listOf(detail, R.id.body_list)).getCount() == 2));
    }

    private String likes() {
        return ((TextView) detail.findViewById(R.id.zan_str)).getText().toString();
    }

    private String comments() {
        return ((TextView) detail.findViewById(R.id.huifu_str)).getText().toString();
    }
}
