package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The host's part for the job tests: the stand-in server on a test data folder, activities created and resumed as
 *  Android does, the main looper run on real time (the app's threads and Timers run on real time). */
public final class Host {
    private static final String DATA = "src/test/resources/server/";

    private Host() {}

    /** Serves src/test/resources/server/NAME (a folder that does not exist answers 404) and clears the server's record. */
    public static StubServer server(String name) throws Exception {
        return StubServer.start(new File(DATA + name).getAbsoluteFile());
    }

    /** The text of the data file FILE in src/test/resources/server/FOLDER. */
    public static String dataFile(String folder, String file) throws IOException {
        return new String(Files.readAllBytes(new File(DATA + folder, file).toPath()), StandardCharsets.UTF_8);
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (true) or 15 s pass (false). */
    public static boolean until(BooleanSupplier condition) {
        for (long t = 0; t < 15000; t += 20) {
            if (condition.getAsBoolean()) return true;
            run(20);
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper for MS of real and looper time. */
    public static void run(long ms) {
        for (long t = 0; t < ms; t += 20) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits for the next activity that the app starts and returns its intent, not starting it. */
    public static Intent next() {
        Intent[] next = new Intent[1];
        if (!until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null))
            throw new AssertionError("no activity started");
        return next[0];
    }

    /** Waits for the next activity that the app starts, then creates and resumes it with its intent. */
    public static Activity follow() {
        Intent next = next();
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Checks that the last click started EXPECTED ("SimpleName key=value ...", null: nothing), then creates and
     *  resumes that screen with its intent, sees it stay, and leaves it (the screen stops its timers). */
    public static void opens(String expected) throws Exception {
        if (expected == null) {
            run(100);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return;
        }
        Intent intent = next();
        String[] parts = expected.split(" ");
        assertEquals(parts[0], intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        for (int i = 1; i < parts.length; i++) {
            String[] kv = parts[i].split("=", 2);
            assertEquals(expected, kv[1], String.valueOf(intent.getExtras().get(kv[0])));
        }
        ActivityController<? extends Activity> target = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        run(100);
        assertFalse(target.get().isFinishing());
        target.pause().stop().destroy();
    }

    /** The shown texts below ROOT, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        texts(root, out);
        return out.toString();
    }

    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The texts of the latest dialog, or "" when none shows. */
    public static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** The shown text of the TextView ID of A. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The requests of OPERATION that SERVER recorded, in order (leaving out those of other screens). */
    public static List<StubServer.Request> requests(StubServer server, String operation) {
        List<StubServer.Request> out = new ArrayList<>();
        for (StubServer.Request r : server.requests()) if (operation.equals(r.operation)) out.add(r);
        return out;
    }

    /** The latest request of OPERATION that SERVER recorded, or null. */
    public static StubServer.Request last(StubServer server, String operation) {
        List<StubServer.Request> found = requests(server, operation);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Whether SERVER was asked for PATH. */
    public static boolean requested(StubServer server, String path) {
        return server.requests().stream().anyMatch(r -> r.path.equals(path));
    }

    /** The text of the latest toast: its text, else the texts of its own view; "" when none showed. */
    public static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return "";
        String s = ShadowToast.getTextOfLatestToast();
        return s != null ? s : texts(t.getView()).trim();
    }

    /** Runs the main looper until the latest toast says TEXT; fails after 15 s. */
    public static void waitForToast(String text) {
        if (!until(() -> text.equals(toastText())))
            throw new AssertionError("no toast \"" + text + "\"; the latest: \"" + toastText() + "\"");
    }

    /** The shown row of LIST that has the line TEXT. */
    public static View row(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (("\n" + texts(list.getChildAt(i))).contains("\n" + text + "\n")) return list.getChildAt(i);
        throw new AssertionError("no row shows " + text + " in:\n" + texts(list));
    }

    /** Taps the row of LIST that shows the line TEXT: the row's own click listener, else the list's item click. */
    public static void clickRow(AbsListView list, String text) {
        View row = row(list, text);
        int p = list.getFirstVisiblePosition() + list.indexOfChild(row);
        if (row.hasOnClickListeners()) row.performClick();
        else list.performItemClick(row, p, list.getItemIdAtPosition(p));
    }

    /** Writes a tiny picture to F (PNG for a .png name, else JPEG), making its folder; returns F. */
    public static File picture(File f) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
                    .compress(f.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** A finger drags down over V from near its top and lets go (a pull-to-refresh). */
    public static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 30; y <= 600; y += 30) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
