/*
 * Exercises StartActivity. With no cached adverts it goes straight to LoginActivity and finishes.
 * Pressing back while an advert shows stops the later launch. Adverts that MyActivity downloads
 * and records in the jxllt_gg_file preferences (GG0, GG1, VERSION) appear as ViewFlipper pages in
 * the next splash, one page for each file that still exists.
 */
package com.alvalor.jxhd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.ViewFlipper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;
import testsupport.Host;

/** The splash opens the login; the adverts that MyActivity caches show in the next splash. */
@RunWith(RobolectricTestRunner.class)
public class JxhdSplashTest {
    @Before
    public void freshProcess() {
        MyApplication.LoginUserName = "";
    }

    @Test
    public void splashOpensTheLogin() throws Exception {
        Host.server("jxhd_refuse");
        StartActivity s = Host.start(StartActivity.class);
        assertTrue(Host.follow() instanceof LoginActivity);
        assertTrue(s.isFinishing());
    }

    @Test
    public void aSplashLeftWithBackWhileItsAdvertShowsOpensNothingLater() throws Exception {
        File ad = Host.picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad.png"));
        // An advert is a preference entry GGn holding a picture file path; one readable file here
        // gives one page.
        RuntimeEnvironment.getApplication().getSharedPreferences("jxllt_gg_file", 0).edit().putString("GG0", ad.getPath()).commit();
        StartActivity s = Host.start(StartActivity.class);
        assertEquals(1, ((ViewFlipper) s.findViewById(R.id.viewFilper)).getChildCount());
        s.onBackPressed();
        // Even after Host.run(2000) no activity has started, so pressing back cancelled the
        // pending launch.
        Host.run(2000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void advertsThatMyActivityCachedShowInTheNextSplashUntilTheirFileIsGone() throws Exception {
        // Reports external storage as mounted for the advert caching below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer server = Host.server("jxhd_ads");
        MyApplication.LoginUserName = "wangfang";
        Host.start(MyActivity.class);
        SharedPreferences gg = RuntimeEnvironment.getApplication().getSharedPreferences("jxllt_gg_file", 0);
        // Caching is asynchronous. Both paths must be filled and VERSION saved as 3, and the
        // request must ask for advert type 2.
        assertTrue(Host.until(() -> !gg.getString("GG0", "").isEmpty() && !gg.getString("GG1", "").isEmpty()));
        assertEquals("3", gg.getString("VERSION", ""));
        assertEquals("2", Host.requests(server, "T_GET_AD_INFOBK").get(0).param("type"));
        assertTrue(Host.requested(server, "/Advertisement/ad2.png"));

        StartActivity s = Host.start(StartActivity.class);
        ViewFlipper flipper = (ViewFlipper) s.findViewById(R.id.viewFilper);
        assertEquals(2, flipper.getChildCount());
        // With two pages, the flipper moves to the second page before the login opens.
        assertTrue(Host.until(() -> flipper.getDisplayedChild() == 1));
        assertTrue(Host.follow() instanceof LoginActivity);

        // Once the second advert's file is deleted, the next splash shows only one page, GG1 is
        // emptied and VERSION is reset to -1.
        new File(gg.getString("GG1", "")).delete();
        s = Host.start(StartActivity.class);
        assertEquals(1, ((ViewFlipper) s.findViewById(R.id.viewFilper)).getChildCount());
        assertEquals("|-1", gg.getString("GG1", "") + "|" + gg.getString("VERSION", ""));
    }
}
