/*
 * Walks the teacher's own-posts and favourites screens, reached from the settings tab of the
 * MainActivity prepared by TeacherTest. open clicks a settings row, swaps the stub server's data
 * set and follows the app to the new screen, stored in screen. shown and list then find the
 * visible tab's fragment and wait for a known row title before anything is read, so each tab is
 * checked only after its load. Tests compare request parameters, started intents and toasts, and
 * for deletes confirm the dialog and watch the row disappear.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alvalor.jxhd.activity.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Host;
import testsupport.TeacherTest;

/** 我的动态 (settings row wddt → WDDTActivity: class-space posts, themes, forum posts) and 我的收藏 (wdsc → WDSCActivity:
 *  saved themes, posts, articles), on the data t-wddt, t-wdsc and t-scwz. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsAndFavouritesTest extends TeacherTest {
    /**
     * Teacher id T01 encoded the way requests send it, for comparing parameters that carry the id
     * encoded.
     */
    private static final String T01 = ActivityZoneTest.des("YOUR_DES_KEY", "T01");
    /**
     * The screen reached by open; each test calls open before using it.
     */
    private Activity screen;

    @Test
    public void myClassSpacePostsAreListedAndCommented() throws Exception {
        open(R.id.wddt_layout, "t-wddt");
        ListView list = list("今天的手工课");
        assertEquals("班级空间 主题活动 帖子", Host.text(screen, R.id.bjkj_tab) + " " + Host.text(screen, R.id.zthd_tab) + " "
                + Host.text(screen, R.id.fmpd_tab));
        // Personal class-space posts are asked for page 1 with 10 per page.
        assertEquals(T01 + " 21 1 10", params("C_Get_Dyn_Personal", "userid", "areaid", "CurrentPage", "PageSize"));
        // Comments are shown as author:text.
        assertTrue(Host.texts(list).contains("赵家长:很棒"));

        Host.row(list, "今天的手工课").findViewById(R.id.huifu_layout).performClick();
        // A blank comment is refused with a toast before any request goes out.
        comment(" ", R.id.submit_button);
        assertEquals("请先输入内容", Host.toastText());
        // Host.last is null when no request of that op was recorded.
        assertNull(Host.last(server, "C_PT_CLASS_DYN_REP"));
        comment("好作品", R.id.submit_button);
        Host.waitForToast("评论成功");
        // A comment on the post itself leaves reptouserid and repmsgid empty, hence the three
        // spaces between 好作品 and 21.
        assertEquals(T01 + " D21 好作品   21", params("C_PT_CLASS_DYN_REP", "userid", "msgid", "content", "reptouserid",
                "repmsgid", "areaid"));
        // The new comment appears under the teacher's name.
        assertTrue(Host.until(() -> Host.texts(list).contains("王老师:好作品")));
    }

    @Test
    public void aReplyToACommentGoesToItsAuthorAndComment() throws Exception {
        open(R.id.wddt_layout, "t-wddt");
        ListView list = list("今天的手工课");
        ((ViewGroup) Host.row(list, "今天的手工课").findViewById(R.id.comment_layout)).getChildAt(0).performClick();
        assertEquals("回复赵家长:", ((EditText) shown().findViewById(R.id.pinlun_edit)).getHint().toString());
        // Replies use the second submit button and carry the comment's author P07 and comment id
        // R1.
        comment("谢谢", R.id.submit_button1);
        Host.waitForToast("评论成功");
        assertEquals("D21 谢谢 P07 R1", params("C_PT_CLASS_DYN_REP", "msgid", "content", "reptouserid", "repmsgid"));
        // A reply is shown as replier, 回复, then the author replied to, then the text.
        assertTrue(Host.until(() -> Host.texts(list).contains("王老师回复赵家长:谢谢")));
    }

    @Test
    public void myThemesAndForumPostsTabsOpenTheirScreens() throws Exception {
        open(R.id.wddt_layout, "t-wddt");
        list("今天的手工课");
        screen.findViewById(R.id.zthd_tab).performClick();
        ListView themes = list("绘本分享");
        // Themes add type 1 before the paging values.
        assertEquals(T01 + " 21 1 1 10", params("B_Get_Dyn_Personal", "userid", "areaid", "type", "CurrentPage", "PageSize"));
        Host.clickRow(themes, "绘本分享");
        Intent detail = Host.next();
        assertEquals(ActivityDetailActivity.class.getName() + " TH8 绘本分享", detail.getComponent().getClassName() + " "
                + detail.getStringExtra("themeid") + " " + detail.getStringExtra("themetitle"));
        Host.clickRow(themes, "种树节");
        // Only the part up to the jxtcode is compared: the pwd tail is cut off first.
        assertEquals("http://h5.example/tree?jxtcode=" + ActivityZoneTest.des("KEY_HERE", "T01"),
                Host.next().getDataString().replaceAll("&pwd=.*", ""));

        screen.findViewById(R.id.fmpd_tab).performClick();
        ListView posts = list("暑假读书单");
        // This call sends the user id in clear, with Requestparam post.
        assertEquals("T01 post 1 10", params("fmpd_colpostlist", "Userid", "Requestparam", "Pageindex", "Pagesize"));
        Host.clickRow(posts, "期中复习经验");
        Intent post = Host.next();
        assertEquals(PostDetailActivity.class.getName() + " P31", post.getComponent().getClassName() + " "
                + post.getStringExtra("Postid"));
    }

    @Test
    public void savedThemesAreListedOpenedAndDeleted() throws Exception {
        open(R.id.wdsc_layout, "t-wdsc");
        ListView list = list("绘画比赛");
        assertEquals("活动 帖子 文章", Host.text(screen, R.id.schd_tab) + " " + Host.text(screen, R.id.sctz_tab) + " "
                + Host.text(screen, R.id.scwz_tab));
        // classid is sent empty, which is why the expected string starts with a space.
        assertEquals(" 1001 21 " + T01 + " 2 1 10", params("B_Get_Theme_list", "classid", "schid", "areaid", "userid", "type",
                "pageno", "pagesize"));
        Host.clickRow(list, "亲子运动会");
        assertEquals("TH11", Host.next().getStringExtra("themeid"));
        // each kind of h5 theme (title, title and banner, banner alone) opens its page with the encoded login
        String login = "?jxtcode=" + ActivityZoneTest.des("12345678", "T01") + "&pwd="
                + ActivityZoneTest.des("12345678", "secret") + "&mobile=13800000000&areaid=21";
        // The expected address is the theme's page plus the shared login query built above.
        Host.clickRow(list, "开放日");
        assertEquals("http://h5.example/open" + login, Host.next().getDataString());
        Host.clickRow(list, "义卖");
        assertEquals("http://h5.example/sale" + login, Host.next().getDataString());
        list.performItemClick(null, 5, 0); // the untitled row, after the list's header
        assertEquals("http://h5.example/fair" + login, Host.next().getDataString());

        // Deleting removes only that row; the other saved themes stay.
        delete(list, "绘画比赛");
        // The delete sends the theme id with type 1.
        assertEquals("TH12 21 " + T01 + " 1", params("B_Shoucang_Theme", "themeid", "areaid", "userid", "type"));
        assertTrue(Host.until(() -> !Host.texts(list).contains("绘画比赛")));
        assertTrue(Host.texts(list).contains("亲子运动会"));
    }

    @Test
    public void savedPostsTellAGonePostOpenTheOthersAndAreDeleted() throws Exception {
        open(R.id.wdsc_layout, "t-wdsc");
        list("绘画比赛");
        screen.findViewById(R.id.sctz_tab).performClick();
        ListView list = list("已删除的旧帖");
        assertEquals("T01 col 1 10", params("fmpd_colpostlist", "Userid", "Requestparam", "Pageindex", "Pagesize"));

        Host.clickRow(list, "已删除的旧帖"); // the server answers no post
        Host.waitForToast("该贴已被删除，建议取消收藏该贴");
        // The post lookup sends postinfo with the post id and the area.
        assertEquals("postinfo P42 21", params("fmpd_getpost", "Parammethod", "Paramkey", "Areaid"));
        // A gone post opens nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A gone post can still be removed from favourites.
        delete(list, "已删除的旧帖");
        // Removing a saved post goes through fun_fmpdopera with opera qxcol and coltype q_post.
        assertEquals("P42 T01 qxcol q_post", params("fun_fmpdopera", "q_gradeid", "userid", "opera", "coltype"));
        assertTrue(Host.until(() -> !Host.texts(list).contains("已删除的旧帖")));

        Host.server("t-post"); // the server has this one
        Host.clickRow(list, "怎样培养阅读习惯");
        Intent post = Host.next();
        assertEquals(PostDetailActivity.class.getName() + " P41", post.getComponent().getClassName() + " "
                + post.getStringExtra("Postid"));
    }

    @Test
    public void savedArticlesOpenTheArticle() throws Exception {
        open(R.id.wdsc_layout, "t-wdsc");
        list("绘画比赛");
        // The server is switched before the articles tab is pressed, since that tab loads on the
        // click.
        Host.server("t-scwz");
        screen.findViewById(R.id.scwz_tab).performClick();
        ListView list = list("夏季饮食");
        // Articles add coltype wxart to the same list call the posts tab uses.
        assertEquals("T01 col wxart 1 10", params("fmpd_colpostlist", "Userid", "Requestparam", "coltype", "Pageindex",
                "Pagesize"));
        // Each article row shows author and date on separate lines.
        assertTrue(Host.texts(list).contains("刘专家\n2015-05-10\n"));
        Host.clickRow(list, "幼小衔接要点");
        Intent article = Host.next();
        // The article screen gets the id, title and date from the row.
        assertEquals(ArticleDetailActivity.class.getName() + " A7 幼小衔接要点 2015-05-10", article.getComponent().getClassName()
                + " " + article.getStringExtra("id") + " " + article.getStringExtra("title") + " "
                + article.getStringExtra("subtime"));
    }

    // ---- helpers ----

    /** Presses the settings row ROW, switches the server to DATA and follows the app to the screen it opens. */
    private void open(int row, String data) throws Exception {
        // The settings tab must be open for its row to be clicked.
        main.findViewById(R.id.main_shezhi_bottom).performClick();
        main.findViewById(row).performClick();
        // The data set is swapped after the click, and server is reassigned so later lookups read
        // the new recorder.
        server = Host.server(data);
        // Host.follow starts the screen the click asked for and returns it.
        screen = Host.follow();
    }

    /** The root view of the tab fragment shown. */
    private View shown() {
        ViewGroup content = (ViewGroup) screen.findViewById(R.id.content_layout);
        // The tabs sit side by side under content_layout; the first visible child is taken as the
        // shown one.
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) return content.getChildAt(i);
        throw new AssertionError("no tab shown");
    }

    /** The list of the tab shown, once it shows TEXT. */
    private ListView list(String text) {
        // Waiting for a known text ensures the tab's load has finished before the list is used.
        assertTrue("no " + text, Host.until(() -> Host.texts(shown()).contains(text)));
        return ((PullToRefreshListView) shown().findViewById(R.id.pr_body_list)).getRefreshableView();
    }

    /** Types TEXT into the shown tab's comment box and presses BUTTON. */
    private void comment(String text, int button) {
        ((EditText) shown().findViewById(R.id.pinlun_edit)).setText(text);
        // The button is looked up in the shown tab, since each tab has its own comment box.
        shown().findViewById(button).performClick();
    }

    /** Presses the delete control of LIST's row that shows TEXT and confirms. */
    private void delete(ListView list, String text) {
        Host.row(list, text).findViewById(R.id.llDelete).performClick();
        // The confirmation dialog must be up before its positive button is pressed.
        assertTrue(Host.dialogTexts().contains("您是否要删除该收藏？"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the success toast means the delete has been answered before the caller
        // checks the list.
        Host.waitForToast("删除成功");
    }

}
