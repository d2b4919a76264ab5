/*
 * Robolectric tests for the resource push screen reached from quick tile 2. The @Before method
 * narrows the grade, subject, unit and lesson pickers down to a lesson with four resources and
 * waits for them to show. Tests tick resources with tick(), which scrolls each row into view
 * first, and tick a class in the student tree. They then press the confirm button and check the
 * fun_msgsend and resource_add requests. The screen refuses a push without resources or students
 * and refuses a fourth resource. A preview opens YuLanActivity after a warning dialog.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.TContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.TeacherTest;

/** 学习资源推送 (MXXTJActivity) from quick tile 2: grade, subject, unit and lesson pickers, the lesson's resources, up to
 *  three pushed to the ticked students, and the preview (data server/t-send). */
@RunWith(RobolectricTestRunner.class)
public class ResourcePushTest extends TeacherTest {
    private MXXTJActivity push;
    /**
     * The resource list of the chosen lesson, used by tick() and the row lookups.
     */
    private ListView resources;

    /** Logs in, presses quick tile 2, waits for the classes' students and picks 第二单元 第3课, whose four resources show. */
    @Before
    public void open() throws Exception {
        // The server is switched before the tile press, so the screen's first loads come from
        // t-send.
        server = Host.server("t-send");
        main.findViewById(R.id.rll_second_layout).performClick();
        push = (MXXTJActivity) Host.follow();
        ExpandableListView tree = (ExpandableListView) push.findViewById(R.id.expan_layout);
        Spinner units = (Spinner) push.findViewById(R.id.spin_danyuan);
        // Waits for two class rows in the tree, three students under the second class, and three
        // entries in the unit picker.
        assertTrue(Host.until(() -> tree.getChildCount() == 2 && tree.getExpandableListAdapter().getChildrenCount(1) == 3
                && units.getAdapter().getCount() == 3));
        // Gives the pickers' first selection callbacks time to run before the unit selection is
        // changed.
        Host.run(200);
        // Entry 2 of the unit picker; the lesson picker then reloads for that unit.
        units.setSelection(2);
        Spinner lessons = (Spinner) push.findViewById(R.id.spin_keshi);
        assertTrue(Host.until(() -> lessons.getAdapter().getCount() == 2));
        Host.run(100);
        // Entry 1 of the lesson picker is the lesson L21 whose resources the tests use.
        lessons.setSelection(1);
        resources = (ListView) push.findViewById(R.id.content_list);
        // Waits until a resource request for lesson L21 has been sent.
        assertTrue(Host.until(() -> "L21".equals(Host.last(server, "resource.zxyq.get").param("bmid"))));
        Host.run(500); // each answer sets a new list: the earlier lessons' answers may come after L21's request
        // Four resources are in the adapter and more than one row has been laid out, so rows can
        // be found by text.
        assertTrue(Host.until(() -> resources.getAdapter().getCount() == 4 && resources.getChildCount() > 1));
    }

