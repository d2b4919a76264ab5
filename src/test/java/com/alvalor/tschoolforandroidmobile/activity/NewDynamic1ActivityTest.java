/*
 * Robolectric tests that drive the class-space compose screen from the feed's post button to the
 * upload and its follow-up requests. compose() opens the feed and stores the feed activity and the
 * intent it started in fields. Tests later hand the compose screen's result back to the feed with
 * that same intent and check that the feed reloads. addButton, record and file prepare input: a
 * button in the add sheet, a held record button whose output path gets a small file, and files in
 * the cache dir. Assertions read the stub server's requests through params and parts from the base
 * class.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.MyLinearLayout;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.learnncode.mediachooser.activity.HomeFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Host;

/** NewDynamic1Activity, a new class-space post (发布), opened from the feed's 发布 on server/t-feed. */
@RunWith(RobolectricTestRunner.class)
public class NewDynamic1ActivityTest extends ClassSpaceTestBase {
    /**
     * The feed activity opened by compose(); the first test feeds the compose result back into it
     * so that its reload requests can be checked.
     */
    private BJKJActivity bjkj;
    /**
     * The intent that started the compose screen. It serves as the request key when receiveResult
     * hands the result back to the activity that started it, whether that is the feed or a theme
     * screen.
     */
    private Intent toCompose;

    @Test
    public void textAndChosenPhotosArePostedTheParentsToldAndTheFeedReloads() throws Exception {
        NewDynamic1Activity compose = compose();
        // The feed passes the class id, class name and the default theme TH0 to the compose
        // screen.
        assertStarts(toCompose, NewDynamic1Activity.class, "classid=C11", "classname=一年级1班", "themeid=TH0");
        ((EditText) compose.findViewById(R.id.contentEdit)).setText("春游照片");
        // No photos are chosen yet, so the chooser is told count=0.
        Intent chooser = addButton(compose, R.id.btn_pick_photo);
        assertStarts(chooser, PhotoFolderAndChooserActivity.class, "count=0");
        // Simulates the chooser returning two file paths under the "addList" extra, as the screen
        // reads them.
        shadowOf(compose).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("addList", new ArrayList<>(Arrays.asList(file("a.jpg"), file("b.jpg")))));
        assertEquals(2, ((GridView) compose.findViewById(R.id.gridview)).getAdapter().getCount());

        // Clearing first means the assertions below only see requests caused by the send.
        server.clear();
        compose.findViewById(R.id.sendMessageButton).performClick();
        // The upload runs off the main thread, so the test polls until the screen finishes instead
        // of checking right away.
        assertTrue(Host.until(compose::isFinishing));
        assertEquals(des("T01") + " 21 1001 C11 一年级1班 春游照片 0", params("PT_CLASS_DYNPSV", "userid", "areaid", "schid",
                "recvid", "recvname", "content", "soundSec"));
        // The parts come in the reverse of the picked order: b.jpg was picked second and is
        // uploaded as file0.
        assertEquals("file0=b.jpg file1=a.jpg", parts("PT_CLASS_DYNPSV")); // the newest first
        // the notice to the class's parents
        assertEquals(des("T01") + " " + des("0") + " 14 1 0 21 C11 123456", params("fun_msgsend", "Username", "userpwd",
                "Sendtype", "Recetype", "Msgtype", "Areaid", "Receid", "Token"));
        // The notice text keeps the %name% placeholder; the server fills in each parent's name.
        assertTrue(params("fun_msgsend", "Content").startsWith("%name%家长,您孩子所在的班级有新的动态啦"));

