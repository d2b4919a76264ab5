/*
 * Exercises the teacher MainActivity prepared by TeacherTest, whose main and server fields the
 * tests read, checking what each tab shows and which screen each control starts. Every test begins
 * only after homeLoaded has seen the module pager and the banner gallery get adapters, since most
 * checks read from them. The private helpers turn views into comparable strings (rows, tiles,
 * text) and wait for recorded requests (request). Several tests call server.clear before an
 * action, so later lookups see only the requests that action caused. After a click, Host.opens is
 * given the expected screen, with selected extras, to match against what the app started.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.utils.DES;
import com.king.simplephotochoose.widget.ViewFlow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.Teacher;
import testsupport.TeacherTest;

/** Teacher MainActivity after a login with two schools (server/main): the school spinner, the message centre, the
 *  home tab (banner, module grid, quick tiles), the settings tab, and the screen each entry opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TeacherTest {
    /** Waits for the first school's home screen (the banner's adapter too). */
    @Before
    public void homeLoaded() throws Exception {
        // The first school's data arrives after setup, so polling here keeps each test from racing
        // that load.
        assertTrue(Host.until(() -> pager().getAdapter() != null && gallery().getAdapter() != null));
    }

    @Test
    public void schoolSpinnerListsBothSchoolsAndSwitchingReloadsTheSchoolsData() throws Exception {
        Spinner spinner = (Spinner) main.findViewById(R.id.title_spinner);
        // Index 1 is the second school, the one selected below.
        assertEquals("示范小学,实验幼儿园", spinner.getAdapter().getItem(0) + "," + spinner.getAdapter().getItem(1));
        // Before switching, the module request carries the first school's ids.
        assertEquals("1001 21 C11", params("C_Get_MainModules", "schid", "areaid", "classid"));

        // Clearing the recorded requests lets each params call below see only what the switch
        // sent.
        server.clear();
        // Selecting index 1 triggers the reload; the header texts change once the second school's
        // profile has been read.
        spinner.setSelection(1);
        assertTrue(Host.until(() -> text(R.id.schoolTxt).equals("实验幼儿园") && text(R.id.nameTxt).equals("王园长")));
        String t02 = DES.encode("YOUR_DES_KEY", "T02");
        assertEquals(t02, params("PT_USER_CLASS_GET", "userid"));
        assertEquals(t02 + " 5565 22 C11", params("C_Get_MainModules", "userid", "schid", "areaid", "classid"));
        assertEquals(t02 + " 5565 22", params("A_T_GET_PersonalInfo_ByJXTcode", "Userid", "Schid", "areaid"));
        assertEquals(t02 + " " + DES.encode("YOUR_DES_KEY", "1") + " 22", // the school's PwDistin goes as userpwd
                params("fun_msgcenter_msgget", "username", "userpwd", "areaid"));
        // Some calls send the user id in clear (T02) and others encode it, so each parameter is
        // compared in the form its call uses.
        assertEquals("T02 13800000000 22 6", params("PT_LOGIN_LOG_INFOBK", "jxtcode", "phone", "areaid", "apptype"));
        assertEquals("5565 22", params("B_T_Get_FastModule", "schid", "areaid"));
        assertEquals("5565 22", params("B_Get_Theme_list", "schid", "areaid"));
        assertEquals("T02 0 22", params("B_Intergral_Whethertodisplay", "userid", "utype", "areaid"));
        assertEquals("T02 22", params("fmpd_dynamic_warn", "Username", "Areaid"));

        // In school 5565 module 4 opens the school's news page in the browser instead of the group chats.
        assertTrue(Host.until(() -> moduleButton(4) != null));
        moduleButton(4).performClick();
        // The browser intent carries the news page address as its data string.
        Intent browser = Host.next();
        assertEquals(Intent.ACTION_VIEW + " " + "http://m.school.example/news_list/&newsCategoryId=64&InfoListColumnID=2.html",
                browser.getAction() + " " + browser.getDataString());

        // The choice is remembered: the next MainActivity starts on the second school.
        assertEquals(1, main.getSharedPreferences("changeschool", Context.MODE_PRIVATE).getInt("numSch", -1));
        // A fresh controller, fully set up, reads numSch on creation as a restart would; it is
        // destroyed at the end so no extra activity stays running.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("实验幼儿园", ((Spinner) again.get().findViewById(R.id.title_spinner)).getSelectedItem().toString());
        // Lets the new activity's startup requests finish before it is torn down.
        Host.run(300);
        again.pause().stop().destroy();
    }

    @Test
    public void messageCentreListsTheModulesWithNewMessages() throws Exception {
        openMessages();
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.body_layout).getVisibility());
        // Each row is title then new-message count, in adapter order.
        assertEquals("[家园互动 2, 专家文章 1, 专家视频 1, 问题反馈 1, 同校群 3, 教师私信 1, 家长私信 1, 学生请假 1, 帖子互动 1, "
                + "班级空间 1, 每周食谱 1, 院所资讯 1]", rows().toString());
        // The badge matches the sum of the row counts: 2+1+1+1+3+1+1+1+1+1+1+1 = 15.
        assertEquals("15", text(R.id.new_count));
        // hdzx and the menus without news (ishavemsg 1) are left out: only G-NEW is asked for its messages.
        List<String> asked = new ArrayList<>();
        // Collects the cenguid of every ishavemsg request recorded since openMessages cleared the
        // server.
        for (StubServer.Request r : Host.requests(server, "fun_msgcenter_tea_ishavemsg")) asked.add(r.param("cenguid"));
        assertEquals("[G-NEW]", asked.toString());
    }

    @Test
    public void homeTabShowsBannerModuleGridOnPagesOfEightAndQuickTiles() throws Exception {
        assertEquals(View.VISIBLE, main.findViewById(R.id.body_layout).getVisibility());
        Adapter g = gallery().getAdapter();
        // The gallery's items are the picture addresses themselves, in banner order.
        assertEquals("http://img.example/files/b1.png http://img.example/files/b2.png http://img.example/files/ad.png",
                g.getItem(0) + " " + g.getItem(1) + " " + g.getItem(2));
        // the banner flow pages through the same pictures; the pictures are fetched from their addresses
        assertTrue(Host.until(() -> ((ViewFlow) main.findViewById(R.id.banner)).getChildAt(0) instanceof ImageView));
        // Host.requested matches on the path, showing the first picture was fetched from the stub
        // server.
        assertTrue(Host.until(() -> Host.requested(server, "/files/b1.png")));

        // nine modules: eight on the first page, the ninth (99) on a second one
        assertEquals(2, pager().getAdapter().getCount());
        // moduleButton searches every page, so 99 is found though it sits on page two.
        for (int id : new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 99 }) assertTrue("module " + id, moduleButton(id) != null);

        // The sixth tile's title and subtitle are both empty here, leaving only the space between
        // them after the last bar.
        assertEquals("发消息 给家长发通知|学校统计 消息统计|互动专区 主题活动|院所资讯 学校新闻|消息更新 网页| ", tiles());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_three_layout).getVisibility());
    }

    @Test
    public void eachModuleTileAndBannerOpensItsScreen() throws Exception {
        // Each pair is a module id and the screen its button must start; module 7 gets null, the
        // same expectation used for the empty sixth tile below.
        String[][] modules = { { "1", "JYHDDetailActivity" }, { "2", "BJKJActivity" }, { "3", "KaoqinActivity" },
                { "4", "TXQListActivity" }, { "5", "FMPDActivity" }, { "6", "JKYZActivity" }, { "7", null },
                { "99", "WebViewActivity url=http://h5.example/xxgx" } };
        for (String[] m : modules) {
            // The button is found by id on whatever page holds it, so the pager's current page
            // does not matter.
            moduleButton(Integer.parseInt(m[0])).performClick();
            Host.opens(m[1]);
        }
        // The third tile's entry expects an empty classid extra.
        String[] tiles = { "SendMessageActivity", "MXXTJActivity", "HDZQActivity classid=", "YSZXActivity",
                "WebViewActivity url=http://h5.example/xxgx" };
        int[] tileIds = { R.id.rll_one_layout, R.id.rll_second_layout, R.id.rll_three_layout, R.id.rll_four_layout,
                R.id.rll_five_layout };
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tileIds[i]).performClick();
            Host.opens(tiles[i]);
        }
        main.findViewById(R.id.rll_six_layout).performClick();
        Host.opens(null);
        // The first banner's page address carries the teacher number and password encoded with a
        // different key from the one used for request parameters, plus the area id 21.
        String h5 = "http://h5.example/theme1?jxtcode=" + DES.encode("12345678", "T01") + "&pwd="
                + DES.encode("12345678", "secret") + "&areaid=21";
        String[] banners = { "WebViewActivity url=" + h5, "ActivityDetailActivity themid=TH2 classid=C11", "WebViewActivity2" };
        for (int i = 0; i < banners.length; i++) {
            // The gallery's item listener is reached with position i, taking each banner in turn.
            gallery().performItemClick(null, i, i);
            Host.opens(banners[i]);
        }
    }

    @Test
    public void eachMessageRowAndSettingsRowOpensItsScreen() throws Exception {
        openMessages();
        // Targets follow the row order from 0 to 11 shown in the message-centre test, with the
        // extras each row's data should produce.
        String[] rowTargets = { "InboxInfoActivity sendid=P100 sendname=李家长", "ArticleDetailActivity title=如何陪孩子读书 id=A2",
                "JZKTActivity mFlag=fromMsg mNum=1", "HistroyQuestionActivity mFlag=fromMsg", "TBFMQActivity",
                "SLActivity teacherid=T09 teachername=张老师", "FAMSLActivity teacherid=P07 teachername=赵家长",
                "WaitKaoqinActivity", "PostDetailActivity Postid=P9", "BJKJActivity mFlag=fromMsg id=D10 classid=",
                "JKYZActivity mFlag=fromMsg mNum=1", "YSZXActivity mFlag=fromMsg" };
        for (int i = 0; i < rowTargets.length; i++) {
            clickMessageRow(i);
            Host.opens(rowTargets[i]);
        }
        // the lookups carry the row's message id
        assertEquals("M1", request("fun_teamessage_msginfo").param("messageid"));
        assertEquals("A2", request("famwxart_detail").param("artid"));
        assertEquals("C6", request("chatttot_selbyid").param("c_id"));
        assertEquals("C7", request("chatttos_selbyid").param("c_id"));
        assertEquals("P9", request("fmpd_getpost").param("Paramkey"));

        // Switching to the settings tab makes its rows reachable.
        main.findViewById(R.id.main_shezhi_bottom).performClick();
        // settings and settingTargets are parallel arrays and must keep the same order and length.
        int[] settings = { R.id.ewm_layout, R.id.sfqh_layout, R.id.xgmm_layout, R.id.wddt_layout, R.id.wdxc_layout,
                R.id.wdsc_layout, R.id.wtfk_layout, R.id.about_relayout };
        String[] settingTargets = { "EWMActivity", "SFQHActivity", "XGMMActivity", "WDDTActivity", "MyPhotoActivity",
                "WDSCActivity", "WTFKActivity", "AboutMeActivity" };
        for (int i = 0; i < settings.length; i++) {
            main.findViewById(settings[i]).performClick();
            Host.opens(settingTargets[i]);
        }
    }

    @Test
    public void settingsTabShowsTheTeacherAndVersionAndLogsOut() throws Exception {
        main.findViewById(R.id.main_shezhi_bottom).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting_layout).getVisibility());
        // The teacher's name appears twice, in the header and in the settings area; the version
        // text comes from BaseActivity.getVersionName, so it follows the build being tested.
        assertEquals("王老师 示范小学 王老师 积分:12 已是最新版本 V " + BaseActivity.getVersionName(main),
                text(R.id.nameTxt) + " " + text(R.id.schoolTxt) + " " + text(R.id.main_name_str) + " "
                        + text(R.id.main_jifen_str) + " " + text(R.id.bbgx_str) + " " + text(R.id.banben_str));

        main.findViewById(R.id.gywm_layout).performClick();
        // Host.dialogTexts reads the texts of the open dialog, which must include the app's name.
        assertTrue(Host.dialogTexts().contains("智慧教育教师Android"));
        main.findViewById(R.id.bbgx_layout).performClick();
        // The stub answers that no newer version exists, so the check ends in this toast.
        Host.waitForToast("已是最新版本");

        main.findViewById(R.id.zxdl_layout).performClick();
        // Confirming the logout dialog starts LoginActivity and finishes MainActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.opens("LoginActivity");
        assertTrue(main.isFinishing());
    }

    @Test
    public void longPressDeletesOnlyChatRowsAndUpdatesTheCount() throws Exception {
        openMessages();
        // Resetting drops earlier dialogs, so the null check below shows the first row opened
        // none.
        ShadowAlertDialog.reset();
        longClickMessageRow(0); // 家园互动: no delete dialog
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Cleared so the timeup request read below is the one sent by this delete.
        server.clear();
        longClickMessageRow(4); // 同校群
        assertTrue(Host.dialogTexts().contains("您是否要删除该消息？"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list drops from 12 rows to 11 once the delete is answered.
        assertTrue(Host.until(() -> rows().size() == 11));
        // The deleted row's cenguid G5 goes with operastatus 2.
        assertEquals("G5 2", params("fun_msgcenter_timeup", "cenguid", "operastatus"));
        assertTrue(!rows().contains("同校群 3"));
        // 15 - 3 = 12: the badge loses the deleted row's three messages.
        assertEquals("12", text(R.id.new_count));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedChatLookupShowsAToastAndOpensNothing() throws Exception {
        openMessages();
        Host.server("none"); // every answer a 404
        for (int row : new int[] { 5, 6 }) { // 教师私信, 家长私信
            // Reset so the second row's toast cannot be matched by the first row's.
            ShadowToast.reset();
            clickMessageRow(row);
            // These rows first look up their chat by id (chatttot and chatttos); with that lookup
            // failing, a toast shows and no screen starts.
            Host.waitForToast("操作失败，请重试");
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void choosingASchoolInSFQHSwitchesMainToIt() throws Exception {
        main.findViewById(R.id.main_shezhi_bottom).performClick();
        main.findViewById(R.id.sfqh_layout).performClick();
        // The intent is kept because it is handed back with the result, so main receives the reply
        // to the request it made.
        Intent toSfqh = Host.next();
        // SFQHActivity is started from that intent by hand, so the test can drive it and read its
        // result.
        SFQHActivity sfqh = Host.start(SFQHActivity.class, toSfqh);
        ListView schools = (ListView) sfqh.findViewById(R.id.body_list);
        // Position 1 picks the second school; pressing back then leaves the result that goes to
        // main.
        schools.performItemClick(null, 1, 1);
        sfqh.findViewById(R.id.back_str).performClick();
        server.clear();
        // receiveResult delivers SFQH's result code and intent to main as if that screen had
        // returned.
        shadowOf(main).receiveResult(toSfqh, shadowOf(sfqh).getResultCode(), shadowOf(sfqh).getResultIntent());
        assertEquals(1, ((Spinner) main.findViewById(R.id.title_spinner)).getSelectedItemPosition());
        assertTrue(Host.until(() -> text(R.id.schoolTxt).equals("实验幼儿园")));
        assertEquals(DES.encode("YOUR_DES_KEY", "T02"), request("PT_USER_CLASS_GET").param("userid"));
    }

    // ---- helpers ----

    /** Opens the message-centre tab, which reloads the list, and waits for the reloaded rows. */
    private void openMessages() {
        // Clearing first makes request wait for the reload caused by this tab, not an earlier one.
        server.clear();
        main.findViewById(R.id.main_xiaoxizhongxin_bottom).performClick();
        // Blocks until the ishavemsg request is recorded, then the rows are awaited.
        request("fun_msgcenter_tea_ishavemsg");
        assertTrue(Host.until(() -> rows().size() == 12));
    }

    private String text(int id) {
        return Host.text(main, id);
    }

    private ViewPager pager() {
        return (ViewPager) main.findViewById(R.id.main_model_viewpager);
    }

    private Gallery gallery() {
        return (Gallery) main.findViewById(R.id.image_wall_gallery);
    }

    private ListView list() {
        // The pull-to-refresh wrapper holds the real ListView, which carries the adapter and the
        // header views.
        return ((PullToRefreshListView) main.findViewById(R.id.body_list)).getRefreshableView();
    }

    /** The message-centre rows as shown: title and count. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        ListView l = list();
        // Header and footer positions are skipped, so index 0 of the result is the first data row.
        for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++) {
            // Each row is built fresh with no convertView, so rows off screen are read too.
            View v = l.getAdapter().getView(i, null, l);
            rows.add(((TextView) v.findViewById(R.id.title_str)).getText() + " "
                    + ((TextView) v.findViewById(R.id.count_str)).getText());
        }
        return rows;
    }

    /** Taps the message-centre row ROW (0: the first below the list's header). */
    private void clickMessageRow(int row) {
        // Adding the header count turns a row index into an adapter position.
        int position = list().getHeaderViewsCount() + row;
        list().performItemClick(null, position, position);
    }

    private void longClickMessageRow(int row) {
        int position = list().getHeaderViewsCount() + row;
        // The long-click listener is called directly with a null view and the adapter position.
        list().getOnItemLongClickListener().onItemLongClick(list(), null, position, position);
    }

    /** The module-grid button (on any page) whose module id is ID, or null. */
    private ImageButton moduleButton(int id) {
        return Teacher.module(main, id);
    }

    /** The six quick tiles as shown: title and subtitle, "|" between tiles. */
    private String tiles() {
        int[][] ids = { { R.id.rll_one_title, R.id.rll_one_subtitle }, { R.id.rll_second_title, R.id.rll_second_subtitle },
                { R.id.rll_three_title, R.id.rll_three_subtitle }, { R.id.rll_four_title, R.id.rll_four_subtitle },
                { R.id.rll_five_title, R.id.rll_five_subtitle }, { R.id.rll_six_title, R.id.rll_six_subtitle } };
        StringBuilder s = new StringBuilder();
        // The bar goes before every tile but the first, so six tiles give five bars.
        for (int[] t : ids) s.append(s.length() == 0 ? "" : "|").append(text(t[0])).append(' ').append(text(t[1]));
        return s.toString();
    }

    /** The latest recorded request of operation OP, waiting for it. */
    private StubServer.Request request(String op) {
        // Host.last gives the newest recorded request for the op, or null; waiting first turns a
        // missing request into a failure that names it.
        assertTrue("no " + op, Host.until(() -> Host.last(server, op) != null));
        return Host.last(server, op);
    }
}
