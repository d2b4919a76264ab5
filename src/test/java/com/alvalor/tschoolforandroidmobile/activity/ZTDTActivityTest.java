/*
 * Checks the posts of one theme: the header and two posts, like and unlike, sharing, deleting, and
 * failure paths. themePosts() opens the screen through the inherited firstThemePosts and keeps its
 * list. text() reads header fields through the list that contains them, and likes() reads one
 * row's like count.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

/** ZTDTActivity, the posts of one theme (春游踏青, server/t-theme), opened from a row of the themes list. */
@RunWith(RobolectricTestRunner.class)
public class ZTDTActivityTest extends ClassSpaceTestBase {
    /**
     * Set by themePosts(), the first step of each test.
     */
    private ZTDTActivity ztdt;
    private ListView posts;

    @Test
    public void aThemeShowsItsHeaderAndItsPosts() throws Exception {
        themePosts();
        // DES-encoded user id, theme id, area, flag 0, empty guid, page size 20, page 1.
        assertEquals(des("T01") + " TH1 21 0  20 1", params("T_GET_THEMEDYN_BYTHEMEID", "userid", "themeid", "areaid", "flag",
                "guid", "PageSize", "CurrentPage"));
        assertEquals("春游踏青 活动时间：2016-04-01 ~ 2016-04-08", text(R.id.them_str) + " " + text(R.id.date_str));
        // Only the first post, the teacher's own, shows delete.
        assertEquals("王老师\n2016-04-01 08:00\n植物园门口集合\n赞 \n4\n评论 \n2\n分享\n删除\n", rowTexts(posts, 0));
        assertEquals("张家长\n2016-04-01 12:00\n孩子很开心\n赞 \n1\n评论 \n0\n分享\n", rowTexts(posts, 1));
    }

    @Test
    public void aPostIsLikedUnlikedSharedToTheWorksShowAndDeleted() throws Exception {
        themePosts();
        row(posts, 0).findViewById(R.id.zan_layout).performClick();
        Host.waitForToast("点赞成功");
        // The post id goes as msgid and the class id as recvid; the count goes from 4 to 5.
        assertEquals(des("T01") + " Z1 21 C11", params("A_PT_ZanOrShare_Click", "userid", "msgid", "areaid", "recvid"));
        assertEquals("5", likes(0));
        row(posts, 1).findViewById(R.id.zan_layout).performClick(); // liked before: taken back
        Host.waitForToast("已取消赞");
        assertEquals("Z2 C11", params("A_PT_ZanOrShare_Cancel", "msgid", "recvid"));
        // The count goes from 1 to 0.
        assertEquals("0", likes(1));

        row(posts, 1).findViewById(R.id.fenxiang_layout).performClick();
        // The share dialog's button that posts to the works show.
        ShadowDialog.getLatestDialog().findViewById(R.id.bbzpx_button).performClick();
        Host.waitForToast("分享成功");
        assertEquals(des("T01") + " Z2 1 C11 21", params("A_PT_QZT_Bjdt_SHARE_ToBabyShow", "userid", "msgid", "flag",
                "recvid", "areaid"));

        row(posts, 0).findViewById(R.id.del_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitForToast("删除成功");
        assertEquals("Z1", params("PT_DELETE_THEME_DYN", "msgid"));
        // Deletion removes the row from the adapter, so the parent's post becomes row 0.
        assertEquals(1, data(posts).getCount());
        assertFalse(shown(row(posts, 0).findViewById(R.id.del_layout))); // a parent's post
    }

    @Test
    public void theOtherShareTargetsAndAFailedLikeChangeNothing() throws Exception {
        themePosts();
        row(posts, 0).findViewById(R.id.fenxiang_layout).performClick();
        // The other share target fails with a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.weixin_button).performClick();
        Host.waitForToast("操作失败，APPKEY无效");
        // On a data set with no answers the like fails, the count stays at 4, and the toast is
        // reset first so the new one is waited for.
        server = Host.server("none");
        ShadowToast.reset();
        row(posts, 0).findViewById(R.id.zan_layout).performClick();
        Host.waitForToast("操作失败，请重试");
        assertEquals("4", likes(0));
    }

    private void themePosts() throws Exception {
        ztdt = firstThemePosts();
        posts = listOf(ztdt, R.id.body_list);
    }

    private String text(int id) {
        // Header fields are found through the list view, which contains them.
        return ((TextView) listOf(ztdt, R.id.body_list).findViewById(id)).getText().toString();
    }

    private String likes(int i) {
        return ((TextView) row(posts, i).findViewById(R.id.zan_str)).getText().toString();
    }
}
