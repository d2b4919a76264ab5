/*
 * Drives StartActivity under Robolectric against a stub server that answers from a named data set,
 * then checks which requests the launcher sent and which activity it started next. saveAccount
 * seeds the two preference files the launcher reads: the saved login, and optionally a cached
 * login answer with its timestamp. Each test seeds first, then starts the activity through Host,
 * takes the next started intent and inspects the recorded requests by service name.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.MyApplication;
import com.alvalor.utils.DES;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Host;

/** The teacher app's launcher: version check, auto-login from the saved account, the upgrade prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * The Robolectric application, shared with the activity under test; tests cast it to
     * MyApplication to read the user the launcher filled in.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The account as LoginActivity saves it (phone, DES password), and optionally its cached answer of AGE ms ago. */
    private void saveAccount(String cachedAnswer, long age) throws Exception {
        // The password is stored DES-encoded with one key, but the login request carries it
        // encoded with another, so the launcher must decode it before sending.
        app.getSharedPreferences("JXLLT_LOGININFO", Context.MODE_PRIVATE).edit()
                .putString("username", "13912345678").putString("userpwd", DES.encode("12345678", "pw123")).commit();
        // With a null answer only the account is saved, so the login service must be called.
        // loginTimes is now minus AGE, which lets a cache look, for example, 23 or 25 hours old.
        if (cachedAnswer != null)
            app.getSharedPreferences("JXLLT_RESPONSE", Context.MODE_PRIVATE).edit()
                    .putLong("loginTimes", System.currentTimeMillis() - age).putString("response", cachedAnswer).commit();
    }

    @Test
    public void noSavedAccountChecksVersionThenOpensLogin() throws Exception {
        StubServer server = Host.server("t-start");
        Host.start(StartActivity.class);
        // Without a saved account no login request goes out, but the version check still runs
        // before the login screen opens.
        assertEquals(LoginActivity.class.getName(), Host.next().getComponent().getClassName());
        StubServer.Request r = Host.requests(server, "T_GET_VERSION").get(0);
        // Host, path and the type parameter are joined into one string so a single assertion
        // covers all three.
        assertEquals("classes.school-one.example /info/info.aspx 2", r.host + " " + r.path + " " + r.param("type"));
        assertEquals(0, Host.requests(server, "fun_userlogin").size());
    }

    @Test
    public void savedAccountLogsInThenChecksUpgradeThenOpensMain() throws Exception {
        StubServer server = Host.server("t-start");
        saveAccount(null, 0);
        Host.start(StartActivity.class);
        assertEquals(MainActivity.class.getName(), Host.next().getComponent().getClassName());

        StubServer.Request login = Host.requests(server, "fun_userlogin").get(0);
        assertEquals("mobile1.example 1", login.host + " " + login.param("Logintype"));
        // Both the username and the password travel re-encoded with the request key, not the
        // storage key used in saveAccount.
        assertEquals(DES.encode("YOUR_DES_KEY", "13912345678"), login.param("Username"));
        assertEquals(DES.encode("YOUR_DES_KEY", "pw123"), login.param("Userpwd"));
        StubServer.Request upgrade = Host.requests(server, "fun_user_upgrade").get(0);
        assertEquals("1", upgrade.param("usertype"));
        assertEquals(DES.encode("YOUR_DES_KEY", "13912345678"), upgrade.param("userid"));
        // init() filled the user from the answer; the answer is cached for the next start
        MyApplication myApp = (MyApplication) app;
        // The first school's teacher id and name prove the answer was parsed into the
        // application's user.
        assertEquals("T1001 实验小学", myApp.getUser_2().getSchoolList().get(0).getTeacherid() + " "
                + myApp.getUser_2().getSchoolList().get(0).getSchname());
        assertTrue(app.getSharedPreferences("JXLLT_RESPONSE", 0).getString("response", "").contains("T1001"));
    }

    /** An answer cached less than 24 h ago is used without asking the server; an older one is not. */
    @Test
    public void cachedAnswerServesForOneDay() throws Exception {
        StubServer server = Host.server("t-start");
        String answer = Host.dataFile("t-start", "fun_userlogin.json");
        // At 23 h old the cache is under the limit. Its school is renamed so it can be told apart
        // from the server's answer, and no login request goes out. The upgrade check still runs
        // once.
        saveAccount(answer.replace("实验小学", "缓存小学"), 23 * 3600 * 1000L);
        Host.start(StartActivity.class);
        assertEquals(MainActivity.class.getName(), Host.next().getComponent().getClassName());
        assertEquals(0, Host.requests(server, "fun_userlogin").size());
        assertEquals(1, Host.requests(server, "fun_user_upgrade").size());
        assertEquals("缓存小学", ((MyApplication) app).getUser_2().getSchoolList().get(0).getSchname());

        // A fresh server starts a new request record. At 25 h old the cache is past the limit, so
        // exactly one login request is sent. The next intent is taken but not checked.
        server = Host.server("t-start");
        saveAccount(answer, 25 * 3600 * 1000L);
        Host.start(StartActivity.class);
        Host.next();
        assertEquals(1, Host.requests(server, "fun_userlogin").size());
    }

    @Test
    public void upgradePromptLeadsToMain() throws Exception {
        StubServer server = Host.server("t-prompt");
        // The cached answer keeps login off the network; the t-prompt data answers the upgrade
        // check with a prompt.
        saveAccount(Host.dataFile("t-start", "fun_userlogin.json"), 0);
        Host.start(StartActivity.class);
        assertTrue(Host.until(() -> Host.dialogTexts().contains("发现新版本")));
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(d.findViewById(R.id.img_close).isShown()); // ret1 0: no close button
        assertTrue(d.findViewById(R.id.img_updateno).isShown()); // ret3 1: "not now"
        // Declining the update must still lead on to the main screen, with only one upgrade
        // request made.
        d.findViewById(R.id.img_updateno).performClick();
        assertEquals(MainActivity.class.getName(), Host.next().getComponent().getClassName());
        assertEquals(1, Host.requests(server, "fun_user_upgrade").size());
    }

    /** The optional update is downloaded from the server but not installed: its signer is not this app's. */
    @Test
    public void optionalUpdateSignedByOthersIsRefused() throws Exception {
        StubServer server = Host.server("t-update");
        // No account is saved, so once the install is refused the launcher goes on to the login
        // screen.
        Host.start(StartActivity.class);
        assertTrue(Host.until(() -> Host.dialogTexts().contains("检测到新版本，点击下载")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.until(() -> ShadowToast.showedToast("下载失败，请检查网络后重试")));

        assertEquals("apps.example", Host.requests(server, "eschool-2.apk").get(0).host);
        // Progress at 100 shows the download completed, so the failure toast follows the refused
        // signer despite its network wording.
        assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress()); // downloaded in full
        // Nothing is left at the install path on external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "preschool/eschool.apk").exists());
        assertEquals(LoginActivity.class.getName(), Host.next().getComponent().getClassName()); // no installer
    }
}
