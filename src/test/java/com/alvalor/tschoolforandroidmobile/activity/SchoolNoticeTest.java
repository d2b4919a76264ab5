/*
 * Robolectric tests for the in-school notice screen. It is reached from module 1's send button by
 * choosing the first entry of the dialog that appears. The @Before method waits until the first
 * group's three members show. Tests switch groups, tick members and send. They check that the
 * notice goes to the ticked teachers' ids and that the form is cleared after success. Sends
 * without a receiver or text are refused locally, and a send with no server answer shows a failure
 * toast.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.alvalor.jxhd.activity.R;
import com.alvalor.utils.DES;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.Teacher;
import testsupport.TeacherTest;

/** 校内通知 (SendXNMessageActivity) from 家园互动's send button: the teacher groups, their members, the send
 *  (data server/t-xn: two groups, three members). */
@RunWith(RobolectricTestRunner.class)
public class SchoolNoticeTest extends TeacherTest {
    private SendXNMessageActivity notice;
    /**
     * The member list of the chosen group; its rows are ticked by name.
     */
    private ListView people;

    /** Logs in, opens module 1 (家园互动), presses send and takes 校内通知; waits for the first group's members. */
    @Before
    public void open() throws Exception {
        server = Host.server("t-xn");
        Teacher.module(main, 1).performClick();
        Host.follow().findViewById(R.id.send_button).performClick();
        // The send button offers a choice of message kinds; item 0 opens the in-school notice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        notice = (SendXNMessageActivity) Host.follow();
        people = (ListView) notice.findViewById(R.id.people_list);
        // Three rows means the first group's members have arrived.
        assertTrue(Host.until(() -> people.getChildCount() == 3));
    }

    @Test
    public void tickedTeachersOfTheChosenGroupGetTheNotice() throws Exception {
        Spinner groups = (Spinner) notice.findViewById(R.id.group_spinner);
        assertEquals("语文组 行政组", groups.getAdapter().getItem(0) + " " + groups.getAdapter().getItem(1));
        // The expected user id is encoded the same way the app encodes it for requests.
        String t01 = DES.encode("YOUR_DES_KEY", "T01");
        assertEquals(t01 + " " + DES.encode("YOUR_DES_KEY", "secret"),
                Host.last(server, "teagroup").param("username") + " " + Host.last(server, "teagroup").param("userpwd"));
        // The first group's members load by themselves, with no selection needed.
        assertEquals("G1", Host.last(server, "groupmem").param("groupid"));
        // Picking the second group fetches its members again, with group id G2.
        groups.setSelection(1);
        assertTrue(Host.until(() -> "G2".equals(Host.last(server, "groupmem").param("groupid"))));
        assertTrue(Host.until(() -> people.getChildCount() == 3));

        Host.clickRow(people, "陈老师");
        Host.clickRow(people, "何老师");
        ((EditText) notice.findViewById(R.id.send_edit)).setText("周五下午三点开会");
        notice.findViewById(R.id.send_str).performClick();
        assertTrue(Host.until(() -> Host.last(server, "fun_msgsend") != null));
        StubServer.Request r = Host.last(server, "fun_msgsend");
        // Two ticked members give Receid T11,T13; the notice goes with send type 3.
        assertEquals(t01 + " " + DES.encode("YOUR_DES_KEY", "secret") + " 周五下午三点开会 3 T11,T13 21",
                r.param("Username") + " " + r.param("Userpwd") + " " + r.param("Content") + " " + r.param("Sendtype")
                        + " " + r.param("Receid") + " " + r.param("Areaid"));
        Host.waitForToast("发送成功，请等待系统发送");
        assertEquals("", Host.text(notice, R.id.send_edit));
        // After a successful send the text is cleared and all ticks are removed.
        assertEquals(0, people.getCheckedItemCount());
    }

    @Test
    public void noticeIsRefusedWithoutReceiverOrTextAndShowsAFailedSend() throws Exception {
        ((EditText) notice.findViewById(R.id.send_edit)).setText("周五开会");
        notice.findViewById(R.id.send_str).performClick();
        // The receiver check comes before the text check, so text alone is refused for having no
        // receiver.
        Host.waitForToast("请选择接收人");
        Host.clickRow(people, "林老师");
        ((EditText) notice.findViewById(R.id.send_edit)).setText(" ");
        notice.findViewById(R.id.send_str).performClick();
        Host.waitForToast("请输入信息内容");
        // Neither refusal reached the server.
        assertEquals(null, Host.last(server, "fun_msgsend"));
        // With no answer from the server the send fails and a retry toast shows.
        Host.server("none");
        ((EditText) notice.findViewById(R.id.send_edit)).setText("周五开会");
        notice.findViewById(R.id.send_str).performClick();
        Host.waitForToast("发送失败，请重试");
    }
}
