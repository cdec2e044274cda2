/*
 * Checks how NotchManager finds the notch height for each phone maker. maker fakes
 * Build.MANUFACTURER and clears the cached instance, so the next call does not reuse one made for
 * another maker. check also overrides the given system property, runs CheckNotch, asserts IsOK and
 * returns the size.
 */
package com.valtavio.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotchManagerTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void maker(String manufacturer) {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        ReflectionHelpers.setStaticField(NotchManager.class, "instance", null);
    }

    private int check(String manufacturer, String property, String value) {
        maker(manufacturer);
        ShadowSystemProperties.override(property, value);
        NotchManager.CheckNotch(activity);
        assertTrue(NotchManager.IsOK());
        return NotchManager.GetNotchSize();
    }

    @Test
    public void oppoNotchComesFromItsProperty() {
        // From "[0,0:100,80]" the expected size is 80, the last number.
        assertEquals(80, check("OPPO", "ro.oppo.screen.heteromorphism", "[0,0:100,80]"));
    }

    @Test
    public void fallbacksPerMaker() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = activity.getResources().getDimensionPixelSize(id);
        // With the maker in lower case, an empty property or one with a non-numeric value ("x") is
        // expected to give the status bar height instead.
        assertEquals(statusBar, check("oppo", "ro.oppo.screen.heteromorphism", ""));
        assertEquals(statusBar, check("oppo", "ro.oppo.screen.heteromorphism", "[0,0:x,80]"));
        // A Xiaomi property of "0" is expected to give a size of 0.
        assertEquals(0, check("Xiaomi", "ro.miui.notch", "0"));
        // An unknown maker gets the plain NotchInfo class, and CheckNotch still succeeds with size
        // 0.
        maker("acme");
        assertEquals(NotchInfo.class, NotchManager.Instance().GetNotchInfo().getClass());
        NotchManager.CheckNotch(activity);
        assertTrue(NotchManager.IsOK());
        assertEquals(0, NotchManager.GetNotchSize());
    }
}
