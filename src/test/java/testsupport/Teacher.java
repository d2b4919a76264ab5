package testsupport;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.LoginActivity;
import com.alvalor.tschoolforandroidmobile.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The teacher app as a user reaches it: logged in on the data folder server/main (two schools, nine modules). */
public final class Teacher {
    private Teacher() {}

    /** Logs in as the user does (phone number, password, 登录), follows the app to MainActivity and waits for the
     *  first school's home screen; the caller destroys the controller when done (MainActivity's banner timer). */
    public static ActivityController<MainActivity> login() {
        LoginActivity login = Host.start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.user_phone_edit)).setText("13800000000");
        ((EditText) login.findViewById(R.id.user_pw_edit)).setText("secret");
        login.findViewById(R.id.login_button).performClick();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, Host.next()).setup();
        MainActivity m = main.get();
        assertTrue(Host.until(() -> Host.text(m, R.id.schoolTxt).equals("示范小学")
                && ((TextView) m.findViewById(R.id.rll_one_title)).length() > 0 && module(m, 99) != null
                && Host.text(m, R.id.new_count).equals("15")));
        return main;
    }

    /** The module-grid button (on any page of MAIN's home tab) whose module id is ID, or null. */
    public static ImageButton module(View main, int id) {
        if (main instanceof ImageButton && Integer.valueOf(id).equals(main.getTag())) return (ImageButton) main;
        if (main instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) main).getChildCount(); i++) {
                ImageButton b = module(((ViewGroup) main).getChildAt(i), id);
                if (b != null) return b;
            }
        return null;
    }

    public static ImageButton module(MainActivity main, int id) {
        return module(main.findViewById(R.id.main_model_viewpager), id);
    }
}
