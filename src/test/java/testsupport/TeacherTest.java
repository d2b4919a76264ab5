package testsupport;

import static org.junit.Assert.assertTrue;

import com.alvalor.tschoolforandroidmobile.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The teacher job tests' start: logged in on server/main before each test (Teacher.login), MainActivity left after
 *  it, which stops its banner timer (it would go on fetching pictures in later tests). */
public abstract class TeacherTest {
    protected StubServer server;
    protected ActivityController<MainActivity> mainScreen;
    protected MainActivity main;

    @Before
    public void login() throws Exception {
        server = Host.server("main");
        mainScreen = Teacher.login();
        main = mainScreen.get();
    }

    @After
    public void leave() {
        Host.run(300);
        mainScreen.pause().stop().destroy();
    }

    /** The values of NAMES in the latest request of OP, space-separated, waiting for it. */
    protected String params(String op, String... names) {
        assertTrue("no " + op, Host.until(() -> Host.last(server, op) != null));
        StubServer.Request r = Host.last(server, op);
        String[] values = new String[names.length];
        for (int i = 0; i < names.length; i++) values[i] = r.param(names[i]);
        return String.join(" ", values);
    }
}
