/*
 * Checks the class-space feed screen end to end under Robolectric. It covers the requests the
 * screen sends when it opens, how each post row renders, and what happens on taps on pictures,
 * video, voice, likes, comments and delete. Screens are opened through openClassSpace, and rows
 * are read through the row and rowTexts helpers. Answers come from named canned sets. Swapping the
 * server field mid-test changes the answers for later requests, which the paging and failure tests
 * use to get short, failing or empty pages. The media checks rely on Robolectric's shadow media
 * player and video view.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.video.VideoPlayerActivity;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.utils.MyEditTextEx;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import testsupport.Host;
import testsupport.Teacher;

/** BJKJActivity, the class-space feed (班级空间) opened from module 2 on server/t-feed: ten posts of class C11,
 *  the first the teacher's own with two pictures, a voice clip, two likes and a comment, the second a parent's
 *  with one picture and a video. */
@RunWith(RobolectricTestRunner.class)
public class BJKJActivityTest extends ClassSpaceTestBase {

    @Test
    public void theFeedShowsTheChosenClassPostsAndCountsTheVisit() throws Exception {
        BJKJActivity bjkj = openClassSpace("t-feed");
        // Opening counts a visit for the encoded teacher, with clickapp 3 and clicktype 1.
        assertEquals(des("T01") + " 21 3 1", params("A_PT_Clickamount", "userid", "areaid", "clickapp", "clicktype"));
        // Both the history and the feed queries ask for page 1 of size 10 for class C11.
        assertEquals("C11 1001 21 10 1", params("T_GET_HISTHEME", "classid", "schid", "areaid", "pagesize", "pageno"));
        assertEquals(des("T01") + " 21 1001 C11 0 10 1", params("C_GET_THEMEDYN_BYTHEMEID", "userid", "areaid", "schid",
                "classid", "flag", "PageSize", "CurrentPage"));
        ListView feed = feed(bjkj);
        assertEquals(10, data(feed).getCount());
        // the teacher's own post: likes by name and their number, its comment (a reply without author is dropped)
        assertEquals("王老师\n2016-04-01 10:00\n今天大扫除\n李家长,张家长\n赞 \n2\n评论 \n1\n分享\n删除\n李家长:辛苦了\n",
                rowTexts(feed, 0));
        // scroll_layout holds one thumbnail per picture, two for this post.
        assertEquals(2, ((LinearLayout) row(feed, 0).findViewById(R.id.scroll_layout)).getChildCount());
        assertTrue(shown(row(feed, 0).findViewById(R.id.sound_linear)));
        // a parent's post: one large picture and a video, no delete
        assertEquals("张家长\n2016-04-02 09:00\n运动会\n王老师\n赞 \n1\n评论 \n0\n分享\n", rowTexts(feed, 1));
        assertTrue(shown(row(feed, 1).findViewById(R.id.videoimage_layout)) && shown(row(feed, 1).findViewById(R.id.one_image)));
        // Opened from the module rather than from the message centre, the post carries no new
        // mark.
        assertFalse(shown(row(feed, 0).findViewById(R.id.new_image)));

        server.clear();
        ((Spinner) bjkj.findViewById(R.id.title_spinner)).setSelection(1);
        assertTrue(Host.until(() -> "C12".equals(params("C_GET_THEMEDYN_BYTHEMEID", "classid"))));
        assertEquals("C12", params("T_GET_HISTHEME", "classid"));
    }

    @Test
    public void picturesOpenTheViewerAVideoThePlayerAndTheVoicePlays() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Keeping the shadow of every player created lets the voice check read the last one made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String voice = "http://media.example/files/v1.amr";
        // Registering 3000 ms of media for the voice URL lets the shadow player prepare and start
        // it rather than fail on an unknown source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ListView feed = feed(openClassSpace("t-feed"));

