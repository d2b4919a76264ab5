/*
 * Robolectric tests that drive the teacher app's health screens against a stub server and check
 * both what the screens show and which parameters reach the server. Each test reaches the menu
 * list through openMenus (module 6 on the main screen) or openGuide (that screen's other tab). It
 * then taps rows, dialogs and buttons and follows the activity or intent each tap starts, using
 * Host.follow or Host.next. The server field from TeacherTest is replaced when a test needs a data
 * set that refuses requests. It is cleared before an action so that later lookups see only the
 * requests that action caused.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.utils.DES;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.Teacher;
import testsupport.TeacherTest;

/** Health (卫生保健): module 6 and the message-centre row 每周食谱 open JKYZActivity (the weekly menus, publishing
 *  through FBSPActivity); its tab 健康指导 opens JKZNActivity (articles, recommended recipes). Data: server/t-health. */
@RunWith(RobolectricTestRunner.class)
public class HealthTest extends TeacherTest {
    /**
     * The teacher id T01 in DES-encoded form, which is how operaid and userid carry it; assertions
     * prefix it to expected strings, while B_Intergral_Interf is checked against the plain T01.
     */
    private String t01;

    @Before
    public void serve() throws Exception {
        // Recomputed before each test; every request assertion compares against this, so it must
        // equal the string the app puts in its requests.
        t01 = DES.encode("YOUR_DES_KEY", "T01");
        ImageLoader.getInstance().clearMemoryCache(); // each test sees its pictures fetched (earlier tests showed them too)
        ImageLoader.getInstance().clearDiskCache();
    }

