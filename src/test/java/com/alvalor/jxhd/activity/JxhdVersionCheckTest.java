package com.alvalor.jxhd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.alvalor.jxhd.util.DES;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testsupport.Host;

/** The login screen's version check offers the version that the server's version file describes and downloads it. */
@RunWith(RobolectricTestRunner.class)
public class JxhdVersionCheckTest {
    @Before
    public void freshProcess() {
        MyApplication.LoginUserName = "";
    }

    @Test
    public void offersTheServersVersionAndDownloadsItsApk() throws Exception {
        StubServer server = Host.server("jxhd_login");
        Host.start(LoginActivity.class);
        assertTrue(Host.until(() -> !Host.dialogTexts().isEmpty()));
        assertEquals("检查到有新的版本,是否立即更新？\n是\n否\n", Host.dialogTexts());
        StubServer.Request r = server.requests().stream().filter(q -> q.host.equals("classapi.example")).findFirst().get();
        assertEquals("T_GET_VERSION classapi.example /info/info.aspx 2", r.operation + " " + r.host + " " + r.path + " " + r.param("type"));
        assertEquals(DES.encode("12345678", ""), r.param("userid"));

        ShadowDialog.getLatestDialog().findViewById(R.id.exit_ok).performClick();
        Host.waitForToast("下载完成---");
        assertTrue(Host.requested(server, "/xxt/xxt_setup.apk"));
        File apk = new File(Environment.getExternalStorageDirectory(), "xxt/xxt_setup.apk");
        assertEquals("not a real apk\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void aFailedDownloadIsReported() throws Exception {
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
        assertEquals("", Host.dialogTexts());
    }
}
