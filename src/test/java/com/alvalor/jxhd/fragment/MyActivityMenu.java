package com.alvalor.jxhd.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;

import org.robolectric.RuntimeEnvironment;

import testsupport.Host;

/** MyActivity started with the state that jxhd LoginActivity leaves after a login, and its menu rows tapped. */
final class MyActivityMenu {
    private MyActivityMenu() {}

    static MyActivity start(String user, String pwd, String rant) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("llt_loginfile", Context.MODE_PRIVATE).edit()
                .putString("USER_NAME_TEMP", user).putString("PASSWORD_TEMP", pwd).putString("TEACHERRANT", rant)
                .putString("WIFI_NOTE", "1").commit();
        MyApplication.LoginUserName = user;
        MyApplication.LoginPassword = pwd;
        MyApplication.rant = rant;
        MyApplication.appCode = versionName(); // LoginActivity.checkAppCode
        return Host.start(MyActivity.class);
    }

    static String versionName() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
    }

    /** Waits until the menu shows the user's profile (its name). */
    static void awaitProfile(MyActivity a) {
        assertTrue(Host.until(() -> ((TextView) a.findViewById(R.id.p_name_view)).length() > 0));
    }

    /** Taps the menu's ROWS in turn (a group header, then a row under it), each once it shows. */
    static void open(MyActivity a, String... rows) {
        ExpandableListView menu = (ExpandableListView) a.findViewById(R.id.fragment_lv);
        for (String row : rows) {
            assertTrue("no menu row " + row, Host.until(() -> Host.texts(menu).contains(row)));
            Host.clickRow(menu, row);
        }
        Host.run(200);
    }

    /** Taps the menu's group header GROUP; returns the view of the content fragment once it is a TYPE. */
    static View openPage(MyActivity a, String group, Class<? extends Fragment> type) {
        open(a, group);
        Fragment[] f = new Fragment[1];
        assertTrue(Host.until(() -> type.isInstance(f[0] = a.getSupportFragmentManager().findFragmentById(R.id.content_frame))));
        return f[0].getView();
    }
}
