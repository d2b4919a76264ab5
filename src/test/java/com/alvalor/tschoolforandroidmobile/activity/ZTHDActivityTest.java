/*
 * Robolectric tests drive the class-space themes screen against a stub server folder, checking the
 * requests it sends, the rows it lists and the screens its taps start. Each test reaches the
 * screen from the class-space feed, and clears the server's record where a later lookup must see
 * only what follows. A new theme is written in a second activity, built from the intent the themes
 * screen started; its result is handed back by hand through the shadow, which makes the list
 * reload.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.ZTHDInfo;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Host;

/** ZTHDActivity, the class's themes (主题活动), reached by the feed's bottom tab on server/t-feed, and
 *  NewZTActivity, which posts a new theme. */
@RunWith(RobolectricTestRunner.class)
public class ZTHDActivityTest extends ClassSpaceTestBase {
    /**
     * The themes screen under test, set by themes() or directly in a test; JUnit builds a new test
     * object for each method, so no screen carries over between tests.
     */
    private ZTHDActivity zthd;

    @Test
    public void theThemesListLeavesOutTheDiscussionRowAndATapOpensTheThemesPosts() throws Exception {
        themes();
        assertEquals(des("T01") + " 21 3 2", params("A_PT_Clickamount", "userid", "areaid", "clickapp", "clicktype"));
        // The list is asked for with type 3, page size 10 and page number 1.
        assertEquals("C11 1001 21 3 10 1", params("T_GET_HISTHEME", "classid", "schid", "areaid", "type", "pagesize", "pageno"));
        ListView list = listOf(zthd, R.id.pr_body_list);
        assertEquals(2, data(list).getCount()); // 班级讨论区 is left out
        assertEquals("春游踏青\n活动时间：2016-04-01 - 2016-04-08\n", rowTexts(list, 0));
        assertEquals("读书节\n活动时间：2016-04-20 - 2016-04-30\n", rowTexts(list, 1));

        clickRow(list, 0);
        Intent toPosts = Host.next();
        // The tapped row's intent carries the theme id and the class data as extras, and the whole
        // theme as a Serializable extra under "zthdinfo", checked next.
        assertStarts(toPosts, ZTDTActivity.class, "themid=TH1", "classid=C11", "areaid=21", "classname=一年级1班");
        assertEquals("春游踏青", ((ZTHDInfo) toPosts.getSerializableExtra("zthdinfo")).getThemetitle());

        // the feed tab remembers the class and the discussion row's theme; the classmates tab opens them
        zthd.findViewById(R.id.bjkj_bottom_bjdt_button).performClick();
        assertStarts(Host.next(), BJKJActivity.class);
        // Reads the "bjkj" preferences directly to see what the feed tab stored before it left.
        SharedPreferences sp = zthd.getSharedPreferences("bjkj", Context.MODE_PRIVATE);
        assertEquals("TH0 C11 一年级1班", sp.getString("id", null) + " " + sp.getString("classid", null) + " "
                + sp.getString("classname", null));
        zthd.findViewById(R.id.bjkj_bottom_tbtx_button).performClick();
        assertStarts(Host.next(), TBTXActivity.class);
        // The classmates tab finishes the themes screen as it opens the other one.
        assertTrue(zthd.isFinishing());
    }

    @Test
    public void aThemeWithNoTitleIsListedWithTheRest() throws Exception {
        BJKJActivity bjkj = openClassSpace("t-feed");
        // The server is swapped after the class space opened, so only the themes list comes from
        // t-notitle, and later lookups read the new server's record.
        server = Host.server("t-notitle");
        zthd = press(bjkj, R.id.bjkj_bottom_zthd_button, ZTHDActivity.class);
        ListView list = listOf(zthd, R.id.pr_body_list);
        // Waits up to 15 s of looper time until both rows are loaded, the untitled one included.
        assertTrue(Host.until(() -> data(list).getCount() == 2));
        assertEquals("读书节\n活动时间：2016-04-20 - 2016-04-30\n", rowTexts(list, 1));
    }

