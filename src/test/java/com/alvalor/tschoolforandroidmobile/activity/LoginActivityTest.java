/*
 * Drives LoginActivity under Robolectric against a stub server loaded with a named data set, then
 * checks the screens it starts, the toasts it shows and the requests it sent. Each test picks its
 * data with Host.server before acting, types credentials through the login helper, and reads the
 * recorded requests back by operation name. Credentials travel DES-encoded, so expected parameters
 * are recomputed with the same DES.encode call and key rather than written out. The last test
 * chains logins and new starts of the activity, relying on what each login stored being visible to
 * the next start in the same test.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.XiaoxiInfo;
import com.alvalor.utils.DES;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Host;

/** The teacher app's login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Types the account (name first: a name shorter than 11 clears the password) and taps 登录. */
    private static void login(LoginActivity a, String name, String pwd) {
        ((EditText) a.findViewById(R.id.user_phone_edit)).setText(name);
        ((EditText) a.findViewById(R.id.user_pw_edit)).setText(pwd);
        // The helper does no trimming, so callers can pass a single space to see how the activity
        // treats blank input; the click runs the activity's own checks before any request.
        a.findViewById(R.id.login_button).performClick();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loginByPhoneNumberOpensMainWithTheMessageList() throws Exception {
        // The returned server records every request it gets, so the assertions below read the
        // calls from it.
        StubServer server = Host.server("t-start");
        login(Host.start(LoginActivity.class), "13912345678", "pw123");
        // Host.next gives the Intent the app started once the login chain finished; its component
        // must be MainActivity.
        Intent main = Host.next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The message list travels as a serializable extra under xiaoxilist, and this unchecked
        // cast is why the method suppresses the warning.
        List<XiaoxiInfo> list = (List<XiaoxiInfo>) main.getSerializableExtra("xiaoxilist");
        assertEquals(1, list.size()); // hdzx and rows without news are left out
        assertEquals("jxhd", list.get(0).getMenuname());

        StubServer.Request login = Host.requests(server, "fun_userlogin").get(0);
        assertEquals("1", login.param("Logintype"));
        // Phone number and password both go encoded with the same key, as Username and Userpwd.
        assertEquals(DES.encode("YOUR_DES_KEY", "13912345678"), login.param("Username"));
        assertEquals(DES.encode("YOUR_DES_KEY", "pw123"), login.param("Userpwd"));
        assertEquals(1, Host.requests(server, "fun_user_upgrade").size());
        StubServer.Request msg = Host.requests(server, "fun_msgcenter_msgget").get(0);
        // The message-centre call carries the teacher number T1001, not the phone number that was
        // typed, plus the area id.
        assertEquals("320500", msg.param("areaid"));
        assertEquals(DES.encode("YOUR_DES_KEY", "T1001"), msg.param("username"));
    }

    @Test
    public void loginByTeacherNumber() throws Exception {
        StubServer server = Host.server("t-start");
        LoginActivity a = Host.start(LoginActivity.class);
        // The second radio option switches to teacher-number login, which the changed hint
        // confirms before typing.
        a.findViewById(R.id.radio_layout2).performClick();
        assertEquals("教师编号", ((EditText) a.findViewById(R.id.user_phone_edit)).getHint().toString());
        login(a, "T1001", "pw123");
        // Waiting for the next started activity lets the login finish before its request is
        // inspected.
        Host.next();
        StubServer.Request login = Host.requests(server, "fun_userlogin").get(0);
        assertEquals("0", login.param("Logintype"));
        assertEquals(DES.encode("YOUR_DES_KEY", "T1001"), login.param("Username"));
        // The chosen login type is kept under login_type in the JXLLT_RESPONSE preferences, "0"
        // here just as sent in Logintype.
        assertEquals("0", a.getSharedPreferences("JXLLT_RESPONSE", 0).getString("login_type", ""));
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        StubServer server = Host.server("t-start");
        LoginActivity a = Host.start(LoginActivity.class);
        // A single space counts as empty, so the phone-number prompt appears.
        login(a, " ", "pw123");
        assertTrue(ShadowToast.showedToast("请输入手机号码"));
        login(a, "13912345678", " ");
        assertTrue(ShadowToast.showedToast("请输入密码"));
        // Lets pending work run before counting, so a request sent late by either refused attempt
        // would still be caught.
        Host.run(300);
        assertEquals(0, Host.requests(server, "fun_userlogin").size());
    }

    /** retCode 2004/2005/2006 each show their message; an unanswered login shows a retry message and reports it. */
    @Test
    public void refusedLoginsStayOnLogin() throws Exception {
        LoginActivity a = Host.start(LoginActivity.class);
        // Each pair is a stub data set and the toast its answer must produce.
        String[][] cases = {{"t-login2004", "登录失败，请稍后再试！"}, {"t-login2005", "手机号未登记，请重新确认！"},
                {"t-login2006", "用户名或密码错误！"}, {"none", "登录失败，请稍候重试！"}};
        StubServer server = null;
        // The same activity is reused for every case, so each attempt starts from the state the
        // previous refusal left.
        for (String[] c : cases) {
            server = Host.server(c[0]);
            login(a, "13912345678", "pw123");
            assertTrue(c[1], Host.until(() -> ShadowToast.showedToast(c[1])));
        }
        // Only the last server, from the unanswered case, is checked for the report; server is
        // reassigned in the loop, so the lambda needs this final copy.
        StubServer s = server;
        assertTrue(Host.until(() -> Host.requests(s, "workservice.ashx").size() == 1));
        StubServer.Request alarm = Host.requests(s, "workservice.ashx").get(0);
        // The report goes to a separate host and path with flag 0, carrying the same encoded
        // credentials as the login.
        assertEquals("gateway.example /hwapi/workservice.ashx 0", alarm.host + " " + alarm.path + " " + alarm.param("flag"));
        assertEquals(DES.encode("YOUR_DES_KEY", "13912345678"), alarm.param("uid"));
        assertEquals(DES.encode("YOUR_DES_KEY", "pw123"), alarm.param("pwd"));
        // None of the four refusals queued a new activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A remembered password is filled in on the next start, a forgotten one is not; the drop-down of saved
     *  accounts fills in the chosen account's password. */
    @Test
    public void rememberPasswordAndSavedAccounts() throws Exception {
        Host.server("t-start");
        // This first login leaves the remember-password box as it starts, and the next start shows
        // the password kept.
        login(Host.start(LoginActivity.class), "13912345678", "pw123");
        Host.next();
        LoginActivity a = Host.start(LoginActivity.class);
        assertEquals("13912345678 pw123", Host.text(a, R.id.user_phone_edit) + " " + Host.text(a, R.id.user_pw_edit));

        a.findViewById(R.id.remember_pw).performClick(); // unchecked
        login(a, "13900000000", "secret");
        Host.next();
        a = Host.start(LoginActivity.class);
        // The phone field keeps the last account, but the password is empty because that login was
        // made with the box off.
        assertEquals("13900000000 ", Host.text(a, R.id.user_phone_edit) + " " + Host.text(a, R.id.user_pw_edit));

        a.findViewById(R.id.login_expand).performClick();
        // Robolectric hands back only the most recent PopupWindow, so this must follow the expand
        // click directly.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.popup_list);
        // populateItems makes the shadow ListView build its child rows, so they can be read and
        // clicked without a layout pass.
        shadowOf(list).populateItems();
        // Both saved accounts are listed in the order they logged in, each followed by a newline
        // from Host.texts.
        assertEquals("13912345678\n13900000000\n", Host.texts(list));
        list.getChildAt(0).performClick();
        // Picking the first account restores its stored password even though the last login forgot
        // its own, and the pick closes the popup.
        assertEquals("13912345678 pw123", Host.text(a, R.id.user_phone_edit) + " " + Host.text(a, R.id.user_pw_edit));
        assertTrue(!popup.isShowing());
    }
}
