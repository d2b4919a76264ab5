package com.alvalor.jxhd.fragment;

import android.content.Context;
import android.widget.ExpandableListView;

import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;

import org.robolectric.RuntimeEnvironment;

import testsupport.Host;

/** MyActivity started with the state that jxhd LoginActivity leaves after a login, and its menu rows tapped. */
final class MenuLogin {
    private MenuLogin() {}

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

    /** Taps the menu's GROUP row, then its CHILD row. */
    static void open(MyActivity a, String group, String child) {
        ExpandableListView menu = (ExpandableListView) a.findViewById(R.id.fragment_lv);
        Host.until(() -> Host.texts(menu).contains(group));
        Host.clickRow(menu, group);
        Host.until(() -> Host.texts(menu).contains(child));
        Host.clickRow(menu, child);
        Host.run(200);
    }
}