        LinearLayout thumbs = (LinearLayout) row(feed, 0).findViewById(R.id.scroll_layout);
        // The second thumbnail opens the viewer at index 1 with both large pictures in order.
        thumbs.getChildAt(1).findViewById(R.id.picture).performClick();
        viewer(Host.next(), 1, "http://img.example/files/l1.png", "http://img.example/files/l2.png");
        // The single large picture opens the viewer at index 0.
        row(feed, 1).findViewById(R.id.one_image).performClick();
        viewer(Host.next(), 0, "http://img.example/files/l3.png");

        row(feed, 1).findViewById(R.id.videoimage_layout).performClick();
        Intent video = Host.next();
        assertEquals(VideoPlayerActivity.class.getName() + " http://media.example/files/m2.mp4",
                video.getComponent().getClassName() + " " + video.getDataString());
        // The player activity is launched from the captured intent itself; it must set that URI
        // and start playing at once.
        VideoView view = (VideoView) Host.start(VideoPlayerActivity.class, video).findViewById(R.id.videoView);
        assertEquals("http://media.example/files/m2.mp4", shadowOf(view).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());

        row(feed, 0).findViewById(R.id.sound_linear).performClick();
        // The tap creates a new player, so the last one collected is the voice player.
        assertEquals(DataSource.toDataSource(voice), players.get(players.size() - 1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingDownReloadsTheFirst() throws Exception {
        BJKJActivity bjkj = openClassSpace("t-feed");
        ListView feed = feed(bjkj);
        server = Host.server("t-feed2"); // three posts: a short page, the last one
        scrollToEnd(bjkj);
        // Reaching the end asks for page 2 of size 10.
        assertEquals("2 10", params("C_GET_THEMEDYN_BYTHEMEID", "CurrentPage", "PageSize"));
        // The three posts are appended to the ten, giving 13.
        assertTrue(Host.until(() -> data(feed).getCount() == 13));
        assertEquals("第十三条", ((TextView) row(feed, 12).findViewById(R.id.content_str)).getText().toString());

        server.clear();
        scrollToEnd(bjkj); // the short page was the last: nothing more is asked
        Host.run(200);
        assertNull(Host.last(server, "C_GET_THEMEDYN_BYTHEMEID"));

        // Pull-down works only with the list at its top, hence setSelection(0) and a short run
        // first.
        feed.setSelection(0);
        Host.run(100);
        Host.pullDown(bjkj.findViewById(R.id.pr_body_list));
        assertEquals("1", params("C_GET_THEMEDYN_BYTHEMEID", "CurrentPage"));
        // Reloading page 1 on t-feed2 replaces the list with just its three posts.
        assertTrue(Host.until(() -> data(feed).getCount() == 3));
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgain() throws Exception {
        BJKJActivity bjkj = openClassSpace("t-feed");
        server = Host.server("t-mates"); // no posts there: the request fails
        scrollToEnd(bjkj);
        assertEquals("2", params("C_GET_THEMEDYN_BYTHEMEID", "CurrentPage"));
        // Lets the failed answer be handled before the retry.
        Host.run(500);
        server = Host.server("t-feed2");
        scrollToEnd(bjkj);
        // The failed page was not counted, so the retry asks for page 2 again rather than 3.
        assertEquals("2", params("C_GET_THEMEDYN_BYTHEMEID", "CurrentPage"));
    }

    @Test
    public void aLikeAndItsUndoGoToTheServerAndChangeTheNames() throws Exception {
        ListView feed = feed(openClassSpace("t-feed"));
        // The teacher is not yet among the likers, so the tap sends type 0 and appends the
        // teacher's name, raising the count to 3.
        row(feed, 0).findViewById(R.id.zan_layout).performClick();
        Host.waitForToast("点赞成功");
        assertEquals(des("T01") + " 21 D1 0", params("C_Dyn_Zan", "userid", "areaid", "msgid", "type"));
        assertEquals("李家长,张家长,王老师 3", likes(feed, 0));

        row(feed, 0).findViewById(R.id.zan_layout).performClick(); // now liked: the tap takes it back
        Host.waitForToast("已取消赞");
        assertEquals("D1 1", params("C_Dyn_Zan", "msgid", "type"));
        assertEquals("李家长,张家长 2", likes(feed, 0));

        // Clearing the toasts keeps waitForToast from matching the earlier 已取消赞.
        ShadowToast.reset();
        row(feed, 1).findViewById(R.id.zan_layout).performClick(); // liked by the teacher alone before
        Host.waitForToast("已取消赞");
        assertEquals("D2 1", params("C_Dyn_Zan", "msgid", "type"));
        // With no likes left the names line is hidden, so likes reads blank names, a space and 0.
        assertEquals(" 0", likes(feed, 1));
    }

    @Test
    public void aCommentWithAFaceAndAReplyToACommentGoOutAndShowUnderThePost() throws Exception {
        BJKJActivity bjkj = openClassSpace("t-feed");
        ListView feed = feed(bjkj);
        // huifu_layout on post 2 opens the comment box and its submit button.
        row(feed, 2).findViewById(R.id.huifu_layout).performClick();
        assertTrue(shown(bjkj.findViewById(R.id.pinlun_edit_layout)) && shown(bjkj.findViewById(R.id.submit_button)));
        // The smiley button shows the face picker, whose first page holds a grid.
        bjkj.findViewById(R.id.xiaolian).performClick();
        assertTrue(shown(bjkj.findViewById(R.id.face_layout)));
        Host.run(100);
        GridView faces = (GridView) ((ViewPager) bjkj.findViewById(R.id.accountViewPager))
                .getChildAt(0).findViewById(R.id.gridview);
        faces.getAdapter().getView(11, null, faces).performClick(); // the twelfth face
        edit(bjkj).append("好看");
        bjkj.findViewById(R.id.submit_button).performClick();
        Host.waitForToast("评论成功");
        // The face goes out as its code [12] ahead of the text. reptouserid and repmsgid are empty
        // for a comment on the post itself, which leaves the trailing spaces.
        assertEquals(des("T01") + " D3 [12]好看  ", params("C_PT_CLASS_DYN_REP", "userid", "msgid", "content", "reptouserid",
                "repmsgid"));
        // A successful comment hides the box, and the new comment appears under the post.
        assertFalse(shown(bjkj.findViewById(R.id.pinlun_edit_layout)));
        assertTrue(rowTexts(feed, 2).endsWith("评论 \n1\n分享\n王老师:[12]好看\n"));

        // a tap on 李家长's comment answers 李家长
        ((LinearLayout) row(feed, 0).findViewById(R.id.comment_layout)).getChildAt(0).performClick();
        assertEquals("回复李家长:", edit(bjkj).getHint().toString());
        edit(bjkj).setText("谢谢");
        ShadowToast.reset();
        // Replies use submit_button1, a control separate from the post-comment button.
        bjkj.findViewById(R.id.submit_button1).performClick();
        Host.waitForToast("评论成功");
        // P01 and R1 fill reptouserid and repmsgid of the comment being answered.
        assertEquals("D1 谢谢 P01 R1", params("C_PT_CLASS_DYN_REP", "msgid", "content", "reptouserid", "repmsgid"));
        assertTrue(rowTexts(feed, 0).endsWith("李家长:辛苦了\n王老师回复李家长:谢谢\n"));
    }

    @Test
    public void deletingTheTeachersOwnPostAsksFirstThenRemovesIt() throws Exception {
        ListView feed = feed(openClassSpace("t-feed"));
        // Only the teacher's own post has a delete control; it asks before sending.
        row(feed, 0).findViewById(R.id.del_lay).performClick();
        assertTrue(Host.dialogTexts().contains("您是否要删除该信息？"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitForToast("删除成功");
        assertEquals(des("T01") + " 21 D1", params("PT_DELETE_THEME_DYN", "userid", "areaid", "msgid"));
        // The post is removed from the list, so the parent's post moves up to row 0.
        assertEquals(9, data(feed).getCount());
        assertTrue(rowTexts(feed, 0).startsWith("张家长\n"));
    }

    @Test
    public void fromTheMessageCentreTheNewPostsAreMarked() throws Exception {
        Host.server("main");
        // A fresh login on the main answers, so the message centre has its 12 rows.
        mainScreen = Teacher.login();
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.main_xiaoxizhongxin_bottom).performClick();
        ListView messages = listOf(main, R.id.body_list);
        assertTrue(Host.until(() -> data(messages).getCount() == 12));
        server = Host.server("t-feed");
        clickRow(messages, 9); // 班级空间 1
        BJKJActivity bjkj = feedSettled((BJKJActivity) Host.follow());
        // Opened from the centre's row, the first post carries the new mark and the second does
        // not.
        assertTrue(shown(row(feed(bjkj), 0).findViewById(R.id.new_image)));
        assertFalse(shown(row(feed(bjkj), 1).findViewById(R.id.new_image)));
    }

    @Test
    public void anEmptyCommentIsRefusedAFailedLikeChangesNothingAndAnEmptyFeedIsSaid() throws Exception {
        BJKJActivity bjkj = openClassSpace("t-feed");
        ListView feed = feed(bjkj);
        row(feed, 3).findViewById(R.id.huifu_layout).performClick();
        // Whitespace alone counts as no content.
        edit(bjkj).setText("  ");
        bjkj.findViewById(R.id.submit_button).performClick();
        Host.waitForToast("请先输入内容");
        server = Host.server("none"); // every answer a 404
        row(feed, 3).findViewById(R.id.zan_layout).performClick();
        Host.waitForToast("操作失败，请重试");
        // The failed like leaves the names and the count as they were.
        assertEquals(" 0", likes(feed, 3));
        assertNull(Host.last(server, "C_PT_CLASS_DYN_REP"));

        server = Host.server("t-empty");
        Host.pullDown(bjkj.findViewById(R.id.pr_body_list));
        // An empty answer to the pull-down toasts and empties the list.
        Host.waitForToast("暂无班级动态");
        assertEquals(0, data(feed).getCount());
    }

    // ---- helpers ----

    private static ListView feed(BJKJActivity bjkj) {
        return listOf(bjkj, R.id.pr_body_list);
    }

    private static MyEditTextEx edit(BJKJActivity bjkj) {
        return (MyEditTextEx) bjkj.findViewById(R.id.pinlun_edit);
    }

    /** Row I's names of those who liked it (blank when hidden) and its like count. */
    private static String likes(ListView feed, int i) {
        View r = row(feed, i);
        TextView names = (TextView) r.findViewById(R.id.feelwonder);
        // For a post with hidden names and no likes, this returns " 0".
        return (shown(names) ? names.getText() : "") + " " + ((TextView) r.findViewById(R.id.zan_str)).getText();
    }

    /** Scrolls the feed to its last row and lets go, as a finger does. */
    private static void scrollToEnd(BJKJActivity bjkj) {
        PullToRefreshListView ptr = (PullToRefreshListView) bjkj.findViewById(R.id.pr_body_list);
        ListView list = ptr.getRefreshableView();
        // Selects the last data row rather than a footer.
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        // Lets layout settle so the first visible position and child count are real.
        Host.run(100);
        // Robolectric does not scroll on its own, so the scroll and the idle state are fed to the
        // pull-to-refresh view by hand, as a lifted finger at the end would.
        ptr.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
        ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @SuppressWarnings("unchecked")
    private static void viewer(Intent intent, int count, String... pictures) {
        assertEquals(ShowPictureActivity.class.getName(), intent.getComponent().getClassName());
        // count is the index the viewer opens at; the -1 default makes a missing extra fail.
        assertEquals(count, intent.getIntExtra("count", -1));
        List<String> shown = new ArrayList<>();
        // Compares each Photo's large-image URL, in the order passed.
        for (Photo p : (ArrayList<Photo>) intent.getSerializableExtra("photoList")) shown.add(p.getLshowimg());
        assertEquals(Arrays.asList(pictures), shown);
    }
}
