/*
 * Tests the statistics screens under the home-school module: school counts per teacher, class
 * counts, the date-range rules, and a picker that survives recreation. serve() points the stub
 * server at t-tj and moves yesterday back one day before each test. statistics() taps the module,
 * the statistics entry and the chosen row, then returns the opened activity. pick() opens a date
 * field's picker, sets it and confirms; rows() waits for two list children and joins their texts.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.utils.DES;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;
import testsupport.Teacher;
import testsupport.TeacherTest;

/** 家园互动 → 统计 on server/t-tj: the school's counts per teacher and the classes' counts, each with the average,
 *  for a date range that starts on the first of yesterday's month and ends yesterday. */
@RunWith(RobolectricTestRunner.class)
public class TJTest extends TeacherTest {
    /**
     * Expected defaults are computed from this value, so a test assumes the date does not change
     * while it runs.
     */
    private final Calendar yesterday = Calendar.getInstance();

    @Before
    public void serve() throws Exception {
        server = Host.server("t-tj");
        yesterday.add(Calendar.DATE, -1);
    }

    @Test
    public void schoolStatisticsShowEachTeachersCountsAndTheAverageForTheChosenRange() throws Exception {
        Activity tj = statistics(R.id.school_layout);
        // The default range runs from the first of yesterday's month to yesterday: 2024-03-10
        // gives 2024-03-01 to 2024-03-10. If yesterday is the 1st, both ends are the same day.
        String end = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
        String begin = new SimpleDateFormat("yyyy-MM").format(yesterday.getTime()) + "-01";
        assertEquals(begin + " " + end, Host.text(tj, R.id.begin_str) + " " + Host.text(tj, R.id.end_str));
        // The per-teacher request carries the DES-encoded teacher id; the average request goes by
        // school only.
        assertEquals(DES.encode("YOUR_DES_KEY", "T01") + " 1001 " + begin + " " + end + " 21",
                params("jxt_count_schoolteamsg", "teacherid", "schid", "begintime", "endtime", "areaid"));
        assertEquals("1001 " + begin + " " + end + " 21", params("jxt_count_schoolavgmsg", "schid", "begintime", "endtime", "areaid"));
        assertEquals("王老师\n3条\n12条\n|李老师\n0条\n7条\n", rows(tj));
        // The average comes from its own request, so the test waits for it.
        assertTrue(Host.until(() -> Host.text(tj, R.id.pingjun_count).equals("3.14"))); // four characters of 3.14159

        // Recorded requests are cleared so the checks below see only the search's requests.
        server.clear();
        // The month is 0-based, so 0 gives January: 2024-01-15.
        pick(tj, R.id.begin_str, 2024, 0, 15);
        assertEquals("2024-01-15", Host.text(tj, R.id.begin_str));
        tj.findViewById(R.id.search_btn).performClick();
        assertEquals("2024-01-15 " + end, params("jxt_count_schoolteamsg", "begintime", "endtime"));
        assertEquals("2024-01-15 " + end, params("jxt_count_schoolavgmsg", "begintime", "endtime"));
        assertEquals("王老师\n3条\n12条\n|李老师\n0条\n7条\n", rows(tj)); // the rows are replaced, not added to
    }

    @Test
    public void classStatisticsAddTheTwoTeacherCountsOfEachClass() throws Exception {
        Activity tj = statistics(R.id.class_layout);
        params("jxt_count_schoolclassmsg", "teacherid");
        assertEquals("王老师\n一年级1班\n8条\n|李老师\n一年级2班\n12条\n", rows(tj));
        assertTrue(Host.until(() -> Host.text(tj, R.id.pingjun_count).equals("3.14")));
    }

    @Test
    public void theRangeRefusesAStartAfterTheEndAnEndBeforeTheStartOrAfterYesterday() throws Exception {
        Activity tj = statistics(R.id.school_layout);
        String begin = Host.text(tj, R.id.begin_str), end = Host.text(tj, R.id.end_str);
        Calendar today = Calendar.getInstance();
        // Today as the start is after yesterday's end. Each refused pick keeps the previous value,
        // so both fields end unchanged.
        pick(tj, R.id.begin_str, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        Host.waitForToast("开始时间不能晚于结束时间");
        pick(tj, R.id.end_str, 2000, 0, 1);
        Host.waitForToast("结束时间不能早于开始时间");
        pick(tj, R.id.end_str, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        Host.waitForToast("结束时间不能晚于昨天");
        assertEquals(begin + " " + end, Host.text(tj, R.id.begin_str) + " " + Host.text(tj, R.id.end_str));
    }

    @Test
    public void aTurnWithThePickerOpenKeepsThePickerWritingTheField() throws Exception {
        Teacher.module(main, 1).performClick();
        Host.follow().findViewById(R.id.tj_layout).performClick();
        Host.follow().findViewById(R.id.school_layout).performClick();
        // Built by hand from the started intent so the test holds a controller that can recreate
        // the activity.
        ActivityController<TJDetailActivity> tj = Robolectric.buildActivity(TJDetailActivity.class, Host.next()).setup();
        tj.get().findViewById(R.id.begin_str).performClick();
        Host.run(100);
        // Recreated while the picker is open; the picker found afterwards must still write into
        // the new activity's field.
        tj.recreate();
        Host.run(100);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertEquals("2024-01-15", Host.text(tj.get(), R.id.begin_str));
    }

    // ---- helpers ----

    /** 家园互动 → 统计 → the row ROW (学校统计 or 班级统计). */
    private Activity statistics(int row) {
        Teacher.module(main, 1).performClick();
        Host.follow().findViewById(R.id.tj_layout).performClick();
        Host.follow().findViewById(row).performClick();
        return Host.follow();
    }

    /** Taps the date FIELD and sets the picker to YEAR, MONTH (0-based), DAY. */
    private static void pick(Activity a, int field, int year, int month, int day) {
        // Cleared so a following toast wait sees only toasts from this pick.
        ShadowToast.reset();
        a.findViewById(field).performClick();
        // Requires the picker to be both latest and showing, since an earlier dialog may still be
        // the latest.
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing()));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirm's handler and any toast run.
        Host.run(100);
    }

    /** The shown rows' texts, "|" between rows, once two show. */
    private static String rows(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.body_list);
        // Exactly two children; after a search the rows are replaced, so the count stays two.
        assertTrue(Host.until(() -> list.getChildCount() == 2));
        return Host.texts(list.getChildAt(0)) + "|" + Host.texts(list.getChildAt(1));
    }

}
