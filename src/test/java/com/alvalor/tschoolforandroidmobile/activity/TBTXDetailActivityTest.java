/*
 * Exercises one student's page: the info header, the posts with comments, the album grid, and the
 * comment and reply flow. open() walks from the class space through the classmates list. It
 * switches the stub server to t-mates before the tab press and to t-student before the row tap, so
 * each screen's requests hit its own data set, then waits until both posts are in. Tests then
 * check request parameters, shown texts and started intents.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.Photo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

/** TBTXDetailActivity, one student's page (小明, server/t-student): info, album and posts with comments, opened
 *  from the classmates list. */
@RunWith(RobolectricTestRunner.class)
public class TBTXDetailActivityTest extends ClassSpaceTestBase {
    /**
     * Set by open(), which every test calls first.
     */
    private TBTXDetailActivity student;
    private ListView posts;

    @Test
    public void theStudentsInfoAndPostsShowAndTheParentCanBeCalled() throws Exception {
        open();
        // The parent code J1 from the list goes DES-encoded as userid, with the student id S1 as
        // guid. The info request uses flag 2; the posts request uses flag 0, page 1, size 20.
        assertEquals(des("J1") + " S1 2 21", params("T_SC_USER_INFOC", "userid", "guid", "flag", "areaid"));
        assertEquals(des("J1") + " S1 0 1 20", params("C_Get_Dyn_Personal", "userid", "guid", "flag", "CurrentPage", "PageSize"));
        // The name arrives asynchronously, so the test waits for it before reading the other
        // fields.
        assertTrue(Host.until(() -> Host.text(student, R.id.teanameText).equals("小明")));
        assertEquals("学生编号：保密 学校：示范小学 年级：一年级1班", Host.text(student, R.id.stuidTxt) + " "
                + Host.text(student, R.id.schoolTxt) + " " + Host.text(student, R.id.cla));
        // rowTexts joins a row's texts with newlines; this post carries one comment.
        assertEquals("小明\n2016-04-03 18:00\n我的画\n赞 \n评论 \n1\n分享\n李家长:画得真好\n", rowTexts(posts, 0));
        assertEquals("今天学游泳", ((TextView) row(posts, 1).findViewById(R.id.content_str)).getText().toString());

        student.findViewById(R.id.hotButton).performClick();
        // The call button asks first, then dials the parent's phone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent call = Host.next();
        assertEquals(Intent.ACTION_CALL + " tel://13900000001", call.getAction() + " " + call.getDataString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theAlbumShowsTheStudentsPhotosAndOpensTheViewer() throws Exception {
        open();
        // Album mode changes the title, hides the info body and requests the album with flag 1.
        student.findViewById(R.id.photoButton).performClick();
        assertEquals("相册详情", Host.text(student, R.id.title_str));
        assertFalse(shown(student.findViewById(R.id.bodyLinearLayout)));
        assertEquals(des("J1") + " S1 1 21", params("T_CLASS_ALBUM_LIST", "userid", "guid", "flag", "areaid"));
        GridView album = (GridView) student.findViewById(R.id.gridView);
        assertTrue(Host.until(() -> album.getAdapter() != null && album.getAdapter().getCount() == 2));
        // Tapping the second photo passes count=1 along with the whole photo list.
        album.performItemClick(null, 1, 1);
        Intent viewer = Host.next();
        assertStarts(viewer, ShowPictureActivity.class, "count=1");
        assertEquals("http://img.example/files/a2.png",
                ((ArrayList<Photo>) viewer.getSerializableExtra("photoList")).get(1).getLshowimg());

        // Back in info mode the body shows again and the grid hides.
        student.findViewById(R.id.introduceButton).performClick();
        assertEquals("同班同学", Host.text(student, R.id.title_str));
        assertTrue(shown(student.findViewById(R.id.bodyLinearLayout)) && !shown(album));
    }

    @Test
    public void aCommentAndAReplyOnTheStudentsPostGoOutAndShowUnderIt() throws Exception {
        open();
        // Tapping comment on row 1 opens the edit box under the list.
        row(posts, 1).findViewById(R.id.huifu_layout).performClick();
        assertTrue(shown(student.findViewById(R.id.pinlun_edit_layout)));
        ((EditText) student.findViewById(R.id.pinlun_edit)).setText("加油");
        student.findViewById(R.id.submit_button).performClick();
        Host.waitForToast("评论成功");
        // A plain comment carries the teacher's encoded id and empty reply fields; the two
        // trailing spaces are the empty reptouserid and repmsgid.
        assertEquals(des("T01") + " M2 加油  ", params("C_PT_CLASS_DYN_REP", "userid", "msgid", "content", "reptouserid",
                "repmsgid"));
        // The new comment is added under the post without a reload.
        assertTrue(rowTexts(posts, 1).endsWith("评论 \n1\n分享\n王老师:加油\n"));

        ((LinearLayout) row(posts, 0).findViewById(R.id.comment_layout)).getChildAt(0).performClick();
        assertEquals("回复李家长:", ((EditText) student.findViewById(R.id.pinlun_edit)).getHint().toString());
        ((EditText) student.findViewById(R.id.pinlun_edit)).setText("谢谢");
        // Cleared so the wait below sees the reply's toast, not the comment's.
        ShadowToast.reset();
        // Replies use the second submit button and carry the author's id P01 and the comment id
        // R5.
        student.findViewById(R.id.submit_button1).performClick();
        Host.waitForToast("评论成功");
        assertEquals("M1 谢谢 P01 R5", params("C_PT_CLASS_DYN_REP", "msgid", "content", "reptouserid", "repmsgid"));
        assertTrue(rowTexts(posts, 0).endsWith("李家长:画得真好\n王老师回复李家长:谢谢\n"));
    }

    /** The class space, its classmates (server/t-mates), then 小明's row on server/t-student. */
    private void open() throws Exception {
        BJKJActivity bjkj = openClassSpace("t-feed");
        server = Host.server("t-mates");
        TBTXActivity tbtx = press(bjkj, R.id.bjkj_bottom_tbtx_button, TBTXActivity.class);
        ListView students = listOf(tbtx, R.id.listview);
        assertTrue(Host.until(() -> students.getAdapter() != null && students.getAdapter().getCount() == 3));
        // Swapped before the row tap so the detail page loads from t-student.
        server = Host.server("t-student");
        clickRow(students, 0);
        student = (TBTXDetailActivity) Host.follow();
        posts = listOf(student, R.id.content);
        // Waits on the adapter's data, which holds both posts.
        assertTrue(Host.until(() -> data(posts).getCount() == 2));
    }
}
