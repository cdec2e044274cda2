/*
 * CheckNotch measures through GetNotchSizeO, stores the height in notchSize and then sets isOK.
 * Subclasses override only GetNotchSizeO, so the same call order holds for them.
 */
package com.valtavio.info;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * The notch of makers without their own class: the display cutout's safe inset (Android 9 and up).
 */
public class NotchInfo {
    public int notchSize = 0;
    public boolean isOK = false;

    public void CheckNotch(Activity context) {
        notchSize = GetNotchSizeO(context);
        isOK = true;
    }

    protected int GetNotchSizeO(Activity context) {
        // Before API 28 there is no DisplayCutout API, so 0 is reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        View decorView = context.getWindow().getDecorView();
        // Root insets are null until the decor view is attached, so a CheckNotch call that comes
        // too early also gives 0 with isOK true.
        WindowInsets insets = decorView.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
