/*
 * Drives the favourites (收藏夹) and outbox (发件箱) pages of MyActivity against a stub server. For each
 * page it checks the rows shown, the parameters of each request sent, and the list left after a
 * delete. Each test starts the activity as the logged-in user t100 through MyActivityMenu, opens
 * the page under the 家校互动 menu group, and waits for a known row text before asserting. The last
 * test swaps the stub's answer set partway through: first the empty-collection text and the outbox
 * retry button, then a working reload.
 */
package com.alvalor.jxhd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testsupport.Host;

/** 收藏夹 and 发件箱: list, detail, delete; from the outbox a long press collects a message. */
@RunWith(RobolectricTestRunner.class)
public class CollectOutboxTest {
    /**
     * Set by open and read by the first two tests to look up what the app sent; the third test
     * keeps its server handle out of this field.
     */
    private StubServer server;
    private ListView list;

    /**
     * Waits until the list shows SHOWS, so the assertions that follow see loaded rows rather than
     * an empty list, and keeps the list in the field for the tests.
     */
    private ListView open(String child, String shows) throws Exception {
        server = Host.server("jxhd_box");
        MyActivity a = MyActivityMenu.start("t100", "pw", "0");
        MyActivityMenu.open(a, "家校互动", child);
        // The pull-to-refresh widget wraps the ListView, and the rows sit in its refreshable view.
        list = ((PullToRefreshListView) a.findViewById(R.id.outbox_listview)).getRefreshableView();
        assertTrue(Host.until(() -> Host.texts(list).contains(shows)));
        return list;
    }

    @Test
    public void theCollectionListsOpensAndDeletes() throws Exception {
        open("收藏夹", "寒假作业布置");
        // Each row gives its title and then its time, one per line, with the later date first.
        assertEquals("期中考试安排表\n2015-02-20 10:00\n寒假作业布置\n2015-01-15 16:20\n", Host.texts(list));
        // The first collection load carries the login as given to start, msgtype recv, page 1 and
        // 20 a page.
        StubServer.Request l = Host.requests(server, "teamsg_collist").get(0);
        assertEquals("t100 pw recv 1 20", l.param("username") + " " + l.param("userpwd") + " " + l.param("msgtype") + " "
                + l.param("pageno") + " " + l.param("pagesize"));

        Host.clickRow(list, "寒假作业布置");
        // The detail dialog opens with the time and then the text indented by two spaces.
        assertTrue(Host.dialogTexts().startsWith("2015-01-15 16:20\n  寒假作业布置\n"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete).performClick();
        // The delete request is read only after the success toast, so it has surely been sent.
        Host.waitForToast("删除成功");
        StubServer.Request d = Host.requests(server, "teamsg_coldel").get(0);
        // The id sent, c2, belongs to the tapped row, and afterwards the list holds only the other
        // entry.
        assertEquals("c2 t100 pw", d.param("msgid") + " " + d.param("username") + " " + d.param("userpwd"));
        assertEquals("期中考试安排表\n2015-02-20 10:00\n", Host.texts(list));
    }

    @Test
    public void theOutboxListsOpensDeletesAndCollects() throws Exception {
        open("发件箱", "春游报名截止周五");
        assertTrue(Host.texts(list).startsWith("明天带好美术用品\n2015-03-03 17:00\n周三家访时间调整\n"));
        // Outbox pages come from MESSAGEPAGE with boxtype SEND, page 1 and 12 a page, unlike the
        // collection's 20.
        StubServer.Request l = Host.requests(server, "MESSAGEPAGE").get(0);
        assertEquals("SEND 1 12 t100 pw", l.param("boxtype") + " " + l.param("pid") + " " + l.param("spc") + " "
                + l.param("username") + " " + l.param("userpwd"));

        Host.clickRow(list, "周三家访时间调整");
        assertTrue(Host.dialogTexts().startsWith("2015-03-02 12:40\n  周三家访时间调整\n"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete).performClick();
        Host.waitForToast("删除成功");
        StubServer.Request d = Host.requests(server, "MESSAGEDEL").get(0);
        assertEquals("o2 SEND", d.param("msgid") + " " + d.param("boxtype"));
        // A short run lets the list update after the toast before its rows are compared.
        Host.run(100);
        assertEquals("明天带好美术用品\n2015-03-03 17:00\n春游报名截止周五\n2015-03-01 08:30\n", Host.texts(list));

        // A long press, not a tap, opens the collect question, whose 收藏 button sends teamsg_col.
        Host.row(list, "春游报名截止周五").performLongClick();
        assertTrue(Host.dialogTexts().startsWith("收藏该条信息？\n收藏\n"));
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_ok).performClick();
        Host.waitForToast("收藏成功!");
        StubServer.Request c = Host.requests(server, "teamsg_col").get(0);
        assertEquals("o3 t100 pw", c.param("msgid") + " " + c.param("username") + " " + c.param("userpwd"));
    }

    @Test
    public void anEmptyCollectionSaysSoAndAFailedOutboxLoadsOnRetry() throws Exception {
        // Under this answer set the assertions expect an empty collection and a failed outbox
        // load.
        Host.server("jxhd_boxfail");
        MyActivity a = MyActivityMenu.start("t100", "pw", "0");
        MyActivityMenu.open(a, "家校互动", "收藏夹");
        assertTrue(Host.until(() -> Host.texts(a.findViewById(R.id.content_frame)).contains("还没有收藏任何消息.")));
        // The sliding menu is shown again so that the 发件箱 row can be tapped.
        a.getSlidingMenu().showMenu();
        MyActivityMenu.open(a, "发件箱");
        // btn_again may not exist until the error page is in place, hence the null check before
        // isShown.
        assertTrue(Host.until(() -> a.findViewById(R.id.btn_again) != null && a.findViewById(R.id.btn_again).isShown()));
        assertEquals("发件箱\n重试\n", Host.texts(a.findViewById(R.id.content_frame)));
        // The working answer set goes in before the retry, so the second load succeeds.
        Host.server("jxhd_box");
        a.findViewById(R.id.btn_again).performClick();
        ListView outbox = ((PullToRefreshListView) a.findViewById(R.id.outbox_listview)).getRefreshableView();
        assertTrue(Host.until(() -> Host.texts(outbox).contains("春游报名截止周五")));
        assertTrue(Host.texts(outbox).contains("明天带好美术用品"));
    }
}
