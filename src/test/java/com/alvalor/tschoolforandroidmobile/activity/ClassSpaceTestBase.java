package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.utils.DES;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.Teacher;

/** The class-space tests: the teacher logged in on server/main, then module 2 (班级空间) pressed on the
 *  test's own data; helpers for the stand-in server's record and the screens' lists. */
abstract class ClassSpaceTestBase {
    protected StubServer server;
    protected ActivityController<MainActivity> mainScreen;

    /** Logs in, serves DATA and opens the class space from module 2; waits until its feed requests are answered. */
    protected BJKJActivity openClassSpace(String data) throws Exception {
        Host.server("main");
        mainScreen = Teacher.login();
        server = Host.server(data);
        Teacher.module(mainScreen.get(), 2).performClick();
        return feedSettled((BJKJActivity) Host.follow());
    }

    /** The feed is asked for four times on opening (onCreate, the spinner's first selection, and each answer of
     *  the themes); waits for the four and their answers (server/t-feed has ten posts). */
    protected BJKJActivity feedSettled(BJKJActivity bjkj) {
        ListView feed = listOf(bjkj, R.id.pr_body_list);
        assertTrue(Host.until(() -> Host.requests(server, "C_GET_THEMEDYN_BYTHEMEID").size() == 4
                && data(feed).getCount() == 10));
        Host.run(400);
        return bjkj;
    }

    /** The class space, its themes tab and the first theme's row; the theme's two posts come from server/t-theme. */
    protected ZTDTActivity firstThemePosts() throws Exception {
        BJKJActivity bjkj = openClassSpace("t-feed");
        ZTHDActivity zthd = press(bjkj, R.id.bjkj_bottom_zthd_button, ZTHDActivity.class);
        ListView themes = listOf(zthd, R.id.pr_body_list);
        assertTrue(Host.until(() -> data(themes).getCount() == 2));
        server = Host.server("t-theme");
        clickRow(themes, 0);
        ZTDTActivity ztdt = (ZTDTActivity) Host.follow();
        ListView posts = listOf(ztdt, R.id.body_list);
        assertTrue(Host.until(() -> data(posts).getCount() == 2));
        return ztdt;
    }

    /** Presses a bottom tab or a title button ID of FROM and creates the screen it starts. */
    protected <T extends Activity> T press(Activity from, int id, Class<T> expected) {
        from.findViewById(id).performClick();
        return expected.cast(Host.follow());
    }

    @After
    public void leave() {
        Host.run(300);
        if (mainScreen != null) mainScreen.pause().stop().destroy();
    }

    protected static String des(String s) throws Exception {
        return DES.encode("YOUR_DES_KEY", s);
    }

    /** The latest recorded request of OP, waiting for it. */
    protected StubServer.Request request(String op) {
        assertTrue("no " + op, Host.until(() -> Host.last(server, op) != null));
        return Host.last(server, op);
    }

    /** The values of NAMES in the latest request of OP, space-separated. */
    protected String params(String op, String... names) {
        StubServer.Request r = request(op);
        String[] values = new String[names.length];
        for (int i = 0; i < names.length; i++) values[i] = r.param(names[i]);
        return String.join(" ", values);
    }

    /** The uploaded parts of the latest request of OP: "name=file" each, space-separated. */
    protected String parts(String op) {
        StringBuilder s = new StringBuilder();
        for (StubServer.Part p : request(op).parts) s.append(s.length() == 0 ? "" : " ").append(p.name).append('=').append(p.filename);
        return s.toString();
    }

    protected static ListView listOf(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** The list's own adapter (inside the header/footer wrapper). */
    protected static ListAdapter data(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** A fresh view of row I of the list's data (its taps go where the app's rows go). */
    protected static View row(ListView list, int i) {
        return data(list).getView(i, null, list);
    }

    protected static String rowTexts(ListView list, int i) {
        return Host.texts(row(list, i));
    }

    /** Taps data row I as the list's item click does (header rows counted). */
    protected static void clickRow(ListView list, int i) {
        int p = list.getHeaderViewsCount() + i;
        list.performItemClick(null, p, p);
    }

    /** Checks that INTENT starts CLS with the extras "key=value ...". */
    protected static void assertStarts(Intent intent, Class<?> cls, String... extras) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        for (String e : extras) {
            String[] kv = e.split("=", 2);
            assertEquals(e, kv[1], String.valueOf(intent.getExtras().get(kv[0])));
        }
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }
}
