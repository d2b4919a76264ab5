/*
 * Exercises the expert consultation area opened from a forum row. It covers the answered-question
 * list with paging and pull-down reload, and the bottom tabs, each of which finishes the current
 * screen and opens the next. It also covers the hotline call, an expert's introduction and
 * articles, and the lecture grid from the message list with its player. openQuestions logs the
 * route through the forum and waits for the first page. tab checks each hand-over, and rows
 * discounts the pull header and footer when counting. The stub server is switched to a new data
 * set just before each screen that loads it.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.ZXZJ;
import com.alvalor.utils.DES;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.Teacher;
import testsupport.TeacherTest;

/** Experts and videos (server/t-experts): the consultation lists from the forum's 专家服务 row, the experts, the
 *  hotline, the bottom tabs between them, and the lectures from the message row 专家视频 with their player. */
@RunWith(RobolectricTestRunner.class)
public class ExpertsTest extends TeacherTest {

    @Test
    public void expertServiceListsTheAnsweredQuestionsPageByPage() throws Exception {
        ZXZXActivity questions = openQuestions();
        assertEquals("多鼓励尝试\n孩子挑食怎么办\n2015-05-01\n2015-05-02\n", Host.texts(list(questions).getChildAt(1)));
        StubServer.Request r = Host.last(server, "famwx_linlist");
        // The question list sends DES-encoded login name and password, page 1, 10 rows per page
        // and type linmail.
        assertEquals(DES.encode("YOUR_DES_KEY", "T01") + " " + DES.encode("YOUR_DES_KEY", "secret") + " 1 10 linmail",
                r.param("username") + " " + r.param("userpwd") + " " + r.param("pageindex") + " " + r.param("splitcount") + " "
                        + r.param("type"));

        // The pull list is driven as a scroll listener: a scroll that shows all 4 positions, then
        // an idle state, counts as reaching the end and asks for page 2.
        PullToRefreshListView ptr = (PullToRefreshListView) questions.findViewById(R.id.body_list);
        ((AbsListView.OnScrollListener) ptr).onScroll(list(questions), 0, 4, 4); // the last row shows
        ((AbsListView.OnScrollListener) ptr).onScrollStateChanged(list(questions), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Four rows means page 2's two questions were appended to page 1's two.
        assertTrue(Host.until(() -> rows(questions) == 4));
        assertEquals("2", Host.last(server, "famwx_linlist").param("pageindex"));
        // Pulling down asks for page 1 again and replaces the list, leaving two rows.
        Host.pullDown(ptr);
        assertTrue(Host.until(() -> "1".equals(Host.last(server, "famwx_linlist").param("pageindex")) && rows(questions) == 2));
    }

    @Test
    public void bottomTabsGoRoundTheAppointmentsHotlineExpertsVideosAndQuestions() throws Exception {
        Activity screen = openQuestions();
        Host.server("t-experts-mx");
        screen = tab(screen, R.id.zxzx_mx_button, ZXZXMXActivity.class);
        Activity mx = screen;
        assertTrue(Host.until(() -> rows(mx) == 2));
        assertEquals("李家长\n13911112222\n2015-06-01\n入学咨询\n", Host.texts(list(mx).getChildAt(1)));
        // The appointment list uses the same operation as the questions, told apart only by type
        // Yuy.
        assertEquals("Yuy", Host.last(server, "famwx_linlist").param("type"));

        server = Host.server("t-experts");
        screen = tab(screen, R.id.zxzx_rx_button, HotlineActivity.class);
        screen = tab(screen, R.id.zxzx_zj_button, ZXZJActivity.class);
        screen = tab(screen, R.id.zxzx_zjsp_button, JZKTActivity.class);
        tab(screen, R.id.zxzx_wd_button, ZXZXActivity.class);
    }

    @Test
    public void hotlineNumberIsCalledOnATap() throws Exception {
        Activity screen = tab(openQuestions(), R.id.zxzx_rx_button, HotlineActivity.class);
        screen.findViewById(R.id.kunshanPhone).performClick();
        Intent call = Host.next();
        // The hotline tap starts a direct call intent with the tel: number, not a dialer.
        assertEquals(Intent.ACTION_CALL + " tel:10000000002", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void anExpertShowsTheIntroductionAndTheArticlesWhichOpenTheirPage() throws Exception {
        ZXZJActivity experts = (ZXZJActivity) tab(openQuestions(), R.id.zxzx_zj_button, ZXZJActivity.class);
        ListView l = (ListView) experts.findViewById(R.id.listview);
        assertTrue(Host.until(() -> l.getAdapter().getCount() == 2));
        Host.run(100);
        server = Host.server("t-experts-info");
        Host.clickRow(l, "陈专家");
        Intent toExpert = Host.next();
        // The expert goes to the detail screen as a serialized ZXZJ object with id E1.
        assertEquals("E1", ((ZXZJ) toExpert.getSerializableExtra("ZXZJ")).getId());
        ZXZJDetailActivity expert = Host.start(ZXZJDetailActivity.class, toExpert);
        assertTrue(Host.until(() -> Host.text(expert, R.id.content).equals("儿童心理专家")));
        assertEquals("陈专家 职务：在线专家", Host.text(expert, R.id.teanameText) + " " + Host.text(expert, R.id.utype));
        StubServer.Request r = Host.last(server, "T_TEACHERLIN_INFOBK");
        // The introduction is asked for by teacher id E1 with an empty midid and flag 1.
        assertEquals("E1  1", r.param("teacherid") + " " + r.param("midid") + " " + r.param("flag"));

        server = Host.server("t-experts-articles");
        expert.findViewById(R.id.zxzj_wz_button).performClick();
        ListView articles = (ListView) expert.findViewById(R.id.articleList);
        assertTrue(Host.until(() -> articles.getAdapter().getCount() == 2));
        // Showing the articles hides the introduction's scroll view.
        assertEquals(View.GONE, expert.findViewById(R.id.scrollView).getVisibility());
        r = Host.last(server, "T_TEACHERLIN_INFOBK");
        // Articles are asked for by midid M1 with an empty teacher id and flag 2.
        assertEquals(" M1 2", r.param("teacherid") + " " + r.param("midid") + " " + r.param("flag"));
        Host.run(100);
        Host.clickRow(articles, "如何沟通");
        Intent toArticle = Host.next();
        // The article screen gets its id, title and date as string extras.
        assertEquals(ArticleDetailActivity.class.getName() + " W1 如何沟通 2015-03-01", toArticle.getComponent().getClassName() + " "
                + toArticle.getStringExtra("id") + " " + toArticle.getStringExtra("title") + " " + toArticle.getStringExtra("subtime"));
    }

    @Test
    public void messageRowListsTheLecturesAndALecturePlaysWithItsTitleAuthorAndTime() throws Exception {
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.main_xiaoxizhongxin_bottom).performClick();
        ListView messages = ((PullToRefreshListView) main.findViewById(R.id.body_list)).getRefreshableView();
        // Twelve message rows plus the pull header and footer.
        assertTrue(Host.until(() -> messages.getAdapter().getCount() == 12 + 2));
        server = Host.server("t-experts");
        // Position 3 is the expert video message row with one unread lecture.
        messages.performItemClick(null, 3, 3); // 专家视频 1
        JZKTActivity lectures = (JZKTActivity) Host.follow();
        GridView grid = (GridView) lectures.findViewById(R.id.body_list);
        assertTrue(Host.until(() -> grid.getAdapter().getCount() == 2));
        Host.run(100);
        assertEquals("亲子沟通讲座\n", Host.texts(grid.getChildAt(0)));
        // Only the first lecture is marked new, matching the message row's count of one.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.new_image).getVisibility()); // one new lecture
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.new_image).getVisibility());
        StubServer.Request r = Host.last(server, "famwx_videolist_zj");
        assertEquals("T01 secret 1000 1", r.param("username") + " " + r.param("userpwd") + " " + r.param("splitcount") + " "
                + r.param("pageindex"));

        grid.getChildAt(0).findViewById(R.id.video_image).performClick();
        // The player is built here from the captured intent, so this test tears it down itself at
        // the end.
        ActivityController<LeTvActivity> player = org.robolectric.Robolectric.buildActivity(LeTvActivity.class, Host.next()).setup();
        LeTvActivity tv = player.get();
        assertEquals("亲子沟通讲座 作者：陈专家 时间：2015-05-01", Host.text(tv, R.id.title_str) + " " + Host.text(tv, R.id.writer_str)
                + " " + Host.text(tv, R.id.time_str));
        View screen = tv.findViewById(R.id.layout_player);
        // Pausing and resuming the activity switches the player's status text between 播放中 and 已暂停.
        assertTrue(Host.texts(screen).contains("播放中"));
        player.pause();
        assertTrue(Host.texts(screen).contains("已暂停"));
        player.resume();
        assertTrue(Host.texts(screen).contains("播放中"));
        clickText(screen, "全屏");
        // Full screen hides the title bar; half screen brings it back.
        assertEquals(View.GONE, tv.findViewById(R.id.titleLayout).getVisibility());
        clickText(screen, "半屏");
        assertEquals(View.VISIBLE, tv.findViewById(R.id.titleLayout).getVisibility());
        player.pause().stop().destroy();
    }

