/*
 * Starts MyActivity directly, with a login name set but no login, against a scenario whose account
 * has no class entries. It checks that the header shows the name and remark from T_GET_USER_INFO.
 */
package com.alvalor.jxhd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alvalor.jxhd.util.DES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Host;

/** The menu's profile header falls back to T_GET_USER_INFO when the account has no class entries. */
@RunWith(RobolectricTestRunner.class)
public class JxhdMenuTest {
    @Test
    public void profileComesFromTheUserInfoWhenTheAccountHasNoClass() throws Exception {
        StubServer server = Host.server("jxhd_profile2");
        MyApplication.LoginUserName = "liming";
        MyActivity my = Host.start(MyActivity.class);
        TextView name = (TextView) my.findViewById(R.id.p_name_view), remark = (TextView) my.findViewById(R.id.p_class_view);
        assertTrue(Host.until(() -> name.length() > 0));
        assertEquals("李明 数学教研组", name.getText() + " " + remark.getText());
        StubServer.Request r = Host.requests(server, "T_GET_USER_INFO").get(0);
        // Unlike T_USER_INFO_get in the login test, this request sends userid DES-encoded with
        // jxhd.util.DES.
        assertEquals(DES.encode("DES_KEY_PLACEHOLDER", "liming"), r.param("userid"));
        // The avatar loads asynchronously, so the test waits until its file has been requested.
        assertTrue(Host.until(() -> Host.requested(server, "/head_lm.png"))); // the avatar, under AppUrl.picPage
    }
}
