/*
 * Exercises the personal centre, a separate MyRoomActivity reached from MyActivity's menu, against
 * the myroom stub. It covers own posts with refresh and delete, the album with upload and delete,
 * the signature editor, the head image from camera and crop, and a post's detail with a new
 * comment. Input refusals, a refused delete and the error page with retry are tested too. openRoom
 * logs in, waits for the menu's profile, taps 个人中心 and follows the started intent into the room.
 * Results from gallery, camera and crop go straight to the room through Robolectric's activity
 * shadow, and every user id expected is the encoded one in USER.
 */
package com.alvalor.jxhd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.GRDongTaiXQActivity;
import com.alvalor.jxhd.activity.GeRenPingLunActivity;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyRoomActivity;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.util.DES;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;
import testsupport.Host;

/** 个人中心 (MyRoomActivity with upgrade.MyKJfragment_new): own posts, album, signature, head image, a post's detail and comments. */
@RunWith(RobolectricTestRunner.class)
public class MyRoomTest {
    static final String USER;
    static {
        // DES.encode may throw a checked exception, so the static block wraps it; should it fail,
        // the class cannot load and every test fails.
        try {
            USER = DES.encode("12345678", "13800000000"); // the userid that MyKJfragment_new sends
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private StubServer server;

    /** 个人中心 tapped in the menu of a logged-in MyActivity on server/myroom, once the menu has the user's profile. */
    private Activity openRoom() throws Exception {
        server = Host.server("myroom");
        MyActivity a = MyActivityMenu.start("13800000000", "pw", "0");
        // The room is opened only once the menu shows the user's name, so the profile request has
        // been answered.
        MyActivityMenu.awaitProfile(a);
        MyActivityMenu.open(a, "个人中心");
        // Host.follow yields the activity started by the tap, which must be the room.
        Activity room = Host.follow();
        assertTrue(room instanceof MyRoomActivity);
        return room;
    }

    /** Long-presses V, checks the confirm dialog's question and taps its "删除". */
    static void longPressDelete(View v, String question) {
        v.performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's texts must be exactly the question and then the 删除 and 取消 buttons.
        assertEquals(question + "\n删除\n取消\n", Host.dialogTexts());
        confirm.findViewById(R.id.exit_ok).performClick();
    }

    @Test
    public void ownPostsRefreshAndOneIsDeleted() throws Exception {
        Activity room = openRoom();
        PullToRefreshListView ptr = (PullToRefreshListView) room.findViewById(R.id.dt_listview);
        ListView posts = ptr.getRefreshableView();
        assertTrue(Host.until(() -> Host.texts(posts).contains("春游通知已发。")));
        // The texts double as the failure message, so a mismatch prints what the row held.
        assertTrue(Host.texts(posts), Host.texts(posts).contains("王老师\n2015-04-21\nTo:三年级一班\n今天带孩子们种树。\n评论2\n小明妈妈:\n真棒\n"));
        StubServer.Request r = Host.last(server, "T_CLASS_DYN_BYGUID");
        // Own posts are asked for as page 1 of 12, by the encoded user id.
        assertEquals(USER + " 1 12", r.param("userid") + " " + r.param("CurrentPage") + " " + r.param("PageSize"));
        // the avatar loads under AppUrl.picPage
        ImageView head = (ImageView) Host.row(posts, "今天带孩子们种树。").findViewById(R.id.imagehead_log);
        assertTrue(Host.until(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 4)); // u1.png, not the 16 px placeholder

        // The count before the pull lets the wait below tell the refresh's request apart from the
        // first load.
        int loads = Host.requests(server, "T_CLASS_DYN_BYGUID").size();
        Host.pullDown(ptr);
        // Both a new request and the end of the refreshing state are needed, so the rows checked
        // next are the reloaded ones.
        assertTrue(Host.until(() -> Host.requests(server, "T_CLASS_DYN_BYGUID").size() > loads && !ptr.isRefreshing()));
        assertEquals("1", Host.last(server, "T_CLASS_DYN_BYGUID").param("CurrentPage"));
        Host.run(100);
        // Splitting with limit -1 keeps trailing empty parts, so parts minus one counts
        // occurrences; for example, one occurrence gives two parts, which gives 1.
        assertEquals(1, Host.texts(posts).split("春游通知已发。", -1).length - 1); // replaced, not added

        longPressDelete(Host.row(posts, "春游通知已发。"), "您确定要删除这条动态吗？");
        Host.waitForToast("删除成功");
        r = Host.last(server, "PT_CLASS_DYN_DEL");
        // The delete sends the long-pressed post's id m2 with the encoded user.
        assertEquals("m2 " + USER, r.param("msgid") + " " + r.param("userid"));
        Host.run(100);
        assertFalse(Host.texts(posts).contains("春游通知已发。"));
        // Only the deleted post is gone; the other one stays.
        assertTrue(Host.texts(posts).contains("今天带孩子们种树。"));
    }

    @Test
    public void albumUploadsAPhotoFromTheGalleryAndDeletesOne() throws Exception {
        Activity room = openRoom();
        // out_radiobtn switches the room to the album.
        room.findViewById(R.id.out_radiobtn).performClick();
        GridView album = (GridView) room.findViewById(R.id.gridViewPic);
        // Both the adapter count and the laid-out cells must reach 2 before any cell is used.
        assertTrue(Host.until(() -> album.getCount() == 2 && album.getChildCount() == 2));

        room.findViewById(R.id.pic_sel).performClick(); // 上传照片
        room.findViewById(R.id.pic_up_img).performClick();
        // Here the chooser's negative button picks from the gallery.
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("上传照片...", shadowOf(choose).getTitle().toString());
        choose.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 相册
        // Host.next gives the intent the room started, which must be a pick request.
        Intent pick = Host.next();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = Host.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "tree.jpg"));
        // The pick result goes straight to the room, as if the gallery had returned this file's
        // Uri.
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) room.findViewById(R.id.zp_title)).setText("植树节");
        // Counting album loads first lets the wait below see the reload that follows the upload.
        int loads = Host.requests(server, "T_CLASS_ALBUM_LISTC").size();
        room.findViewById(R.id.up_ok_btn).performClick();

        // reloaded after the upload
        assertTrue(Host.until(() -> Host.requests(server, "T_CLASS_ALBUM_LISTC").size() > loads && album.getAdapter().getCount() == 2));
        StubServer.Request up = Host.last(server, "PT_CLASS_ALBUM");
        // The upload's form carries the typed title as remark, owner C1, school S1 and the encoded
        // user.
        assertEquals("植树节 C1 S1 " + USER, up.param("remark") + " " + up.param("owner") + " " + up.param("schid") + " " + up.param("userid"));
        assertEquals(1, up.parts.size());
        // There is a single part named file, with the picked file's name and its exact byte count.
        assertEquals("file tree.jpg " + photo.length(), up.parts.get(0).name + " " + up.parts.get(0).filename + " " + up.parts.get(0).size);
        assertTrue(Host.until(() -> album.getCount() == 2 && album.getChildCount() == 2));

        // Its id a2 is what the delete must send.
        longPressDelete(album.getChildAt(1), "您确定要删除该张照片吗？");
        Host.waitForToast("删除成功");
        StubServer.Request del = Host.last(server, "PT_CLASS_ALBUM_DEL");
        assertEquals("a2 " + USER, del.param("guid") + " " + del.param("userid"));
        // The count is already 1 right after the toast, with no reload awaited.
        assertEquals(1, album.getCount());
    }

    @Test
    public void signatureIsEditedAndSent() throws Exception {
        Activity room = openRoom();
        room.findViewById(R.id.in_radiobtn).performClick(); // 关于我
        TextView about = (TextView) room.findViewById(R.id.per_introduce);
        // The about text is the label, a line break, and the signature indented by two spaces.
        assertEquals("个人介绍:\n  爱读书", about.getText().toString());
        room.findViewById(R.id.et_sel).performClick(); // 编辑
        EditText text = (EditText) room.findViewById(R.id.per_intro_et);
        // Tapping 编辑 shows the editor filled with the current signature.
        assertTrue(text.isShown());
        assertEquals("爱读书", text.getText().toString());
        text.setText("用心教书");
        room.findViewById(R.id.info_edit).performClick(); // 提交

        // The label changes only after the submit is answered, so it is waited for.
        assertTrue(Host.until(() -> about.getText().toString().equals("个人介绍:\n  用心教书")));
        StubServer.Request r = Host.last(server, "PT_USER_INFO_REMARK");
        assertEquals("用心教书 " + USER, r.param("remark") + " " + r.param("userid"));
        // After a successful submit the editor hides and the edit button shows again.
        assertFalse(text.isShown());
        assertTrue(room.findViewById(R.id.et_sel).isShown());
    }

    @Test
    public void headImageFromTheCameraIsCroppedAndUploaded() throws Exception {
        // The cropped head is saved as head.png on external storage, which is read below, so
        // storage is set mounted before the room opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity room = openRoom();
        ImageView head = (ImageView) room.findViewById(R.id.head_img);
        head.performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("设置头像...", shadowOf(choose).getTitle().toString());
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 拍照
        Intent camera = Host.next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names its output Uri, and the test writes a picture at that path as
        // the shot.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Host.picture(new File(shot.getPath()));
        // The camera result carries no data, and the crop that follows works on the Uri named
        // above.
        shadowOf(room).receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = Host.next();
        assertEquals("com.android.camera.action.CROP " + shot, crop.getAction() + " " + crop.getData());
        // A 100 by 100 bitmap comes back as the crop's data extra.
        Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        int menuLoads = Host.requests(server, "T_USER_INFO_get").size();
        shadowOf(room).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        // The head view shows that very bitmap as soon as the result is delivered.
        assertEquals(cropped, ((BitmapDrawable) head.getDrawable()).getBitmap());
        assertTrue(Host.until(() -> Host.last(server, "PT_USER_SHOWIMG") != null));
        StubServer.Request up = Host.last(server, "PT_USER_SHOWIMG");
        File saved = new File(Environment.getExternalStorageDirectory(), "head.png");
        // The upload's one part, named file, is head.png with the saved file's size, so the bitmap
        // is written to storage before it is sent.
        assertEquals(USER + " file head.png " + saved.length(), up.param("userid") + " " + up.parts.get(0).name + " "
                + up.parts.get(0).filename + " " + up.parts.get(0).size);
        assertTrue(saved.length() > 0);
        assertTrue(Host.until(() -> Host.requests(server, "T_USER_INFO_get").size() > menuLoads)); // CHANGE_HEADIMG reloads the menu
    }

    @Test
    public void aPostOpensItsDetailAndAWrittenCommentIsSent() throws Exception {
        Activity room = openRoom();
        ListView posts = ((PullToRefreshListView) room.findViewById(R.id.dt_listview)).getRefreshableView();
        assertTrue(Host.until(() -> Host.texts(posts).contains("今天带孩子们种树。")));
        Host.clickRow(posts, "今天带孩子们种树。");
        Activity detail = Robolectric.buildActivity(GRDongTaiXQActivity.class, Host.next()).setup().recreate().get(); // turned
        assertTrue(Host.until(() -> Host.texts(detail).contains("辛苦了")));
        // The detail shows the post header and then each comment with its author and date, in
        // order.
        assertTrue(Host.texts(detail), Host.texts(detail).contains("王老师\n2015-04-21\n今天带孩子们种树。\n评论2\n"));
        assertTrue(Host.texts(detail), Host.texts(detail).contains("小明妈妈\n2015-04-21\n真棒\n小红爸爸\n2015-04-22\n辛苦了\n"));
        StubServer.Request r = Host.last(server, "T_CLASS_DYN_TEC");
        // Comments are fetched by post id m1 and sender p1.
        assertEquals("m1 p1", r.param("msgid") + " " + r.param("sendid"));

        detail.findViewById(R.id.bj_sel).performClick(); // 评论
        Activity write = Robolectric.buildActivity(GeRenPingLunActivity.class, Host.next()).setup().recreate().get(); // turned
        assertTrue(Host.until(() -> write.findViewById(R.id.et_pinglun_publish) != null));
        ((EditText) write.findViewById(R.id.et_pinglun_publish)).setText("谢谢大家");
        // The counts taken before publishing let the wait below tell new loads from old ones.
        int comments = Host.requests(server, "T_CLASS_DYN_TEC").size(), roomLoads = Host.requests(server, "T_CLASS_DYN_BYGUID").size();
        write.findViewById(R.id.but_pinglun_publish).performClick();

        // The writing activity finishes on success, and only then is its toast read.
        assertTrue(Host.until(write::isFinishing));
        assertEquals("动态评论成功", Host.toastText());
        r = Host.last(server, "PT_CLASS_DYN_REP");
        assertEquals("m1 谢谢大家 " + USER, r.param("msgid") + " " + r.param("content") + " " + r.param("userid"));
        // REFRESH_PL reloads the detail's comments, REFRESH_MY the room's posts
        assertTrue(Host.until(() -> Host.requests(server, "T_CLASS_DYN_TEC").size() > comments + 1
                && Host.requests(server, "T_CLASS_DYN_BYGUID").size() > roomLoads));
        // A short run lets both reloads land before the comments are counted.
        Host.run(200);
        // The reloaded comments replace the old ones, so an earlier comment still appears only
        // once.
        assertEquals(1, Host.texts(detail).split("辛苦了", -1).length - 1);
    }

    @Test
    public void uploadWithoutAPhotoAndAnEmptySignatureAreRefused() throws Exception {
        Activity room = openRoom();
        room.findViewById(R.id.out_radiobtn).performClick();
        room.findViewById(R.id.pic_sel).performClick();
        room.findViewById(R.id.up_ok_btn).performClick();
        // Submitting an upload with no photo chosen is stopped with a toast.
        assertEquals("请选择照片!", Host.toastText());

        room.findViewById(R.id.in_radiobtn).performClick();
        room.findViewById(R.id.et_sel).performClick();
        ((EditText) room.findViewById(R.id.per_intro_et)).setText("  ");
        room.findViewById(R.id.info_edit).performClick();
        // A signature of only spaces is refused like an empty one.
        assertEquals("个人介绍不能为空哦！", Host.toastText());
        Host.run(300);
        assertEquals("个人介绍:\n  爱读书", ((TextView) room.findViewById(R.id.per_introduce)).getText().toString());
        // After the refusal the old signature stays and the editor is hidden.
        assertFalse(room.findViewById(R.id.per_intro_et).isShown());
        // Neither refused action reached the server.
        assertEquals(0, Host.requests(server, "PT_CLASS_ALBUM").size());
        assertEquals(0, Host.requests(server, "PT_USER_INFO_REMARK").size());
    }

    @Test
    public void aRefusedDeleteKeepsThePost() throws Exception {
        Activity room = openRoom();
        ListView posts = ((PullToRefreshListView) room.findViewById(R.id.dt_listview)).getRefreshableView();
        assertTrue(Host.until(() -> Host.texts(posts).contains("春游通知已发。")));
        // The answer set is swapped after the list has loaded, so only the delete gets the
        // refusing answer.
        Host.server("myroom_refused"); // reCode 1
        longPressDelete(Host.row(posts, "春游通知已发。"), "您确定要删除这条动态吗？");
        Host.waitForToast("删除失败");
        Host.run(100);
        // On a refused delete the post stays in the list.
        assertTrue(Host.texts(posts).contains("春游通知已发。"));
    }

    @Test
    public void failedLoadShowsTheErrorPageAndRetryReloads() throws Exception {
        // The menu needs the working stub to load the profile; only then is the server switched,
        // so the room's own loads fail.
        Host.server("myroom");
        MyActivity a = MyActivityMenu.start("13800000000", "pw", "0");
        MyActivityMenu.awaitProfile(a);
        Host.server("none"); // the server answers 404
        MyActivityMenu.open(a, "个人中心");
        Activity room = Host.follow();
        View error = room.findViewById(R.id.error_rel);
        assertTrue(Host.until(error::isShown));
        // The error view is shown in place of the pager.
        assertFalse(room.findViewById(R.id.pager).isShown());

        Host.server("myroom");
        // Retrying after the stub is restored reloads both tabs, the posts and the album.
        error.findViewById(R.id.btn_again).performClick();
        assertTrue(Host.until(() -> Host.texts(room).contains("春游通知已发。"))); // the posts
        assertTrue(Host.until(() -> ((GridView) room.findViewById(R.id.gridViewPic)).getAdapter().getCount() == 2)); // the album
        assertFalse(error.isShown());
    }
}