    @Test
    public void aNewThemeIsPostedWithItsDatesAndPictureAndTheListReloads() throws Exception {
        themes();
        zthd.findViewById(R.id.send_str).performClick();
        Intent toNew = Host.next();
        assertStarts(toNew, NewZTActivity.class, "classid=C11");
        NewZTActivity compose = build(NewZTActivity.class, toNew).get();
        ((EditText) compose.findViewById(R.id.titleEdit)).setText("运动会");
        ((EditText) compose.findViewById(R.id.contentEdit)).setText("下周三举行");
        pickDate(compose, R.id.begin_layout, 2016, 4, 10);
        pickDate(compose, R.id.end_layout, 2016, 4, 11);
        // Month 4 given to the picker shows as 05, because the picker counts months from 0.
        assertEquals("2016-05-10 2016-05-11", Host.text(compose, R.id.begin_str) + " " + Host.text(compose, R.id.end_str));
        compose.findViewById(R.id.leftAddImageButton).performClick();
        Intent chooser = Host.next();
        assertStarts(chooser, PhotoFolderAndChooserActivity.class, "count=0");
        File picture = Host.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.jpg"));
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        // Feeds the chooser's answer back as an activity result, with the picked path list under
        // "addList".
        shadowOf(compose).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("addList", chosen));

        // Clears the record so the post and the reload checked below are the only requests found.
        server.clear();
        compose.findViewById(R.id.send_str).performClick();
        Host.waitForToast("主题发布成功");
        assertEquals(des("T01") + " 运动会 下周三举行 1001 C11 21 2016-05-10 2016-05-11", params("A_PT_THEME_INFO", "userid",
                "title", "content", "schid", "classid", "areaid", "date", "enddate"));
        // The picture travels as the part file0 under its file name.
        assertEquals("file0=c.jpg", parts("A_PT_THEME_INFO"));
        assertTrue(compose.isFinishing());
        assertEquals("OK", shadowOf(compose).getResultIntent().getStringExtra("result"));
        // Robolectric does not deliver the compose screen's result to its caller, so its code and
        // intent are passed to the themes screen by hand; that screen then asks for page 1 again.
        shadowOf(zthd).receiveResult(toNew, shadowOf(compose).getResultCode(), shadowOf(compose).getResultIntent());
        assertEquals("C11 1", params("T_GET_HISTHEME", "classid", "pageno"));
    }

    @Test
    public void aThemeNeedsATitleAndTextOrAPictureAndAFailedPostStaysOpen() throws Exception {
        themes();
        zthd.findViewById(R.id.send_str).performClick();
        NewZTActivity compose = build(NewZTActivity.class, Host.next()).get();
        // With the record cleared, the assertNull below shows that neither rejected attempt
        // reached the server.
        server.clear();
        compose.findViewById(R.id.send_str).performClick();
        Host.waitForToast("标题不能为空");
        ((EditText) compose.findViewById(R.id.titleEdit)).setText("运动会");
        compose.findViewById(R.id.send_str).performClick();
        // The title is checked first; a title alone is still refused while both the content and
        // the picture are empty.
        Host.waitForToast("内容、图片不能都为空");
        assertNull(Host.last(server, "A_PT_THEME_INFO"));

        ((EditText) compose.findViewById(R.id.contentEdit)).setText("下周三举行");
        // The folder "none" does not exist, so the server answers 404 and the post fails.
        server = Host.server("none");
        compose.findViewById(R.id.send_str).performClick();
        Host.waitForToast("操作失败，请重试");
        assertFalse(compose.isFinishing());
        // A failed post leaves the screen open with the result "CANCEL" already set.
        assertEquals("CANCEL", shadowOf(compose).getResultIntent().getStringExtra("result"));
    }

    /** The class space opened, then its 主题活动 tab; the feed screen closes. */
    private void themes() throws Exception {
        BJKJActivity bjkj = openClassSpace("t-feed");
        server.clear();
        zthd = press(bjkj, R.id.bjkj_bottom_zthd_button, ZTHDActivity.class);
        assertTrue(bjkj.isFinishing());
        // Waits until the themes list has loaded its two rows before the test goes on.
        assertTrue(Host.until(() -> data(listOf(zthd, R.id.pr_body_list)).getCount() == 2));
    }

    private static void pickDate(Activity a, int layout, int year, int month, int day) {
        // The dialog shown before the click is kept so the wait only accepts a new one, e.g. the
        // end date's dialog and not the begin date's still-latest one.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(layout).performClick();
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(40); // the dialog hands the click on through the main looper
    }
}
