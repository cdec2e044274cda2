/*
 * Checks that both getIGGSDKVersion overloads, the one without arguments and the one taking a
 * context, give 0.1.0. UnityPlayer.currentActivity is set before either call is made.
 */
package com.syvitia.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionUtilTest {

    @Test
    public void versionComesFromTheCodeAndFromTheStringResource() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("0.1.0", VersionUtil.getIGGSDKVersion());
        assertEquals("0.1.0", VersionUtil.getIGGSDKVersion(UnityPlayer.currentActivity));
    }
}
