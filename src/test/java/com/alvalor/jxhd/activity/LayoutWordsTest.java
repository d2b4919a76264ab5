/*
 * Inflates every layout file of the module's own res/layout directory on a themed test activity,
 * measures it to the screen width, lays it out and walks its view tree collecting faults: controls
 * showing a resource-like name instead of a word, buttons with no word or picture, controls of
 * zero size and controls starting below the screen where no ancestor scrolls. Faults of all
 * layouts go into one list compared, sorted, with the empty string, so a single failure lists them
 * all.
 */
package com.alvalor.jxhd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout of both apps, laid out on the test screen: each control shows a word, not a resource id or nothing,
 *  and none is squeezed to nothing or pushed off a screen that does not scroll. */
@RunWith(RobolectricTestRunner.class)
public class LayoutWordsTest {
    @Test
    public void everyLayoutShowsItsWordsAndFitsTheScreen() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        a.setTheme(R.style.AppTheme);
        int width = a.getResources().getDisplayMetrics().widthPixels, height = a.getResources().getDisplayMetrics().heightPixels;
        List<String> faults = new ArrayList<>();
        // A cloned inflater takes its own factory; a LayoutInflater accepts only one factory, and
        // the activity's inflater may already hold one.
        LayoutInflater inflater = LayoutInflater.from(a).cloneInContext(a);
        // a <fragment> is the fragment's own screen, a sketch pad draws its screen's homework: a frame here
        inflater.setFactory2(new LayoutInflater.Factory2() {
            public View onCreateView(View parent, String name, Context c, AttributeSet attrs) {
                // Returning null lets the inflater build every other tag itself.
                return name.equals("fragment") || name.startsWith("com.example.mypanel.") ? new FrameLayout(c, attrs) : null;
            }

            public View onCreateView(String name, Context c, AttributeSet attrs) {
                return onCreateView(null, name, c, attrs);
            }
        });
        // The path is relative, so the test needs the module directory as its working directory.
        for (String file : new File("src/main/res/layout").list()) { // the app's own, not the libraries'
            String name = file.replace(".xml", "");
            // Reflection maps the file name to its R.layout field; a file without such a field
            // fails the test with NoSuchFieldException. The FrameLayout parent with attach false
            // lets the root's own layout parameters apply.
            View root = inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(a), false);
            // The width is forced to the screen's; the height may grow only up to the screen's, so
            // a tall layout is capped there.
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            check(a, name, root, 0, false, faults);
        }
        // Sorted so the message does not depend on the order File.list returns the files in.
        faults.sort(null);
        assertEquals("", String.join("\n", faults));
    }

    /**
     * Checks V and then its children recursively; TOP is the offset of V's parent from the layout
     * root, and SCROLLS tells whether any ancestor scrolls.
     */
    private static void check(Activity a, String layout, View v, int top, boolean scrolls, List<String> faults) {
        // Gone and invisible views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? a.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        // a button whose word the code sets shows its hint until then
        CharSequence hint = v instanceof TextView ? ((TextView) v).getHint() : null;
        // A plain TextView counts as a control only when it shows text, so empty labels filled in
        // later by code are not flagged for size or position.
        boolean control = v instanceof Button || v instanceof EditText || v instanceof CompoundButton || v instanceof Spinner
                || v instanceof ImageButton || v instanceof TextView && text.length() > 0;
        // The pattern catches lowercase words joined by underscores: "btn_ok" and "title_2" match,
        // "ok" and "Ok_go" do not.
        if (!id.isEmpty() && text.equals(id) || text.matches("[a-z][a-z0-9]*(_[a-z0-9]+)+")) faults.add(layout + " " + id + ": shows \"" + text + "\"");
        if (v instanceof Button && !(v instanceof CompoundButton) && text.isEmpty() && (hint == null || hint.length() == 0)
                || v instanceof TextView && !(v instanceof EditText) && id.startsWith("back") && text.isEmpty())
            faults.add(layout + " " + id + ": a button without a word");
        // A background made from the same resource as a new ImageButton's default is the theme's,
        // so with no drawable the button shows no picture of its own.
        if (v instanceof ImageButton && ((ImageButton) v).getDrawable() == null && v.getBackground() != null // the theme's
                && shadowOf(v.getBackground()).getCreatedFromResId() == shadowOf(new ImageButton(a).getBackground()).getCreatedFromResId())
            faults.add(layout + " " + id + ": a button without a picture");
        if (control && (v.getWidth() == 0 || v.getHeight() == 0)) faults.add(layout + " " + id + ": squeezed to nothing");
        // TOP plus V's own top is its distance from the root; a control at or past the screen
        // height cannot be reached without scrolling.
        if (control && !scrolls && top + v.getTop() >= a.getResources().getDisplayMetrics().heightPixels)
            faults.add(layout + " " + id + ": below the screen");
        if (v instanceof ViewGroup) {
            // Once set, the scrolling flag holds for the whole subtree; adapter views count as
            // scrolling too.
            boolean s = scrolls || v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof AdapterView;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                check(a, layout, ((ViewGroup) v).getChildAt(i), top + v.getTop(), s, faults);
        }
    }
}