    @Test
    public void threeTickedResourcesGoToTheTickedStudents() throws Exception {
        assertEquals("一年级语文第二单元第3课", Host.text(push, R.id.tv_1));
        // Grade 1 and subject 1, the pickers' first entries, are sent with the lesson id.
        assertEquals("1 1 L21", params(Host.last(server, "resource.zxyq.get"), "grade", "subject", "bmid"));
        // every control shows whole on the screen
        for (int id : new int[] { R.id.back_str, R.id.all_str, R.id.spin_nianji, R.id.spin_kemu, R.id.spin_danyuan,
                R.id.spin_keshi, R.id.tv_1, R.id.content_list, R.id.expan_layout, R.id.sureButton }) {
            View v = push.findViewById(id);
            Rect shown = new Rect();
            // A control counts as whole only when its visible rect is exactly as tall as the
            // control and the control has a height above 0.
            assertTrue("control " + id, v.getHeight() > 0 && v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight());
        }
        // Ticks the first three resources, the most one push allows.
        for (int i = 0; i < 3; i++) tick(i);
        ExpandableListView tree = (ExpandableListView) push.findViewById(R.id.expan_layout);
        tree.getChildAt(1).findViewById(R.id.group_check).performClick(); // 三年级二班
        server.clear();
        push.findViewById(R.id.sureButton).performClick();

        assertTrue(Host.until(() -> Host.last(server, "resource_add") != null));
        // The message lists each ticked resource's name and link, each link carrying the %id%
        // placeholder. It goes to the three students S7,S8,S9.
        assertEquals("家长你好，王老师老师给你发来了学习资源：课文朗读 http://res.example/r1.html?k=1&u=%id%,生字卡片 "
                + "http://res.example/r2.html?k=2&u=%id%,课后练习 http://res.example/r3.html?k=3&u=%id%, "
                + "请点击查看(建议在wifi下预览该资源) S7,S8,S9", params(Host.last(server, "fun_msgsend"), "Content", "Receid"));
        // resourceid carries the student list and sourcestr the resource list, each item as
        // id,name followed by '|'.
        assertEquals("S7,周小雨|S8,吴天乐|S9,郑可欣| R1,课文朗读|R2,生字卡片|R3,课后练习|",
                params(Host.last(server, "resource_add"), "resourceid", "sourcestr"));
        assertTrue(Host.until(() -> Host.dialogTexts().contains("发送成功，请等待系统发送")));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.until(push::isFinishing));
        // Confirming the success dialog closes the screen with its own result code.
        assertEquals(MXXTJActivity.MESSAGEDETAIL_RESULT_OK, shadowOf(push).getResultCode());
    }

    @Test
    public void pushIsRefusedWithoutResourceOrStudentAndForAFourthResource() throws Exception {
        push.findViewById(R.id.sureButton).performClick();
        // Resources are checked before students, so the first refusal is about resources.
        Host.waitForToast("请选择推送资源");
        tick(0);
        push.findViewById(R.id.sureButton).performClick();
        Host.waitForToast("请选学生！");
        tick(1);
        tick(2);
        tick(3);
        // The fourth tick is refused with a toast instead of being ticked.
        Host.waitForToast("一次性推送学习资源不能超过三条！");
        // The refused row's box stays unticked.
        assertTrue(!((CheckBox) Host.row(resources, "课文动画").findViewById(R.id.is_check)).isChecked());
        // None of the refused tries sent a message.
        assertEquals(null, Host.last(server, "fun_msgsend"));
    }

    @Test
    public void selectAllTicksNoMoreThanThreeResources() throws Exception {
        // Select-all over four resources ticks only the first three, R1 to R3, as the sourcestr
        // below shows.
        push.findViewById(R.id.all_str).performClick(); // 全选
        ((ExpandableListView) push.findViewById(R.id.expan_layout)).getChildAt(1).findViewById(R.id.group_check).performClick();
        push.findViewById(R.id.sureButton).performClick();
        assertTrue(Host.until(() -> Host.last(server, "resource_add") != null));
        assertEquals("R1,课文朗读|R2,生字卡片|R3,课后练习|", Host.last(server, "resource_add").param("sourcestr"));
    }

    @Test
    public void previewShowsTheResourcesPageAfterTheNotOnWifiWarning() throws Exception {
        // Each row has its own preview link; this one is the second resource's.
        Host.row(resources, "生字卡片").findViewById(R.id.yulanTxt).performClick();
        AlertDialog warn = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Host.dialogTexts().contains("建议在wifi下预览该资源"));
        warn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        YuLanActivity preview = (YuLanActivity) Host.follow();
        // The preview loads the resource's URL without the u=%id% part that the pushed message
        // carries.
        assertEquals("http://res.example/r2.html?k=2",
                shadowOf((WebView) preview.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Ticks the resource row ROW, scrolled into view. */
    private void tick(int row) {
        // setSelection scrolls the list so the row gets a view that can be clicked.
        resources.setSelection(row);
        String name = ((TContent) resources.getAdapter().getItem(row)).getRESOURCENAME();
        assertTrue(Host.until(() -> resources.getFirstVisiblePosition() <= row && row <= resources.getLastVisiblePosition()
                && ("\n" + Host.texts(resources)).contains("\n" + name + "\n")));
        Host.row(resources, name).findViewById(R.id.is_check).performClick();
    }

    private static String params(StubServer.Request r, String... names) {
        StringBuilder s = new StringBuilder();
        // Values are joined with single spaces. A missing parameter comes out as the text "null",
        // because StringBuilder appends a null that way.
        for (String n : names) s.append(s.length() == 0 ? "" : " ").append(r.param(n));
        return s.toString();
    }
}