    @Test
    public void menusFromTheMessageRowShowTitleDateTextPicturesAndTheNewMarker() throws Exception {
        // Starts from the main screen and switches to the message centre list.
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.main_xiaoxizhongxin_bottom).performClick();
        ListView rows = ((PullToRefreshListView) main.findViewById(R.id.body_list)).getRefreshableView();
        // Header and footer views of the pull-to-refresh list are subtracted, so the wait ends
        // once exactly 12 data rows are shown.
        assertTrue(Host.until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 12));
        // Switched only after the message rows have loaded, so those rows come from the earlier
        // data set and the menu requests go to t-health.
        server = Host.server("t-health");
        // Item clicks count header views too, so data row 10 sits at the header count plus 10.
        int position = rows.getHeaderViewsCount() + 10; // 每周食谱, one new
        rows.performItemClick(null, position, position);
        JKYZActivity jkyz = (JKYZActivity) Host.follow();
        // Waits for the two menus of t-health before any row is inspected.
        assertTrue(Host.until(() -> list(jkyz).getAdapter().getCount() == 2));

        // The last mzsp_sel request's named parameters, space-joined in the order listed.
        assertEquals("1001 21 1000 0", params("mzsp_sel", "schid", "areaid", "size", "c_id"));
        // Each row's text includes its delete label, because rows() gathers every shown text in
        // the row.
        assertEquals("第一周食谱 删除 日期：2024-03-04 周一：米饭、青菜、鸡蛋汤|第二周食谱 删除 日期：2024-03-11 周一：面条、牛肉",
                rows(list(jkyz)));
        // Only the first menu shows the new marker, matching the single new item counted on the
        // message row.
        assertEquals(View.VISIBLE, row(list(jkyz), 0).findViewById(R.id.new_image).getVisibility());
        assertEquals(View.GONE, row(list(jkyz), 1).findViewById(R.id.new_image).getVisibility());
        assertEquals(2, ((ViewGroup) row(list(jkyz), 0).findViewById(R.id.scroll_layout)).getChildCount());
        // Both pictures of the first menu must actually be fetched from the server; the cache
        // clearing in serve makes these requests happen in every test.
        assertTrue(Host.until(() -> Host.requested(server, "/jxtfile/jxtfamwebhtm5/m1a.png")
                && Host.requested(server, "/jxtfile/jxtfamwebhtm5/m1b.png")));
    }

    @Test
    public void deletingAMenuAsksThenSendsItsIdAndReloads() throws Exception {
        JKYZActivity jkyz = openMenus();
        // Cleared so the mzsp_sel check below can only match a reload caused by the delete, not
        // the first load.
        server.clear();
        // Row 1 is the second menu, whose id M2 the delete must send.
        row(list(jkyz), 1).findViewById(R.id.del_layout).performClick();
        assertTrue(Host.dialogTexts().contains("您是否要删除该食谱？"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A delete is sent as mzsp_update with status 1 and the menu's c_id.
        assertEquals(t01 + " M2 1", params("mzsp_update", "operaid", "c_id", "status"));
        Host.waitForToast("食谱删除成功");
        assertTrue(Host.until(() -> Host.last(server, "mzsp_sel") != null)); // reloads
    }

    @Test
    public void aMenuRowOpensItsDetailWhosePicturesOpenTheViewer() throws Exception {
        JKYZActivity jkyz = openMenus();
        // This list has no header views, so position 0 is the first menu.
        list(jkyz).performItemClick(null, 0, 0);
        MZSPDetailActivity detail = (MZSPDetailActivity) Host.follow();
        assertEquals("第一周食谱 日期：2024-03-04 周一：米饭、青菜、鸡蛋汤", Host.text(detail, R.id.title_view) + " "
                + Host.text(detail, R.id.date_view) + " " + Host.text(detail, R.id.content_view));
        ViewGroup pictures = (ViewGroup) detail.findViewById(R.id.scroll_layout);
        assertEquals(2, pictures.getChildCount());
        // Taps the second picture, so the viewer is expected to open at index 1 while still
        // receiving both photos.
        pictures.getChildAt(1).findViewById(R.id.picture).performClick();
        Intent viewer = Host.next();
        // The regex strips the package, leaving only the class name before the count.
        assertEquals("ShowPictureActivity 1", viewer.getComponent().getShortClassName().replaceAll(".*\\.", "") + " "
                + viewer.getIntExtra("count", -1));
        List<?> photos = (List<?>) viewer.getSerializableExtra("photoList");
        assertEquals(2, photos.size());
        assertTrue(photos.get(1) instanceof Photo);
    }

    @Test
    public void publishingSendsDateTitleTextAndPhotosThenTheMenusReload() throws Exception {
        JKYZActivity jkyz = openMenus();
        jkyz.findViewById(R.id.send_str).performClick();
        // Kept so FBSPActivity's result can be handed back to the menu screen at the end.
        Intent toFbsp = Host.next();
        FBSPActivity fbsp = Host.start(FBSPActivity.class, toFbsp);

        // a class from the list becomes a chip
        fbsp.findViewById(R.id.addRecipientsButton).performClick();
        ListView classes = (ListView) fbsp.findViewById(R.id.nm_list);
        assertEquals(View.VISIBLE, classes.getVisibility());
        // Item 1 is the second class; choosing it hides the list and adds the class as a chip.
        classes.performItemClick(null, 1, 1);
        assertEquals(View.GONE, classes.getVisibility());
        assertEquals("一年级2班", Host.texts(fbsp.findViewById(R.id.recipientsContentHSV)).trim());

        pickDate(fbsp, 2024, 3, 8);
        // The month passed is 3 and counts from 0, so the fourth month is shown.
        assertEquals("2024-04-08", Host.text(fbsp, R.id.begin_str));
        ((EditText) fbsp.findViewById(R.id.titleEdit)).setText(" 第三周食谱 ");
        ((EditText) fbsp.findViewById(R.id.contentEdit)).setText("周一：饺子");

        // two photos from the chooser
        fbsp.findViewById(R.id.leftAddImageButton).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the source dialog picks from the photo chooser rather than the camera.
        choose.getListView().performItemClick(null, 1, 1); // 从相片中选择
        Intent toChooser = Host.next();
        // The chooser is told 0 photos are already chosen.
        assertEquals(PhotoFolderAndChooserActivity.class.getName() + " 0",
                toChooser.getComponent().getClassName() + " " + toChooser.getIntExtra("count", -1));
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ArrayList<String> chosen = new ArrayList<>();
        // Host.picture writes real files into the cache dir; their paths return to FBSPActivity in
        // addList, as the chooser would send them.
        chosen.add(Host.picture(new File(dir, "a.jpg")).getPath());
        chosen.add(Host.picture(new File(dir, "bb.png")).getPath());
        shadowOf(fbsp).receiveResult(toChooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("addList", chosen));
        // The grid shows one cell for each of the two chosen photos.
        assertEquals(2, ((GridView) fbsp.findViewById(R.id.gridview)).getAdapter().getCount());

        // a voice note: held down, then let go
        View rec = fbsp.findViewById(R.id.recording_button);
        // Down and up share one timestamp, so the recorded length shows as 0''.
        long t = SystemClock.uptimeMillis();
        // Pressing switches the button's label to 松开发送; releasing reveals the play row.
        rec.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("松开发送", Host.text(fbsp, R.id.recording_button));
        rec.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, fbsp.findViewById(R.id.play_layout).getVisibility());
        assertEquals("0''", Host.text(fbsp, R.id.sound_second));

        server.clear();
        fbsp.findViewById(R.id.send_str).performClick();
        // The title entered with surrounding spaces is sent trimmed; date, title and text follow
        // operaid, areaid and Schid.
        assertEquals(t01 + " 21 1001 2024-04-08 第三周食谱 周一：饺子",
                params("mzsp_add", "operaid", "areaid", "Schid", "date", "title", "content"));
        StubServer.Request sent = Host.last(server, "mzsp_add");
        // Photo parts are numbered in reverse order of choosing: bb.png, chosen second, goes out
        // as file0.
        assertEquals("[file0=bb.png, file1=a.jpg]", sent.parts.stream().map(p -> p.name + "=" + p.filename).toList().toString());
        Host.waitForToast("食谱发布成功");
        // A successful send finishes the publish screen.
        assertTrue(fbsp.isFinishing());

        server.clear();
        // The result FBSPActivity set is delivered to the menu screen by hand; it triggers both
        // the menu reload and the points request below.
        shadowOf(jkyz).receiveResult(toFbsp, shadowOf(fbsp).getResultCode(), shadowOf(fbsp).getResultIntent());
        assertEquals("1001", params("mzsp_sel", "schid"));
        // Publishing also posts a points request with intergralid 11 and the plain teacher id.
        assertEquals("11 21 T01 1001", params("B_Intergral_Interf", "intergralid", "areaid", "userid", "schid"));
    }

    @Test
    public void publishingRefusesAMissingDateTitleOrTextAndKeepsTheScreenOnAFailedSend() throws Exception {
        JKYZActivity jkyz = openMenus();
        jkyz.findViewById(R.id.send_str).performClick();
        FBSPActivity fbsp = Host.start(FBSPActivity.class, Host.next());
        server.clear();
        View send = fbsp.findViewById(R.id.send_str);
        // With nothing filled in, the date is checked first.
        send.performClick();
        Host.waitForToast("请先选择日期");
        pickDate(fbsp, 2024, 3, 8);
        ((EditText) fbsp.findViewById(R.id.titleEdit)).setText("  ");
        send.performClick();
        Host.waitForToast("标题不能为空");
        ((EditText) fbsp.findViewById(R.id.titleEdit)).setText("第三周食谱");
        send.performClick();
        // Neither text nor photos is refused; a voice note alone is not tried here.
        Host.waitForToast("内容、图片不能都为空");
        // Lets 100 ms pass, so a late send would show up; none of the three refusals reaches
        // mzsp_add.
        Host.run(100);
        assertTrue(Host.requests(server, "mzsp_add").isEmpty());

        // From here on every request is refused by the server.
        server = Host.server("t-records-refused");
        ((EditText) fbsp.findViewById(R.id.contentEdit)).setText("周一：饺子");
        send.performClick();
        Host.waitForToast("操作失败，请重试");
        // A failed send leaves the screen open, with a CANCEL result already set.
        assertFalse(fbsp.isFinishing());
        assertEquals("CANCEL", shadowOf(fbsp).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void aRefusedDeleteKeepsTheList() throws Exception {
        JKYZActivity jkyz = openMenus();
        server = Host.server("t-records-refused");
        row(list(jkyz), 0).findViewById(R.id.del_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitForToast("操作失败，请重试");
        // The delete of the first menu, M1, is still sent.
        assertEquals("M1", params("mzsp_update", "c_id"));
        // A refused delete does not reload the list.
        assertTrue(Host.requests(server, "mzsp_sel").isEmpty());
    }

    @Test
    public void healthGuideListsArticlesThatOpenTheirDetail() throws Exception {
        JKZNActivity jkzn = openGuide();
        // Articles are requested ten per page, starting at page 1.
        assertEquals(t01 + " 21 10 1", params("A_T_GET_Jkyz_Jkbd_List", "userid", "areaid", "PageSize", "CurrentPage"));
        ListView articles = (ListView) jkzn.findViewById(R.id.jkbd_list1);
        assertEquals("春季防流感 2024-03-01|儿童护眼 2024-02-20", rows(articles));

        articles.performItemClick(null, 0, 0);
        JKBDDetailActivity detail = (JKBDDetailActivity) Host.follow();
        // The article's id K1 goes out as msgid.
        assertEquals(t01 + " 21 K1", params("A_T_Get_Jkyz_jkbd_Detail", "userid", "areaid", "msgid"));
        // Waits until the detail has loaded, since its texts are filled after the request returns.
        assertTrue(Host.until(() -> Host.text(detail, R.id.title_view).equals("春季防流感")));
        assertEquals("作者：李医生 来源：区卫生院 勤洗手，多通风", Host.text(detail, R.id.author_view) + " "
                + Host.text(detail, R.id.source_view) + " " + Host.text(detail, R.id.content_view).trim());

        jkzn.findViewById(R.id.jkzn_bottom_mzsp_button).performClick(); // the tab back to the menus
        // Leaving through the menus tab finishes the guide screen and starts the menu screen
        // again.
        assertTrue(jkzn.isFinishing() && Host.follow() instanceof JKYZActivity);
    }

    @Test
    public void recommendedRecipesShowTheFirstAndOpenTheListAndEachRecipe() throws Exception {
        JKZNActivity jkzn = openGuide();
        // Recipes are requested one per page with flag 1, so the guide shows only the first
        // recipe.
        assertEquals(t01 + " 1001 C11 21 1000 1 1",
                params("A_T_GET_JKYZ_SPTJ_LIST", "userid", "schid", "recvid", "areaid", "PageSize", "CurrentPage", "flag"));
        assertTrue(Host.until(() -> Host.text(jkzn, R.id.tvContent).equals("牛奶和鸡蛋")));
        // the picture row under 食谱推荐 (the article rows hold views of the same id)
        assertEquals(1, ((ViewGroup) jkzn.findViewById(R.id.sptj_layout).findViewById(R.id.scroll_layout)).getChildCount());
        // The recipe's one picture is fetched from the server's /files/r1.png.
        assertTrue(Host.until(() -> Host.requested(server, "/files/r1.png")));

        jkzn.findViewById(R.id.sptj_layout).performClick();
        SPTJListActivity recipes = (SPTJListActivity) Host.follow();
        ListView list = list(recipes);
        // The full recipe list holds both recipes.
        assertEquals("营养早餐 2024-03-02|水果午点 2024-03-03", rows(list));
        list.performItemClick(null, 0, 0);
        SPTJDetailActivity detail = (SPTJDetailActivity) Host.follow();
        // The detail date carries the time of day, which the list row leaves out.
        assertEquals("营养早餐 2024-03-02 07:00:00 牛奶和鸡蛋", Host.text(detail, R.id.title_view) + " "
                + Host.text(detail, R.id.date_view) + " " + Host.text(detail, R.id.content_view));
        ViewGroup pictures = (ViewGroup) detail.findViewById(R.id.scroll_layout);
        assertEquals(1, pictures.getChildCount());
        pictures.getChildAt(0).findViewById(R.id.picture).performClick();
        Intent viewer = Host.next();
        // The viewer receives a full image address built on the recipe's /files/r1.png path.
        assertEquals("http://img.example/files/r1.png",
                ((Photo) ((List<?>) viewer.getSerializableExtra("photoList")).get(0)).getLshowimg());
    }

    // ---- helpers ----

    private JKYZActivity openMenus() throws Exception {
        // Every test that uses the menus gets the t-health data set here, before module 6 is
        // tapped, so the first mzsp_sel already goes to it.
        server = Host.server("t-health");
        Teacher.module(mainScreen.get(), 6).performClick();
        JKYZActivity jkyz = (JKYZActivity) Host.follow();
        // Returns only once both menus are in the adapter.
        assertTrue(Host.until(() -> list(jkyz).getAdapter().getCount() == 2));
        return jkyz;
    }

    /** The menus screen's tab 健康指导, waiting for the articles and the recipes. */
    private JKZNActivity openGuide() throws Exception {
        JKYZActivity jkyz = openMenus();
        jkyz.findViewById(R.id.jkyz_bottom_jkzn_button).performClick();
        // Switching tabs finishes the menu screen rather than stacking the guide on top of it.
        assertTrue(jkyz.isFinishing());
        JKZNActivity jkzn = (JKZNActivity) Host.follow();
        // The guide screen marks its own tab as selected.
        assertTrue(jkzn.findViewById(R.id.jkzn_bottom_jkzn_button).isSelected());
        // The recipe request comes after the screen opens, so callers wait for it before checking
        // its parameters.
        assertTrue(Host.until(() -> Host.last(server, "A_T_GET_JKYZ_SPTJ_LIST") != null));
        return jkzn;
    }

    /**
     * The menu and recipe screens both hold their list under body_list.
     */
    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.body_list);
    }

    /**
     * Builds a fresh row view from the adapter, independent of which rows are laid out; clicks on
     * its children reach the listeners the adapter set.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The rows of LIST as its adapter makes them, their shown texts joined by spaces, "|" between rows. */
    private static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            s.append(i == 0 ? "" : "|").append(Host.texts(row(list, i)).trim().replace('\n', ' '));
        return s.toString();
    }

    /** Taps the date row of A and sets the date in the picker it opens (MONTH from 0). */
    private static void pickDate(Activity a, int year, int month, int day) {
        a.findViewById(R.id.begin_layout).performClick();
        // The picker opens only after the tap is handled, so this waits for it to appear.
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Android's DatePickerDialog takes the month from 0, as the tests pass it.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button applies the date, and the screen's date field is read only after the
        // dialog has closed.
        assertTrue(Host.until(() -> !picker.isShowing()));
    }

}
