/*
 * Checks the classmates screen reached from the class space: listing students, opening a student's
 * page, inviting unregistered parents by message, and calling a parent. classmates() opens the
 * class space on the feed data, switches the stub server to the given data set, presses the tab,
 * and waits until the list and both load requests are in. marks() reads one view's visibility on
 * each row as a "true/false" triple, so the helpers assume the three-student fixtures.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alvalor.jxhd.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Host;

/** TBTXActivity, the class's students (同班同学, server/t-mates: 小明's parents use the app, 小红's and 小刚's
 *  not), reached by the feed's bottom tab. */
@RunWith(RobolectricTestRunner.class)
public class TBTXActivityTest extends ClassSpaceTestBase {
    /**
     * Set by classmates(), which every test calls first.
     */
    private TBTXActivity tbtx;
    private ListView students;

    @Test
    public void theClassmatesListShowsTheStudentsAndAStudentOpensTheirPage() throws Exception {
        classmates("t-mates");
        // The user id travels DES-encoded; the class, school and area ids travel plain.
        assertEquals(des("T01") + " C11 1001 21", params("B_t_get_classmate", "userid", "classid", "schid", "areaid"));
        assertEquals("小明\n", rowTexts(students, 0));
        assertEquals("小红\n", rowTexts(students, 1));
        // the invite mark shows for parents who have not registered; no ticks while browsing
        assertEquals("false true true", marks(R.id.invite_bt));
        assertEquals("false false false", marks(R.id.checkbox));

        // A row tap passes the student's id, name, code and image URL as extras to the detail
        // page.
        clickRow(students, 0);
        assertStarts(Host.next(), TBTXDetailActivity.class, "studentid=S1", "studentName=小明", "jxtcode=J1",
                "studentImage=http://img.example/files/s1.png");
        tbtx.findViewById(R.id.bjkj_bottom_bjdt_button).performClick();
        assertStarts(Host.next(), BJKJActivity.class);
    }

    @Test
    public void remindingSendsTheInvitationToTheTickedParentsOnly() throws Exception {
        classmates("t-mates");
        // The first tap enters picking mode: the button text changes, a cancel button appears, and
        // unregistered parents are pre-ticked.
        tbtx.findViewById(R.id.invite_txt).performClick();
        assertEquals("确定提醒", Host.text(tbtx, R.id.invite_txt));
        assertTrue(shown(tbtx.findViewById(R.id.cancle_txt)));
        assertEquals("false true true", marks(R.id.checkbox)); // the unregistered, ticked
        assertTrue(((CheckBox) row(students, 1).findViewById(R.id.checkbox)).isChecked());
        ((CheckBox) row(students, 2).findViewById(R.id.checkbox)).setChecked(false); // 小刚's parents are left out

        // The second tap asks for confirmation before anything is sent.
        tbtx.findViewById(R.id.invite_txt).performClick();
        assertTrue(Host.dialogTexts().contains("您是否确定邀请？"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitForToast("邀请成功！");
        // Only row 1 stays ticked, so Receid is the single code J2; the user id and password are
        // DES-encoded.
        assertEquals(des("T01") + " " + des("secret") + " 3 J2 1 0 21", params("fun_msgsend", "Username", "Userpwd",
                "Sendtype", "Receid", "Recetype", "Msgtype", "Areaid"));
        assertEquals("家长你好，王老师老师喊你快来使用智慧教育家长版客户端，可以更好的了解孩子在校情况！客户端下载地址 http://download.example/s",
                params("fun_msgsend", "Content"));
        // After success the screen leaves picking mode.
        assertEquals("提醒使用", Host.text(tbtx, R.id.invite_txt));
        assertFalse(shown(tbtx.findViewById(R.id.cancle_txt)));
    }

    @Test
    public void callingAParentAsksFirstThenDials() throws Exception {
        classmates("t-mates");
        row(students, 1).findViewById(R.id.phone_bt).performClick();
        assertTrue(Host.dialogTexts().contains("呼出电话将产生语音资费，您是否要继续拨打？"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent call = Host.next();
        assertEquals(Intent.ACTION_CALL + " tel://13900000002", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void anInvitationAlreadySentIsSaidAndCancelLeavesPicking() throws Exception {
        classmates("t-invited");
        tbtx.findViewById(R.id.invite_txt).performClick();
        // Cancel leaves picking mode and clears every tick.
        tbtx.findViewById(R.id.cancle_txt).performClick();
        assertEquals("提醒使用", Host.text(tbtx, R.id.invite_txt));
        assertEquals("false false false", marks(R.id.checkbox));

        // Two taps: enter picking, which ticks both unregistered parents, then confirm. On
        // t-invited the server reports the invitation was already sent, and the receiver codes are
        // comma-joined.
        tbtx.findViewById(R.id.invite_txt).performClick();
        tbtx.findViewById(R.id.invite_txt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitForToast("已邀请成功，请稍后邀请！");
        assertEquals("J2,J3", params("fun_msgsend", "Receid"));
    }

    /** The class space, then its 同班同学 tab on DATA; waits for the students. */
    private void classmates(String data) throws Exception {
        BJKJActivity bjkj = openClassSpace("t-feed");
        // The server is swapped after the feed loads and before the tab press, so only the
        // classmates requests hit DATA.
        server = Host.server(data);
        tbtx = press(bjkj, R.id.bjkj_bottom_tbtx_button, TBTXActivity.class);
        // Switching tabs finishes the class space.
        assertTrue(bjkj.isFinishing());
        students = listOf(tbtx, R.id.listview);
        // onCreate loads the list, and so does the class spinner's first selection
        assertTrue(Host.until(() -> students.getAdapter() != null && students.getAdapter().getCount() == 3
                && Host.requests(server, "B_t_get_classmate").size() == 2));
        // Lets queued work run a while longer before tests read the rows.
        Host.run(300);
    }

    /** Whether the view ID shows on each student's row. */
    private String marks(int id) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            View v = row(students, i).findViewById(id);
            // No space before row 0, giving for example "false true true".
            s.append(i == 0 ? "" : " ").append(shown(v));
        }
        return s.toString();
    }
}
