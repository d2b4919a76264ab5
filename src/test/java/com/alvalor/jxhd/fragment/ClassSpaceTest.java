/*
 * Signs in as teacher t100, opens the class space from MyActivity's menu and drives its screens
 * against stub server data sets: the class picker, the paged pull-to-refresh feed, post deletion,
 * the post detail with pictures and comments, the comment screen, student and teacher spaces and
 * the compose screen with photos. Each test names its data through Host.server, keeps the returned
 * server in a field and reads its requests by operation name; server.clear drops earlier requests
 * so index 0 means the first request after a step. Refusing data sets check error pages, toasts
 * and that screens stay open.
 */
package com.alvalor.jxhd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvalor.jxhd.activity.DongTaiXQActivity;
import com.alvalor.jxhd.activity.FBdynamicActivity;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.PersonInforActivity;
import com.alvalor.jxhd.activity.PingLunActivity;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.util.DES;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testsupport.Host;

/** 班级空间 (BJKJFragment) opened from MyActivity's menu, on the data of server/classspace. */
@RunWith(RobolectricTestRunner.class)
public class ClassSpaceTest {
    /**
     * Replaced whenever a test switches data, so requests reads from the server now answering.
     */
    private StubServer server;
    private MyActivity main;

    @Test
    public void choosingAClassReloadsItsStudentsAndFeed() throws Exception {
        openClassSpace();
        // Drops the requests of the first load, so each operation below counts only the reload
        // caused by the choice.
        server.clear();
        main.findViewById(R.id.rela_1).performClick();
        // The class picker is a popup window, taken as the application's latest one; Host.run lets
        // its list fill.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.run(100);
        Host.clickRow((ListView) popup.getContentView().findViewById(R.id.listview), "二年级2班");
        assertTrue(Host.until(() -> requests("T_CLASSDYN_BYCLASSID").size() == 1 && requests("T_GETCS_BYCLASSID").size() == 1));

        assertEquals("C2", requests("T_GETCS_BYCLASSID").get(0).param("classid"));
        // A newly chosen class starts its feed again at page 1.
        assertEquals("C2 1", requests("T_CLASSDYN_BYCLASSID").get(0).param("classid") + " "
                + requests("T_CLASSDYN_BYCLASSID").get(0).param("CurrentPage"));
        assertEquals("二年级2班", ((TextView) main.findViewById(R.id.class_name)).getText().toString());
    }

    @Test
    public void feedLoadsTheNextPageAtItsEndAndPullToRefreshReloadsPageOne() throws Exception {
        openClassSpace();
        PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.dt_listview);
        ListView list = ptr.getRefreshableView();
        int rows = list.getAdapter().getCount();
        // Drops earlier requests; the scroll callback below, called directly, reports the list at
        // rest, which asks for the next page.
        server.clear();
        ((AbsListView.OnScrollListener) ptr).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page of this data holds two posts, appended below the first page's rows.
        assertTrue(Host.until(() -> list.getAdapter().getCount() == rows + 2));
        assertEquals("2", requests("T_CLASSDYN_BYCLASSID").get(0).param("CurrentPage"));

