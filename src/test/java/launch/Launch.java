package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Host;

/**
 * The start of a program, as the Android host does it (not part of the test run: see README):
 * mvn -q test -Dtest=Launch -Dlaunch.activity=CLASS -Dlaunch.data=FOLDER -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the stand-in server on FOLDER, creates and resumes CLASS, runs the main looper, creates and resumes each
 * activity that the app starts in turn (finishing ones are destroyed, the one below resumed), and prints each screen
 * (class, shown texts) as it is left or at the end, and each dialog and toast as it shows. Stops after 5 s without a
 * new screen, or after 60 s.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private static final long STEP_MS = 20, QUIET_MS = 5000, MAX_MS = 60000;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        String launcher = System.getProperty("launch.activity");
        Assume.assumeTrue("no -Dlaunch.activity", launcher != null);
        StubServer.start(new File(System.getProperty("launch.data", "stubs/server")).getAbsoluteFile());
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(RuntimeEnvironment.getApplication(), launcher));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Dialog dialog = null;
        int toasts = 0;
        for (long t = 0, quiet = 0; quiet < QUIET_MS && t < MAX_MS; t += STEP_MS, quiet += STEP_MS) {
            Thread.sleep(STEP_MS); // java.util.Timer and the app's threads run on real time, Handler delays on the looper's
            looper.idleFor(Duration.ofMillis(STEP_MS));
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != dialog && d != null && d.isShowing()) print("dialog", d.getWindow().getDecorView());
            dialog = d;
            for (; toasts < ShadowToast.shownToastCount(); toasts++) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            // one queue holds the activities started by every context: the application's and each activity's
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                start(next);
                quiet = 0;
            } else if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                leave(stack.pop());
                if (!stack.isEmpty()) stack.peek().restart().resume();
                quiet = 0;
            }
        }
        if (!stack.isEmpty()) print("screen " + stack.peek().get().getClass().getName(), stack.peek().get().getWindow().getDecorView());
    }

    private void start(Intent intent) {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (Exception e) { // an implicit intent or another app's activity: nothing of this build to start
            System.out.println("not started (no activity of the build): " + intent);
            return;
        }
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            print("screen " + below.get().getClass().getName(), below.get().getWindow().getDecorView());
            below.pause();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if (below != null && below.get().isFinishing()) {
            stack.remove(below);
            below.stop().destroy();
        } else if (below != null) {
            below.stop();
        }
    }

    private void leave(ActivityController<? extends Activity> c) {
        print("screen " + c.get().getClass().getName(), c.get().getWindow().getDecorView());
        c.pause().stop().destroy();
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        System.out.print(Host.texts(root).replaceAll("(?m)^", "  "));
    }
}
