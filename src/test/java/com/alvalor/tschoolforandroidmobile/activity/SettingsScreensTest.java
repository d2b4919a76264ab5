/*
 * Robolectric tests drive the teacher's settings screens from the logged-in MainActivity `main`,
 * with a stub server answering the screens' requests. Each test first points `server` at a named
 * data set. It then presses a settings row through setting, starts the resulting screen with
 * follow or Host.start, and checks shown text, toasts and the requests the stub recorded. `server`
 * must be chosen before a screen that loads data on start is created. Results of started
 * activities are handed back by hand with receiveResult, and request waits for an operation's last
 * request before reading its parameters.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.utils.DES;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.TeacherTest;

/** The teacher's settings tab after a login (server/main): profile (AboutMe), password (XGMM), QR page (EWM),
 *  version update, feedback (WTFK) and its history (HistroyQuestion), each on its own data (server/t-...). */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends TeacherTest {
    /**
     * Encoded teacher id, set before every test. The profile, password, feedback and history
     * requests are expected to carry it, while the points request at the end of the introduction
     * test carries the plain "T01".
     */
    private String t01; // the teacher id as the requests carry it

    @Before
    public void serve() throws Exception {
        // Encoded with the same key the password test uses for the passwords, so these
        // expectations hold only while the screens encode with that key.
        t01 = DES.encode("YOUR_DES_KEY", "T01");
    }

    @Test
    public void aboutMeShowsTheIntroductionAndSavesTheEditedOne() throws Exception {
        // Set before the screen starts, because AboutMeActivity requests the profile as soon as it
        // is created.
        server = Host.server("t-profile");
        AboutMeActivity about = Host.start(AboutMeActivity.class, setting(R.id.about_relayout));
        // The profile arrives asynchronously, so Host.until polls until the field is filled;
        // reading it at once would see an empty field.
        assertTrue(Host.until(() -> Host.text(about, R.id.edit_et).equals("爱读书的语文老师")));
        assertEquals("王老师 示范小学", Host.text(about, R.id.name_str) + " " + Host.text(about, R.id.stu_str));
        // The profile request carries the encoded id and area 21, checked as space-joined values
        // in the order the names are given.
        assertEquals(t01 + " 21", params("T_GET_USER_INFO", "userid", "areaid"));

        EditText intro = (EditText) about.findViewById(R.id.edit_et);
        // The introduction can be edited only after edit_str is pressed; its label switches from
        // 编辑 to 完成 and back after a successful save.
        assertFalse(intro.isEnabled());
        about.findViewById(R.id.edit_str).performClick();
        assertEquals("完成", Host.text(about, R.id.edit_str));
        assertTrue(intro.isEnabled());
        // The surrounding spaces are typed on purpose, because the saved remark below is expected
        // trimmed to 喜欢带孩子们读诗.
        intro.setText("  喜欢带孩子们读诗  ");
        about.findViewById(R.id.edit_str).performClick();
        Host.waitForToast("编辑成功");
        assertEquals(t01 + " 21 喜欢带孩子们读诗", params("PT_USER_INFO_REMARK", "userid", "areaid", "remark"));
        assertEquals("编辑", Host.text(about, R.id.edit_str));
        // A successful save also sends a points request with integral id 12, school 1001, user
        // type 1 and the teacher id unencoded.
        assertEquals("12 21 T01 1001 1", params("B_Intergral_Interf", "intergralid", "areaid", "userid", "schid", "utype"));
    }

    /** The gallery hands back the cropped picture in the file the screen named; it is uploaded, and MainActivity
     *  reloads the teacher's head image when the screen returns. */
    @Test
    public void aNewHeadImageFromTheGalleryIsUploadedAndMainReloadsIt() throws Exception {
        server = Host.server("t-profile");
        // Kept because MainActivity's result must later be delivered against this very intent.
        Intent toAbout = setting(R.id.about_relayout);
        AboutMeActivity about = Host.start(AboutMeActivity.class, toAbout);
        about.findViewById(R.id.headImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = Host.next();
        // The gallery pick must ask for a crop with an output width of 75, joined here into one
        // string so that one assertion checks all four values.
        assertEquals(Intent.ACTION_PICK + " image/* true 75", pick.getAction() + " " + pick.getType() + " "
                + pick.getStringExtra("crop") + " " + pick.getIntExtra("outputX", 0));
        // Writes a picture into the output file the pick intent named, which is where the screen
        // reads the cropped image from.
        Host.picture(new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // An empty result intent is enough, since the picture is taken from the output file, not
        // from the returned data.
        shadowOf(about).receiveResult(pick, Activity.RESULT_OK, new Intent());
        Host.waitForToast("修改头像成功");
        StubServer.Request upload = request("PT_USER_SHOWIMG");
        assertEquals(t01, upload.param("userid"));
        // Exactly one multipart part named "file", with a non-empty body, is expected in the
        // upload.
        assertEquals(1, upload.parts.size());
        assertEquals("file", upload.parts.get(0).name);
        assertTrue(upload.parts.get(0).size > 0);

        about.findViewById(R.id.back_str).performClick();
        // Robolectric does not pass results between activities, so the about screen's result code
        // and intent are delivered to MainActivity by hand.
        shadowOf(main).receiveResult(toAbout, shadowOf(about).getResultCode(), shadowOf(about).getResultIntent());
        // Getting that result makes MainActivity reload the personal info with the encoded id and
        // school 1001, and then fetch the head image file from the stub.
        assertEquals(t01 + " 1001", params("A_T_GET_PersonalInfo_ByJXTcode", "Userid", "Schid"));
        assertTrue(Host.until(() -> Host.requested(server, "/files/head21.png")));
    }

    /** The camera's picture goes through the crop step; an upload or a save the server refuses says so, and an
     *  empty introduction is not sent. */
    @Test
    public void refusedHeadImageAndIntroductionSaySoAndAnEmptyIntroductionIsNotSent() throws Exception {
        server = Host.server("t-settings-refused");
        AboutMeActivity about = Host.start(AboutMeActivity.class, setting(R.id.about_relayout));
        about.findViewById(R.id.headImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        Intent camera = Host.next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Host.picture(new File(photo.getPath()));
        // The camera returns no data intent; the screen must still continue from the file it
        // named.
        shadowOf(about).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = Host.next();
        // After the camera, the screen starts a crop on the same photo URI and writes the result
        // over that file.
        assertEquals("com.android.camera.action.CROP " + photo, crop.getAction() + " " + crop.getData());
        assertEquals(photo, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(about).receiveResult(crop, Activity.RESULT_OK, null);
        Host.waitForToast("修改头像失败，请重试");
        // The upload still went out with one part; only the server's answer was a refusal, which
        // the toast reports.
        assertEquals(1, request("PT_USER_SHOWIMG").parts.size());

        about.findViewById(R.id.edit_str).performClick();
        ((EditText) about.findViewById(R.id.edit_et)).setText("   ");
        about.findViewById(R.id.edit_str).performClick();
        // A whitespace-only introduction is refused on the device, so no remark request exists
        // afterwards.
        Host.waitForToast("介绍内容不能为空");
        assertNull(Host.last(server, "PT_USER_INFO_REMARK"));

        about.findViewById(R.id.edit_str).performClick();
        ((EditText) about.findViewById(R.id.edit_et)).setText("新的介绍");
        about.findViewById(R.id.edit_str).performClick();
        Host.waitForToast("编辑失败，请重试");
        // A refused save leaves the button on 完成, so the screen stays in edit mode and the text
        // can be sent again.
        assertEquals("完成", Host.text(about, R.id.edit_str));
    }

    @Test
    public void changingThePasswordSendsItAndReturnsToLogin() throws Exception {
        server = Host.server("t-profile");
        XGMMActivity x = (XGMMActivity) follow(setting(R.id.xgmm_layout));
        // The account field is prefilled with the logged-in phone number.
        assertEquals("13800000000", Host.text(x, R.id.current_account_edit));
        type(x, "secret", "abc1234", "abc1234");
        Host.waitForToast("修改密码成功");
        // The old and new passwords go out DES-encoded with the same key as the id, in the order
        // Username, Userpwd, Areaid, newpwd.
        assertEquals(t01 + " " + DES.encode("YOUR_DES_KEY", "secret") + " 21 " + DES.encode("YOUR_DES_KEY", "abc1234"),
                params("fun_user_pwdup", "Username", "Userpwd", "Areaid", "newpwd"));
        Intent login = Host.next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TOP makes the login screen replace the activities above it rather than stack on
        // them.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(x.isFinishing());
        // After a change the stored password is cleared to "" and remember_pwd is set to false, so
        // the login screen cannot refill the old password.
        assertEquals("", x.getSharedPreferences("JXLLT_LOGININFO", Context.MODE_PRIVATE).getString("userpwd", null));
        assertFalse(x.getSharedPreferences("JXLLT_LOGININFO", Context.MODE_PRIVATE).getBoolean("remember_pwd", true));
    }

    @Test
    public void passwordChecksRefuseWithTheCodesMessagesAndAServerRefusalKeepsTheScreen() throws Exception {
        server = Host.server("t-settings-refused");
        XGMMActivity x = (XGMMActivity) follow(setting(R.id.xgmm_layout));
        // Each row holds the current password, the new one, the confirmation and the toast
        // expected. Five and eleven characters fall outside the 6 to 10 range, the blank new
        // password is refused as empty, and the second row shows that "SECRET" does not get the
        // wrong-password message.
        String[][] refused = { { "secreT1", "abc1234", "abc1234", "当前密码输入不对" },
                { "SECRET", "  ", "  ", "新密码不能为空" }, { "secret", "abc12", "abc12", "新密码长度应为6-10个字符" },
                { "secret", "abc1234567x", "abc1234567x", "新密码长度应为6-10个字符" },
                { "secret", "abc1234", "abc1235", "两次密码输入不一样" } };
        for (String[] r : refused) {
            // Reset so toastText reports this row's toast and not the one left over from the
            // previous row.
            ShadowToast.reset();
            type(x, r[0], r[1], r[2]);
            assertEquals(r[3], Host.toastText());
        }
        // None of the five refused inputs may reach the server.
        assertNull(Host.last(server, "fun_user_pwdup"));
        type(x, "secret", "abc1234", "abc1234");
        Host.waitForToast("修改密码失败，请重试");
        assertFalse(x.isFinishing());
        // A refusal from the server neither finishes the screen nor starts the login screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The QR page shows its title and its picture; every settings screen shows a word on each control and no
     *  control at zero size. */
    @Test
    public void settingsScreensShowTheirWordsAndEveryControl() throws Exception {
        main.findViewById(R.id.main_shezhi_bottom).performClick();
        // Each settings row must show some text once the settings tab is open.
        for (int row : new int[] { R.id.ewm_layout, R.id.sfqh_layout, R.id.xgmm_layout, R.id.wdxc_layout, R.id.wtfk_layout,
                R.id.gywm_layout, R.id.bbgx_layout, R.id.zxdl_layout })
            assertTrue(Host.texts(main.findViewById(row)).length() > 0);
        Activity ewm = follow(setting(R.id.ewm_layout));
        // The QR screen's only texts are the back word and the title, each followed by a newline
        // as Host.texts joins them.
        assertEquals("返回\n二维码\n", Host.texts(ewm.findViewById(android.R.id.content)));
        shows(ewm);
        // The QR picture is the second child of the content's first child; it must hold a drawable
        // and have been laid out with a height.
        ImageView code = (ImageView) ((ViewGroup) ((ViewGroup) ewm.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertTrue(code.getDrawable() != null && code.getHeight() > 0);
        ewm.findViewById(R.id.back_str).performClick();
        assertTrue(ewm.isFinishing());

        shows(follow(setting(R.id.xgmm_layout)));
        shows(Host.start(AboutMeActivity.class, setting(R.id.about_relayout)));
        shows(Host.start(SFQHActivity.class, setting(R.id.sfqh_layout)));
        WTFKActivity w = (WTFKActivity) follow(setting(R.id.wtfk_layout));
        shows(w);
        w.findViewById(R.id.question_button).performClick();
        // The mode switch is left 100 ms to lay out before the controls are checked again.
        Host.run(100);
        shows(w);
        w.findViewById(R.id.myquestion_button).performClick();
        Host.run(100);
        shows(w);
        w.findViewById(R.id.leftAddImageButton).performClick();
        Host.run(100);
        // The add button opens a dialog offering camera, gallery and cancel.
        assertEquals("拍照\n从相册选择\n取消\n", Host.dialogTexts());

        main.findViewById(R.id.gywm_layout).performClick();
        Host.run(100);
        // The about row shows a dialog with the app name and the version name BaseActivity reads
        // from the package.
        assertEquals("智慧教育教师Android\n版本：" + BaseActivity.getVersionName(main) + "\n", Host.dialogTexts());
        // The id cancle is looked up as the layout spells it.
        View close = ShadowDialog.getLatestDialog().findViewById(R.id.cancle);
        assertTrue(close.getHeight() > 0);
        close.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** 版本更新 with a newer version on the server: the package is downloaded as at the start, and refused since it
     *  is not signed as this app. */
    @Test
    public void versionUpdateDownloadsTheNewerVersionAndRefusesAForeignPackage() throws Exception {
        server = Host.server("t-update21");
        main.findViewById(R.id.main_shezhi_bottom).performClick();
        main.findViewById(R.id.bbgx_layout).performClick();
        // The check is asynchronous; the dialog offering the download appears only when the server
        // reports a newer version.
        assertTrue(Host.until(() -> Host.dialogTexts().contains("检测到新版本，点击下载")));
        // The version request carries type 2.
        assertEquals("2", request("T_GET_VERSION").param("type"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download runs through and ends with the failure toast, since the package is refused
        // after download.
        assertTrue(Host.until(() -> ShadowToast.showedToast("下载失败，请检查网络后重试")));
        assertEquals("apps.example /app/eschool-21.apk", Host.requests(server, "eschool-21.apk").get(0).host + " "
                + Host.requests(server, "eschool-21.apk").get(0).path);
        // The progress dialog stands at 100, which shows the whole package was downloaded before
        // it was refused.
        assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
        // No refused package is left at preschool/eschool.apk on external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "preschool/eschool.apk").exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Type, text and five photos (four from the chooser, one from the camera) go out; the add button hides at five. */
    @Test
    public void feedbackSendsTheTextAndUpToFivePhotos() throws Exception {
        server = Host.server("t-feedback");
        WTFKActivity w = (WTFKActivity) follow(setting(R.id.wtfk_layout));
        List<String> chosen = new ArrayList<>();
        // Four pictures fk1 to fk4 are written to the cache directory and their paths passed back
        // as the chooser's result.
        for (int i = 1; i <= 4; i++) chosen.add(Host.picture(new File(w.getCacheDir(), "fk" + i + ".jpg")).getPath());
        Intent chooser = addPhoto(w, R.id.btn_pick_photo);
        // Before any photo is added, the chooser is started with a count extra of 0.
        assertEquals(0, chooser.getIntExtra("count", -1));
        shadowOf(w).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("addList", new ArrayList<>(chosen)));
        // With four photos the add button stays visible; it is hidden only at five, as checked
        // after the camera shot.
        assertEquals(View.VISIBLE, w.findViewById(R.id.leftAddImageButton).getVisibility());
        Intent camera = addPhoto(w, R.id.btn_take_photo);
        File shot = Host.picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(w).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(5, ((AbsListView) w.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals(View.GONE, w.findViewById(R.id.leftAddImageButton).getVisibility());

        ((EditText) w.findViewById(R.id.wenti_edit)).setText("  作业本图片上传不了  ");
        w.findViewById(R.id.tijiao_layout).performClick();
        Host.waitForToast("提交成功");
        StubServer.Request r = request("jxt_problem_add");
        // Area 21, the encoded teacher id, the trimmed text, problem type 0 and the app name are
        // expected.
        assertEquals("21 " + t01 + " 作业本图片上传不了 0 android客户端",
                r.param("areaid") + " " + r.param("teacherid") + " " + r.param("probcontext") + " " + r.param("protype")
                        + " " + r.param("appname"));
        // The parts are numbered file0 to file4 newest first: the camera shot added last comes
        // first, then fk4 down to fk1.
        assertEquals("file0=" + shot.getName() + " file1=fk4.jpg file2=fk3.jpg file3=fk2.jpg file4=fk1.jpg", parts(r));
        // A successful submit clears both the text field and the photo grid.
        assertEquals("", Host.text(w, R.id.wenti_edit));
        assertEquals(0, ((AbsListView) w.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSaysWhenTheServerRefuses() throws Exception {
        server = Host.server("t-settings-refused");
        WTFKActivity w = (WTFKActivity) follow(setting(R.id.wtfk_layout));
        ((EditText) w.findViewById(R.id.wenti_edit)).setText("   ");
        w.findViewById(R.id.tijiao_layout).performClick();
        Host.waitForToast("请先输入问题内容");
        // Whitespace-only feedback is refused before any request is sent.
        assertNull(Host.last(server, "jxt_problem_add"));
        ((EditText) w.findViewById(R.id.wenti_edit)).setText("消息收不到");
        w.findViewById(R.id.tijiao_layout).performClick();
        Host.waitForToast("提交失败，请重试");
        // After a server refusal the typed text stays, so it can be sent again.
        assertEquals("消息收不到", Host.text(w, R.id.wenti_edit));
    }

    @Test
    public void commonQuestionsAreFetchedOnceAndListed() throws Exception {
        server = Host.server("t-feedback");
        WTFKActivity w = (WTFKActivity) follow(setting(R.id.wtfk_layout));
        w.findViewById(R.id.question_button).performClick();
        // Switching to common questions fetches the list with Applycode "b".
        assertEquals("b", request("fun_problem_applist").param("Applycode"));
        ListView list = (ListView) w.findViewById(R.id.body_list);
        // The fetched data gives exactly two rows, whose texts include the question and its
        // answer.
        assertTrue(Host.until(() -> list.getChildCount() == 2));
        assertEquals("常见问题", Host.text(w, R.id.title_str));
        // In common-question mode the feedback field is hidden.
        assertEquals(View.GONE, w.findViewById(R.id.wenti_edit).getVisibility());
        assertTrue(Host.texts(list).contains("忘记密码怎么办？\n"));
        assertTrue(Host.texts(list).contains("在登录页点找回密码。\n"));
        w.findViewById(R.id.myquestion_button).performClick();
        assertEquals("我要反馈", Host.text(w, R.id.title_str));
        w.findViewById(R.id.question_button).performClick();
        Host.run(200);
        // Switching back and forth does not fetch again; the list from the first request is kept.
        assertEquals(1, Host.requests(server, "fun_problem_applist").size());
    }

    /** History rows show question, answer and times; a row's picture opens the viewer on that row's own pictures,
     *  also after the list was scrolled down, up and down again (rows drawn again). */
    @Test
    public void historyListsMyQuestionsAndARowOpensItsOwnPictures() throws Exception {
        server = Host.server("t-feedback");
        WTFKActivity w = (WTFKActivity) follow(setting(R.id.wtfk_layout));
        w.findViewById(R.id.send_str).performClick();
        HistroyQuestionActivity h = (HistroyQuestionActivity) Host.follow();
        // History is requested for area 21 and the encoded id, starting at problem id 0 with at
        // most 100 entries.
        assertEquals("21 " + t01 + " 0 100", params("jxt_problem_sel", "areaid", "teacherid", "c_probid", "sizecount"));
        ListView list = (ListView) h.findViewById(R.id.body_list);
        assertTrue(Host.until(() -> list.getChildCount() > 0));
        // A row shows the answer, the question and the time, in that order.
        assertTrue(Host.texts(list.getChildAt(0)).contains("已处理，第1条答复\n作业本图片上传不了\n2024-05-01 08:00\n"));
        // Scrolling to these positions makes the list recycle and rebind rows, so the picture
        // checks below run on views that were drawn again.
        for (int p : new int[] { 3, 0, 5, 4, 1 }) {
            list.setSelection(p);
            Host.run(40);
        }
        // Picture 0 of row 1 must open only that row's picture, not one left over from a recycled
        // view.
        assertEquals("[q2.png]", openedPictures(list, 1, 0));
        list.setSelection(4);
        Host.run(40);
        // Picture 1 of row 4 opens both of that row's pictures, with the viewer starting at index
        // 1.
        assertEquals("[q5a.png, q5b.png]", openedPictures(list, 4, 1));
    }

    /** From the message-centre row 问题反馈 the first rows, as many as its count, are marked new. */
    @Test
    public void historyFromTheMessageCentreMarksTheNewAnswers() throws Exception {
        main.findViewById(R.id.main_xiaoxizhongxin_bottom).performClick();
        ListView rows = ((PullToRefreshListView) main.findViewById(R.id.body_list)).getRefreshableView();
        // The message centre must have loaded more than four rows before row 3 can be tapped.
        assertTrue(Host.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 4));
        // Switched only now, so the message centre came from the earlier data set and the history
        // comes from t-feedback.
        server = Host.server("t-feedback");
        // The position is offset by the header count because performItemClick counts header views
        // as rows.
        rows.performItemClick(null, rows.getHeaderViewsCount() + 3, 0); // 问题反馈 1
        HistroyQuestionActivity h = (HistroyQuestionActivity) Host.follow();
        ListView list = (ListView) h.findViewById(R.id.body_list);
        assertTrue(Host.until(() -> list.getChildCount() > 0));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.new_image).getVisibility());
        list.setSelection(1);
        Host.run(40);
        // After scrolling by one, child 0 is history row 1; with a count of 1, only row 0 carries
        // the new marker.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.new_image).getVisibility());
        assertEquals(t01, request("jxt_problem_sel").param("teacherid"));
    }

    // ---- helpers ----

    /** Presses the settings row ROW of MainActivity and returns the intent of the screen it starts. */
    private Intent setting(int row) {
        // The settings tab is opened first because the rows belong to that tab.
        main.findViewById(R.id.main_shezhi_bottom).performClick();
        main.findViewById(row).performClick();
        return Host.next();
    }

    /** Creates and resumes the screen INTENT names, as Host.follow does for the next one. */
    static Activity follow(Intent intent) throws Exception {
        // The activity class is loaded from the intent's component name, so the caller needs no
        // class of its own.
        return Host.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Types the three passwords of XGMM and presses 提交. */
    private static void type(XGMMActivity x, String old, String pw, String again) {
        ((EditText) x.findViewById(R.id.current_password_edit)).setText(old);
        ((EditText) x.findViewById(R.id.new_password_edit)).setText(pw);
        ((EditText) x.findViewById(R.id.ensure_password_edit)).setText(again);
        // Pressing submit runs the screen's checks on the three fields just set.
        x.findViewById(R.id.submitBt).performClick();
    }

    /** Presses WTFK's add button, then BUTTON of the photo dialog; returns the intent it starts. */
    private static Intent addPhoto(WTFKActivity w, int button) {
        w.findViewById(R.id.leftAddImageButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // The intent that the dialog button started, whose result the caller then delivers.
        return Host.next();
    }

    /** Taps picture I of history row P (shown) and returns the names of the pictures the viewer is opened on. */
    @SuppressWarnings("unchecked")
    private static String openedPictures(ListView list, int p, int i) {
        // ListView holds children only for visible rows, so the row index is offset by the first
        // visible position; row P must be on screen.
        View row = list.getChildAt(p - list.getFirstVisiblePosition());
        ViewGroup pictures = (ViewGroup) row.findViewById(R.id.cameraLiner);
        pictures.getChildAt(i).findViewById(R.id.picture).performClick();
        Intent viewer = Host.next();
        // The viewer is started with a count extra equal to the index of the tapped picture.
        assertEquals(ShowPictureActivity.class.getName() + " " + i,
                viewer.getComponent().getClassName() + " " + viewer.getIntExtra("count", -1));
        List<String> names = new ArrayList<>();
        for (Photo photo : (ArrayList<Photo>) viewer.getSerializableExtra("photoList"))
            names.add(photo.getLshowimg().replace("http://files.example/jxtfile/jxtfamwebhtm5/", ""));
        // The viewer must get exactly the pictures that the row shows.
        assertEquals(names.size(), pictures.getChildCount());
        return names.toString();
    }

    /** Checks that every visible control of A (text, field, button, picture, list) has a size and no control shows
     *  an id as its word, and a button or a tappable text shows one. */
    static void shows(Activity a) {
        // Lets pending layout and posted work finish, so sizes are final before they are checked.
        Host.run(40);
        shows(a.findViewById(android.R.id.content));
    }

    private static void shows(View v) {
        // Hidden views and everything under them are skipped.
        if (v.getVisibility() != View.VISIBLE) return;
        // A control is any text, picture, list or view with a click listener.
        boolean control = v instanceof TextView || v instanceof ImageView || v instanceof AbsListView || v.hasOnClickListeners();
        // Views without an id, whose id is not positive, are named "" in the messages.
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        if (control) assertTrue(name + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
        if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString();
            // Text shaped like word_word, for example title_str, is treated as a resource name
            // shown by mistake.
            assertFalse(name + " shows an id", text.matches("[A-Za-z]+_[A-Za-z_]*"));
            // Buttons and clickable texts other than input fields must show at least one non-space
            // character.
            if (v instanceof Button || v.hasOnClickListeners() && !(v instanceof EditText))
                assertTrue(name + " shows no word", text.trim().length() > 0);
        }
        // Lists are checked for size but not descended into, so their adapter rows are skipped.
        if (v instanceof ViewGroup && !(v instanceof AbsListView))
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shows(((ViewGroup) v).getChildAt(i));
    }

    /** The uploaded parts of R: name=file, space-separated. */
    static String parts(StubServer.Request r) {
        StringBuilder s = new StringBuilder();
        // A space goes before every entry but the first, giving for example "file0=a.jpg
        // file1=b.jpg".
        for (StubServer.Part p : r.parts) s.append(s.length() == 0 ? "" : " ").append(p.name).append('=').append(p.filename);
        return s.toString();
    }

    private StubServer.Request request(String op) {
        // Polls until the stub has recorded the operation and fails with "no " plus its name if it
        // never does; the last such request is returned.
        assertTrue("no " + op, Host.until(() -> Host.last(server, op) != null));
        return Host.last(server, op);
    }

}
