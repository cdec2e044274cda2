/*
 * Checks permissions for this process by its own pid and uid and stops at the first one not
 * granted. Example: one granted and one denied permission give true at the second.
 */
package com.syvitia.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionsChecker {

    /**
     * True when any of the permissions is not granted.
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
        // With no permissions passed, the loop never runs and the result is false.
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
