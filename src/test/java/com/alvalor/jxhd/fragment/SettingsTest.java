/*
 * Checks three entries of the 系统设置 menu against the "jxhd_set" stub data: the version check with
 * its APK download and install, the feedback form with earlier feedback, and logout with its
 * confirmation. Each test first calls open, which picks the data set, logs in as t100 and opens
 * the named child entry, leaving the server and main activity in fields for the assertions.
 */
package com.alvalor.jxhd.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.alvalor.jxhd.activity.LoginActivity;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.util.DES;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;
import testsupport.Host;

/** 系统设置: 版本更新 (version check, APK download), 问题反馈 (send, earlier feedback), 注销. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StubServer server;
    private MyActivity a;

    /**
     * Sets both fields; every test calls it before reading server or a.
     */
    private void open(String child) throws Exception {
        server = Host.server("jxhd_set");
        a = MyActivityMenu.start("t100", "pw", "0");
        MyActivityMenu.open(a, "系统设置", child);
    }

    @Test
    public void theVersionCheckShowsTheNewVersionAndTheApkIsDownloadedAndInstalled() throws Exception {
        // External storage is reported as mounted before the page opens, so the download code sees
        // storage as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open("版本更新");
        assertTrue(Host.until(() -> Host.text(a, R.id.new_code).length() > 0));
        // The current version comes from the app itself, the new one (2.3.5) from the server's
        // answer.
        assertEquals(MyActivityMenu.versionName() + " 2.3.5", Host.text(a, R.id.now_code) + " " + Host.text(a, R.id.new_code));
        StubServer.Request v = Host.last(server, "T_GET_VERSION");
        // The version request sends the encoded user id with type 2.
        assertEquals(DES.encode("12345678", "t100") + " 2", v.param("userid") + " " + v.param("type"));

        a.findViewById(R.id.update_ok).performClick();
        // The click finishing the download yields an install intent whose data points at the saved
        // file.
        Intent install = Host.next();
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
        File apk = new File(install.getData().getPath());
        // Comparing all bytes with the server's file shows the whole body was written, not just
        // part of it.
        assertArrayEquals(Files.readAllBytes(new File(server.data(), "files/xxt_setup.apk").toPath()), Files.readAllBytes(apk.toPath()));
        assertEquals("/xxt/xxt_setup.apk", Host.last(server, "xxt_setup.apk").path);
        assertEquals("下载完成---", Host.toastText());
    }

    @Test
    public void feedbackIsSentAndTheEarlierFeedbackIsListed() throws Exception {
        open("问题反馈");
        ListView earlier = (ListView) a.findViewById(R.id.fan_lv);
        assertTrue(Host.until(() -> Host.texts(earlier).contains("希望能发送图片")));
        // Earlier feedback rows read as content, status and date, one per line.
        assertEquals("收件箱打开很慢\n已处理\n2015-02-10\n希望能发送图片\n暂未处理\n2015-01-05\n", Host.texts(earlier));
        assertEquals(DES.encode("12345678", "t100"), Host.last(server, "T_GET_PROBLEM_INFOBK").param("userid"));

        a.findViewById(R.id.fk_btn).performClick();
        // Sending with no text is refused with a toast before any request.
        assertEquals("请输入信息内容", Host.toastText());
        ((EditText) a.findViewById(R.id.fk_cont)).setText("通知能否定时发送");
        a.findViewById(R.id.fk_btn).performClick();
        assertTrue(Host.until(() -> Host.toastText().startsWith("谢谢您的反馈")));
        StubServer.Request f = Host.last(server, "PT_PROBLEM_INFOBK");
        // The phone parameter is empty, which leaves two spaces between the app name and the
        // contents.
        assertEquals(DES.encode("12345678", "t100") + " 校讯通教师安卓版  通知能否定时发送",
                f.param("userid") + " " + f.param("appname") + " " + f.param("phone") + " " + f.param("contents"));
        // A second request of the earlier-feedback list is the reload after sending; the input is
        // then cleared.
        assertTrue(Host.until(() -> Host.requests(server, "T_GET_PROBLEM_INFOBK").size() == 2));
        assertEquals("", Host.text(a, R.id.fk_cont));
    }

    @Test
    public void logoutAsksThenReturnsToLogin() throws Exception {
        open("注销");
        assertEquals("您确定要注销账户吗？\n是\n否\n", Host.dialogTexts());
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_ok).performClick();
        Intent login = Host.next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TOP checks that flag alone, whatever other flags the
        // intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Confirming logout also finishes the main activity.
        assertTrue(a.isFinishing());
    }
}
