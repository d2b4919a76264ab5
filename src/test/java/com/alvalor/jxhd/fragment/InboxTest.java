/*
 * Checks the inbox page: its unread list and read list, a message's detail dialog, marking a
 * message read, deleting one, and paging the read list by scrolling and pulling. Both lists come
 * from msg_teacherrecbox requests, told apart by boxtype: RECV0 for unread, RECV1 for read. open
 * starts user t100 on the jxhd_box stub and taps 收件箱, and readList then switches to the read tab
 * and waits for a known row. drag feeds a slow down, move and up sequence so that scrolls and
 * pulls end where the finger stops.
 */
package com.alvalor.jxhd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.util.DES;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testsupport.Host;

/** 收件箱: the unread list and the read page (20 a page, pull to refresh); a message's detail, marked read, deleted. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    /**
     * Both fields are set by open and used by the helpers, so open must run before inbox or
     * readList.
     */
    private StubServer server;
    private MyActivity a;

    private void open() throws Exception {
        server = Host.server("jxhd_box");
        a = MyActivityMenu.start("t100", "pw", "0");
        MyActivityMenu.open(a, "家校互动", "收件箱");
    }

    /**
     * Keeps the recorded order, so get(0) is that list's first load and size counts how often it
     * loaded.
     */
    private List<StubServer.Request> inbox(String boxtype) {
        return Host.requests(server, "msg_teacherrecbox").stream().filter(r -> boxtype.equals(r.param("boxtype")))
                .collect(Collectors.toList());
    }

    private ListView readList() {
        // The read list lives in the pull-to-refresh widget inbox_listview, while the unread list
        // is a plain ListView.
        a.findViewById(R.id.inbox_has_read).performClick();
        ListView read = ((PullToRefreshListView) a.findViewById(R.id.inbox_listview)).getRefreshableView();
        assertTrue(Host.until(() -> Host.texts(read).contains("下周一升旗仪式")));
        return read;
    }

    @Test
    public void aMessageOpensIsMarkedReadAndIsDeleted() throws Exception {
        open();
        ListView unread = (ListView) a.findViewById(R.id.fragment_inbox_unread_lv);
        assertTrue(Host.until(() -> Host.texts(unread).contains("下周一升旗仪式")));
        assertTrue(Host.texts(unread).contains("周五下午开家长会\n2015-03-02 09:00\n请交本月工作计划\n"));
        StubServer.Request r0 = inbox("RECV0").get(0);
        // The unread list asks for page 1 with 100 a page.
        assertEquals("t100 pw 1 100", r0.param("username") + " " + r0.param("userpwd") + " " + r0.param("pid") + " " + r0.param("spc"));

        Host.clickRow(unread, "周五下午开家长会");
        // The dialog holds the sender, time and indented text, then the 确定 and 删除 buttons, in that
        // order.
        assertEquals("王校长\n2015-03-02 09:00\n  周五下午开家长会\n确定\n删除\n", Host.dialogTexts());
        // Confirming the dialog, not just opening it, is what marks the message read.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(Host.until(() -> inbox("RECV1").size() == 2)); // the read page loads again once the server took it
        Host.run(300); // and its answer is in before the read page is used
        StubServer.Request read = Host.requests(server, "msg_teacherrec_updatemsgstatus").get(0);
        // Each value of the status update is DES-encoded with the key 12345678, so the expected
        // strings are built by encoding the plain ones the same way.
        assertEquals(DES.encode("12345678", "m1") + " " + DES.encode("12345678", "t100") + " " + DES.encode("12345678", "pjxt_messageread"),
                read.param("messageid") + " " + read.param("username") + " " + read.param("opera"));
        assertFalse(Host.texts(unread).contains("周五下午开家长会"));

        ListView readList = readList();
        // The first read-list load is page 1 with 20 a page.
        assertEquals("1 20", inbox("RECV1").get(0).param("pid") + " " + inbox("RECV1").get(0).param("spc"));
        Host.clickRow(readList, "下周一升旗仪式");
        assertTrue(Host.dialogTexts().startsWith("德育处\n2015-02-28 08:10\n  下周一升旗仪式\n"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete).performClick();
        Host.waitForToast("删除成功");
        StubServer.Request del = Host.requests(server, "MESSAGEDEL").get(0);
        // Deleting from the inbox sends MESSAGEDEL with boxtype RECV, where the outbox sends SEND.
        assertEquals("m3 RECV t100 pw", del.param("msgid") + " " + del.param("boxtype") + " " + del.param("username") + " " + del.param("userpwd"));
        // The read list then holds the message just marked read and the other remaining one, but
        // not the deleted one.
        assertTrue(Host.until(() -> "周五下午开家长会\n2015-03-02 09:00\n请交本月工作计划\n2015-03-01 15:30\n".equals(Host.texts(readList))));
    }

    @Test
    public void theReadPageAppendsTheNextPageAtItsEndAndAPullLoadsPageOneAgain() throws Exception {
        open();
        ListView read = readList();
        // Starting 20 px below the third row's top keeps the touch on a row, and the move up to y
        // 10 scrolls toward the end.
        drag(read, read.getChildAt(2).getTop() + 20, 10); // up, the last row in sight
        // The second read load is awaited together with an adapter count of 8, so the appended
        // rows are in before page 2 is checked.
        assertTrue(Host.until(() -> inbox("RECV1").size() == 2 && read.getAdapter().getCount() == 8));
        assertEquals("2 20", inbox("RECV1").get(1).param("pid") + " " + inbox("RECV1").get(1).param("spc"));

        // This drag goes to the outer pull-to-refresh widget, which takes the pull gesture, moving
        // down to y 900.
        drag(a.findViewById(R.id.inbox_listview), read.getChildAt(1).getTop() + 10, 900); // a pull down from the top
        // A pull loads page 1 again and brings the count back to 5, so the appended page is
        // replaced, not kept.
        assertTrue(Host.until(() -> inbox("RECV1").size() == 3 && read.getAdapter().getCount() == 5));
        assertEquals("1", inbox("RECV1").get(2).param("pid"));
    }

    /** A slow finger from FROMY to TOY on V (slow, so the list rests where it is let go). */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Twenty moves one second apart each cover a twentieth of the way; for example, from 110
        // to 10 each step moves 5 px.
        for (int i = 1; i <= 20; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 20, 0));
        // The up comes two seconds after the last move, at the end point, so no speed is left for
        // a fling.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 22000, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
