/*
 * Drives the teacher's attendance screens through Robolectric against canned server answers,
 * checking both what each screen shows and which parameters its requests carry. Each test first
 * opens a screen with openKaoqin or openWait. These swap in the t-kaoqin answers, wait for three
 * rows and the expected number of list loads, and hand back the activity. Later steps click views
 * and read the logged requests back through params as space-joined values. Calling server.clear()
 * before an action limits those checks to that action's requests. Swapping server for
 * t-records-refused mid-test makes only the requests after the swap fail.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.alvalor.jxhd.activity.R;
import com.alvalor.utils.DES;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Host;
import testsupport.Teacher;
import testsupport.TeacherTest;

/** Attendance (考勤): module 3 opens KaoqinActivity, the message-centre row 学生请假 opens WaitKaoqinActivity; the
 *  bottom tabs swap KaoqinActivity, CXKaoqinActivity (查询) and WaitKaoqinActivity. Data: server/t-kaoqin. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends TeacherTest {
    /**
     * Computed once per class load in the same yyyy-MM-dd form that the date field shows and that
     * kqtime carries, so one value serves both the text and the request checks.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private String t01;

    @Before
    public void serve() throws Exception {
        // The teacher id T01 as the app encodes it with DES under the test key; operaid and
        // teacherid carry this encoded form, so the expected strings prepend it.
        t01 = DES.encode("YOUR_DES_KEY", "T01");
    }

    @Test
    public void kaoqinShowsTheStudentsStateForTheChosenClassAndDate() throws Exception {
        // The first load asks for school 1001, class C11, today and area 21. Each row shows a name
        // and its state, with two states joined by 、.
        KaoqinActivity kq = openKaoqin();
        Spinner classes = (Spinner) kq.findViewById(R.id.kaoqin_class_spinner);
        assertEquals("一年级1班,一年级2班", classes.getAdapter().getItem(0) + "," + classes.getAdapter().getItem(1));
        assertEquals(TODAY, Host.text(kq, R.id.date_str));
        assertEquals("1001 C11 " + TODAY + " 21", params("stukq_sel", "schid", "classid", "kqtime", "areaid"));
        assertEquals("张小明 正常|李小红 缺席|王小刚 迟到、早退", rows(list(kq)));

        // Clearing the log before the spinner change leaves only the reload for the second class,
        // C12, still dated today.
        server.clear();
        classes.setSelection(1);
        assertEquals("C12 " + TODAY, params("stukq_sel", "classid", "kqtime"));

        server.clear();
        // The month is zero-based, so 2 picks March and the field reads 2024-03-05.
        pickDate(kq, 2024, 2, 5);
        assertEquals("2024-03-05", Host.text(kq, R.id.date_str));
        // the class's load may still be on its way: wait for the one of the picked date
        assertTrue(Host.until(() -> Host.last(server, "stukq_sel") != null
                && "2024-03-05".equals(Host.last(server, "stukq_sel").param("kqtime"))));
        // Only the date changed: the class stays at the C12 chosen above.
        assertEquals("C12 2024-03-05", params("stukq_sel", "classid", "kqtime"));
    }

    @Test
    public void markingLateAndEarlyLeaveSavesBothAndShowsThemInTheRow() throws Exception {
        KaoqinActivity kq = openKaoqin();
        // tapStudent clicks the row by name and returns the dialog shown last; its texts begin
        // with the student's name.
        Dialog dlg = tapStudent(kq, "张小明");
        assertTrue(Host.texts(dlg.getWindow().getDecorView()).startsWith("张小明\n"));
        // A student whose state is 正常 opens with that box already ticked.
        assertTrue(box(dlg, R.id.zhengchang).isChecked());
        box(dlg, R.id.chidao).performClick();
        box(dlg, R.id.zaotui).performClick();
        assertFalse(box(dlg, R.id.zhengchang).isChecked()); // 迟到/早退 clear 正常
        // kaoqin_str saves. Its request carries the encoded operator, school, class, area, student
        // S1, today and kqtype 2,3 for the two ticked boxes.
        dlg.findViewById(R.id.kaoqin_str).performClick();

        assertEquals(t01 + " 1001 C11 21 S1 " + TODAY + " 2,3",
                params("stukq_set", "operaid", "schid", "classid", "areaid", "studentid", "kqtime", "kqtype"));
        // The dialog closes and the row changes only once the server has answered, hence the wait.
        assertTrue(Host.until(() -> !dlg.isShowing()
                && "张小明 迟到、早退|李小红 缺席|王小刚 迟到、早退".equals(rows(list(kq)))));
    }

    @Test
    public void absentClearsTheOtherStatesAndARefusedSaveKeepsTheRow() throws Exception {
        KaoqinActivity kq = openKaoqin();
        Dialog dlg = tapStudent(kq, "王小刚");
        // Row 王小刚 was loaded as 迟到、早退, and both of those boxes open ticked.
        assertTrue(box(dlg, R.id.chidao).isChecked() && box(dlg, R.id.zaotui).isChecked()); // "2,3" ticks both
        // Ticking 缺席 clears both other boxes.
        box(dlg, R.id.quexi).performClick();
        assertFalse(box(dlg, R.id.chidao).isChecked() || box(dlg, R.id.zaotui).isChecked());

        // Swapping in the refusing answers just before the save makes only this save fail.
        server = Host.server("t-records-refused");
        dlg.findViewById(R.id.kaoqin_str).performClick();
        Host.waitForToast("操作失败，请重试");
        // The refused request still went out, with kqtype 1 for 缺席 alone.
        assertEquals("S3 1", params("stukq_set", "studentid", "kqtype"));
        // On failure the dialog stays open for another try, and the list keeps the state it had
        // before.
        assertTrue(dlg.isShowing());
        assertEquals("张小明 正常|李小红 缺席|王小刚 迟到、早退", rows(list(kq)));
    }

    @Test
    public void bottomTabsSwapTheAttendanceScreensAndTheQueryTabListsClassesAndDate() throws Exception {
        KaoqinActivity kq = openKaoqin();
        // Each attendance screen marks its own tab as selected.
        assertTrue(kq.findViewById(R.id.kaoqin_bottom_now_button).isSelected());
        kq.findViewById(R.id.kaoqin_bottom_wait_button).performClick();
        // Switching tabs finishes the current screen, and Host.follow returns the one started
        // next.
        assertTrue(kq.isFinishing());
        Activity wait = Host.follow();
        assertTrue(wait instanceof WaitKaoqinActivity && wait.findViewById(R.id.kaoqin_bottom_wait_button).isSelected());

        wait.findViewById(R.id.kaoqin_bottom_sel_button).performClick();
        assertTrue(wait.isFinishing());
        Activity cx = Host.follow();
        assertTrue(cx instanceof CXKaoqinActivity && cx.findViewById(R.id.kaoqin_bottom_sel_button).isSelected());
        Spinner classes = (Spinner) cx.findViewById(R.id.kaoqin_class_spinner);
        assertEquals("一年级1班,一年级2班", classes.getAdapter().getItem(0) + "," + classes.getAdapter().getItem(1));
        assertEquals(TODAY, Host.text(cx, R.id.date_str));
        server.clear();
        // Month 11 is December, so the field reads 2024-12-24.
        pickDate(cx, 2024, 11, 24);
        assertEquals("2024-12-24", Host.text(cx, R.id.date_str));
        // Gives any load the pick might start time to reach the log before the empty check.
        Host.run(200);
        assertTrue(Host.requests(server, "stukq_sel").isEmpty()); // the query tab loads nothing (its getData is empty)

        // Screens that are already finishing still start the next one on a tab click, so each tab
        // of cx and wait is checked without reopening them.
        cx.findViewById(R.id.kaoqin_bottom_wait_button).performClick();
        assertTrue(Host.follow() instanceof WaitKaoqinActivity);
        cx.findViewById(R.id.kaoqin_bottom_now_button).performClick();
        assertTrue(Host.follow() instanceof KaoqinActivity);
        wait.findViewById(R.id.kaoqin_bottom_now_button).performClick();
        assertTrue(Host.follow() instanceof KaoqinActivity);
    }

    @Test
    public void waitListShowsThePendingLeaveRequests() throws Exception {
        WaitKaoqinActivity wait = openWait();
        // The pending list asks for page 1 with a page size of 100000 for the encoded teacher.
        assertEquals(t01 + " 1001 21 1 100000",
                params("stukqqj_sel", "teacherid", "schid", "areaid", "pageindex", "pagesize"));
        assertEquals("张小明家长 请假时间：2024-03-04上午 ~ 2024-03-05下午 事由：发烧 病假 批准"
                + "|李小红家长 请假时间：2024-03-06下午 ~ 2024-03-08上午 事由：回老家 事假 批准"
                + "|王小刚家长 请假时间：2024-03-01上午 ~ 2024-03-01上午 事由：牙疼 病假 已批", rows(list(wait)));
        // The third row, marked 已批 rather than 批准, has its phone button gone.
        assertEquals(View.GONE, row(list(wait), 2).findViewById(R.id.kaoqin_phone).getVisibility());
    }

    @Test
    public void approvingALeaveSendsTheApprovalThenTheReplySmsAndReloads() throws Exception {
        WaitKaoqinActivity wait = openWait();
        server.clear();
        // row builds row 1 through the adapter, so the click reaches its own listener;
        // down_send_button sends the standard reply for request Q2 of class C12.
        row(list(wait), 1).findViewById(R.id.down_send_button).performClick();
        assertEquals(t01 + " 请假已批准，出行注意安全 1 Q2 C12 1001 21", params("stukqqj_set", "operaid", "passcontent",
                "ispass", "id", "classid", "schid", "areaid"));
        Host.waitForToast("批假短信提交成功，等待系统发送");
        // After the approval succeeds, the same text goes out as an SMS to student S2 with
        // Sendtype 13, under the encoded account name and password.
        assertEquals(t01 + " " + DES.encode("YOUR_DES_KEY", "secret") + " 请假已批准，出行注意安全 13 S2 21",
                params("fun_msgsend", "Username", "Userpwd", "Content", "Sendtype", "Receid", "Areaid"));
        // The approval also posts integral 4 for user T01 about student S2.
        assertEquals("4 21 T01 S2 1001", params("B_Intergral_Interf", "intergralid", "areaid", "userid", "arraycode", "schid"));
        // Exactly one list load follows, since the log was cleared before the tap.
        assertTrue(Host.until(() -> Host.requests(server, "stukqqj_sel").size() == 1)); // the list reloads

        server.clear();
        row(list(wait), 0).findViewById(R.id.up_send_button).performClick();
        // up_send_button sends the sick-leave wording instead, here for request Q1.
        assertEquals("Q1 病假已批准，好好休息，早日康复", params("stukqqj_set", "id", "passcontent"));
    }

    @Test
    public void anApprovedRequestIsNotSentAgainAndARefusedApprovalSendsNoSms() throws Exception {
        WaitKaoqinActivity wait = openWait();
        server.clear();
        // Row 2 is already approved, so the tap only toasts.
        row(list(wait), 2).findViewById(R.id.up_send_button).performClick();
        Host.waitForToast("此条信息已经批准！");

        server = Host.server("t-records-refused");
        row(list(wait), 0).findViewById(R.id.up_send_button).performClick();
        Host.waitForToast("操作失败，请重试");
        assertEquals("Q1", params("stukqqj_set", "id"));
        // Waits so that a reply SMS, had one been sent, would appear in the log.
        Host.run(200);
        assertNull(Host.last(server, "fun_msgsend"));
    }

    @Test
    public void callingAParentAsksFirstThenDialsTheirNumber() throws Exception {
        WaitKaoqinActivity wait = openWait();
        row(list(wait), 1).findViewById(R.id.kaoqin_phone).performClick();
        assertTrue(Host.dialogTexts().contains("呼出电话将产生语音资费，您是否要继续拨打？"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent call = Host.next();
        assertEquals(Intent.ACTION_CALL + " tel://13900000002", call.getAction() + " " + call.getDataString());
    }

    // ---- helpers ----

    private KaoqinActivity openKaoqin() throws Exception {
        // The server is swapped before the module tap so that every load of the new screen hits
        // t-kaoqin.
        server = Host.server("t-kaoqin");
        Teacher.module(mainScreen.get(), 3).performClick();
        KaoqinActivity kq = (KaoqinActivity) Host.follow();
        // onCreate loads the list, and so does the class spinner's first selection
        assertTrue(Host.until(() -> list(kq).getAdapter().getCount() == 3 && Host.requests(server, "stukq_sel").size() == 2));
        // A further 300 ms lets late callbacks of both loads finish before the test acts.
        Host.run(300);
        return kq;
    }

    /** Opens the message centre (on server/main), then taps its row 学生请假 on server/t-kaoqin. */
    private WaitKaoqinActivity openWait() throws Exception {
        MainActivity main = mainScreen.get();
        // Switches the main screen to its message centre, whose rows load from the server the
        // login used.
        main.findViewById(R.id.main_xiaoxizhongxin_bottom).performClick();
        ListView rows = ((PullToRefreshListView) main.findViewById(R.id.body_list)).getRefreshableView();
        // Counts only the 12 message rows, leaving out the pull-to-refresh list's header and
        // footer views.
        assertTrue(Host.until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 12));
        // Swapped only after the centre has loaded, so the centre's rows come from the earlier
        // answers and the attendance screen's from t-kaoqin.
        server = Host.server("t-kaoqin");
        int position = rows.getHeaderViewsCount() + 7; // 学生请假
        // No view is passed; the header-adjusted position serves as both position and id.
        rows.performItemClick(null, position, position);
        WaitKaoqinActivity wait = (WaitKaoqinActivity) Host.follow();
        // onCreate loads the list, and so does the class spinner's first selection
        assertTrue(Host.until(() -> list(wait).getAdapter().getCount() == 3 && Host.requests(server, "stukqqj_sel").size() == 2));
        return wait;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.body_list);
    }

    /** The rows of LIST as its adapter makes them, their shown texts joined by spaces, "|" between rows. */
    private static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            s.append(i == 0 ? "" : "|").append(Host.texts(row(list, i)).trim().replace('\n', ' '));
        return s.toString();
    }

    /** Row I of LIST as its adapter makes it (with the row's own listeners). */
    private static View row(ListView list, int i) {
        // A null convertView makes the adapter inflate a new row on each call.
        return list.getAdapter().getView(i, null, list);
    }

    private static Dialog tapStudent(KaoqinActivity kq, String name) {
        // Clicking by name needs laid-out child views, so this waits for all three first.
        Host.until(() -> list(kq).getChildCount() == 3);
        Host.clickRow(list(kq), name);
        return ShadowDialog.getLatestDialog();
    }

    private static CheckBox box(Dialog dlg, int id) {
        return (CheckBox) dlg.findViewById(id);
    }

    /** Taps the date row of A and sets the date in the picker it opens (MONTH from 0). */
    private static void pickDate(Activity a, int year, int month, int day) {
        a.findViewById(R.id.date_select_layout).performClick();
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate followed by the positive button mimics a user picking a date.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the picker is gone, so the screen's date callback has run.
        assertTrue(Host.until(() -> !picker.isShowing()));
    }

}
