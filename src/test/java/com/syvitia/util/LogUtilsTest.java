/*
 * Checks that LogUtils writes lines to logcat under the caller's tag and at the matching level,
 * reading them back through Robolectric's ShadowLog. Before each test, setUp gives UnityPlayer an
 * activity and calls init. tearDown turns debug mode back on, because the last test switches it
 * off and that setting would otherwise carry into later tests.
 */
package com.syvitia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.syvitia.sdk.error.IGGException;
import com.syvitia.sdk.error.IGGWrapperException;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        LogUtils.init();
    }

    @After
    public void tearDown() {
        LogUtils.setDebugMode(true);
    }

    /**
     * Requires exactly one entry for the tag, so a missing or doubled line fails the test.
     */
    private static ShadowLog.LogItem only(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        assertEquals(1, items.size());
        return items.get(0);
    }

    @Test
    public void linesReachLogcatUnderTheirTagAndLevel() {
        LogUtils.i("Game", "started");
        LogUtils.e("Game.err", new IGGWrapperException(new IGGException("120101")));
        // Flow lines go under the _Flow_ tag, prefixed with the flow's name in brackets, here
        // [Login].
        LogUtils.logFlow(LogUtils.FOLW_LOGIN, "start");

        assertEquals(Log.INFO, only("Game").type);
        assertEquals("started", only("Game").msg);
        assertEquals(Log.ERROR, only("Game.err").type);
        assertTrue(only("Game.err").msg.contains("120101"));
        assertEquals("[Login] start", only("_Flow_").msg);
    }

    @Test
    public void noneErrorsDebugOffAndStackTraces() {
        // Neither a null wrapper nor one wrapping the none exception may write anything.
        LogUtils.e("None", (IGGWrapperException) null);
        LogUtils.e("None", new IGGWrapperException(IGGException.noneException()));
        assertTrue(ShadowLog.getLogsForTag("None").isEmpty());

        LogUtils.w("Warn", "failed", new IllegalStateException("boom"));
        // The stack trace is expected inside the message, starting with the exception line
        // followed by its first "at" frame.
        assertTrue(only("Warn").msg.contains("java.lang.IllegalStateException: boom\n\tat "));

        LogUtils.setDebugMode(false);
        LogUtils.i("Off", "hidden");
        assertTrue(ShadowLog.getLogsForTag("Off").isEmpty());
    }
}
