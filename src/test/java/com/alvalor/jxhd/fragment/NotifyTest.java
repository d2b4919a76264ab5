/*
 * Tests the in-school notice page, which loads the teacher groups with teagroup and a group's
 * members with groupmem, then sends the typed text with MESSAGESEND to the ticked teachers. open
 * starts MyActivity as t100 with the given rant and taps 家校互动 then 校内通知; chooseGroup picks another
 * group from the popup list. Answer sets are swapped between steps so each later load gets its own
 * reply, for example an empty group from jxhd_notify3. With rant 1 the page shows only a
 * no-permission text and asks for no groups.
 */
package com.alvalor.jxhd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.util.DES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import testsupport.Host;

/** 校内通知: teacher groups, the chosen group's teachers, the text to the ticked ones; rant "1" has no permission. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    /** 校内通知 opened by a user of RANT. */
    private static MyActivity open(String rant) throws Exception {
        MyActivity a = MyActivityMenu.start("t100", "pw", rant);
        MyActivityMenu.open(a, "家校互动", "校内通知");
        return a;
    }

    /** Taps the group-name bar and, in its drop-down of groups, GROUP. */
    private static void chooseGroup(MyActivity a, String group) {
        // rela_1 is the bar holding the group name; tapping it opens a popup, found as the
        // application shadow's latest popup window.
        a.findViewById(R.id.rela_1).performClick();
        ListView names = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // The group names are waited for before the tap, in case they load after the popup opens.
        assertTrue(Host.until(() -> Host.texts(names).contains(group)));
        Host.clickRow(names, group);
    }

    @Test
    public void theTextGoesToTheTickedTeachersOfTheChosenGroup() throws Exception {
        StubServer server = Host.server("jxhd_notify");
        MyActivity a = open("0");
        GridView grid = (GridView) a.findViewById(R.id.gridview);
        TextView group = (TextView) a.findViewById(R.id.teacher_group_name);
        assertTrue(Host.until(() -> Host.texts(grid).contains("李老师")));
        // On load the first group, 语文组, is chosen and its two teachers fill the grid.
        assertEquals("语文组 张老师\n李老师\n", group.getText() + " " + Host.texts(grid));
        StubServer.Request g = Host.requests(server, "teagroup").get(0), m = Host.requests(server, "groupmem").get(0);
        // teagroup and groupmem send the login encoded with desEncode, while MESSAGESEND below
        // sends it plain.
        assertEquals(DES.desEncode("t100") + " " + DES.desEncode("pw"), g.param("username") + " " + g.param("userpwd"));
        // Members are asked for by group id g1, page index 1 and a split count of 0.
        assertEquals("g1 1 0 " + DES.desEncode("t100"), m.param("groupid") + " " + m.param("pageindex") + " " + m.param("splitcount") + " " + m.param("username"));

        Host.server("jxhd_notify2");
        chooseGroup(a, "数学组");
        assertTrue(Host.until(() -> Host.texts(grid).contains("赵老师")));
        assertEquals("数学组 王老师\n赵老师\n", group.getText() + " " + Host.texts(grid));
        // The latest members request, not the first, carries the new group's id g2.
        assertEquals("g2", Host.last(server, "groupmem").param("groupid"));

        // Tapping a teacher's cell ticks it.
        Host.clickRow(grid, "赵老师");
        ((EditText) a.findViewById(R.id.msg_send)).setText("下午三点开会");
        a.findViewById(R.id.btn).performClick();
        assertTrue(Host.until(() -> !Host.requests(server, "MESSAGESEND").isEmpty()));
        Host.waitForToast("信息提交成功,等待系统发送!");
        StubServer.Request s = Host.requests(server, "MESSAGESEND").get(0);
        // The send goes with sendtype 4 and, as recvid, the one ticked teacher's id, t302.
        assertEquals("4 t302 下午三点开会 t100 pw", s.param("sendtype") + " " + s.param("recvid") + " " + s.param("content")
                + " " + s.param("username") + " " + s.param("userpwd"));
    }

    @Test
    public void selectAllTicksEveryTeacherAndUntickingOneClearsIt() throws Exception {
        StubServer server = Host.server("jxhd_notify");
        MyActivity a = open("0");
        GridView grid = (GridView) a.findViewById(R.id.gridview);
        CheckBox all = (CheckBox) a.findViewById(R.id.sel_all_cbox);
        assertTrue(Host.until(() -> Host.texts(grid).contains("李老师")));
        a.findViewById(R.id.btn).performClick();
        // With nothing ticked the send is refused for lack of a recipient, before the text is
        // checked.
        assertEquals("收件人不能为空!", Host.toastText());
        all.performClick();
        Host.clickRow(grid, "张老师");
        // Unticking one teacher after select-all also clears the select-all box.
        assertFalse(all.isChecked());
        a.findViewById(R.id.btn).performClick();
        // With a recipient but no text, the content toast shows.
        assertEquals("发送内容不能为空!", Host.toastText());
        ((EditText) a.findViewById(R.id.msg_send)).setText("教研活动改到周四");
        a.findViewById(R.id.btn).performClick();
        assertTrue(Host.until(() -> !Host.requests(server, "MESSAGESEND").isEmpty()));
        // Only t202, the teacher still ticked, is sent.
        assertEquals("t202", Host.requests(server, "MESSAGESEND").get(0).param("recvid"));
        Host.waitForToast("信息提交成功,等待系统发送!");
    }

    @Test
    public void aGroupWithoutTeachersSaysSoInsteadOfTheSendViews() throws Exception {
        Host.server("jxhd_notify");
        MyActivity a = open("0");
        assertTrue(Host.until(() -> Host.texts(a.findViewById(R.id.gridview)).contains("李老师")));
        // This answer set gives the chosen group no members.
        Host.server("jxhd_notify3");
        chooseGroup(a, "数学组");
        assertTrue(Host.until(() -> a.findViewById(R.id.notify_empty).isShown()));
        assertEquals("此分组暂无老师.", ((TextView) a.findViewById(R.id.notify_empty)).getText().toString());
        // The empty text takes the place of both the send area and the grid.
        assertFalse(a.findViewById(R.id.send_linearlayout).isShown());
        assertFalse(a.findViewById(R.id.gridview).isShown());
    }

    @Test
    public void aUserWithRantOneSeesOnlyTheNoPermissionText() throws Exception {
        StubServer server = Host.server("jxhd_notify");
        MyActivity a = open("1");
        // A longer run than elsewhere leaves time for any load, so the zero count below means
        // something.
        Host.run(1500);
        View content = a.findViewById(R.id.content_frame);
        assertEquals("校内通知\n您没有发送校内通知的权限\n", Host.texts(content));
        // No teagroup request is made for this user.
        assertEquals(0, Host.requests(server, "teagroup").size());
    }
}
