/*
 * Drives the 校园资讯 page and its compose screen under Robolectric against a stub server, checking
 * both what the screens show and the parameters of the requests they send. Each test picks a
 * server data set with Host.server before logging in through MyActivityMenu.start and opening the
 * page, so the first list load is answered from that data. Request checks read the last recorded
 * request of an operation name, and waits go through Host.until, whose result is asserted.
 */
package com.alvalor.jxhd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alvalor.jxhd.activity.FBzixunActivity;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.activity.ZiXunXQActivity;
import com.alvalor.jxhd.util.DES;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Host;

/** 校园资讯: the news list, its pull-to-refresh and an item's detail; "发布资讯" posts a title and a text. */
@RunWith(RobolectricTestRunner.class)
public class SchoolNewsTest {
    @Test
    public void listRefreshesAndAnItemOpensItsDetail() throws Exception {
        // The data set is chosen before login, so every load below, including the first page, is
        // answered from "news_teachers".
        StubServer server = Host.server("news_teachers");
        MyActivity a = MyActivityMenu.start("13800000000", "pw", "0");
        View page = MyActivityMenu.openPage(a, "校园资讯", XiaoYZXFragment2.class);
        PullToRefreshListView ptr = (PullToRefreshListView) page.findViewById(R.id.rz_listview);
        ListView list = ptr.getRefreshableView();
        // Waiting for the second item means both rows of the page are in before the full text is
        // compared.
        assertTrue(Host.until(() -> Host.texts(list).contains("家长开放日")));
        // Each row reads as title, author, date and summary, one per line; passing the actual text
        // as the message shows the rows on failure.
        assertTrue(Host.texts(list), Host.texts(list).contains(
                "春季运动会\n王校长\n2015-04-20\n下周三举行春季运动会。\n家长开放日\n李主任\n2015-04-18\n欢迎家长来校听课。\n"));
        StubServer.Request r = Host.last(server, "T_SCHOOL_NEWS_LIST");
        // The list request sends the user id DES-encoded, with flag 2 and page 1; joining the
        // three values with spaces lets one assertion show all of them on a mismatch.
        assertEquals(DES.encode("DES_KEY_PLACEHOLDER", "13800000000") + " 2 1",
                r.param("userid") + " " + r.param("flag") + " " + r.param("CurrentPage"));

        // The count before the pull is kept so the wait below can tell a new request from the one
        // already made.
        int loads = Host.requests(server, "T_SCHOOL_NEWS_LIST").size();
        Host.pullDown(ptr);
        // Both a new request and the end of the refresh are awaited, so the rows are counted only
        // after the refreshed data has been applied.
        assertTrue(Host.until(() -> Host.requests(server, "T_SCHOOL_NEWS_LIST").size() > loads && !ptr.isRefreshing()));
        // A pull-down reloads from page 1 rather than asking for the next page.
        assertEquals("1", Host.last(server, "T_SCHOOL_NEWS_LIST").param("CurrentPage"));
        // Header and footer views are subtracted so only data rows count: 2 rows before and 2
        // after show that the refresh replaced the list instead of appending to it.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount()); // replaced, not added

        Host.clickRow(list, "春季运动会");
        // The detail is built from the intent the click started; recreate() restarts it as a
        // rotation would, so the checks below run on the restarted instance.
        Activity detail = Robolectric.buildActivity(ZiXunXQActivity.class, Host.next()).setup().recreate().get(); // turned
        assertTrue(Host.until(() -> Host.texts(detail).contains("王校长")));
        assertEquals("资讯详情\n春季运动会\n王校长\n2015-04-20\n    下周三举行春季运动会。\n", Host.texts(detail));
        r = Host.last(server, "T_SCHOOL_NEWS_LIST");
        // The detail is fetched through the same operation name as the list, told apart by flag 1
        // and the item's guid n1.
        assertEquals("n1 1", r.param("guid") + " " + r.param("flag"));
    }

