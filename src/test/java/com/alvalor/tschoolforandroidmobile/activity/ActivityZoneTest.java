/*
 * Checks the activity zone, a theme's detail and the web pages against the "t-zone" stub data,
 * from the main screen and server fields that the tests read from TeacherTest. The zone opens from
 * quick tile 3, a theme's detail from a gallery banner, and the web pages from module 99 and
 * banner 0; each test clicks first, then switches the data set, then follows the started activity,
 * so its loads are answered from the new data. Request parameters are compared space-joined, and
 * shown joins view texts with "|" for compact assertions.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.utils.DES;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.Teacher;
import testsupport.TeacherTest;

/** The activity zone (quick tile 3 → HDZQActivity), a theme's detail (banner → ActivityDetailActivity) and the web
 *  pages of module 99 and the banner (WebViewActivity), on the data t-zone. */
@RunWith(RobolectricTestRunner.class)
public class ActivityZoneTest extends TeacherTest {
    /**
     * The zone and detail requests carry the teacher id encoded with this key, while the page URLs
     * below use "12345678".
     */
    private static final String T01 = des("YOUR_DES_KEY", "T01");

    @Test
    public void zoneListsTheThemesAndOpensADetailOrItsPage() throws Exception {
        main.findViewById(R.id.rll_three_layout).performClick();
        // Switched after the click but before Host.follow, so the zone's first load comes from
        // "t-zone".
        Host.server("t-zone");
        HDZQActivity zone = (HDZQActivity) Host.follow();
        ListView list = ((PullToRefreshListView) zone.findViewById(R.id.pr_body_list)).getRefreshableView();
        assertTrue(Host.until(() -> Host.texts(list).contains("家长投票")));
        StubServer.Request r = Host.last(server, "B_Get_Theme_list");
        // classid is empty, hence two spaces; the rest are area 21, school 1001, page 1 of size 10
        // and type 0.
        assertEquals(T01 + " 21  1001 1 10 0", r.param("userid") + " " + r.param("areaid") + " " + r.param("classid") + " "
                + r.param("schid") + " " + r.param("pageno") + " " + r.param("pagesize") + " " + r.param("type"));
        // a theme with a banner shows the banner, the others their title
        assertEquals("亲子阅读月\n家长投票\n", Host.texts(list));
        // The banner image of the theme that has one is fetched from the server.
        assertTrue(Host.until(() -> Host.requested(server, "/files/t6.png")));

        Host.clickRow(list, "亲子阅读月");
        Intent detail = Host.next();
        assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the theme id and title, the area and the plain teacher code.
        assertEquals("TH5 亲子阅读月 21 T01", detail.getStringExtra("themeid") + " " + detail.getStringExtra("themetitle")
                + " " + detail.getStringExtra("areaid") + " " + detail.getStringExtra("jxtcode"));

        Host.clickRow(list, "家长投票");
        Intent page = Host.next();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The other theme opens its page outside the app, with the teacher code and password
        // DES-encoded, the phone number in plain text and the area appended.
        assertEquals("http://h5.example/vote?jxtcode=" + des("12345678", "T01") + "&pwd="
                + des("12345678", "secret") + "&mobile=13800000000&areaid=21", page.getDataString());
    }

