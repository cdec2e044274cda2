package com.syvitia.sdk.apprating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DistributorAppStoreTest {

    private static final String STORE = "com.android.vending";
    private static final String WEB = "https://store.example.com/app";
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The store class is given no Activity in these calls, and the started intents are read
        // from this activity's shadow, so it is made the current Unity activity first.
        UnityPlayer.currentActivity = activity;
    }

    /**
     * Registers a package with the store's name in the shadow PackageManager, so the store counts
     * as installed.
     */
    private void installStore() {
        PackageInfo store = new PackageInfo();
        store.packageName = STORE;
        shadowOf(activity.getPackageManager()).installPackage(store);
    }

    @Test
    public void openStoreStartsTheMarketPageInTheInstalledStore() {
        installStore();
        new DistributorAppStore("Play", STORE, WEB).openStore();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The market link names the app's own package, while the intent's package is the store's.
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
        assertEquals(STORE, intent.getPackage());
    }

    @Test
    public void openStoreOpensTheWebPageWhenTheStoreIsMissing() {
        // There is no installStore call here, so the shadow PackageManager has no store and the
        // web URL is used.
        new DistributorAppStore("Play", STORE, WEB).openStore();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WEB, intent.getDataString());
        assertNull(intent.getPackage());
    }

    @Test
    public void confirmationDialogPositiveButtonOpensTheStore() {
        installStore();
        new DistributorAppStore("Play", STORE, WEB).openStoreWithConfirmation();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Showing the dialog alone starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getPackage());
    }
}
