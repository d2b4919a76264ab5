/*
 * Robolectric tests for the forum post detail screen and the expert article detail screen, reached
 * by tapping rows in the message centre. open() taps the row while the server still answers from
 * the main data. Only then does it switch to the screen's own data, start the activity named in
 * the started intent, and wait until it has loaded. Each test then acts on the screen and checks
 * the stub server's last request of each kind. Some requests carry the encoded user and password
 * held in T01 and PWD, others the plain user id.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alvalor.jxhd.activity.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Host;
import testsupport.TeacherTest;

/** A forum post (message row fmpd → PostDetailActivity, data t-post) and an expert article (message row zjarticle →
 *  ArticleDetailActivity, data t-article); the rows' lookups are answered from server/main. */
@RunWith(RobolectricTestRunner.class)
public class PostAndArticleTest extends TeacherTest {
    /**
     * The user id T01 in encoded form, as the like and article-detail requests send it.
     */
    private static final String T01 = ActivityZoneTest.des("YOUR_DES_KEY", "T01");
    /**
     * The password in the same encoded form.
     */
    private static final String PWD = ActivityZoneTest.des("YOUR_DES_KEY", "secret");
    /**
     * Row indexes among the list's data rows; open() adds the header count before clicking.
     */
    private static final int ARTICLE_ROW = 1, POST_ROW = 8;

    @Test
    public void postShowsWithItsRepliesAndTakesAReply() throws Exception {
        Activity post = open(POST_ROW, "t-post");
        // shown joins the texts of the given views with '|'. The post has 4 likes and 2 replies at
        // load.
        assertEquals("孩子写作业拖拉怎么办|孙家长|2015-05-03 09:00|大家有什么好办法？|赞 4|收藏|2", ActivityZoneTest.shown(post,
                R.id.title_view, R.id.user_view, R.id.date_view, R.id.content_view, R.id.zan_str, R.id.sc_str, R.id.huifu_str));
        // The post has two images, one child view each in the image layout.
        assertEquals(2, ((LinearLayout) post.findViewById(R.id.image_layout)).getChildCount());
        assertEquals("王老师\n2015-05-03 10:00\n定个时间表\n周家长\n2015-05-03 11:00\n多鼓励\n", replyTexts(post));
        // The post loads as page 1 with page size 1000, so all replies come in one page.
        assertEquals("T01 21 postinfo P9 1 1000", params("fmpd_getpost", "Userid", "Areaid", "Parammethod", "Paramkey", "Pageno",
                "Pagesize"));
        // Opening the post also logs a visit for it.
        assertEquals("T01 P9 q_post android 1", params("fmpd_post_visit_logadd", "userid", "postid", "posttype", "source",
                "visitpage"));

        server.clear();
        ((EditText) post.findViewById(R.id.etComment)).setText(" 谢谢分享 ");
        post.findViewById(R.id.tvSubmitComment).performClick();
        Host.waitForToast("回复成功");
        assertEquals("P9 T01 谢谢分享 0 G3 android", params("fmpd_postreplayadd", "postid", "Replayid", "Recontent", "Reptype",
                "Themid", "Repsource"));
        // After a reply the post and its replies are fetched again, and the input is cleared.
        assertEquals("P9", params("fmpd_getpost", "Paramkey")); // the replies are loaded again
        assertEquals("", Host.text(post, R.id.etComment));
    }

    @Test
    public void postIsLikedAndCollectedAndHandsTheCountsBack() throws Exception {
        Activity post = open(POST_ROW, "t-post");
        post.findViewById(R.id.zan_str).performClick();
        Host.waitForToast("点赞成功");
        // Liking sends Opera=zan with type q_post; the like count goes from 4 to 5.
        assertEquals(T01 + " " + PWD + " P9 21 q_post zan", params("postzan", "Username", "Userpwd", "Postid", "Areaid",
                "Zantype", "Opera"));
        post.findViewById(R.id.sc_str).performClick();
        Host.waitForToast("收藏成功");
        assertEquals("P9 T01 col q_post", params("fun_fmpdopera", "q_gradeid", "userid", "opera", "coltype"));
        // Both buttons switch to their undo labels after success.
        assertEquals("取消赞 5|取消收藏", ActivityZoneTest.shown(post, R.id.zan_str, R.id.sc_str));

        // The post reports like state 1, like count 5 and reply count 2 in its result, so the
        // caller can update its row without reloading.
        Intent result = shadowOf(post).getResultIntent();
        assertEquals(PostDetailActivity.POSTDETAIL_RESULT_OK, shadowOf(post).getResultCode());
        assertEquals("OK 1 5 2", result.getStringExtra("result") + " " + result.getStringExtra("iszan") + " "
                + result.getStringExtra("zancou") + " " + result.getStringExtra("huifu"));

        post.findViewById(R.id.zan_str).performClick();
        Host.waitForToast("已取消赞");
        // A second tap undoes the like: Opera becomes qxzan and the count goes back to 4.
        assertEquals("qxzan 赞 4", Host.last(server, "postzan").param("Opera") + " " + Host.text(post, R.id.zan_str));
    }

