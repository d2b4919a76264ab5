/*
 * Drives the login screen against stub server data sets and checks its version check end to end:
 * the version request, the offer dialog, the download of the package to external storage and the
 * toasts for failure and for an up-to-date install. Each test picks its server data through
 * Host.server before the screen starts. One test holds back the main looper and forces a garbage
 * collection before the answer is delivered, to check the answer survives while only weakly held.
 */
package com.alvalor.jxhd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.alvalor.jxhd.util.DES;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;
import testsupport.Host;

/** The login screen's version check offers the version that the server's version file describes and downloads it. */
@RunWith(RobolectricTestRunner.class)
public class JxhdVersionCheckTest {
    @Before
    public void freshProcess() {
        // The login name is static and outlives a test in the same process; resetting it makes the
        // userid asserted below the encoding of this name, not of whatever an earlier test left.
        MyApplication.LoginUserName = "";
    }

    @Test
    public void offersTheServersVersionAndDownloadsItsApk() throws Exception {
        // The download writes under external storage, so the storage is marked mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer server = Host.server("jxhd_login");
        Host.start(LoginActivity.class);
        assertTrue(Host.until(() -> !Host.dialogTexts().isEmpty()));
        assertEquals("检查到有新的版本,是否立即更新？\n是\n否\n", Host.dialogTexts());
        // Other requests may go to other hosts; only the first one sent to the version host is
        // inspected.
        StubServer.Request r = server.requests().stream().filter(q -> q.host.equals("classapi.example")).findFirst().get();
        assertEquals("T_GET_VERSION classapi.example /info/info.aspx 2", r.operation + " " + r.host + " " + r.path + " " + r.param("type"));
        assertEquals(DES.encode("12345678", ""), r.param("userid"));

        // The confirm button of the offer dialog starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_ok).performClick();
        Host.waitForToast("下载完成---");
        assertTrue(Host.requested(server, "/xxt/xxt_setup.apk"));
        File apk = new File(Environment.getExternalStorageDirectory(), "xxt/xxt_setup.apk");
        assertEquals("not a real apk\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    /** The library keeps the app's handler only weakly once the answer waits on the main thread: a collection then
     *  must not lose the answer. */
    @Test
    public void theAnswerArrivesWhenACollectionComesBeforeItsDelivery() throws Exception {
        StubServer server = Host.server("jxhd_login");
        // Only create runs, so the version request starts but its answer stays queued for the main
        // looper.
        Robolectric.buildActivity(LoginActivity.class).create(); // asks for the version; nothing runs the main looper
        // Polls every 20 ms, up to 15 s (750 rounds), until the server has seen a request and the
        // main looper has something queued.
        for (int t = 0; t < 15000 && (server.requests().isEmpty() || shadowOf(Looper.getMainLooper()).isIdle()); t += 20)
            Thread.sleep(20);
        Thread.sleep(200); // the request thread has posted the answer and its finish
        // A weak reference to a fresh unreachable object clears only once a collection has run, so
        // the loop below asks for one until it has.
        WeakReference<Object> probe = new WeakReference<>(new Object());
        while (probe.get() != null) System.gc();
        // Nothing has run the main looper yet, so no dialog can be showing here.
        assertEquals("", Host.dialogTexts());
        assertTrue(Host.until(() -> !Host.dialogTexts().isEmpty()));
    }

    @Test
    public void aFailedDownloadIsReported() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With this data set the package download fails, so the confirm tap ends in the failure
        // toast.
        Host.server("jxhd_refuse");
        Host.start(LoginActivity.class);
        assertTrue(Host.until(() -> !Host.dialogTexts().isEmpty()));
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_ok).performClick();
        Host.waitForToast("下载失败---");
    }

    @Test
    public void theInstalledVersionIsNotOfferedAgain() throws Exception {
        Host.server("jxhd_current");
        Host.start(LoginActivity.class);
        Host.waitForToast("当前已是最新版本");
        // When the server's version matches the installed one, only the up-to-date toast shows and
        // no offer dialog follows.
        assertEquals("", Host.dialogTexts());
    }
}
