/*
 * Covers the forgot-password screen: a valid mobile number is sent DES-encoded in fun_user_pwdget
 * and the login screen comes back, and an SMS broadcast then fills the password field. Invalid
 * numbers are refused with a toast and no request. pdu builds a raw SMS-DELIVER PDU so the
 * broadcast carries a message in the form a device receives.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alvalor.jxhd.activity.R;
import com.alvalor.utils.DES;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Host;

/** "Forgot password": the server is asked to send the password by SMS, and the login screen fills it in from the SMS. */
@RunWith(RobolectricTestRunner.class)
public class GetPwdActivityTest {

    /** A GSM SMS-DELIVER PDU from 1069000001 with TEXT in UCS-2. */
    private static byte[] pdu(String text) {
        // UCS-2 text goes as UTF-16BE; its length byte counts octets, and write keeps only the low
        // 8 bits.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no SMSC address
        out.write(0x04); // SMS-DELIVER, no more messages
        out.write(10); out.write(0x81); out.writeBytes(new byte[] {0x01, 0x69, 0x00, 0x00, 0x10}); // sender, BCD
        out.write(0x00); out.write(0x08); // protocol id, UCS-2
        out.writeBytes(new byte[] {0x52, 0x21, 0x61, 0x21, 0x43, 0x00, 0x23}); // time stamp
        out.write(body.length); out.writeBytes(body);
        return out.toByteArray();
    }

    @Test
    public void forgotPasswordAsksServerAndLoginFillsItFromTheSms() throws Exception {
        StubServer server = Host.server("t-start");
        // The login screen's getPW link opens the forgot-password screen.
        Host.start(LoginActivity.class).findViewById(R.id.getPW_str).performClick();
        GetPwdActivity g = (GetPwdActivity) Host.follow();
        ((EditText) g.findViewById(R.id.mobileEdit)).setText("13912345678");
        g.findViewById(R.id.submit_button).performClick();
        // After a successful request the app returns to the login screen.
        LoginActivity login = (LoginActivity) Host.follow();
        assertTrue(ShadowToast.showedToast("请求成功，请耐心等待验证码短信"));
        StubServer.Request r = Host.requests(server, "fun_user_pwdget").get(0);
        assertEquals("zxx B", r.param("source") + " " + r.param("usertype"));
        // The mobile parameter must equal the number DES-encoded with the same key.
        assertEquals(DES.encode("YOUR_DES_KEY", "13912345678"), r.param("mobile"));

        // The 3gpp format extra tells the receiver how to parse the PDU.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu("您的密码是：abc123，请妥善保管。")}).putExtra("format", "3gpp"));
        EditText pw = login.findViewById(R.id.user_pw_edit);
        // Receiving the SMS is asynchronous, so the test polls until the password abc123 appears
        // in the field.
        assertTrue(Host.until(() -> "abc123".equals(pw.getText().toString())));
    }

    @Test
    public void badNumbersAreRefused() throws Exception {
        StubServer server = Host.server("t-getpwd2");
        GetPwdActivity g = Host.start(GetPwdActivity.class);
        EditText mobile = g.findViewById(R.id.mobileEdit);
        g.findViewById(R.id.submit_button).performClick();
        assertTrue(ShadowToast.showedToast("请先输入手机号码"));
        // A 10-digit number gets the wrong-length toast without any request.
        mobile.setText("1291234567");
        g.findViewById(R.id.submit_button).performClick();
        assertTrue(ShadowToast.showedToast("手机号码非正确位数或无效号码"));
        Host.run(300);
        // 300 ms of run time shows that neither refused number reached the server.
        assertEquals(0, Host.requests(server, "fun_user_pwdget").size());
        mobile.setText("13912345678");
        g.findViewById(R.id.submit_button).performClick();
        // A well-formed number that t-getpwd2 does not know gets the server's not-registered
        // toast.
        assertTrue(Host.until(() -> ShadowToast.showedToast("此号码未登记，请拨打4000000000")));
    }
}
