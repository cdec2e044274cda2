/*
 * Reads a system property by reflection on the hidden SystemProperties class. Only when that
 * property equals "1" does it return the platform dimen notch_height in pixels; every other
 * outcome gives 0.
 */
package com.valtavio.info;

import android.app.Activity;

import java.lang.reflect.Method;

public class NotchInfoXiaomi extends NotchInfo{
    @Override
    protected int GetNotchSizeO(Activity context) {
        String ret = "";
        try {
            // The property is read reflectively; any failure leaves ret empty and gives 0.
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", new Class[] {String.class});
            ret = (String) get.invoke(null, new Object[] {"ro.miui.notch"});
        } catch (Exception e) {
        }
        if ("1".equals(ret)) {
            // getIdentifier returns 0 when no such resource exists. The check below then falls
            // through to a size of 0.
            int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
            if (resourceId > 0) {
                return context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }
}
