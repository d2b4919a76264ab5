/*
 * Signs in as teacher t100 through MyActivityMenu, opens the class send screen from the menu and
 * drives its expandable list of classes and students against stub data. Ticked classes and
 * students become MESSAGESEND requests: sendtype 2 carrying a class id, sendtype 3 carrying
 * student ids joined by commas. The tests also cover the blank-text and no-recipient refusals and
 * the retry view shown when the class list is refused.
 */
package com.alvalor.jxhd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Host;

/** 班级发送: classes and students load, ticked students and classes get the text. */
@RunWith(RobolectricTestRunner.class)
public class ClassSendTest {
    /**
     * Set by open, which every test calls first; send relies on it.
     */
    private MyActivity a;
    private ExpandableListView list;

    private StubServer open(String data) throws Exception {
        StubServer server = Host.server(data);
        a = MyActivityMenu.start("t100", "pw", "0");
        MyActivityMenu.open(a, "家校互动", "班级发送");
        // The title switching to the class page's marks that the fragment has replaced the menu
        // screen.
        assertTrue(Host.until(() -> "我的班级".equals(((TextView) a.findViewById(R.id.tv_title)).getText().toString())));
        list = (ExpandableListView) a.findViewById(R.id.fragment_myclass_lv);
        return server;
    }

    private void send(String text) {
        ((EditText) a.findViewById(R.id.fragment_myclass_et)).setText(text);
        a.findViewById(R.id.fragment_myclass_send_btn).performClick();
        // Gives the click's work 100 ms to run before the caller inspects toasts or requests.
        Host.run(100);
    }

    @Test
    public void tickedStudentsAndClassesGetTheText() throws Exception {
        StubServer server = open("jxhd_class");
        assertTrue(Host.until(() -> Host.texts(list).contains("三年级二班")));
        assertTrue(Host.texts(list).contains("三年级一班"));
        // Expanding a class loads its students, which sends the STULISTGET request checked below.
        Host.clickRow(list, "三年级一班");
        assertTrue(Host.until(() -> Host.texts(list).contains("赵小刚")));
        assertTrue(Host.texts(list).contains("王小明\n"));
        StubServer.Request stu = Host.requests(server, "STULISTGET").get(0);
        assertEquals("t100 pw c301", stu.param("username") + " " + stu.param("userpwd") + " " + stu.param("classid"));

        Host.clickRow(list, "李小红");
        Host.row(list, "三年级二班").findViewById(R.id.par_checkbox).performClick();
        // Two spaces count as empty, so the text is trimmed before the check; with recipients
        // ticked the empty-text toast shows and nothing is sent.
        send("  ");
        assertEquals("发送内容不能为空！", Host.toastText());
        assertEquals(0, Host.requests(server, "MESSAGESEND").size());

        send("明天春游");
        assertTrue(Host.until(() -> Host.requests(server, "MESSAGESEND").size() == 2 && "信息提交成功,等待系统发送!".equals(Host.toastText())));
        // Sorted because the two requests may reach the server in either order.
        List<String> got = Host.requests(server, "MESSAGESEND").stream().map(r -> r.param("sendtype") + " " + r.param("recvid") + " " + r.param("content")
                + " " + r.param("username") + " " + r.param("userpwd")).sorted().collect(Collectors.toList());
        // One request per kind of recipient: the ticked class c302 with sendtype 2 and the single
        // ticked student s12 with sendtype 3.
        assertEquals("[2 c302 明天春游 t100 pw, 3 s12 明天春游 t100 pw]", got.toString());
    }

    @Test
    public void untickingOneStudentOfATickedClassSendsToTheOthersOnly() throws Exception {
        StubServer server = open("jxhd_class");
        assertTrue(Host.until(() -> Host.texts(list).contains("三年级一班")));
        Host.clickRow(list, "三年级一班");
        assertTrue(Host.until(() -> Host.texts(list).contains("赵小刚")));
        // Ticking the class ticks its students; the row tap below unticks one of them.
        Host.row(list, "三年级一班").findViewById(R.id.par_checkbox).performClick();
        Host.clickRow(list, "王小明");
        send("交作业");
        assertTrue(Host.until(() -> Host.requests(server, "MESSAGESEND").size() == 1));
        // Waits longer to show that no second request follows.
        Host.run(300);
        assertEquals(1, Host.requests(server, "MESSAGESEND").size());
        // The class is no longer sent whole; its two remaining students go out in one sendtype 3
        // request.
        assertEquals("3 s12,s13", Host.requests(server, "MESSAGESEND").get(0).param("sendtype") + " " + Host.requests(server, "MESSAGESEND").get(0).param("recvid"));
    }

    @Test
    public void theSelectAllLabelTicksTheClassAndTheTextGoesToIt() throws Exception {
        StubServer server = open("jxhd_class");
        assertTrue(Host.until(() -> Host.texts(list).contains("三年级二班")));
        Host.row(list, "三年级二班").findViewById(R.id.group_title_quanxuan).performClick();
        send("明天春游");
        assertTrue(Host.until(() -> Host.requests(server, "MESSAGESEND").size() == 1));
        assertEquals("2 c302", Host.requests(server, "MESSAGESEND").get(0).param("sendtype") + " " + Host.requests(server, "MESSAGESEND").get(0).param("recvid"));
    }

    @Test
    public void aRefusedClassListShowsTheRetryThatLoadsIt() throws Exception {
        open("jxhd_classfail");
        View retry = a.findViewById(R.id.btn_again);
        // The refused data set leaves the list hidden behind the retry button.
        assertTrue(Host.until(() -> retry.isShown()));
        assertEquals(View.GONE, a.findViewById(R.id.main_rel).getVisibility());
        // Switching the data before the retry makes the second load succeed.
        Host.server("jxhd_class");
        retry.performClick();
        assertTrue(Host.until(() -> Host.texts(list).contains("三年级二班")));
        assertTrue(a.findViewById(R.id.main_rel).isShown());
        // With nothing ticked and no text the recipient toast shows, so the recipient check runs
        // before the empty-text check.
        a.findViewById(R.id.fragment_myclass_send_btn).performClick();
        assertEquals("收件人不能为空！", Host.toastText());
    }
}