    @Test
    public void onlyTheTeachersOwnReplyIsDeleted() throws Exception {
        Activity post = open(POST_ROW, "t-post");
        ListView replies = replies(post);
        // Clearing the recorded dialogs keeps one from an earlier step from answering the null
        // check below.
        ShadowAlertDialog.reset();
        // Position 1 is another user's reply; a long press on it shows no delete prompt.
        replies.getOnItemLongClickListener().onItemLongClick(replies, null, 1, 1); // 周家长's
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        replies.getOnItemLongClickListener().onItemLongClick(replies, null, 0, 0); // the teacher's own
        assertTrue(Host.dialogTexts().contains("您是否要删除该回复？"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitForToast("删除成功");
        // Deleting sets the reply's status to 2 instead of sending a separate delete operation.
        assertEquals("R31 2", params("fun_postrepopera", "Id", "Status"));
        assertTrue(Host.until(() -> !replyTexts(post).contains("定个时间表")));
        // The reply count drops from 2 to 1 after the delete.
        assertEquals("1", Host.text(post, R.id.huifu_str));
    }

    @Test
    public void anEmptyReplyIsRefusedAndAFailedOneTold() throws Exception {
        Activity post = open(POST_ROW, "t-post");
        server.clear();
        ((EditText) post.findViewById(R.id.etComment)).setText("  ");
        post.findViewById(R.id.tvSubmitComment).performClick();
        // A blank reply is refused at once. The toast is read without waiting, and no request is
        // sent.
        assertEquals("请输入内容", Host.toastText());
        assertNull(Host.last(server, "fmpd_postreplayadd"));

        // From here the server gives no answer, so the reply fails.
        Host.server("none");
        ((EditText) post.findViewById(R.id.etComment)).setText("好");
        post.findViewById(R.id.tvSubmitComment).performClick();
        Host.waitForToast("操作失败，请重试");
        // The failed reply keeps the typed text in the input.
        assertEquals("好", Host.text(post, R.id.etComment));
    }

    @Test
    public void articleShowsAndIsLikedAndCollected() throws Exception {
        Activity article = open(ARTICLE_ROW, "t-article");
        assertEquals("2015-05-01|赞|收藏", ActivityZoneTest.shown(article, R.id.date_view, R.id.zan_str, R.id.sc_str));
        // The article body is loaded into the WebView as HTML data, not as a URL.
        assertEquals("<p>每天读二十分钟</p>",
                shadowOf((WebView) article.findViewById(R.id.content_web)).getLastLoadDataWithBaseURL().data);
        // The article is fetched with source wx and id A2 using the encoded credentials.
        assertEquals(T01 + " " + PWD + " wx A2", params("famwxart_detail", "UserName", "Userpwd", "artsource", "artid"));

        article.findViewById(R.id.zan_str).performClick();
        Host.waitForToast("点赞成功");
        // The article like sends zan with type wxart, the article's own type.
        assertEquals(T01 + " " + PWD + " A2 21 zan wxart", params("postzan", "UserName", "Userpwd", "Postid", "Areaid", "Opera",
                "Zantype"));
        article.findViewById(R.id.sc_str).performClick();
        Host.waitForToast("收藏成功");
        // Collecting the article also sends colversion=android.
        assertEquals("T01 A2 col android wxart", params("fun_fmpdopera", "userid", "q_gradeid", "Opera", "colversion", "coltype"));
        assertEquals("取消赞|取消收藏", ActivityZoneTest.shown(article, R.id.zan_str, R.id.sc_str));

        article.findViewById(R.id.sc_str).performClick();
        Host.waitForToast("已取消收藏");
        // A second collect tap sends qxcol and the button goes back to its plain label.
        assertEquals("A2 T01 qxcol wxart", params("fun_fmpdopera", "q_gradeid", "userid", "opera", "coltype"));
        assertEquals("收藏", Host.text(article, R.id.sc_str));
    }

    // ---- helpers ----

    /** Opens the message centre, taps its row ROW (its lookup answered from server/main), switches the server to DATA
     *  and follows the app to the screen it opens, once that has loaded. */
    private Activity open(int row, String data) throws Exception {
        // Switches to the message-centre tab, whose list fills from the main data.
        main.findViewById(R.id.main_xiaoxizhongxin_bottom).performClick();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.body_list)).getRefreshableView();
        // Waits until the list holds 12 data rows, with header and footer rows left out of the
        // count.
        assertTrue(Host.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12));
        // The header count is added because performItemClick counts header rows as positions.
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(null, position, position);
        Intent next = Host.next();
        // The server is switched only after the click. The row's lookup uses the main data, and
        // the opened screen's loads use DATA.
        server = Host.server(data);
        // The target screen is started by hand from the intent the list started, with its class
        // name resolved by reflection.
        Activity screen = Host.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        // A post counts as loaded once its author shows, and an article once its WebView has
        // received data.
        assertTrue(Host.until(() -> row == POST_ROW ? Host.text(screen, R.id.user_view).length() > 0
                : shadowOf((WebView) screen.findViewById(R.id.content_web)).getLastLoadDataWithBaseURL() != null));
        return screen;
    }

    private static ListView replies(Activity post) {
        return (ListView) post.findViewById(R.id.reply_list);
    }

    /** The reply rows as the list's adapter draws them, whether or not they fit on the screen. */
    private static String replyTexts(Activity post) {
        ListView list = replies(post);
        StringBuilder s = new StringBuilder();
        // Rows are built fresh with getView(i, null, list), so rows scrolled off screen are
        // included too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) s.append(Host.texts(list.getAdapter().getView(i, null, list)));
        return s.toString();
    }

}