    // ---- helpers ----

    /** From the forum of module 5 (server/t-forum), the row 专家服务 opens the answered questions (server/t-experts). */
    private ZXZXActivity openQuestions() throws Exception {
        Host.server("t-forum");
        Teacher.module(mainScreen.get(), 5).performClick();
        FMPDActivity forum = (FMPDActivity) Host.follow();
        ListView boards = ((PullToRefreshListView) forum.findViewById(R.id.fmpdList)).getRefreshableView();
        // Three boards plus the pull header and footer.
        assertTrue(Host.until(() -> boards.getAdapter().getCount() == 3 + 2));
        server = Host.server("t-experts");
        // Position 2 is the 专家服务 board.
        boards.performItemClick(null, 2, 2); // 专家服务
        ZXZXActivity questions = (ZXZXActivity) Host.follow();
        assertTrue(Host.until(() -> rows(questions) == 2));
        Host.run(100);
        return questions;
    }

    /** Presses the bottom tab TAB of SCREEN: it opens TARGET and SCREEN closes; returns TARGET, created. */
    private static Activity tab(Activity screen, int tab, Class<? extends Activity> target) {
        screen.findViewById(tab).performClick();
        // Each tab must finish its screen before the next one is followed.
        assertTrue(screen.isFinishing());
        Activity next = Host.follow();
        assertEquals(target, next.getClass());
        return next;
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.body_list)).getRefreshableView();
    }

    private static int rows(Activity a) {
        // The pull list adds two rows to its adapter, so both are subtracted to count data rows
        // only.
        return list(a).getAdapter().getCount() - 2; // less the pull header and footer
    }

    /** Clicks the button below ROOT that shows TEXT. */
    private static void clickText(View root, String text) {
        // Searches depth first; the return only ends one branch, so every matching text view in
        // the tree gets clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
    }
}