    @Test
    public void publishPostsTitleAndTextAndTheListReloads() throws Exception {
        StubServer server = Host.server("news_teachers");
        MyActivity a = MyActivityMenu.start("13800000000", "pw", "0");
        // The publish request carries the school id S1 from the profile, so the profile load is
        // awaited before the page opens.
        MyActivityMenu.awaitProfile(a); // Menufragment has the school
        View page = MyActivityMenu.openPage(a, "校园资讯", XiaoYZXFragment2.class);
        Button publish = (Button) page.findViewById(R.id.bj_sel);
        assertEquals("发布资讯", publish.getText().toString());
        publish.performClick();
        Activity compose = Host.follow();
        assertTrue(compose instanceof FBzixunActivity);
        assertTrue(Host.until(() -> compose.findViewById(R.id.zx_title) != null));
        ((EditText) compose.findViewById(R.id.zx_title)).setText("图书角开放");
        ((EditText) compose.findViewById(R.id.zx_cont)).setText("每周五下午开放。");
        // The list load count before publishing lets the wait on the last line detect the reload
        // that success triggers.
        int lists = Host.requests(server, "T_SCHOOL_NEWS_LIST").size();
        compose.findViewById(R.id.but_fb_zx).performClick();

        // A successful post finishes the compose screen.
        assertTrue(Host.until(compose::isFinishing));
        assertEquals("发布成功,请等待审核", Host.toastText());
        StubServer.Request r = Host.last(server, "PT_SCHOOLE_NEWS");
        // Title, content, school id and user id are compared as one string; this user id is
        // encoded with the key "12345678".
        assertEquals("图书角开放 每周五下午开放。 S1 " + DES.encode("12345678", "13800000000"),
                r.param("title") + " " + r.param("content") + " " + r.param("schid") + " " + r.param("userid"));
        assertTrue(Host.until(() -> Host.requests(server, "T_SCHOOL_NEWS_LIST").size() > lists)); // REFRESH_ZX reloads the list
    }

    @Test
    public void publishNeedsTitleAndTextAndStaysWhenRefused() throws Exception {
        // The compose screen is started directly, with only the login name set on MyApplication,
        // against a data set that refuses the post.
        StubServer server = Host.server("news_refused");
        MyApplication.LoginUserName = "13800000000";
        Activity compose = Host.start(FBzixunActivity.class);
        assertTrue(Host.until(() -> compose.findViewById(R.id.zx_title) != null));
        ((EditText) compose.findViewById(R.id.zx_cont)).setText("每周五下午开放。");
        compose.findViewById(R.id.but_fb_zx).performClick();
        // With the title empty, the check fails before any request is made.
        assertEquals("标题和内容不能为空", Host.toastText());
        Host.run(300);
        // After 300 ms of queued work, still no post has been recorded.
        assertEquals(0, Host.requests(server, "PT_SCHOOLE_NEWS").size());

        ((EditText) compose.findViewById(R.id.zx_title)).setText("图书角开放");
        compose.findViewById(R.id.but_fb_zx).performClick();
        // A refusal from the server keeps the screen open, with the button enabled again and the
        // typed title kept, so the user can send again.
        Host.waitForToast("发布失败，请重试");
        assertFalse(compose.isFinishing());
        assertTrue(compose.findViewById(R.id.but_fb_zx).isEnabled());
        assertEquals("图书角开放", ((EditText) compose.findViewById(R.id.zx_title)).getText().toString());
    }

    @Test
    public void failedListOffersRetryAndAnEmptyListSaysSo() throws Exception {
        // Login uses working data; switching to "none" afterwards makes only the page's own list
        // load fail.
        Host.server("news_teachers");
        MyActivity a = MyActivityMenu.start("13800000000", "pw", "0");
        Host.server("none"); // the server answers 404
        View page = MyActivityMenu.openPage(a, "校园资讯", XiaoYZXFragment2.class);
        assertTrue(Host.until(() -> Host.texts(page).contains("重试")));

        Host.server("news_empty");
        page.findViewById(R.id.btn_again).performClick();
        // The retry asks again; the empty data set gives the empty-list message and the retry
        // control goes away.
        assertTrue(Host.until(() -> Host.texts(page).contains("暂时没有任何校园资讯.")));
        assertFalse(Host.texts(page).contains("重试"));
    }
}