        Host.pullDown(ptr);
        // Pulling down brings back page one alone: the rows are replaced, not appended, so the
        // count returns to that of the first load.
        assertTrue(Host.until(() -> list.getAdapter().getCount() == rows));
        // Index 1 is the refresh's request; index 0 is the page-two request made after the clear.
        assertEquals("1", requests("T_CLASSDYN_BYCLASSID").get(1).param("CurrentPage"));
    }

    @Test
    public void longPressOnOwnPostDeletesIt() throws Exception {
        openClassSpace();
        // This post is t100's own, so its long press offers deletion.
        Host.row(feed(), "今天春游").performLongClick();
        assertTrue(Host.dialogTexts().startsWith("您确定要删除这条动态吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_ok).performClick();
        assertTrue(Host.until(() -> !Host.texts(feed()).contains("今天春游")));

        StubServer.Request r = requests("PT_CLASS_DYN_DEL").get(0);
        // The user id goes out DES-encoded with the key 12345678; msgid is the post's id.
        assertEquals(DES.encode("12345678", "t100") + " m1", r.param("userid") + " " + r.param("msgid"));
        assertEquals("删除成功", Host.toastText());
        // Only the deleted post leaves the feed.
        assertTrue(Host.texts(feed()).contains("明天考试"));
    }

    @Test
    public void postOpensItsDetailWithImageFullScreenImageAndComments() throws Exception {
        openClassSpace();
        Activity detail = openPost("今天春游");
        assertTrue(Host.until(() -> Host.texts(detail).contains("赵爸爸")));
        assertEquals("5", detail.getIntent().getStringExtra("zan")); // the post's like count
        assertTrue(Host.texts(detail), Host.texts(detail).contains("王老师\n2024-04-01 09:00\n今天春游\n评论2\n评论\n张妈妈\n2024-04-01 10:00\n真好\n"));
        // The last feed request is the detail's comment load, asked for by the post's guid with
        // flag 1.
        StubServer.Request comments = requests("T_CLASSDYN_BYCLASSID").get(requests("T_CLASSDYN_BYCLASSID").size() - 1);
        assertEquals("m1 1", comments.param("guid") + " " + comments.param("flag"));
        ImageView image = (ImageView) detail.findViewById(R.id.image_1);
        // The thumbnail loads from /p1.png; the full-screen dialog below loads a separate
        // /big1.png.
        assertTrue(Host.until(() -> image.getDrawable() != null && Host.requested(server, "/p1.png")));

        image.performClick();
        Dialog big = ShadowDialog.getLatestDialog();
        assertTrue(big.isShowing());
        ImageView bigImage = (ImageView) big.findViewById(R.id.pho_rzxc_item);
        assertTrue(Host.until(() -> Host.requested(server, "/big1.png") && bigImage.getDrawable() != null));
    }

    @Test
    public void commentControlOpensTheCommentScreenThatPostsAComment() throws Exception {
        openClassSpace();
        Activity detail = openPost("今天春游");
        Host.until(() -> Host.texts(detail).contains("赵爸爸"));
        Activity comment = openCommentScreen(detail);
        // Cleared so index 0 below is the comment itself.
        server.clear();
        ((EditText) comment.findViewById(R.id.et_pinglun_publish)).setText("春游快乐");
        comment.findViewById(R.id.but_pinglun_publish).performClick();
        // A successful comment closes its own screen.
        assertTrue(Host.until(comment::isFinishing));

        StubServer.Request r = requests("PT_CLASS_DYN_REP").get(0);
        assertEquals(DES.encode("12345678", "t100") + " m1 春游快乐", r.param("userid") + " " + r.param("msgid") + " " + r.param("content"));
        assertEquals("动态评论成功", Host.toastText());
        // After the comment is posted the detail reloads its comments by the post's guid.
        assertTrue(Host.until(() -> requests("T_CLASSDYN_BYCLASSID").stream().anyMatch(q -> "m1".equals(q.param("guid")))));
        Host.run(500); // the detail below replaces its comment rows with the reloaded ones
        assertTrue(Host.texts(detail), Host.texts(detail).contains("评论2\n评论\n张妈妈\n2024-04-01 10:00\n真好\n赵爸爸\n2024-04-02 10:00\n加油\n"));
        // Splitting with limit -1 gives one piece more than the occurrences: two pieces mean the
        // name appears once, so reloaded comments replace the old rows instead of being added
        // again.
        assertEquals(1, Host.texts(detail).split("张妈妈", -1).length - 1);
    }

    @Test
    public void studentOnTheStudentsPageOpensTheirSpaceWithPostsAlbumInfoAndParentsPhone() throws Exception {
        openClassSpace();
        assertTrue(Host.until(() -> Host.requested(server, "/stu_zxm.png"))); // the avatar, under AppUrl.picPage
        Host.clickRow((AbsListView) main.findViewById(R.id.s_gridViewPic), "李小红");
        // Reads the intent for this student without following it; the second tap below is the one
        // followed.
        Intent open = Host.next();
        assertEquals("s2 J2 stu C1", open.getStringExtra("id") + " " + open.getStringExtra("jxtcode") + " "
                + open.getStringExtra("state") + " " + open.getStringExtra("classid"));
        Host.clickRow((AbsListView) main.findViewById(R.id.s_gridViewPic), "张小明");
        Activity space = Host.follow();
        assertTrue(space instanceof PersonInforActivity);
        AbsListView album = (AbsListView) space.findViewById(R.id.gridViewPic);
        assertTrue(Host.until(() -> Host.texts(space).contains("我的作文") && album.getAdapter().getCount() == 2));
        assertTrue(Host.texts(space), Host.texts(space).contains("张小明同学个人空间\n"));
        assertTrue(Host.texts(space).contains("张小明\n实验小学\n"));
        assertTrue(Host.texts(space).contains("我的画\n"));
        assertTrue(Host.until(() -> Host.requested(server, "/space_p2.png"))); // the post's picture, under AppUrl.picPage
        String j1 = DES.encode("12345678", "J1"); // a screen of an earlier test may still be asking for its own student
        // The student's space asks for posts by the encoded J1.
        assertTrue(requests("T_CLASS_DYN_BYGUID").stream().anyMatch(q -> j1.equals(q.param("userid"))));
        // The album request carries the signed-in teacher's encoded id and the student's guid s1.
        assertEquals(DES.encode("12345678", "t100") + " s1", requests("T_CLASS_ALBUM_LISTC").get(0).param("userid") + " "
                + requests("T_CLASS_ALBUM_LISTC").get(0).param("guid"));

        // The phone control fetches the number by the encoded J1 and school id S1, shows it and
        // then starts a dial intent with a tel URI.
        space.findViewById(R.id.per_tel).performClick();
        TextView phone = (TextView) space.findViewById(R.id.per_tv_tel);
        assertTrue(Host.until(() -> "13800000001".equals(phone.getText().toString())));
        StubServer.Request r = requests("stumob_list").get(0);
        assertEquals(DES.encode("12345678", "J1") + " S1", r.param("username") + " " + r.param("schid"));
        assertEquals("tel:13800000001", Host.next().getDataString());
    }

    @Test
    public void publishPostsTextAndTheChosenPhotosToTheClass() throws Exception {
        openClassSpace();
        Activity compose = openComposer();
        ((EditText) compose.findViewById(R.id.log_send_edit)).setText("运动会照片");
        // Three photos fill every slot; the further add attempt below is refused with the limit
        // toast.
        for (String name : new String[] {"one.png", "two.png", "three.png"}) choosePhoto(compose, name);
        ImageView shown = (ImageView) compose.findViewById(R.id.up_img1);
        assertTrue(Host.until(() -> shown.getDrawable() != null));
        assertEquals(View.VISIBLE, compose.findViewById(R.id.rel_img1).getVisibility());
        compose.findViewById(R.id.bq_rel).performClick();
        assertEquals("最多可以上传3张照片", Host.toastText());
        compose.findViewById(R.id.up_img1_del).performClick(); // the first one taken off again
        // Cleared so index 0 below is the publish request.
        server.clear();

        compose.findViewById(R.id.log_ok_btn).performClick();
        assertTrue(Host.until(compose::isFinishing));
        StubServer.Request r = requests("PT_CLASS_DYN").get(0);
        assertEquals(DES.encode("12345678", "t100") + " S1 C1 一年级1班 运动会照片", r.param("userid") + " " + r.param("schid") + " "
                + r.param("recvid") + " " + r.param("recvname") + " " + r.param("content"));
        // The two remaining photos go out as multipart parts, two.png named file and three.png
        // named file1; sorting the strings makes the check independent of the order of the parts.
        assertEquals("[file1=three.png (" + photo("three.png").length() + " bytes), file=two.png (" + photo("two.png").length()
                + " bytes)]", r.parts.stream().map(Object::toString).sorted().collect(Collectors.toList()).toString());
        assertEquals("动态发布成功", Host.toastText());
        // After the clear, a single feed request shows the class feed reloaded once.
        assertTrue(Host.until(() -> requests("T_CLASSDYN_BYCLASSID").size() == 1)); // the class feed reloads
    }

    @Test
    public void publishFromThePersonalSpaceGoesToSeveralClasses() throws Exception {
        openClassSpace();
        Activity compose = openComposerFromThePersonalSpace();
        // Both classes start ticked: with no tap the post below goes to C1 and C2.
        assertTrue(Host.texts(compose).contains("一年级1班\n二年级2班\n"));
        ((EditText) compose.findViewById(R.id.log_send_edit)).setText("全校通知");
        choosePhoto(compose, "one.png");
        choosePhoto(compose, "two.png");
        server.clear();
        compose.findViewById(R.id.log_ok_btn).performClick();
        assertTrue(Host.until(compose::isFinishing));

        StubServer.Request r = requests("PT_CLASS_DYN").get(0);
        // Several classes go in one request, their ids and names each joined with commas.
        assertEquals(DES.encode("12345678", "t100") + " S1 C1,C2 一年级1班,二年级2班 全校通知", r.param("userid") + " "
                + r.param("schid") + " " + r.param("recvid") + " " + r.param("recvname") + " " + r.param("content"));
        assertEquals("[file1=two.png (" + photo("two.png").length() + " bytes), file=one.png (" + photo("one.png").length()
                + " bytes)]", r.parts.stream().map(Object::toString).sorted().collect(Collectors.toList()).toString());
        assertEquals("动态发布成功", Host.toastText());
    }

    @Test
    public void teachersFaceOpensTheirSpaceWithTheClassesTheyTeach() throws Exception {
        // Only the main screen is started; the teachers' page is reached through its own menu row.
        startMain("classspace");
        MyActivityMenu.open(main, "教师风采");
        assertTrue(Host.until(() -> main.findViewById(R.id.fragment_outbox_lv) != null
                && Host.texts(main.findViewById(R.id.fragment_outbox_lv)).contains("吴老师")));
        Host.clickRow((AbsListView) main.findViewById(R.id.fragment_outbox_lv), "周老师");
        Activity space = Host.follow();
        assertTrue(space instanceof PersonInforActivity);
        TextView classes = (TextView) space.findViewById(R.id.per_bj);
        // The line joins the teacher's title and the classes taught, one class per line.
        assertTrue(Host.until(() -> classes.getText().toString().equals("音乐老师 所带班级:一年级1班\n二年级2班")
                && Host.texts(space).contains("我的作文")));
        assertTrue(Host.texts(space).contains("教师空间\n"));
        assertTrue(Host.texts(space).contains("周老师\n"));
        // The last request of this operation is the one of this screen, asking by guid t9 with
        // flag 2.
        StubServer.Request r = requests("T_TEC_MIEN_TC").get(requests("T_TEC_MIEN_TC").size() - 1);
        assertEquals("t9 2", r.param("guid") + " " + r.param("flag"));
        String j9 = DES.encode("12345678", "J9"); // a screen of an earlier test may still be asking for its own student
        assertTrue(requests("T_CLASS_DYN_BYGUID").stream().anyMatch(q -> j9.equals(q.param("userid"))));
        // For a teacher the album is asked for by the teacher's own guid.
        assertEquals("t9", requests("T_CLASS_ALBUM_LISTC").get(0).param("guid"));
    }

    // ---- rules and error paths

    @Test
    public void failedLoadsShowTheErrorPagesAndRetryReloadsStudentsAndFeed() throws Exception {
        openClassSpace("classspace_fail");
        View errorPage = main.findViewById(R.id.error_rel);
        // In this data set both parts fail: the students' part shows its error page and the feed
        // its empty view.
        assertTrue(Host.until(() -> errorPage.getVisibility() == View.VISIBLE && feed().getEmptyView() != null
                && feed().getEmptyView().getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, main.findViewById(R.id.pager).getVisibility());
        assertEquals("重试\n", Host.texts(feed().getEmptyView())); // the feed's answer reCode 1 shows the failure view

        // Switching to the full data set before the retry makes the reload succeed.
        server = Host.server("classspace");
        errorPage.findViewById(R.id.btn_again).performClick();
        // The retry reloads both students and feed, and the pager shows again.
        assertTrue(Host.until(() -> errorPage.getVisibility() == View.GONE && Host.texts(main).contains("李小红")
                && Host.texts(feed()).contains("明天考试")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.pager).getVisibility());
    }

    @Test
    public void onlyOwnPostsOfferDeletionAndARefusedDeletionKeepsThePost() throws Exception {
        openClassSpace();
        Host.row(feed(), "明天考试").performLongClick(); // 李老师's post
        // Another teacher's post offers no dialog on long press.
        assertEquals("", Host.dialogTexts());

        // From here on the delete request is refused.
        server = Host.server("classspace_fail");
        Host.row(feed(), "今天春游").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_ok).performClick();
        Host.waitForToast("删除失败");
        // A refused deletion leaves the post in the feed.
        assertTrue(Host.texts(feed()).contains("今天春游\n"));
    }

    @Test
    public void publishAndCommentRefuseEmptyTextAndStayOpenWhenTheServerRefuses() throws Exception {
        openClassSpace();
        Activity compose = openComposer();
        // Empty text is refused on the device, and no request is sent.
        compose.findViewById(R.id.log_ok_btn).performClick();
        assertEquals("请输入发布内容", Host.toastText());
        assertEquals(0, requests("PT_CLASS_DYN").size());

        server = Host.server("classspace_fail");
        ((EditText) compose.findViewById(R.id.log_send_edit)).setText("运动会照片");
        compose.findViewById(R.id.log_ok_btn).performClick();
        Host.waitForToast("发布日志失败，请重试");
        // A refused publish keeps the composer open with its button enabled again and its text
        // kept, so the user can resend.
        assertTrue(!compose.isFinishing() && compose.findViewById(R.id.log_ok_btn).isEnabled());
        assertEquals("运动会照片", ((EditText) compose.findViewById(R.id.log_send_edit)).getText().toString());

        // Finishing the composer returns to the class page, from which the post is opened again.
        compose.finish();
        Activity detail = openPost("今天春游");
        Activity comment = openCommentScreen(detail);
        ((EditText) comment.findViewById(R.id.et_pinglun_publish)).setText("春游快乐");
        comment.findViewById(R.id.but_pinglun_publish).performClick();
        // The button is enabled again once the refused answer has come in.
        assertTrue(Host.until(() -> requests("PT_CLASS_DYN_REP").size() == 1 && comment.findViewById(R.id.but_pinglun_publish).isEnabled()));
        assertEquals("提交失败，请重试", Host.toastText());
        assertTrue(!comment.isFinishing());

        // a comment whose sending fails after its screen was left shows nothing there
        server = Host.server("t-empty");
        detail.findViewById(R.id.bj_sel).performClick();
        // Built from the intent the detail just started, so it carries the same post.
        ActivityController<PingLunActivity> left = Robolectric.buildActivity(PingLunActivity.class, Host.next()).setup();
        ((EditText) left.get().findViewById(R.id.et_pinglun_publish)).setText("春游快乐");
        left.get().findViewById(R.id.but_pinglun_publish).performClick();
        // The screen is destroyed right after the tap, before the answer to the send can be
        // delivered.
        left.pause().stop().destroy();
        assertTrue(Host.until(() -> requests("PT_CLASS_DYN_REP").size() == 1));
        // Gives the late answer time to reach the destroyed screen.
        Host.run(300);
    }

    @Test
    public void publishToSeveralClassesSendsOnlyTheTickedOnes() throws Exception {
        openClassSpace();
        Activity compose = openComposerFromThePersonalSpace();
        AbsListView classes = (AbsListView) compose.findViewById(R.id.allclass_lv);
        ((EditText) compose.findViewById(R.id.log_send_edit)).setText("全校通知");
        // Both classes start ticked, so these two taps untick them and the publish below is
        // refused.
        Host.clickRow(classes, "一年级1班");
        Host.clickRow(classes, "二年级2班");
        Host.run(100);
        compose.findViewById(R.id.log_ok_btn).performClick();
        assertEquals("请选择班级", Host.toastText());
        assertEquals(0, requests("PT_CLASS_DYN").size());

        // Ticking one class again sends the post to it alone.
        Host.clickRow(classes, "二年级2班");
        Host.run(100);
        compose.findViewById(R.id.log_ok_btn).performClick();
        assertTrue(Host.until(() -> requests("PT_CLASS_DYN").size() == 1));
        assertEquals("C2 二年级2班", requests("PT_CLASS_DYN").get(0).param("recvid") + " " + requests("PT_CLASS_DYN").get(0).param("recvname"));
    }

    @Test
    public void studentSpaceWithoutAlbumOrPhoneSaysSo() throws Exception {
        openClassSpace();
        // Switching after the class page has loaded makes only the space's later requests fail.
        server = Host.server("classspace_fail");
        Host.clickRow((AbsListView) main.findViewById(R.id.s_gridViewPic), "张小明");
        Activity space = Host.follow();
        Host.waitForToast("很遗憾,未能加载到相册");
        assertTrue(Host.texts(space).contains("还没有照片\n"));

        space.findViewById(R.id.per_tel).performClick();
        Host.waitForToast("该学生没有手机号");
        // The phone line stays hidden when no number comes back.
        assertEquals(View.GONE, space.findViewById(R.id.per_tv_tel).getVisibility());
    }

    // ---- the app's start: the login state that jxhd LoginActivity leaves, MyActivity, the menu row 班级空间

    private void openClassSpace() throws Exception {
        openClassSpace("classspace");
        // Waits until both the feed and the students page show their content.
        assertTrue(Host.until(() -> Host.texts(feed()).contains("明天考试") && Host.texts(main).contains("李小红")));
    }

    private void openClassSpace(String data) throws Exception {
        startMain(data);
        MyActivityMenu.open(main, "班级空间");
        // The fragment's views exist only once the menu tap has been handled.
        assertTrue(Host.until(() -> main.findViewById(R.id.dt_listview) != null));
    }

    private void startMain(String data) throws Exception {
        server = Host.server(data);
        // classList is static and survives earlier tests; a fresh empty list makes the wait below
        // see this run's two classes.
        MyApplication.classList = new ArrayList<>();
        main = MyActivityMenu.start("t100", "pw", "0");
        assertTrue(Host.until(() -> MyApplication.classList.size() == 2));
        // Lets the rest of the start-up work run.
        Host.run(100);
    }

    private ListView feed() {
        // The feed's rows live in the ListView inside the pull-to-refresh wrapper.
        return ((PullToRefreshListView) main.findViewById(R.id.dt_listview)).getRefreshableView();
    }

    private List<StubServer.Request> requests(String operation) {
        return Host.requests(server, operation);
    }

    /** Taps the feed's post that shows the line TEXT and returns its detail screen. */
    private Activity openPost(String text) {
        Host.clickRow(feed(), text);
        Activity detail = Host.follow();
        assertTrue(detail instanceof DongTaiXQActivity);
        return detail;
    }

    /** Taps the "评论" control of the post DETAIL and returns the comment screen. */
    private static Activity openCommentScreen(Activity detail) {
        detail.findViewById(R.id.bj_sel).performClick();
        // The activity is recreated after setup and the new instance is returned, so callers work
        // on the screen as it is after recreation.
        Activity comment = Robolectric.buildActivity(PingLunActivity.class, Host.next()).setup().recreate().get(); // turned
        return comment;
    }

    /** Taps the class page's "发布动态" and returns the compose screen. */
    private Activity openComposer() {
        return openComposer(main.findViewById(R.id.fbdt_btn));
    }

    /** Opens 个人中心 from the menu, taps its "发布动态" and returns the compose screen (for several classes). */
    private Activity openComposerFromThePersonalSpace() {
        MyActivityMenu.open(main, "个人中心");
        Activity room = Host.follow();
        // Gives the personal centre time to load before its publish control is tapped.
        Host.run(300);
        return openComposer(room.findViewById(R.id.bj_sel));
    }

    private static Activity openComposer(View publishButton) {
        publishButton.performClick();
        Activity compose = Host.follow();
        assertTrue(compose instanceof FBdynamicActivity);
        // Lets the compose screen fill its views before the caller uses them.
        Host.run(100);
        return compose;
    }

    /** "添加照片", "相册", and the gallery's answer: the photo NAME, a tiny PNG in the app's files. */
    private static void choosePhoto(Activity compose, String name) throws Exception {
        // Opens the add-photo dialog; its negative button, tapped next, is the album choice that
        // starts the gallery pick.
        compose.findViewById(R.id.bq_rel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.run(40);
        Intent pick;
        // Skips other activities started for result until the pick intent; with no pick intent
        // among them the test fails here.
        do pick = shadowOf(compose).getNextStartedActivityForResult().intent; while (!Intent.ACTION_PICK.equals(pick.getAction()));
        // Answers the pick as the gallery would, with the file URI of the photo.
        shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(name))));
    }

    private static File photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // An existing file is reused, so the lengths asserted after a publish equal those of the
        // files that were sent.
        return f.exists() ? f : Host.picture(f);
    }
}