    @Test
    public void themeDetailShowsTheThemeAndIsLikedAndCollected() throws Exception {
        gallery().performItemClick(null, 1, 1); // the banner of theme TH2
        Host.server("t-zone");
        Activity detail = Host.follow();
        assertTrue(Host.until(() -> Host.text(detail, R.id.title_str).equals("春季运动会")));
        StubServer.Request r = Host.last(server, "B_Get_Theme_Detail");
        assertEquals(T01 + " 21 TH2", r.param("userid") + " " + r.param("areaid") + " " + r.param("themeid"));
        // Period, text, then the counts 12, 5 and 88, then the like and collect labels before any
        // action.
        assertEquals("2015-04-01 - 2015-04-30|欢迎家长参加|12|5|88|赞|收藏", shown(detail, R.id.time_str, R.id.content_str,
                R.id.dynnum_str, R.id.zannum_str, R.id.ydnum_str, R.id.zan_str, R.id.sc_str));
        // the pictures: thumbnails in the grid, a tap opens the large ones
        GridView grid = (GridView) detail.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent pictures = Host.next();
        assertEquals(ShowPictureActivity.class.getName(), pictures.getComponent().getClassName());
        // count is the tapped position, and the photo list carries the large picture URLs.
        assertEquals(1, pictures.getIntExtra("count", -1));
        assertEquals("http://img.example/files/l2.png",
                ((com.alvalor.tschoolforandroidmobile.vo.Photo) ((ArrayList<?>) pictures.getSerializableExtra("photoList")).get(1)).getLshowimg());

        detail.findViewById(R.id.zan_str).performClick();
        Host.waitForToast("点赞成功");
        // A like flips the label to 取消赞 and raises the count from 5 to 6.
        assertEquals("取消赞|6", shown(detail, R.id.zan_str, R.id.zannum_str));
        r = Host.last(server, "B_Parise_Theme");
        // Type 0 marks a like; the collect request below uses the same parameters.
        assertEquals(T01 + " 21 TH2 0", r.param("userid") + " " + r.param("areaid") + " " + r.param("themeid") + " " + r.param("type"));

        detail.findViewById(R.id.sc_str).performClick();
        Host.waitForToast("收藏成功");
        r = Host.last(server, "B_Shoucang_Theme");
        assertEquals(T01 + " 21 TH2 0", r.param("userid") + " " + r.param("areaid") + " " + r.param("themeid") + " " + r.param("type"));
        detail.findViewById(R.id.sc_str).performClick();
        Host.waitForToast("已取消收藏");
        // Collecting again sends type 1 and restores the 收藏 label.
        assertEquals("1 收藏", Host.last(server, "B_Shoucang_Theme").param("type") + " " + Host.text(detail, R.id.sc_str));
    }

    @Test
    public void aRefusedLikeKeepsTheThemeUnliked() throws Exception {
        gallery().performItemClick(null, 1, 1);
        Host.server("t-zone");
        Activity detail = Host.follow();
        // The detail is awaited before the switch to "none", so only the like request fails.
        assertTrue(Host.until(() -> Host.text(detail, R.id.zannum_str).equals("5")));
        Host.server("none");
        detail.findViewById(R.id.zan_str).performClick();
        Host.waitForToast("操作失败，请重试");
        // After the refused like, label and count stay as they were.
        assertEquals("赞|5", shown(detail, R.id.zan_str, R.id.zannum_str));
    }

    @Test
    public void webViewLoadsTheModulePageAndTheBannerPageWithTheUsersCodes() throws Exception {
        Teacher.module(main, 99).performClick();
        Activity page = Host.follow();
        assertEquals("http://h5.example/xxgx", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        gallery().performItemClick(null, 0, 0);
        page = Host.follow();
        // The banner page gets the teacher code and password encoded, with the area but no phone
        // number.
        assertEquals("http://h5.example/theme1?jxtcode=" + des("12345678", "T01") + "&pwd="
                + des("12345678", "secret") + "&areaid=21",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    private Gallery gallery() {
        // The gallery has no adapter until the main screen's data arrives, so clicks wait for it.
        assertTrue(Host.until(() -> ((Gallery) main.findViewById(R.id.image_wall_gallery)).getAdapter() != null));
        return (Gallery) main.findViewById(R.id.image_wall_gallery);
    }

    /** VALUE DES-encoded with KEY, as the app sends it. */
    static String des(String key, String value) {
        // DES.encode declares a checked exception; wrapping it in AssertionError lets a static
        // field initializer call this and fails the test if encoding fails.
        try {
            return DES.encode(key, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the TextViews IDS of A, "|" between them. */
    static String shown(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        // Each text is trimmed, and "|" goes only between texts: ids of texts "赞" and "5" give
        // "赞|5".
        for (int id : ids) s.append(s.length() == 0 ? "" : "|").append(Host.text(a, id).trim());
        return s.toString();
    }
}
