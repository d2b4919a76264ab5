/*
 * Drives Api under Robolectric against the server that Host.server("main") runs. Its CallBack
 * writes the answer or the failure text into a one-element array. Each test waits with Host.until
 * until that slot is filled, then checks the requests the server recorded.
 */
package com.alvalor.client;

import static org.junit.Assert.assertEquals;

import com.alvalor.utils.DES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import testsupport.Host;

/** Api.login goes through Client and afinal to the stand-in server, and the server's answer comes back to the CallBack; a class-space delete reaches its carrier's backend. */
@RunWith(RobolectricTestRunner.class)
public class ApiLoginTest {
    @Test
    public void loginSendsDesFieldsAndGetsTheAnswer() throws Exception {
        StubServer server = Host.server("main");
        String[] answer = new String[1];
        // Login must post the DES-encoded name and password, Logintype and a fixed Source, and the
        // callback must receive the server's data file unchanged.
        answeringInto(answer).login("13800000000", "secret", "1", false);
        Host.until(() -> answer[0] != null);

        assertEquals(Host.dataFile("main", "fun_userlogin.json"), answer[0]);
        StubServer.Request r = Host.requests(server, "fun_userlogin").get(0);
        assertEquals("POST gateway.example /famapi/JxlltTeaservice.ashx fun_userlogin",
                r.method + " " + r.host + " " + r.path + " " + r.operation);
        assertEquals(DES.encode("YOUR_DES_KEY", "13800000000"), r.param("Username"));
        assertEquals(DES.encode("YOUR_DES_KEY", "secret"), r.param("Userpwd"));
        assertEquals("1", r.param("Logintype"));
        assertEquals("Android", r.param("Source"));
    }

    @Test
    public void deleteClassSpaceGoesToTheCarriersBackend() throws Exception {
        StubServer server = Host.server("main");
        String[] answer = new String[1];
        // Only the host is checked: with the last argument true, the delete goes to a different
        // host than the main gateway.
        answeringInto(answer).deleteClassSpace("t1", "g1", true);
        Host.until(() -> answer[0] != null);

        assertEquals("cmcc-web.example", Host.requests(server, "PT_DELETE_DYN").get(0).host);
    }

    /** An Api whose CallBack puts the answer, or the failure, into ANSWER[0]. */
    private static Api answeringInto(String[] answer) {
        // The answer goes into an array slot because the anonymous class can only capture
        // effectively final locals. A failure is stored with a prefix, so an assertion on the
        // answer shows it as a failure.
        return new Api(RuntimeEnvironment.getApplication(), new CallBack() {
            public void onSuccess(String response) { answer[0] = response; }
            public void onFailure(String message) { answer[0] = "failure: " + message; }
        });
    }
}
