package com.alvalor.jxhd.fragment;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;

import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.R;

import stubserver.StubServer;
import testsupport.Host;

/** The menu group headers that open a content fragment (教师风采, 校园资讯) or an activity (个人中心). */
final class MenuGroup {
    private MenuGroup() {}

    /** Taps the menu's GROUP header; returns the view of the content fragment once it is a TYPE (null: none awaited). */
    static View open(MyActivity a, String group, Class<? extends Fragment> type) {
        ExpandableListView menu = (ExpandableListView) a.findViewById(R.id.fragment_lv);
        assertTrue(Host.until(() -> Host.texts(menu).contains(group)));
        Host.clickRow(menu, group);
        if (type == null) return null;
        Fragment[] f = new Fragment[1];
        assertTrue(Host.until(() -> type.isInstance(f[0] = a.getSupportFragmentManager().findFragmentById(R.id.content_frame))));
        return f[0].getView();
    }

    /** The latest request of OPERATION, or null. */
    static StubServer.Request last(StubServer server, String operation) {
        StubServer.Request found = null;
        for (StubServer.Request r : server.requests()) if (r.operation.equals(operation)) found = r;
        return found;
    }

    /** How many requests of OPERATION the server has had. */
    static int count(StubServer server, String operation) {
        int n = 0;
        for (StubServer.Request r : server.requests()) if (r.operation.equals(operation)) n++;
        return n;
    }
}