        assertEquals("OK", shadowOf(compose).getResultIntent().getStringExtra("result"));
        // The compose screen's result code and intent are handed to the feed under the original
        // request, as if the feed got them itself.
        shadowOf(bjkj).receiveResult(toCompose, shadowOf(compose).getResultCode(), shadowOf(compose).getResultIntent());
        // The feed reloads its first page for class C11 once the post returns OK.
        assertEquals("C11 1", params("C_GET_THEMEDYN_BYTHEMEID", "classid", "CurrentPage"));
        // The send also reports a points event to the server.
        assertEquals("6 21 T01 1001 1", params("B_Intergral_Interf", "intergralid", "areaid", "userid", "schid", "utype"));
    }

    @Test
    public void aRecordedVoiceClipAndAChosenVideoGoWithThePost() throws Exception {
        NewDynamic1Activity compose = compose();
        // record leaves a real file at the path the screen chose; the finally block deletes it so
        // it does not outlive the test.
        File clip = record(compose);
        try {
            assertTrue(shown(compose.findViewById(R.id.play_layout)));
            // A hold of about 1.1 seconds shows as 1'' and the button label goes back to its idle
            // text.
            assertEquals("1'' 按住说话", Host.text(compose, R.id.sound_second) + " " + Host.text(compose, R.id.redio_text));
            Intent chooser = addButton(compose, R.id.btn_shexiang);
            // The video button starts nothing at once. It first shows a size warning, and only the
            // positive button opens the video chooser.
            assertNull(chooser);
            assertTrue(Host.dialogTexts().contains("录制或上传的视频大小为30M(时长约15秒)"));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertStarts(Host.next(), HomeFragmentActivity.class);
            // what the video chooser hands back when a video is ticked
            compose.sendBroadcast(new Intent("lNc_videoSelectedAction")
                    .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(file("clip.mp4")))));
            Host.run(100);

            server.clear();
            compose.findViewById(R.id.sendMessageButton).performClick();
            assertTrue(Host.until(compose::isFinishing));
            // The content is empty, so the joined string begins with a space. Only the voice clip
            // and the video make the post.
            assertEquals(" 1", params("PT_CLASS_DYNPSV", "content", "soundSec"));
            // The voice file goes as part "sound" and the video as "videofile".
            assertEquals("sound=" + clip.getName() + " videofile=clip.mp4", parts("PT_CLASS_DYNPSV"));
        } finally {
            clip.delete();
        }
    }

    @Test
    public void aPostFromAThemeGoesIntoThatThemeWithItsPhotoAndVoiceAndTheThemeReloads() throws Exception {
        // Posting from a theme screen instead of the feed sends the theme id TH1 to the compose
        // screen.
        ZTDTActivity ztdt = firstThemePosts();
        ztdt.findViewById(R.id.send_str).performClick();
        toCompose = Host.next();
        assertStarts(toCompose, NewDynamic1Activity.class, "classid=C11", "classname=一年级1班", "themeid=TH1");
        NewDynamic1Activity compose = build(NewDynamic1Activity.class, toCompose).get();
        ((EditText) compose.findViewById(R.id.contentEdit)).setText("到了");
        shadowOf(compose).receiveResult(addButton(compose, R.id.btn_pick_photo), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("addList", new ArrayList<>(Arrays.asList(file("a.jpg")))));
        File clip = record(compose);
        try {
            server.clear();
            compose.findViewById(R.id.sendMessageButton).performClick();
            assertTrue(Host.until(compose::isFinishing));
            assertEquals(des("T01") + " TH1 1001 C11 一年级1班 21 到了", params("PT_QZT_THEME_DYNPS", "userid", "themeid",
                    "schid", "recvid", "recvname", "areaid", "content"));
            // In the theme upload the voice part is named soundfile, not sound as in the class
            // post.
            assertEquals("file0=a.jpg soundfile=" + clip.getName(), parts("PT_QZT_THEME_DYNPS"));
            // A theme post goes only to the theme endpoint, never to the class endpoint as well.
            assertNull(Host.last(server, "PT_CLASS_DYNPSV"));
        } finally {
            clip.delete();
        }
        shadowOf(ztdt).receiveResult(toCompose, shadowOf(compose).getResultCode(), shadowOf(compose).getResultIntent());
        // The theme screen reloads the first page of its own theme's posts, not the class feed.
        assertEquals("TH1 1", params("T_GET_THEMEDYN_BYTHEMEID", "themeid", "CurrentPage"));
    }

    @Test
    public void anEmptyPostIsRefusedAndAFailedOneStaysOpen() throws Exception {
        NewDynamic1Activity compose = compose();
        server.clear();
        compose.findViewById(R.id.sendMessageButton).performClick();
        // With no text, photo or voice, the screen refuses the post locally, so no upload request
        // reaches the server.
        Host.waitForToast("内容、图片或语音不能都为空");
        assertNull(Host.last(server, "PT_CLASS_DYNPSV"));

        ((EditText) compose.findViewById(R.id.contentEdit)).setText("无网");
        // The "none" data gives no answer. The post fails, the screen stays open, and no parent
        // notice follows.
        server = Host.server("none");
        compose.findViewById(R.id.sendMessageButton).performClick();
        Host.waitForToast("提交失败");
        assertFalse(compose.isFinishing());
        assertNull(Host.last(server, "fun_msgsend"));
    }

    /** Opens the class space and presses its 发布; returns the compose screen the feed started. */
    private NewDynamic1Activity compose() throws Exception {
        // Opens the class space on the t-feed data and keeps the feed activity for later result
        // hand-back.
        bjkj = openClassSpace("t-feed");
        bjkj.findViewById(R.id.send_str).performClick();
        // The started intent is saved so both the start assertions and the result hand-back can
        // use it.
        toCompose = Host.next();
        return build(NewDynamic1Activity.class, toCompose).get();
    }

    /** Taps the add button and, in its sheet, BUTTON; returns the screen that starts, or null. */
    private static Intent addButton(NewDynamic1Activity compose, int button) {
        // The add button opens a bottom sheet dialog; the button is then looked up in the latest
        // dialog, not in the activity.
        compose.findViewById(R.id.leftAddImageButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Returns null when the button starts no activity, as with the video button, which warns
        // first.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Holds the record button for a second; the recorder stand-in writes nothing, so the clip is put where the
     *  screen recorded it and returned. */
    private static File record(NewDynamic1Activity compose) throws Exception {
        View record = compose.findViewById(R.id.recording_button);
        // Pressing the button switches its label to the release prompt, checked right after.
        touch(record, MotionEvent.ACTION_DOWN);
        assertEquals("松开发送", Host.text(compose, R.id.redio_text));
        // Holding past a second makes the clip count as long enough, and its length shows as 1''.
        Host.run(1100);
        touch(record, MotionEvent.ACTION_UP);
        // The recording layout stores the path the screen recorded to. A four-byte file is written
        // there because nothing is written during recording, and the send needs a file.
        return write(new File(((MyLinearLayout) compose.findViewById(R.id.play_layout)).getContent()));
    }

    private static void touch(View v, int action) {
        // The down time and event time are the same, and the touch lands at (10,10) inside the
        // view with no modifier keys.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    private static String file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // .jpg names get a real picture from Host.picture; any other name gets four bytes. The
        // path is returned as a string because the chooser extras carry paths.
        return (name.endsWith(".jpg") ? Host.picture(f) : write(f)).getPath();
    }

    private static File write(File f) throws Exception {
        // Creates the cache directory if it does not exist yet, so opening the stream cannot fail
        // on a missing parent.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] { 1, 2, 3, 4 });
        }
        return f;
    }
}
