/*
 * Reads the notch size by loading a vendor utility class through reflection and calling its
 * getNotchSize method. Returns 0 when that class or method fails or the result isn't two elements.
 */
package com.valtavio.info;

import android.app.Activity;

import java.lang.reflect.Method;

public class NotchInfoHuawei extends NotchInfo{
    @Override
    protected int GetNotchSizeO(Activity context) {
        {
            try {
                Class notchClass = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = notchClass.getMethod("getNotchSize");
                int[] size = (int[])get.invoke(notchClass);
                if(size!=null&&size.length==2){
                    // Keeps the smaller dimension, so {100, 80} gives 80.
                    return size[0]<size[1]?size[0]:size[1];
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }
}
