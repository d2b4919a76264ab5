/*
 * Checks the 教师风采 page against the "news_teachers" stub data: the paged teacher list with its
 * "查看更多" footer, filtering by the A–Z index, opening a teacher's space, and the error page with
 * its retry. Both tests log in first and then open the page through MyActivityMenu, checking
 * request parameters from the server's record.
 */
package com.alvalor.jxhd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.PersonInforActivity;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.util.DES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Host;

/** 教师风采: the teacher list pages on "查看更多", the A–Z index asks for the teachers of a letter, a teacher opens their space. */
@RunWith(RobolectricTestRunner.class)
public class TeacherListTest {
    @Test
    public void listPagesFiltersByLetterAndOpensATeacher() throws Exception {
        StubServer server = Host.server("news_teachers");
        MyActivity a = MyActivityMenu.start("13800000000", "pw", "0");
        View page = MyActivityMenu.openPage(a, "教师风采", Tea_main_Fragment.class);
        ListView list = (ListView) page.findViewById(R.id.fragment_outbox_lv);
        assertTrue(Host.until(() -> list.getCount() == 19)); // 18 teachers and the "查看更多" footer
        assertTrue(Host.texts(list), Host.texts(list).startsWith("李明\n数学老师\n赵芳\n..暂无简介\n"));
        String user = DES.encode("12345678", "13800000000");
        StubServer.Request first = Host.last(server, "T_TEC_MIEN_TC");
        // The first request asks for page 1 with page size 18, matching the 18 rows plus footer
        // awaited above.
        assertEquals(user + " 1 18", first.param("userid") + " " + first.param("CurrentPage") + " " + first.param("PageSize"));

        ((Button) list.getAdapter().getView(18, null, list).findViewById(R.id.loadMoreButton)).performClick();
        // 37 is 36 teachers from two full pages plus the footer.
        assertTrue(Host.until(() -> list.getCount() == 37));
        assertEquals("2", Host.last(server, "T_TEC_MIEN_TC").param("CurrentPage"));

        ListView letters = (ListView) page.findViewById(R.id.zm_lv);
        // Position 25 of the index is the letter Z; the same value serves as position and id.
        letters.performItemClick(letters.getAdapter().getView(25, null, letters), 25, 25); // Z
        assertTrue(Host.until(() -> list.getCount() == 2)); // the footer goes with fewer than 100
        // Lets 100 ms of queued work run before reading the rows.
        Host.run(100);
        assertEquals("张伟\n语文老师\n周舟\n..暂无简介\n", Host.texts(list));
        StubServer.Request byChar = Host.last(server, "T_TEC_MIEN_TCBYCHAR");
        // The letter request carries the first letter and the encoded user id, not a page number.
        assertEquals("Z " + user, byChar.param("FirstChar") + " " + byChar.param("userid"));

        Host.clickRow(list, "张伟");
        Activity space = Host.follow();
        assertTrue(space instanceof PersonInforActivity);
        Bundle x = space.getIntent().getExtras();
        // The space receives the teacher as state "tea", id, name, remark and code.
        assertEquals("tea t20 张伟 语文老师 J20", x.getString("state") + " " + x.getString("id") + " " + x.getString("name")
                + " " + x.getString("remark") + " " + x.getString("jxtcode"));
    }

    @Test
    public void failedLoadShowsTheErrorPageAndRetryLoads() throws Exception {
        Host.server("news_teachers");
        MyActivity a = MyActivityMenu.start("13800000000", "pw", "0");
        // Login with working data first, then "none", so only the page's own load fails.
        Host.server("none"); // the server answers 404
        View page = MyActivityMenu.openPage(a, "教师风采", Tea_main_Fragment.class);
        assertTrue(Host.until(() -> page.findViewById(R.id.error_rel).isShown()));
        assertFalse(page.findViewById(R.id.main_rel).isShown());

        Host.server("news_teachers");
        page.findViewById(R.id.btn_again).performClick();
        ListView list = (ListView) page.findViewById(R.id.fragment_outbox_lv);
        // After the retry the list is back with 19 items and the error page is hidden again.
        assertTrue(Host.until(() -> list.getCount() == 19));
        assertTrue(list.isShown());
        assertFalse(page.findViewById(R.id.error_rel).isShown());
    }
}
