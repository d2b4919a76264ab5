/*
 * Drives the teacher's parent forum under Robolectric against a stub server whose canned data set
 * is picked by name through Host.server, then checks both what the screens show and the parameters
 * of the requests they sent. Most tests begin with openForum or openBoard, which tap module 5 of
 * the main screen, follow the started screen and wait until the expected rows and requests have
 * arrived. Later steps switch the served data set mid-test (a second page, "none" for a failing
 * server, a refused reload) before setting off the next load. The server field must point at the
 * stub whose requests are read, and server.clear() before a step leaves only that step's requests
 * to count.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.FMPD;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.Teacher;
import testsupport.TeacherTest;

/** The parent forum from module 5 of MainActivity (server/t-forum: three grade boards, a page of ten posts): the
 *  boards and fixed rows (also of an area with its own news, server/t-area), the other-grade boards, a board's posts
 *  with paging, deleting one's own post, publishing a post, and the article lists of the news and policy rows. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest extends TeacherTest {

    @Before
    public void serve() throws Exception {
        // Each test starts on the forum data set, and the stub is kept in server so its recorded
        // requests can be read.
        server = Host.server("t-forum");
    }

    @Test
    public void forumListsTheBoardsAndFixedRowsAndEachRowOpensItsScreen() throws Exception {
        // openForum returns only after three board rows and three fmpd_getgrade_2 requests, so the
        // loop below sees all of them.
        FMPDActivity forum = openForum();
        assertEquals("[同城家长论坛, 专家服务, 三年级]", names(forum));
        // one list request per kind of board, all for the teacher's school
        List<String> kinds = new ArrayList<>();
        // Every grade-list request must carry the teacher T01 and school 1001; only Paramkey tells
        // the three apart.
        for (StubServer.Request r : Host.requests(server, "fmpd_getgrade_2")) {
            assertEquals("T01 1001", r.param("Studentid") + " " + r.param("Schid"));
            kinds.add(r.param("Paramkey"));
        }
        // The three requests can arrive in any order, so they are sorted by natural order before
        // comparing: famedu, othergrade, own.
        kinds.sort(null);
        assertEquals("[famedu, othergrade, own]", kinds.toString());

        tap(forum, "专家服务");
        // The 专家服务 row is checked only for the screen it starts, ZXZXActivity; its extras are not
        // looked at.
        assertEquals(ZXZXActivity.class.getName(), Host.next().getComponent().getClassName());
        // the own-grade row opens its board with the other grades to switch to
        tap(forum, "同城家长论坛");
        Intent board = Host.next();
        assertEquals(FMPDDetailActivity.class.getName(), board.getComponent().getClassName());
        // The own-grade board gets its list of boards as the serializable extra convertList.
        assertEquals("2", board.getStringExtra("flag"));
        List<String> boards = new ArrayList<>();
        // The expected list names 三年级 twice, so the own grade's board and the other grades' boards
        // travel together in one list.
        for (FMPD f : (ArrayList<FMPD>) board.getSerializableExtra("convertList")) boards.add(f.getQ_gradename());
        assertEquals("[三年级, 三年级, 四年级, 五年级]", boards.toString());
    }

    @Test
    public void otherGradeRowOpensTheOtherBoardsUnderTheirOwnNames() throws Exception {
        // The other-grade data set is served while the forum loads, then t-forum is served again
        // before the other-grade screen asks, so that screen gets the three grades.
        Host.server("t-forum-other");
        FMPDActivity forum = openForum();
        tap(forum, "其他年级段同城家长论坛");
        Host.server("t-forum");
        FMPDOtherActivity other = (FMPDOtherActivity) Host.follow();
        // The other-grade screen fills its rows asynchronously, so the test polls until the names
        // match.
        assertTrue(Host.until(() -> names(other).equals("[三年级, 四年级, 五年级]")));
        assertEquals("othergrade", Host.last(server, "fmpd_getgrade_2").param("Paramkey"));

        tap(other, "五年级");
        FMPDDetailActivity detail = (FMPDDetailActivity) Host.follow();
        assertEquals("五年级", Host.text(detail, R.id.title_str));
        // The board loads its posts after it opens; the first post request must name the tapped
        // grade, G5, as Paramkey.
        assertTrue(Host.until(() -> Host.last(server, "fmpd_getpost") != null));
        assertEquals("G5", Host.last(server, "fmpd_getpost").param("Paramkey"));
    }

    @Test
    public void boardShowsItsPostsAndCountsAndLoadsTheNextPageUntilAShortOne() throws Exception {
        // openBoard waits for ten rows and the counters, so the first page is fully shown here.
        FMPDDetailActivity board = openBoard();
        // row joins title, sender, reads and date with single spaces.
        assertEquals("帖子1 王老师 11 2015-05-01", row(board, 0));
        // The four counters are read together: members, total posts, the teacher's posts and the
        // teacher's favourites.
        assertEquals("88 45 2 3", Host.text(board, R.id.detail_memcou) + " " + Host.text(board, R.id.total_txt) + " "
                + Host.text(board, R.id.my_post_txt) + " " + Host.text(board, R.id.my_coll_txt));
        // posts(0) is the latest postlist request; the first page asks for page 1 with 10 per
        // page.
        StubServer.Request page = posts(0);
        assertEquals("T01 21 G3 1 10", page.param("Userid") + " " + page.param("Areaid") + " " + page.param("Paramkey")
                + " " + page.param("Pageno") + " " + page.param("Pagesize"));
        // The counters request (posttj) carries the same user, area and grade as the post list.
        assertEquals("T01 21 G3", postParams("posttj", "Userid", "Areaid", "Paramkey"));

        // Serving the second page before scrolling makes the load triggered by reaching the end
        // return it.
        Host.server("t-forum-page2");
        scrollToEnd(board);
        // The second page adds two posts to the first ten, 10 + 2 = 12 rows; two is fewer than the
        // page size of 10, which makes it the last page.
        assertTrue(Host.until(() -> rows(board) == 12));
        assertEquals("2", posts(0).param("Pageno"));
        assertEquals("帖子12 家长12 5 2015-04-12", row(board, 11));
        // Clearing the stub means any further fmpd_getpost request would show up in the check
        // below.
        server.clear();
        scrollToEnd(board); // the short page was the last one
        // 300 ms gives a load the chance to start; none may, since the short page ended the list.
        Host.run(300);
        assertTrue(Host.requests(server, "fmpd_getpost").isEmpty());

        // another grade chosen in the title list loads that board
        Host.server("t-forum");
        ((Spinner) board.findViewById(R.id.title_spinner)).setSelection(2);
        // Choosing position 2 of the title list loads grade G4 again from page 1.
        assertTrue(Host.until(() -> posts(0) != null));
        assertEquals("G4 1", posts(0).param("Paramkey") + " " + posts(0).param("Pageno"));
    }

    @Test
    public void ownPostIsDeletedAfterConfirmingAndStaysWhenTheServerFails() throws Exception {
        FMPDDetailActivity board = openBoard();
        ListView l = list(board, R.id.fmpddetailList);
        // 帖子2 is not the teacher's post, so its delete mark stays hidden.
        assertEquals(View.GONE, Host.row(l, "帖子2").findViewById(R.id.del_layout).getVisibility());

        // With "none" served the delete fails, the failure toast shows and all ten rows stay.
        Host.server("none");
        deletePost(board);
        Host.waitForToast("操作失败，请重试");
        assertEquals(10, rows(board));

        // server is reassigned so Host.last reads requests from the stub now serving.
        server = Host.server("t-forum");
        deletePost(board);
        Host.waitForToast("删除成功");
        assertEquals(9, rows(board));
        // After 帖子1 is removed, 帖子2 moves up to row 0 and nine rows remain.
        assertEquals("帖子2 家长2 12 2015-05-02", row(board, 0));
        StubServer.Request del = Host.last(server, "fmpd_postopera");
        // The delete request names the grade, the post id P1 and the operation postdel.
        assertEquals("G3 P1 postdel", del.param("q_gradeid") + " " + del.param("postid") + " " + del.param("opera"));
    }

    @Test
    public void myFavouritesMyPostsAndAPostOpenTheirScreens() throws Exception {
        FMPDDetailActivity board = openBoard();
        // Both the favourites and my-posts buttons pass comeFrom fmpd, and tapping a post passes
        // its id as Postid.
        board.findViewById(R.id.my_coll_layout).performClick();
        Intent i = Host.next();
        assertEquals(WDSCActivity.class.getName() + " fmpd", i.getComponent().getClassName() + " " + i.getStringExtra("comeFrom"));
        board.findViewById(R.id.my_send_layout).performClick();
        i = Host.next();
        assertEquals(WDDTActivity.class.getName() + " fmpd", i.getComponent().getClassName() + " " + i.getStringExtra("comeFrom"));
        Host.clickRow(list(board, R.id.fmpddetailList), "帖子3");
        i = Host.next();
        assertEquals(PostDetailActivity.class.getName() + " P3", i.getComponent().getClassName() + " " + i.getStringExtra("Postid"));
    }

    @Test
    public void publishingSendsTitleTextAndPhotosAndTheBoardReloads() throws Exception {
        FMPDDetailActivity board = openBoard();
        Intent toCompose = compose(board);
        // The compose screen is built from the kept intent so its result can later be handed back
        // to the board under that same intent.
        FBFMPDZTActivity compose = Host.start(FBFMPDZTActivity.class, toCompose);
        type(compose, "周末活动", "一起去公园");
        compose.findViewById(R.id.leftAddImageButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相片中选择
        Intent toChooser = Host.next();
        // The photo chooser is started with the count extra set to 0.
        assertEquals(PhotoFolderAndChooserActivity.class.getName() + " 0",
                toChooser.getComponent().getClassName() + " " + toChooser.getIntExtra("count", -1));
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ArrayList<String> chosen = new ArrayList<>();
        // Two picture files are made in the app cache and their paths collected, as the chooser
        // would return them under addList.
        for (String n : new String[] { "a.jpg", "b.jpg" }) chosen.add(Host.picture(new File(dir, n)).getPath());
        shadowOf(compose).receiveResult(toChooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("addList", chosen));
        // The grid shows one cell per chosen photo, 2 here.
        assertEquals(2, ((GridView) compose.findViewById(R.id.gridview)).getAdapter().getCount());
        // a voice clip: held a second, it shows with its length
        View record = compose.findViewById(R.id.recording_button);
        // The button is held 1100 ms of run time between down and up, and the clip's label shows
        // whole seconds, 1''.
        touch(record, MotionEvent.ACTION_DOWN);
        Host.run(1100);
        touch(record, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, compose.findViewById(R.id.play_layout).getVisibility());
        assertEquals("1''", Host.text(compose, R.id.sound_second));

        // Clearing the stub leaves only the publish request and the reload that follows it.
        server.clear();
        compose.findViewById(R.id.send_str).performClick();
        Host.waitForToast("帖子发布成功");
        StubServer.Request sent = Host.last(server, "fmpd_postadd");
        assertEquals("T01 21 G3 周末活动 一起去公园", sent.param("sendid") + " " + sent.param("Areaid") + " "
                + sent.param("q_gradeid") + " " + sent.param("title") + " " + sent.param("postcontent"));
        // The parts are named file0 and file1 in reverse order of choice, so b.jpg comes before
        // a.jpg.
        assertEquals("file0=b.jpg file1=a.jpg", sent.parts.get(0).name + "=" + sent.parts.get(0).filename + " "
                + sent.parts.get(1).name + "=" + sent.parts.get(1).filename); // newest first
        // After a successful publish the compose screen finishes itself.
        assertTrue(compose.isFinishing());

        // The compose screen's result code and intent are delivered to the board as Android would
        // on return.
        shadowOf(board).receiveResult(toCompose, shadowOf(compose).getResultCode(), shadowOf(compose).getResultIntent());
        // The returned result makes the board reload its posts and send a points request, and the
        // test waits for both.
        assertTrue(Host.until(() -> posts(0) != null && Host.last(server, "B_Intergral_Interf") != null));
        assertEquals("1", posts(0).param("Pageno"));
        StubServer.Request points = Host.last(server, "B_Intergral_Interf");
        // The points request carries the teacher T01, school 1001 and area 21 beside its
        // intergralid.
        assertEquals("8 T01 1001 21", points.param("intergralid") + " " + points.param("userid") + " "
                + points.param("schid") + " " + points.param("areaid"));
        // The teacher's post count reads 3 after publishing, one more than the 2 shown before.
        assertEquals("3", Host.text(board, R.id.my_post_txt));
    }

    @Test
    public void publishingRefusesAnEmptyTitleOrAnEmptyPostAndStaysWhenTheSendFails() throws Exception {
        FMPDDetailActivity board = openBoard();
        FBFMPDZTActivity compose = Host.start(FBFMPDZTActivity.class, compose(board));
        server.clear();
        // A title of a single space is refused as empty, so the title is trimmed before it is
        // checked.
        type(compose, " ", "一起去公园");
        compose.findViewById(R.id.send_str).performClick();
        // A post with a title but blank text and no photos gets its own toast.
        assertEquals("标题不能为空", Host.toastText());
        type(compose, "周末活动", " ");
        compose.findViewById(R.id.send_str).performClick();
        assertEquals("内容、图片不能都为空", Host.toastText());
        // 200 ms of run time shows that neither refused attempt sent a request.
        Host.run(200);
        assertTrue(Host.requests(server, "fmpd_postadd").isEmpty());

        // With "none" served the send fails: the screen stays open, and its result intent says
        // CANCEL.
        Host.server("none");
        type(compose, "周末活动", "一起去公园");
        compose.findViewById(R.id.send_str).performClick();
        Host.waitForToast("操作失败，请重试");
        assertTrue(!compose.isFinishing());
        assertEquals("CANCEL", shadowOf(compose).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void anAreaWithItsOwnNewsGetsNewsAndPolicyRowsAndTheFamilyBoardAsParentClass() throws Exception {
        // After loginInArea the forum has five rows, so openForum waits for five.
        loginInArea();
        FMPDActivity forum = openForum(5);
        assertEquals("崇安父母", Host.text(forum, R.id.title_str));
        assertEquals("[同城家长论坛, 崇安教育速递, 政策法规, 专家服务, 家长课堂]", names(forum));
        tap(forum, "家长课堂");
        Intent board = Host.next();
        // The 家长课堂 row opens the board of grade G3 with flag 2, titled with the row's own name.
        assertEquals("G3 家长课堂 G3 2", board.getStringExtra("paramKey") + " " + board.getStringExtra("titleString") + " "
                + board.getStringExtra("q_gradeid") + " " + board.getStringExtra("flag"));
    }

    @Test
    public void educationExpressAndPolicyRowsListTheirArticlesAndOpenThem() throws Exception {
        loginInArea();
        FMPDActivity forum = openForum(5);
        // Each article screen is reached from its own forum row and checked by article for its
        // bigid and midid pair.
        tap(forum, "崇安教育速递");
        JYSDActivity express = (JYSDActivity) Host.follow();
        assertEquals("崇安教育速递", Host.text(express, R.id.title_str));
        article(express, "25 149", JYSDDetailActivity.class);
        tap(forum, "政策法规");
        ZCFGActivity policy = (ZCFGActivity) Host.follow();
        article(policy, "26 150", ZCFGDetailActivity.class);

        // a new entry saved, and the reload refused: the old rows go
        policy.findViewById(R.id.send_str).performClick();
        // send_str on the policy list starts the new-entry screen; its intent is kept to return a
        // result under it.
        Intent toNew = Host.next();
        // The refused data set is served before the result arrives, so the reload it triggers is
        // refused.
        server = Host.server("t-artlist-refused");
        // The result code NEWYSZX_RESULT_OK with result OK makes the list ask GetArtlist again.
        shadowOf(policy).receiveResult(toNew, NewYSZXActivity.NEWYSZX_RESULT_OK, new Intent().putExtra("result", "OK"));
        assertTrue(Host.until(() -> Host.requests(server, "GetArtlist").size() == 1));
        Host.run(100);
        // Once the refused reload is handled, the list shows no rows.
        assertEquals(0, ((ListView) policy.findViewById(R.id.body_list)).getChildCount());
    }

    // ---- helpers ----

    /** Logs out in MainActivity's settings and logs in again as the teacher of server/t-area (崇安小学, area 110202). */
    private void loginInArea() throws Exception {
        // A confirmed logout from the settings tab leads to the login screen, whose login must be
        // answered by t-area.
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.main_shezhi_bottom).performClick();
        main.findViewById(R.id.zxdl_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // t-area is served before the login button is pressed so the login gets the area teacher.
        server = Host.server("t-area");
        LoginActivity login = (LoginActivity) Host.follow();
        ((EditText) login.findViewById(R.id.user_phone_edit)).setText("13900000000");
        ((EditText) login.findViewById(R.id.user_pw_edit)).setText("secret");
        login.findViewById(R.id.login_button).performClick();
        // The login starts a new main screen; the old one is torn down and a new one built from
        // that intent, so module 5 reflects the area teacher.
        Intent next = Host.next();
        mainScreen.pause().stop().destroy();
        mainScreen = Robolectric.buildActivity(MainActivity.class, next).setup();
        // The main screen builds its modules after loading, so the test waits until module 5
        // exists.
        assertTrue(Host.until(() -> Teacher.module(mainScreen.get(), 5) != null));
    }

    /** On the article list A (GetArtlist of bigid and midid BIGMID): the rows, then the first article opens in DETAIL. */
    private void article(Activity a, String bigMid, Class<? extends Activity> detail) {
        // The article list fills asynchronously, so the test polls until its adapter holds two
        // rows.
        ListView l = (ListView) a.findViewById(R.id.body_list);
        assertTrue(Host.until(() -> l.getAdapter().getCount() == 2));
        StubServer.Request r = Host.last(server, "GetArtlist");
        assertEquals(bigMid, r.param("bigid") + " " + r.param("midid"));
        // 100 ms lets the list lay out its child views before child 0 is read.
        Host.run(100);
        assertEquals("开学通知\n2015-09-01\n", Host.texts(l.getChildAt(0)));
        Host.clickRow(l, "开学通知");
        Activity d = Host.follow();
        assertEquals(detail, d.getClass());
        assertTrue(Host.until(() -> Host.text(d, R.id.title_view).equals("开学通知")));
        assertEquals("A1", Host.last(server, "GetArtInfo").param("id"));
        // The article body reaches the web view through loadDataWithBaseURL, and the last such
        // call's data is compared.
        assertEquals("<p>九月一日开学</p>", shadowOf((WebView) d.findViewById(R.id.content_web)).getLastLoadDataWithBaseURL().data);
    }

    /** Presses 发帖 on BOARD and returns the intent of the compose screen (board G3, a forum post: typeFB lt). */
    private static Intent compose(FMPDDetailActivity board) {
        // Pressing 发帖 starts the compose screen, and its intent must name grade G3 and typeFB lt.
        board.findViewById(R.id.send_str).performClick();
        Intent i = Host.next();
        assertEquals(FBFMPDZTActivity.class.getName() + " G3 lt",
                i.getComponent().getClassName() + " " + i.getStringExtra("q_gradeid") + " " + i.getStringExtra("typeFB"));
        return i;
    }

    private static void type(Activity a, String title, String text) {
        ((EditText) a.findViewById(R.id.titleEdit)).setText(title);
        ((EditText) a.findViewById(R.id.contentEdit)).setText(text);
    }

    private static void touch(View v, int action) {
        // The event's down time and event time are both now, at point (10, 10) with no meta state.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    /** Presses module 5 and waits for the forum's rows. */
    private FMPDActivity openForum() {
        // Three rows are what the t-forum teacher's forum shows.
        return openForum(3);
    }

    /** Presses module 5 and waits for ROWS rows. */
    private FMPDActivity openForum(int rows) {
        Teacher.module(mainScreen.get(), 5).performClick();
        FMPDActivity forum = (FMPDActivity) Host.follow();
        // The list's adapter counts its header and footer, so they are subtracted before comparing
        // with rows.
        assertTrue(Host.until(() -> list(forum).getAdapter().getCount() - list(forum).getHeaderViewsCount()
                - list(forum).getFooterViewsCount() == rows));
        // One grade-list request per kind is expected, three in all.
        assertTrue(Host.until(() -> Host.requests(server, "fmpd_getgrade_2").size() == 3)); // own, othergrade, famedu
        Host.run(300); // the other grades' answer, kept for the own-grade board
        return forum;
    }

    /** Opens the own-grade board from the forum and waits for both loads of its first page and its counts. */
    private FMPDDetailActivity openBoard() {
        FMPDActivity forum = openForum();
        // Clearing first makes the count of fmpd_getpost requests below belong to the board alone.
        server.clear();
        tap(forum, "同城家长论坛");
        FMPDDetailActivity board = (FMPDDetailActivity) Host.follow();
        // The board sends four fmpd_getpost requests while opening; the wait also needs ten rows
        // and the total of 45.
        assertTrue(Host.until(() -> Host.requests(server, "fmpd_getpost").size() == 4 && rows(board) == 10
                && Host.text(board, R.id.total_txt).equals("45")));
        // 200 ms lets responses still in flight settle before the test goes on.
        Host.run(200);
        return board;
    }

    private static ListView list(Activity a, int id) {
        // The pull-to-refresh widget wraps a plain ListView, which holds the adapter and rows.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    private static int rows(FMPDDetailActivity board) {
        // Here the header and footer are taken as exactly two, rather than read from the list as
        // elsewhere.
        return list(board, R.id.fmpddetailList).getAdapter().getCount() - 2; // less the pull header and footer
    }

    /** Post ROW as shown: title, sender, reads and date. */
    private static String row(FMPDDetailActivity board, int row) {
        ListView l = list(board, R.id.fmpddetailList);
        // A fresh row view is built from the adapter, skipping the header, so rows not on screen
        // can be read too.
        View v = l.getAdapter().getView(l.getHeaderViewsCount() + row, null, l);
        StringBuilder s = new StringBuilder();
        // Each field after the first is joined with one space.
        for (int id : new int[] { R.id.content_tv, R.id.sendname, R.id.read_num, R.id.date_view })
            s.append(s.length() == 0 ? "" : " ").append(((TextView) v.findViewById(id)).getText());
        return s.toString();
    }

    /** The Nth latest post-list request (Parammethod postlist), or null. */
    private StubServer.Request posts(int n) {
        List<StubServer.Request> found = new ArrayList<>();
        // Matches are inserted at the front, so the newest comes first: page-1 then page-2
        // requests give [page 2, page 1], and posts(0) is page 2.
        for (StubServer.Request r : Host.requests(server, "fmpd_getpost")) if ("postlist".equals(r.param("Parammethod"))) found.add(0, r);
        // A request index beyond the matches gives null, which the tests use to wait for a
        // request.
        return found.size() > n ? found.get(n) : null;
    }

    /** The values of NAMES in the latest fmpd_getpost request of Parammethod METHOD. */
    private String postParams(String method, String... names) {
        StubServer.Request found = null;
        // The last match wins; with no match found stays null and reading its params throws.
        for (StubServer.Request r : Host.requests(server, "fmpd_getpost")) if (method.equals(r.param("Parammethod"))) found = r;
        StringBuilder s = new StringBuilder();
        for (String n : names) s.append(s.length() == 0 ? "" : " ").append(found.param(n));
        return s.toString();
    }

    /** The list scrolls to its end and comes to rest (what the list tells its scroll listener). */
    private static void scrollToEnd(FMPDDetailActivity board) {
        PullToRefreshListView ptr = (PullToRefreshListView) board.findViewById(R.id.fmpddetailList);
        ListView l = ptr.getRefreshableView();
        // total includes header and footer, so it is the adapter count and not the number of
        // posts.
        int total = l.getAdapter().getCount(), shown = l.getChildCount();
        ((AbsListView.OnScrollListener) ptr).onScroll(l, total - shown, shown, total);
        ((AbsListView.OnScrollListener) ptr).onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps the delete mark of the teacher's own post (帖子1) and confirms. */
    private static void deletePost(FMPDDetailActivity board) {
        // Only the teacher's own post shows a delete mark; pressing it asks for confirmation.
        Host.row(list(board, R.id.fmpddetailList), "帖子1").findViewById(R.id.del_layout).performClick();
        assertTrue(Host.dialogTexts().contains("您是否要删除该帖？"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static ListView list(Activity a) {
        // The forum and the other-grade screen both use the list fmpdList.
        return ((PullToRefreshListView) a.findViewById(R.id.fmpdList)).getRefreshableView();
    }

    /** Taps the board row that shows NAME. */
    private static void tap(Activity a, String name) {
        ListView l = list(a);
        // Only rows between header and footer are searched, and the item is clicked with its
        // position as both position and id.
        for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++)
            if (name.equals(name(l, i))) {
                l.performItemClick(null, i, i);
                return;
            }
        // A missing row fails the test, listing the names that are shown.
        throw new AssertionError("no row " + name + " in " + names(a));
    }

    private static String name(ListView l, int position) {
        // The row view is built afresh from the adapter and its fmpd_title text read.
        return ((TextView) l.getAdapter().getView(position, null, l).findViewById(R.id.fmpd_title)).getText().toString();
    }

    /** The boards' names as the rows show them. */
    private static String names(Activity a) {
        ListView l = list(a);
        List<String> out = new ArrayList<>();
        // Rows are read through the adapter between header and footer, so names match what tap can
        // find.
        for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++)
            out.add(name(l, i));
        return out.toString();
    }
}
