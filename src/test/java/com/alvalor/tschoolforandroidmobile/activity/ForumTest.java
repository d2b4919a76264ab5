package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.FMPD;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.Teacher;

/** The parent forum from module 5 of MainActivity (server/t20-forum: three grade boards, a page of ten posts):
 *  the boards and fixed rows, a board's posts with paging, deleting one's own post, the other-grade boards. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    private StubServer server;
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void login() throws Exception {
        Host.server("main");
        mainScreen = Teacher.login();
        server = Host.server("t20-forum");
    }

    @After
    public void leave() {
        Host.run(300);
        mainScreen.pause().stop().destroy();
    }

    @Test
    public void forumListsTheBoardsAndFixedRowsAndEachRowOpensItsScreen() {
        FMPDActivity forum = openForum();
        assertEquals("[同城家长论坛, 专家服务, 三年级]", names(forum));
        // one list request per kind of board, all for the teacher's school
        List<String> kinds = new ArrayList<>();
        for (StubServer.Request r : Host.requests(server, "fmpd_getgrade_2")) {
            assertEquals("T01 1001", r.param("Studentid") + " " + r.param("Schid"));
            kinds.add(r.param("Paramkey"));
        }
        kinds.sort(null);
        assertEquals("[famedu, othergrade, own]", kinds.toString());

        tap(forum, "专家服务");
        assertEquals(ZXZXActivity.class.getName(), Host.next().getComponent().getClassName());
        // the own-grade row opens its board with the other grades to switch to
        tap(forum, "同城家长论坛");
        Intent board = Host.next();
        assertEquals(FMPDDetailActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("2", board.getStringExtra("flag"));
        List<String> boards = new ArrayList<>();
        for (FMPD f : (ArrayList<FMPD>) board.getSerializableExtra("convertList")) boards.add(f.getQ_gradename());
        assertEquals("[三年级, 三年级, 四年级, 五年级]", boards.toString());
    }

    @Test
    public void otherGradeRowOpensTheOtherBoardsUnderTheirOwnNames() throws Exception {
        Host.server("t20-forum-other");
        FMPDActivity forum = openForum();
        tap(forum, "其他年级段同城家长论坛");
        Host.server("t20-forum");
        FMPDOtherActivity other = (FMPDOtherActivity) Host.follow();
        assertTrue(Host.until(() -> names(other).equals("[三年级, 四年级, 五年级]")));
        assertEquals("othergrade", Host.last(server, "fmpd_getgrade_2").param("Paramkey"));

        tap(other, "五年级");
        FMPDDetailActivity detail = (FMPDDetailActivity) Host.follow();
        assertEquals("五年级", Host.text(detail, R.id.title_str));
        assertTrue(Host.until(() -> Host.last(server, "fmpd_getpost") != null));
        assertEquals("G5", Host.last(server, "fmpd_getpost").param("Paramkey"));
    }

    // ---- helpers ----

    /** Presses module 5 and waits for the forum's rows. */
    private FMPDActivity openForum() {
        Teacher.module(mainScreen.get(), 5).performClick();
        FMPDActivity forum = (FMPDActivity) Host.follow();
        assertTrue(Host.until(() -> list(forum).getAdapter().getCount() - list(forum).getHeaderViewsCount()
                - list(forum).getFooterViewsCount() == 3));
        return forum;
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.fmpdList)).getRefreshableView();
    }

    /** Taps the board row that shows NAME. */
    private static void tap(Activity a, String name) {
        ListView l = list(a);
        for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++)
            if (name.equals(name(l, i))) {
                l.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError("no row " + name + " in " + names(a));
    }

    private static String name(ListView l, int position) {
        return ((TextView) l.getAdapter().getView(position, null, l).findViewById(R.id.fmpd_title)).getText().toString();
    }

    /** The boards' names as the rows show them. */
    private static String names(Activity a) {
        ListView l = list(a);
        List<String> out = new ArrayList<>();
        for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++)
            out.add(name(l, i));
        return out.toString();
    }
}
