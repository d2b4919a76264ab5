/*
 * Runs LoginActivity under Robolectric against the server scenario that Host.server names.
 * MyApplication's login name and cookies are reset before each test. The tests check which
 * activity Host.follow() opens, the requests and their parameters, the toasts, and what a new
 * LoginActivity fills in from the remembered account.
 */
package com.alvalor.jxhd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Host;

/** The class-space login: a login that opens MyActivity with profile and menu, its refusals, the server's refusal. */
@RunWith(RobolectricTestRunner.class)
public class JxhdLoginTest {
    @Before
    public void freshProcess() {
        MyApplication.LoginUserName = "";
        MyApplication.cookies = null;
    }

    /** types NAME and PASSWORD, clicks login (the notice shows), ticks the notice box and clicks login again */
    static void login(Activity a, String name, String password) {
        ((EditText) a.findViewById(R.id.username_edit)).setText(name);
        ((EditText) a.findViewById(R.id.password_edit)).setText(password);
        // With both fields filled, the first click only shows the notice panel; ticking i_know
        // hides it, and the second click logs in.
        a.findViewById(R.id.login_button).performClick();
        a.findViewById(R.id.i_know).performClick();
        a.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void loginOpensMyActivityWithTheServersProfileAndMenuAndRemembersTheAccount() throws Exception {
        StubServer server = Host.server("jxhd_login");
        LoginActivity a = Host.start(LoginActivity.class);
        // Ticking remember_code before login makes the activity save the name and password, which
        // a second LoginActivity checks further down.
        a.findViewById(R.id.remember_code).performClick();
        login(a, "wangfang", "secret");

        MyActivity my = (MyActivity) Host.follow();
        TextView name = (TextView) my.findViewById(R.id.p_name_view);
        // The profile loads asynchronously, so the test waits for the name before it reads the
        // menu texts.
        assertTrue(Host.until(() -> name.length() > 0));
        // The expected text is the profile header followed by the menu entries, one per line.
        assertEquals("王芳\n三年级一班..\n家校互动\n班级空间\n教师风采\n校园资讯\n个人中心\n系统设置\n", Host.texts(my.findViewById(R.id.menu_frame)));
        // Logging in also fills MyApplication's class and school ids.
        assertEquals("C31 S7", MyApplication.classid + " " + MyApplication.Schid);

        StubServer.Request r = Host.requests(server, "login").get(0);
        // The login request carries the typed name and password as plain text, unlike Api.login's
        // DES fields, along with logintype 0, the app version and the notice id.
        assertEquals("POST 10.10.12.18 /JxtMob/JxtMob/service/login/login.php", r.method + " " + r.host + " " + r.path);
        assertEquals("wangfang secret 0 2.3.1 0", r.param("username") + " " + r.param("userpwd") + " " + r.param("logintype")
                + " " + r.param("version") + " " + r.param("noticeid"));
        // After login, the profile is fetched with the plain user name as userid, and a login log
        // entry is posted.
        r = Host.requests(server, "T_USER_INFO_get").get(0);
        assertEquals("classapi.example wangfang", r.host + " " + r.param("userid"));
        r = Host.requests(server, "PT_LOGIN_LOG_INFOBK").get(0);
        assertEquals("wangfang 家校路路通", r.param("jxtcode") + " " + r.param("appname"));

        // A second LoginActivity fills in the remembered account and ticks both boxes.
        LoginActivity again = Host.start(LoginActivity.class);
        assertEquals("wangfang secret", ((EditText) again.findViewById(R.id.username_edit)).getText() + " "
                + ((EditText) again.findViewById(R.id.password_edit)).getText());
        assertTrue(((CheckBox) again.findViewById(R.id.remember_code)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.i_know)).isChecked());

        again.findViewById(R.id.remember_code).performClick(); // a login without 记住密码 forgets the saved account
        // This click logs in at once, because the restored notice box is still ticked.
        again.findViewById(R.id.login_button).performClick();
        Host.follow();
        // A third start finds both fields empty, so the saved account was removed.
        LoginActivity third = Host.start(LoginActivity.class);
        assertEquals(" ", ((EditText) third.findViewById(R.id.username_edit)).getText() + " "
                + ((EditText) third.findViewById(R.id.password_edit)).getText());
    }

    @Test
    public void refusesEmptyNameOrPasswordAndAnUntickedNoticeBox() throws Exception {
        StubServer server = Host.server("jxhd_refuse");
        LoginActivity a = Host.start(LoginActivity.class);
        View login = a.findViewById(R.id.login_button), notice = a.findViewById(R.id.tm_rl);

        // Each refusal shows a toast and sends nothing; the empty name is checked before the
        // password.
        login.performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.username_edit)).setText("wangfang");
        login.performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.password_edit)).setText("secret");
        assertEquals(View.GONE, notice.getVisibility());
        // With both fields set but the notice box unticked, login only shows the notice panel.
        login.performClick();
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertTrue(Host.texts(a).contains("建议在WLAN下使用。\n我知道了\n"));
        // Ticking i_know hides the panel without logging in, and even after Host.run(300) the
        // server has seen no login request.
        a.findViewById(R.id.i_know).performClick();
        assertEquals(View.GONE, notice.getVisibility());
        Host.run(300);
        assertEquals(0, Host.requests(server, "login").size());
    }

    @Test
    public void showsTheServersRefusal() throws Exception {
        Host.server("jxhd_refuse");
        LoginActivity a = Host.start(LoginActivity.class);
        login(a, "wangfang", "wrong");
        // A refused login only shows a toast; no activity starts and LoginActivity stays open.
        Host.waitForToast("登录失败，请检查账号密码是否正确");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
