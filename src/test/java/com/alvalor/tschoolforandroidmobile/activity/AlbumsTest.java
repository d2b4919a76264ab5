/*
 * Checks the teacher's albums, reached from the settings tab, against stub data: paging, deleting,
 * creating and renaming albums, pictures grouped by day, manage mode, upload and the picture
 * viewer. Before each test the t-albums data set is chosen, and myPhotos and album navigate to the
 * screens and wait for their first loads. Child screens are started with Host.start from the
 * intent a click produced, and their results are fed back with receiveResult, so each reload is
 * driven by the test. server.clear() comes before an action whose request is awaited, so an
 * earlier request of the same name cannot satisfy the wait; request waits for an operation and
 * returns its last request.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.utils.DES;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.TeacherTest;

/** The teacher's albums from the settings row 我的相册 (server/t-albums: 21 albums on page 1, an album of five
 *  pictures over two days): paging, delete, new and renamed albums, pictures by day, manage mode (download, move,
 *  delete), upload and the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest extends TeacherTest {
    private String t01; // the teacher id as the requests carry it

    /**
     * Runs before each test, so every screen's first load is answered from "t-albums".
     */
    @Before
    public void serve() throws Exception {
        t01 = DES.encode("YOUR_DES_KEY", "T01");
        server = Host.server("t-albums");
    }

    @Test
    public void myAlbumsAreListedPageByPage() throws Exception {
        MyPhotoActivity photos = myPhotos();
        GridView grid = grid(photos);
        // My albums ask for page 1 with page size 21 in area 21.
        assertEquals(t01 + " 1001 21 1 21", params("B_T_Get_photo_album_List", "userid", "schid", "PageSize", "CurrentPage", "areaid"));
        assertEquals("王老师 示范小学", Host.text(photos, R.id.name_txt) + " " + Host.text(photos, R.id.school_txt));
        assertEquals("运动会\n3张\n", Host.texts(grid.getChildAt(0)));
        // The "no albums" placeholder stays hidden when albums exist.
        assertEquals(View.GONE, photos.findViewById(R.id.zwxp).getVisibility());

        // The data set changes before the scroll so the page 2 request gets the last two albums:
        // 21 + 2 = 23 in all.
        server = Host.server("t-albums2"); // page 2: the last two albums
        scrollToEnd(grid);
        assertEquals("2", request("B_T_Get_photo_album_List").param("CurrentPage"));
        assertTrue(Host.until(() -> grid.getAdapter().getCount() == 23));
        server.clear();
        scrollToEnd(grid);
        Host.run(300);
        // A page of 2, fewer than the page size 21, was the last, so scrolling again sends no
        // request.
        assertNull(Host.last(server, "B_T_Get_photo_album_List")); // a short page was the last
    }

    @Test
    public void longPressDeletesTheAlbumAndTheListReloads() throws Exception {
        GridView grid = grid(myPhotos());
        server.clear();
        // The long-click listener is called directly on the second album, A2.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        assertTrue(Host.dialogTexts().contains("您确定要删除该相册吗？"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(t01 + " 1001 21 A2", params("B_PT_photo_album_Title_Del", "userid", "schid", "areaid", "albumid"));
        // After deleting, the list reloads from page 1.
        assertEquals("1", request("B_T_Get_photo_album_List").param("CurrentPage"));
    }

    /** A new private album goes to the first class; an empty name is refused; the list reloads on the result. */
    @Test
    public void aNewAlbumIsCreatedAndMyAlbumsReload() throws Exception {
        MyPhotoActivity photos = myPhotos();
        photos.findViewById(R.id.newmessageButton).performClick();
        Intent toNew = Host.next();
        NewGalleryActivity create = Host.start(NewGalleryActivity.class, toNew);
        create.findViewById(R.id.newmessageButton).performClick();
        Host.waitForToast("请输入相册名称！");
        // An empty name is refused without a request.
        assertNull(Host.last(server, "B_PT_photo_album_Title"));

        ((EditText) create.findViewById(R.id.name_edit)).setText(" 春游 ");
        create.findViewById(R.id.one_see_layout).performClick();
        assertEquals(View.INVISIBLE, create.findViewById(R.id.img_gou1).getVisibility());
        create.findViewById(R.id.newmessageButton).performClick();
        Host.waitForToast("创建相册成功!");
        // The name " 春游 " goes out trimmed to 春游, and the empty description leaves two spaces;
        // class C11, ispublic 0 after choosing the private option.
        assertEquals(t01 + " 1001 春游  C11 0 21", params("B_PT_photo_album_Title", "userid", "schid", "albumtitle",
                "albumdesc", "recvid", "ispublic", "areaid"));
        assertTrue(create.isFinishing());
        server.clear();
        // The finished create screen's result is handed to my albums by hand, which reloads page
        // 1.
        shadowOf(photos).receiveResult(toNew, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertEquals("1", request("B_T_Get_photo_album_List").param("CurrentPage"));
    }

    /** The album's pictures are grouped by day; a picture opens the viewer on every picture of the album, which
     *  pages and saves the shown one. */
    @Test
    public void anAlbumShowsItsPicturesByDayAndTheViewerSavesOne() throws Exception {
        GalleryDetailActivity album = album();
        // Page size 1000 asks for the whole album on one page.
        assertEquals(t01 + " 1001 1000 1 A1", params("B_T_Get_photo_album_detail_List", "userid", "schid", "PageSize",
                "CurrentPage", "albumid"));
        assertEquals("运动会", Host.text(album, R.id.title));
        // Days run newest first: three pictures on 2024-05-02, two on 2024-05-01.
        assertEquals("2024-05-02 3|2024-05-01 2", day(album, 0) + "|" + day(album, 1));

        picture(album, 1, 0).performClick();
        Intent toViewer = Host.next();
        // Picture 0 of day 1 is the fourth of five (p4), so count is 3, the zero-based index, and
        // the list holds all five in order.
        assertEquals("3 p1.png p2.png p3.png p4.png p5.png", toViewer.getIntExtra("count", -1) + names(toViewer));
        ShowPictureActivity viewer = Host.start(ShowPictureActivity.class, toViewer);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewPager);
        // The viewer has five pages and opens at index 3.
        assertEquals("5 3", pager.getAdapter().getCount() + " " + pager.getCurrentItem());
        viewer.findViewById(R.id.save_button).performClick();
        Host.waitForToast("图片保存成功");
        File[] saved = new File(Environment.getExternalStorageDirectory(), "zhyey/download").listFiles();
        assertEquals(1, saved.length);
        // One file is saved, as long as p4.png on the server.
        assertEquals(new File("src/test/resources/server/t-albums/files/p4.png").length(), saved[0].length());
        viewer.findViewById(R.id.backButton).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void manageModeDeletesTheChosenPictures() throws Exception {
        GalleryDetailActivity album = album();
        // The 管理 menu's pick button enters manage mode, turning the button into 取消.
        manage(album, R.id.btn_pick_photo);
        assertEquals("取消", Host.text(album, R.id.newmessageButton));
        picture(album, 0, 1).performClick();
        picture(album, 1, 1).performClick();
        assertEquals("已选择2张", Host.text(album, R.id.title));
        server.clear();
        album.findViewById(R.id.delete_image).performClick();
        assertTrue(Host.dialogTexts().contains("确定要删除选中的2张照片吗？"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Picture 1 of each day is m2 and m5; their ids go comma-joined in one request.
        assertEquals(t01 + " 1001 21 m2,m5", params("B_PT_photo_album_detail_Del", "userid", "schid", "areaid", "msgid"));
        // Waits for the reload; the returned request is not needed.
        request("B_T_Get_photo_album_detail_List");
        assertEquals("选择图片", Host.text(album, R.id.title));
    }

    @Test
    public void manageModeDownloadsTheChosenPictures() throws Exception {
        GalleryDetailActivity album = album();
        album.findViewById(R.id.download_image).performClick(); // nothing chosen: nothing happens
        assertEquals("", Host.dialogTexts());
        picture(album, 1, 0).performLongClick(); // a long press enters manage mode with the picture chosen
        picture(album, 0, 0).performClick();
        album.findViewById(R.id.download_image).performClick();
        assertTrue(Host.dialogTexts().contains("确定要下载选中的2张照片吗？"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitForToast("图片保存成功");
        // Picture 0 of each day is p4 and p1; each is downloaded once.
        assertTrue(Host.until(() -> Host.requests(server, "p1.png").size() == 1 && Host.requests(server, "p4.png").size() == 1));
    }

    /** Move offers the other albums; the chosen one gets the chosen pictures and the album reloads. */
    @Test
    public void manageModeMovesTheChosenPicturesToAnotherAlbum() throws Exception {
        GalleryDetailActivity album = album();
        manage(album, R.id.btn_pick_photo);
        picture(album, 0, 2).performClick();
        album.findViewById(R.id.move_image).performClick();
        Intent toMove = Host.next();
        // The move screen gets this album's id, so it can leave it out, and the chosen picture m3.
        assertEquals("A1 m3", toMove.getStringExtra("currentId") + " " + toMove.getStringExtra("msgId"));
        MoveToAblumActivity move = Host.start(MoveToAblumActivity.class, toMove);
        GridView grid = grid(move);
        assertEquals("移动到", Host.text(move, R.id.title));
        assertEquals(20, grid.getAdapter().getCount()); // all but this album
        assertEquals("春游\n4张\n", Host.texts(grid.getChildAt(0)));
        // The first offered album is A2, the target of the transfer.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("A2 m3 " + t01 + " 1001 21", params("B_PT_photo_album_detail_Transfer", "albumid", "msgid", "userid",
                "schid", "areaid"));
        assertTrue(Host.until(move::isFinishing));
        server.clear();
        shadowOf(album).receiveResult(toMove, shadowOf(move).getResultCode(), null);
        request("B_T_Get_photo_album_detail_List");
        // After the move result the album reloads and sets RESULT_OK as its own result.
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
    }

    @Test
    public void renamingAPrivateAlbumFromItsMenuUpdatesItsTitleAndKeepsItPrivate() throws Exception {
        GalleryDetailActivity album = album();
        // The menu's other button opens the same screen as new albums, in edit mode filled with
        // the album's name.
        manage(album, R.id.btn_take_photo);
        Intent toEdit = Host.next();
        NewGalleryActivity edit = Host.start(NewGalleryActivity.class, toEdit);
        assertEquals("编辑相册 确定修改 运动会", Host.text(edit, R.id.title) + " " + Host.text(edit, R.id.newmessageButton)
                + " " + Host.text(edit, R.id.name_edit));
        ((EditText) edit.findViewById(R.id.name_edit)).setText("秋季运动会");
        edit.findViewById(R.id.newmessageButton).performClick();
        Host.waitForToast("相册编辑成功");
        // The edit keeps class C11 and ispublic 0 while sending the new title.
        assertEquals(t01 + " 1001 21 A1 秋季运动会 C11 0", params("B_PT_photo_album_Title_Edit", "userid", "schid",
                "areaid", "albumid", "albumtitle", "recvid", "ispublic"));
        shadowOf(album).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The new title comes from the edit screen's result.
        assertEquals("秋季运动会", Host.text(album, R.id.title));
    }

    /** Upload sends the chosen pictures into the album (an upload with none is refused) and the album reloads. */
    @Test
    public void uploadSendsThePickedPicturesAndTheAlbumReloads() throws Exception {
        GalleryDetailActivity album = album();
        album.findViewById(R.id.upload_txt).performClick();
        Intent toUpload = Host.next();
        assertEquals("A1", toUpload.getStringExtra("albumid"));
        UploadImgActivity upload = Host.start(UploadImgActivity.class, toUpload);
        upload.findViewById(R.id.send_str).performClick();
        // Sending with no pictures chosen is refused.
        Host.waitForToast("请选择照片");

        upload.findViewById(R.id.leftAddImageButton).performClick();
        Intent chooser = Host.next();
        ArrayList<String> chosen = new ArrayList<>();
        for (String n : new String[] { "up1.jpg", "up2.jpg" })
            chosen.add(Host.picture(new File(upload.getCacheDir(), n)).getPath());
        // The chooser's answer is simulated with two picture files written to the cache and their
        // paths under "addList".
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("addList", chosen));
        assertEquals(2, ((GridView) upload.findViewById(R.id.gridview)).getAdapter().getCount());
        upload.findViewById(R.id.send_str).performClick();
        Host.waitForToast("上传成功");
        StubServer.Request r = request("B_PT_photo_album_detail_FB");
        assertEquals(t01 + " 1001 A1 C11 一年级1班 21", r.param("userid") + " " + r.param("schid") + " " + r.param("albumid")
                + " " + r.param("recvid") + " " + r.param("recvname") + " " + r.param("areaid"));
        // The two uploaded files arrive as multipart parts file0 and file1.
        assertEquals("file0=up1.jpg file1=up2.jpg", SettingsScreensTest.parts(r));
        assertTrue(upload.isFinishing());
        server.clear();
        shadowOf(album).receiveResult(toUpload, shadowOf(upload).getResultCode(), null);
        request("B_T_Get_photo_album_detail_List");
    }

    /** Every album screen shows a word on each control and no control at zero size; no albums shows the
     *  placeholder; a failed load says so. */
    @Test
    public void albumScreensShowTheirWordsAndEveryControl() throws Exception {
        GalleryDetailActivity album = album();
        SettingsScreensTest.shows(album);
        picture(album, 0, 0).performClick();
        SettingsScreensTest.shows(Host.follow());
        album.findViewById(R.id.upload_txt).performClick();
        SettingsScreensTest.shows(Host.follow());
        manage(album, R.id.btn_pick_photo);
        SettingsScreensTest.shows(album);

        // This data set has no albums, so the placeholder shows.
        server = Host.server("t-settings-refused"); // no albums
        MyPhotoActivity photos = myPhotos();
        assertTrue(Host.until(() -> photos.findViewById(R.id.zwxp).getVisibility() == View.VISIBLE));
        SettingsScreensTest.shows(photos);
        photos.findViewById(R.id.newmessageButton).performClick();
        SettingsScreensTest.shows(Host.follow());
        Host.server("none");
        Host.pullDown(photos.findViewById(R.id.body_list));
        // A pull-down with the server answering "none" reports a failed refresh.
        Host.waitForToast("刷新失败，请检查网络!");
    }

    // ---- helpers ----

    private MyPhotoActivity myPhotos() {
        // The settings tab first, then the 我的相册 row.
        main.findViewById(R.id.main_shezhi_bottom).performClick();
        main.findViewById(R.id.wdxc_layout).performClick();
        MyPhotoActivity photos = (MyPhotoActivity) Host.follow();
        // Returns only after the album list request has been made.
        request("B_T_Get_photo_album_List");
        return photos;
    }

    private static GridView grid(Activity a) {
        GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.body_list)).getRefreshableView();
        // Waits for rows to be laid out, since callers read children; the result is not asserted
        // here.
        Host.until(() -> grid.getChildCount() > 0);
        return grid;
    }

    /** Opens the first album (运动会) of my albums and waits for its pictures. */
    private GalleryDetailActivity album() {
        GridView grid = grid(myPhotos());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        GalleryDetailActivity album = (GalleryDetailActivity) Host.follow();
        ListView days = (ListView) album.findViewById(R.id.date_list);
        // Two day rows in the album.
        assertTrue(Host.until(() -> days.getChildCount() == 2));
        return album;
    }

    /** Picture I of day ROW of ALBUM. */
    private static View picture(GalleryDetailActivity album, int row, int i) {
        ListView days = (ListView) album.findViewById(R.id.date_list);
        ViewGroup pictures = (ViewGroup) days.getChildAt(row).findViewById(R.id.pic_layout);
        return pictures.getChildAt(i).findViewById(R.id.image);
    }

    /** The date of day ROW of ALBUM and the number of its pictures. */
    private static String day(GalleryDetailActivity album, int row) {
        View day = ((ListView) album.findViewById(R.id.date_list)).getChildAt(row);
        return ((android.widget.TextView) day.findViewById(R.id.date_txt)).getText() + " "
                + ((ViewGroup) day.findViewById(R.id.pic_layout)).getChildCount();
    }

    /** Presses 管理 of ALBUM, then BUTTON of its menu. */
    private static void manage(GalleryDetailActivity album, int button) {
        album.findViewById(R.id.newmessageButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** A finger drags GRID up from its bottom and lets go, until its last item shows. */
    private static void scrollToEnd(GridView grid) {
        // At most five drags, stopping once the last item shows; with 21 albums that is position
        // 20.
        for (int n = 0; n < 5 && grid.getLastVisiblePosition() < grid.getAdapter().getCount() - 1; n++) {
            long t = SystemClock.uptimeMillis();
            int h = grid.getHeight();
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, h - 5, 0));
            // Moves in 20 px steps from h - 25 up to 5, at a fixed x of 50.
            for (int y = h - 25; y >= 5; y -= 20) grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 5, 0));
            // Lets 100 ms of work run so the grid can react and load the next page.
            Host.run(100);
        }
    }

    /** The file names of the pictures the viewer intent carries, each after a space. */
    @SuppressWarnings("unchecked")
    private static String names(Intent viewer) {
        StringBuilder s = new StringBuilder();
        for (Photo p : (ArrayList<Photo>) viewer.getSerializableExtra("photoList"))
            s.append(' ').append(p.getLshowimg().replaceAll(".*/", ""));
        return s.toString();
    }

    private StubServer.Request request(String op) {
        // The message names the operation if it never arrives.
        assertTrue("no " + op, Host.until(() -> Host.last(server, op) != null));
        return Host.last(server, op);
    }

}
