/*
 * Robolectric tests for the send-message screen reached from quick tile 1. open() logs in against
 * the main data, switches the server to the test's data, and waits until both classes have three
 * students each. The class keeps its own MainActivity controller and tears it down in leave().
 * Tests tick classes or students in the tree, then build the text, attachments, send time, common
 * phrases, homework or resource push, and check the stub server's requests. groupRow finds a
 * class's row among the tree's shown children. The Recorder shadow writes bytes on stop so a
 * recorded clip exists as a file.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.utils.DES;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.Teacher;

/** SendMessageActivity from quick tile 1 (发消息): the class/student tree, placeholders, photos, voice, timed send,
 *  common phrases and the send (data server/t-send: two classes of three students each). */
@RunWith(RobolectricTestRunner.class)
public class SendMessageTest {
    /**
     * Controller of the logged-in main activity; it stays null if open() never ran or failed
     * before login.
     */
    private ActivityController<MainActivity> main;
    /**
     * The stub server answering the app's requests; open() sets it, and some tests swap it for
     * other data.
     */
    private StubServer server;
    /**
     * The send screen opened by open() and used by every helper.
     */
    private SendMessageActivity send;

    @After
    public void leave() {
        // Lets pending posted work run before the main activity is paused, stopped and destroyed.
        Host.run(100);
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void classSendPostsTextWithPlaceholdersPhotosAndSendTimeToTheTickedClass() throws Exception {
        open("t-send");
        // Each class row shows its name and its student count.
        assertEquals("三年级一班\n（3人）\n三年级二班\n（3人）\n", Host.texts(tree()));
        groupBox(0).performClick(); // ticks the class and its three students

        EditText edit = (EditText) send.findViewById(R.id.send_edit);
        edit.setText("家长：密码");
        // With the cursor at 3, right after the greeting and colon, %id% goes in there.
        edit.setSelection(3);
        send.findViewById(R.id.tpf_id).performClick(); // at the cursor
        // Moving the cursor to the end makes %pw% go after 密码.
        edit.setSelection(edit.length());
        send.findViewById(R.id.tpf_pw).performClick(); // at the end
        // With the cursor at 0, %name% goes in front, giving the full text asserted below.
        edit.setSelection(0);
        send.findViewById(R.id.tpf_name).performClick();
        assertEquals("%name%家长：%id%密码%pw%", edit.getText().toString());

        // The add button opens the sheet holding the picture and voice buttons.
        send.findViewById(R.id.add_bt).performClick();
        send.findViewById(R.id.add_picture).performClick();
        Intent chooser = Host.next();
        assertEquals(PhotoFolderAndChooserActivity.class.getName(), chooser.getComponent().getClassName());
        // No pictures are chosen yet, so the chooser is started with count 0.
        assertEquals(0, chooser.getIntExtra("count", -1));
        choose(chooser, picture("a.jpg"), picture("b.jpg"));
        // Choosing pictures shows the attachment area with one grid cell per picture.
        assertEquals(View.VISIBLE, send.findViewById(R.id.info_layout).getVisibility());
        assertEquals(2, ((GridView) send.findViewById(R.id.gridview)).getAdapter().getCount());

        send.findViewById(R.id.dsfs_button).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0 in updateDate, so the shown date has month 01.
        date.updateDate(2030, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time picker only appears after the date is confirmed, so the test waits for it.
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(8, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the chosen date and time reach the label, which shows them as yyyy-MM-dd HH:mm.
        Host.run(20);
        assertEquals("2030-01-15 08:30", Host.text(send, R.id.choice_date_str));

        send.findViewById(R.id.send_button).performClick();
        StubServer.Request r = request("fun_msgsend");
        // Ticking class 0 gives Receid S7,S8,S9; the password is encoded, and the chosen time goes
        // as Settime.
        assertEquals(DES.encode("YOUR_DES_KEY", "T01") + " " + DES.encode("YOUR_DES_KEY", "0") + " %name%家长：%id%密码%pw% 3 S7,S8,S9 21 2030-01-15 08:30",
                params(r, "Username", "Userpwd", "Content", "Sendtype", "Receid", "Areaid", "Settime"));
        // Here the pictures are uploaded in the order they were picked.
        assertEquals("[file0=a.jpg, file1=b.jpg]", parts(r));
        Host.waitForToast("发送成功，请等待系统发送");
        assertEquals("", edit.getText().toString());
        // After a successful send the text is cleared and the attachment area is hidden again.
        assertEquals(View.GONE, send.findViewById(R.id.info_layout).getVisibility());
    }

    @Test
    public void aStudentUntickedUnderATickedClassStaysOutWhenTheClassRowIsRedrawn() throws Exception {
        open("t-send");
        // Ticks class 1, which ticks its three students.
        groupBox(1).performClick();
        tree().expandGroup(1);
        // Five shown children: two class rows plus the three students of the expanded class.
        assertTrue(Host.until(() -> tree().getChildCount() == 5));
        Host.row(tree(), "吴天乐").findViewById(R.id.group_check).performClick();
        // Unticking one student drops the class's count from 3 to 2.
        assertEquals("2", ((TextView) groupRow(1).findViewById(R.id.select_count)).getText().toString());
        tree().collapseGroup(1); // the class row is drawn anew
        Host.run(40);
        ((EditText) send.findViewById(R.id.send_edit)).setText("明天春游");
        send.findViewById(R.id.send_button).performClick();
        // Only S7 and S9 remain, so redrawing the class row does not tick the unticked student
        // again.
        assertEquals("S7,S9", request("fun_msgsend").param("Receid"));
    }

    @Test
    @Config(shadows = Recorder.class)
    public void aVoiceClipRecordedInAddVoiceIsPlayedBackAndSent() throws Exception {
        open("t-send");
        groupBox(0).performClick();
        ((EditText) send.findViewById(R.id.send_edit)).setText("请听老师的话");
        send.findViewById(R.id.add_bt).performClick();
        send.findViewById(R.id.add_voice).performClick();
        Intent toVoice = Host.next();
        AddVoiceActivity voice = Host.start(AddVoiceActivity.class, toVoice);
        Button hold = (Button) voice.findViewById(R.id.recording_button);
        touch(hold, MotionEvent.ACTION_DOWN, 0);
        // Pressing switches the label to the release prompt.
        assertEquals("松开结束", hold.getText().toString());
        // Holding 1.6 seconds makes the take long enough; its length is reported as 1''.
        Host.run(1600);
        touch(hold, MotionEvent.ACTION_UP, 0);
        // A release with no upward slide finishes the voice screen with the clip's path and
        // length.
        assertTrue(voice.isFinishing());
        Intent clip = shadowOf(voice).getResultIntent();
        String path = clip.getStringExtra("mFileName");
        assertTrue(path, new File(path).isFile());
        assertEquals("1''", clip.getStringExtra("soundSecond"));

        // Gives the media player a 2000 ms duration for the clip's path so that playback can
        // start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        shadowOf((Activity) send).receiveResult(toVoice, shadowOf(voice).getResultCode(), clip);
        assertEquals(View.VISIBLE, send.findViewById(R.id.play_layout).getVisibility());
        assertEquals("1''", Host.text(send, R.id.sound_second));
        send.findViewById(R.id.play_layout).performClick(); // plays: the speaker icon cycles
        View speaker = send.findViewById(R.id.sound);
        // The speaker's background cycles through frames while playing; reaching sound1 shows
        // playback has started.
        assertTrue(Host.until(() -> shadowOf(speaker.getBackground()).getCreatedFromResId() == R.drawable.sound1));

        send.findViewById(R.id.send_button).performClick();
        // The send carries only the voice part, named after the recorded file.
        assertEquals("[sound=" + new File(path).getName() + "]", parts(request("fun_msgsend")));
    }

    @Test
    public void addVoiceDropsATooShortTakeAndOneSlidUpAndStaysOpen() throws Exception {
        open("t-send");
        send.findViewById(R.id.add_bt).performClick();
        send.findViewById(R.id.add_voice).performClick();
        AddVoiceActivity voice = Host.start(AddVoiceActivity.class, Host.next());
        Button hold = (Button) voice.findViewById(R.id.recording_button);
        // A press and release with no wait in between is too short to keep.
        touch(hold, MotionEvent.ACTION_DOWN, 500);
        touch(hold, MotionEvent.ACTION_UP, 500);
        Host.waitForToast("录音时间太短取消");
        // The label goes back to its idle text after a dropped take.
        assertEquals("按住说话", hold.getText().toString());

        touch(hold, MotionEvent.ACTION_DOWN, 500);
        Host.run(1600);
        // Moving up from y 500 to y 150 before the release cancels the take.
        touch(hold, MotionEvent.ACTION_MOVE, 150); // slid up by 350 px
        touch(hold, MotionEvent.ACTION_UP, 150);
        // A cancelled take leaves the voice screen open with no result.
        assertTrue(!voice.isFinishing());
        assertEquals(null, shadowOf(voice).getResultIntent());
    }

    @Test
    public void aCommonPhraseFromEitherTabBecomesTheText() throws Exception {
        open("t-send");
        send.findViewById(R.id.zyxx_bt).performClick();
        // The phrase popup is found by its list, since a progress dialog may be the latest dialog.
        Dialog phrases = dialogWith(R.id.popup_list2);
        ListView list = (ListView) phrases.findViewById(R.id.popup_list2);
        assertTrue(Host.until(() -> list.getChildCount() == 2));
        // The popup first loads phrases of type first.
        assertEquals("first", request("fun_tea_msg_resource_list").param("Msgtype"));
        phrases.findViewById(R.id.holiday_str).performClick();
        // The holiday tab reloads the same list with type holiday.
        assertTrue(Host.until(() -> "holiday".equals(Host.last(server, "fun_tea_msg_resource_list").param("Msgtype"))));
        assertTrue(Host.until(() -> list.getChildCount() == 2));
        Host.clickRow(list, "本周五下午家长会，请准时参加。");
        // Picking a phrase replaces the text with it and closes the popup.
        assertEquals("本周五下午家长会，请准时参加。", Host.text(send, R.id.send_edit));
        assertTrue(!phrases.isShowing());
    }

    @Test
    public void sendIsRefusedWithoutReceiverTextOrRoomForPhotosAndShowsTheServersRefusal() throws Exception {
        open("t-send");
        EditText edit = (EditText) send.findViewById(R.id.send_edit);
        edit.setText("明天春游");
        send.findViewById(R.id.send_button).performClick();
        // The receiver check comes first, so text alone is refused.
        Host.waitForToast("请选择收件人");
        groupBox(0).performClick();
        edit.setText("  ");
        send.findViewById(R.id.send_button).performClick();
        // With a receiver but only spaces as text, the send is refused for missing content.
        Host.waitForToast("请输入信息内容");
        // Both refusals happen before any request is sent.
        assertEquals(null, Host.last(server, "fun_msgsend"));

        send.findViewById(R.id.add_bt).performClick();
        send.findViewById(R.id.add_picture).performClick();
        // Five pictures fill the attachment slots.
        choose(Host.next(), picture("1.jpg"), picture("2.jpg"), picture("3.jpg"), picture("4.jpg"), picture("5.jpg"));
        send.findViewById(R.id.add_picture).performClick();
        // A sixth add is refused with a toast and starts no chooser, as the null below shows.
        Host.waitForToast("最多上次5张图片");
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The t-send-refused data answers with a refusal, whose message is shown as a toast.
        server = Host.server("t-send-refused");
        edit.setText("明天春游");
        send.findViewById(R.id.send_button).performClick();
        Host.waitForToast("短信余额不足");
        // A refused send keeps the text for another try.
        assertEquals("明天春游", edit.getText().toString());
        // From here the server gives no answer.
        Host.server("none"); // no answer
        send.findViewById(R.id.send_button).performClick();
        Host.waitForToast("发送失败，请重试");
    }

    @Test
    public void homeworkSendChecksTheNameThenSendsTheNoticeAndSavesTheHomework() throws Exception {
        open("t-send");
        groupBox(0).performClick();
        EditText edit = (EditText) send.findViewById(R.id.send_edit);
        edit.setText("背诵第一课");
        // The homework button opens a dialog with name, unit and lesson pickers.
        send.findViewById(R.id.zyfs_button).performClick();
        Dialog work = dialogWith(R.id.mingcheng_edit);
        Spinner units = (Spinner) work.findViewById(R.id.spin_danyuan);
        // the first load and one for each of the grade and subject pickers' first selection
        assertTrue(Host.until(() -> Host.requests(server, "baseinfo.bkmenus.get").size() == 3
                && units.getAdapter().getCount() == 2));
        Host.run(200);
        // The menus are loaded for grade 1 and subject 1, the first picks.
        assertEquals("1 1", params(request("baseinfo.bkmenus.get"), "grade", "subject"));
        // Entry 1 of the unit picker is the unit U2 sent below.
        units.setSelection(1);
        Spinner lessons = (Spinner) work.findViewById(R.id.spin_keshi);
        // The lesson picker fills for that unit and selects its lesson L21.
        assertTrue(Host.until(() -> "第3课".equals(String.valueOf(lessons.getSelectedItem()))));
        ((EditText) work.findViewById(R.id.mingcheng_edit)).setText("古诗背诵");
        work.findViewById(R.id.sure_str).performClick();

        String t01 = DES.encode("YOUR_DES_KEY", "T01");
        // The chosen name is checked with the server first, with the encoded teacher id.
        assertEquals(t01 + " 21 古诗背诵", params(request("tea_checkname"), "Teacherid", "areaid", "Workname"));
        // The notice to the ticked students has a fixed line and link added after the teacher's
        // text.
        assertEquals("背诵第一课,请登录客户端进入作业中心提交作业: http://www.school-portal.example/s S7,S8,S9",
                params(request("fun_msgsend"), "Content", "Receid"));
        // The homework is then saved with the student list, the count 3, grade and subject 1, and
        // the chosen unit and lesson.
        assertEquals(t01 + " 王老师 21 古诗背诵 背诵第一课 S7,周小雨|S8,吴天乐|S9,郑可欣| 3 1 1 语    文 U2 第二单元 L21 第3课",
                params(request("tea_sendwork"), "Teacherid", "Teachername", "Areaid", "Workname", "Workdetail", "Stustr",
                        "Tssum", "gtype", "courseid", "coursename", "unitid", "unitname", "lessonid", "lessonname"));
        // After the saving, the text is cleared and the homework dialog closes.
        assertTrue(Host.until(() -> edit.length() == 0 && !work.isShowing()));
    }

    @Test
    public void homeworkIsRefusedWithoutReceiverOrNameOrWithATakenName() throws Exception {
        open("t-send");
        send.findViewById(R.id.zyfs_button).performClick();
        // With no receiver the homework dialog does not open; the refusal toast shows instead.
        Host.waitForToast("请选择收件人");
        groupBox(0).performClick();
        send.findViewById(R.id.zyfs_button).performClick();
        Dialog work = dialogWith(R.id.mingcheng_edit);
        // The same three menu loads as in the homework send test.
        assertTrue(Host.until(() -> Host.requests(server, "baseinfo.bkmenus.get").size() == 3));
        work.findViewById(R.id.sure_str).performClick();
        // An empty name is refused before any server check.
        Host.waitForToast("请输入作业名称");
        // The t-namedup data reports the name as taken.
        server = Host.server("t-namedup");
        ((EditText) work.findViewById(R.id.mingcheng_edit)).setText("古诗背诵");
        work.findViewById(R.id.sure_str).performClick();
        Host.waitForToast("此作业名已命名，请重新命名作业名！");
        // A taken name keeps the dialog open.
        assertTrue(work.isShowing());
        assertEquals(1, Host.requests(server, "tea_checkname").size());
        // The name was checked once; nothing was saved or sent after the refusal.
        assertTrue(Host.requests(server, "tea_sendwork").isEmpty() && Host.requests(server, "fun_msgsend").isEmpty());
    }

    @Test
    public void resourceButtonHandsTheReceiversToXXTJWhoseSendClearsTheForm() throws Exception {
        open("t-send");
        groupBox(0).performClick();
        EditText edit = (EditText) send.findViewById(R.id.send_edit);
        edit.setText("预习第一课");
        send.findViewById(R.id.zyts_button).performClick();
        Intent toXxtj = Host.next();
        // The resource screen gets the ticked students twice, as id,name items ending in '|' and
        // as a comma list, plus their count 3.
        assertEquals("S7,周小雨|S8,吴天乐|S9,郑可欣| S7,S8,S9 3", toXxtj.getStringExtra("recividWork") + " "
                + toXxtj.getStringExtra("receId") + " " + toXxtj.getStringExtra("count"));
        XXTJActivity xxtj = Host.start(XXTJActivity.class, toXxtj);
        Spinner units = (Spinner) xxtj.findViewById(R.id.spin_danyuan);
        assertTrue(Host.until(() -> units.getAdapter().getCount() == 3));
        Host.run(200);
        // Entry 1 of the unit picker; its lessons fill the lesson picker.
        units.setSelection(1);
        Spinner lessons = (Spinner) xxtj.findViewById(R.id.spin_keshi);
        assertTrue(Host.until(() -> lessons.getAdapter().getCount() == 3));
        Host.run(100);
        // Entry 2 of the lesson picker is lesson L12.
        lessons.setSelection(2);
        assertTrue(Host.until(() -> "L12".equals(Host.last(server, "resource.zxyq.get").param("bmid"))));
        // The header names grade, subject, unit and lesson of the current pick.
        assertEquals("一年级语文第一单元第2课", Host.text(xxtj, R.id.tv_1));
        ListView resources = (ListView) xxtj.findViewById(R.id.content_list);
        // Waits until all four resources are in the adapter and at least three rows are laid out,
        // so the rows clicked below exist.
        assertTrue(Host.until(() -> resources.getAdapter().getCount() == 4 && resources.getChildCount() >= 3));
        Host.row(resources, "课文朗读").findViewById(R.id.is_check).performClick();
        Host.row(resources, "课后练习").findViewById(R.id.is_check).performClick();
        // Clearing first means request() below finds the push's own requests.
        server.clear();
        xxtj.findViewById(R.id.sureButton).performClick();

        // The message lists only the two ticked resources, with their links, and goes to S7,S8,S9.
        assertEquals("家长你好，王老师老师给你发来了学习资源：课文朗读 http://res.example/r1.html?k=1&u=%id%,课后练习 "
                + "http://res.example/r3.html?k=3&u=%id%, 请点击查看(建议在wifi下预览该资源) S7,S8,S9",
                params(request("fun_msgsend"), "Content", "Receid"));
        assertEquals("S7,周小雨|S8,吴天乐|S9,郑可欣| R1,课文朗读|R3,课后练习|",
                params(request("resource_add"), "resourceid", "sourcestr"));
        assertTrue(Host.until(() -> Host.dialogTexts().contains("发送成功，请等待系统发送")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.until(xxtj::isFinishing));
        // The resource screen's result is handed back to the send screen under the original
        // request.
        shadowOf((Activity) send).receiveResult(toXxtj, shadowOf(xxtj).getResultCode(), shadowOf(xxtj).getResultIntent());
        // The result clears the text and the select-all label goes back to 全选.
        assertEquals("", edit.getText().toString());
        assertEquals("全选", Host.text(send, R.id.all_str));
    }

    // ---- helpers ----

    /** Logs in, switches the server to DATA, presses quick tile 1 and waits for both classes' students. */
    private void open(String data) throws Exception {
        // The login requests are answered from the main data.
        Host.server("main");
        main = Teacher.login();
        server = Host.server(data);
        // The server is switched before the tile press, so the send screen loads from DATA.
        main.get().findViewById(R.id.rll_one_layout).performClick();
        send = (SendMessageActivity) Host.follow();
        // Ready means the adapter exists, both class rows are shown, and both classes have three
        // students.
        assertTrue(Host.until(() -> tree().getExpandableListAdapter() != null && tree().getChildCount() == 2
                && adapter().getChildrenCount(0) == 3 && adapter().getChildrenCount(1) == 3));
    }

    private ExpandableListView tree() {
        return (ExpandableListView) send.findViewById(R.id.expan_layout);
    }

    private ExpandableListAdapter adapter() {
        return tree().getExpandableListAdapter();
    }

    /** The shown row of class GROUP. */
    private View groupRow(int group) {
        // Flat position minus the first shown position gives the index among the list's child
        // views. For example, with class 0 expanded to three students and the list at the top,
        // class 1 is flat position 4 and child 4.
        return tree().getChildAt(tree().getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group))
                - tree().getFirstVisiblePosition());
    }

    private View groupBox(int group) {
        return groupRow(group).findViewById(R.id.group_check);
    }

    /** The chooser (CHOOSER, started for a result) hands back PATHS as the user's pick. */
    private void choose(Intent chooser, File... paths) {
        ArrayList<String> list = new ArrayList<>();
        for (File f : paths) list.add(f.getPath());
        // The pick comes back in the "addList" extra with RESULT_OK under the chooser's own
        // request.
        shadowOf((Activity) send).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("addList", list));
    }

    private static File picture(String name) throws Exception {
        // The picture file is made in the app's cache dir by Host.picture.
        return Host.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
    }

    /** The shown dialog holding the view ID (the progress dialog may show above it). */
    private static Dialog dialogWith(int id) {
        // Only dialogs that are showing count, so a closed dialog holding the same view is
        // skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        throw new AssertionError("no dialog shows " + id);
    }

    private static void touch(View v, int action, int y) {
        long t = SystemClock.uptimeMillis();
        // x is fixed at 20; callers vary y to slide up from the press point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 20, y, 0));
    }

    /** Stand-in for the device's recorder (Robolectric's records nothing): on stop the take is a few bytes in its file. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            // Keeps the shadow's own stop handling before the file is written.
            super.stop();
            try {
                // Writes 64 zero bytes to the recorder's output path, so the take exists as a
                // file.
                Files.write(new File(getOutputPath()).toPath(), new byte[64]);
            } catch (IOException e) {
                // A write failure fails the test rather than being ignored.
                throw new AssertionError(e);
            }
        }
    }

    private StubServer.Request request(String op) {
        // Waits for the operation's request; the message names the missing operation.
        assertTrue("no " + op, Host.until(() -> Host.last(server, op) != null));
        return Host.last(server, op);
    }

    private static String params(StubServer.Request r, String... names) {
        StringBuilder s = new StringBuilder();
        // Values are joined with single spaces. A missing parameter shows as "null", because
        // StringBuilder appends a null that way.
        for (String n : names) s.append(s.length() == 0 ? "" : " ").append(r.param(n));
        return s.toString();
    }

    private static String parts(StubServer.Request r) {
        StringBuilder s = new StringBuilder();
        // Each part shows as name=filename, comma-separated, and the whole string is wrapped in
        // brackets. Two pictures give "[file0=a.jpg, file1=b.jpg]".
        for (StubServer.Part p : r.parts) s.append(s.length() == 0 ? "" : ", ").append(p.name).append('=').append(p.filename);
        return "[" + s + "]";
    }
}
