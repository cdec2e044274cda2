/*
 * Keeps one lazily created manager that picks a NotchInfo subclass by device manufacturer and
 * caches it. The static helpers all go through that cached object. CheckNotch runs its check and
 * swallows any exception. GetNotchSize and IsOK read the notchSize and isOK fields, which reflect
 * whatever the last check stored.
 */
package com.valtavio.info;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class NotchManager {
	private static NotchManager instance = null;
	private NotchInfo notch = null;
    private NotchManager(){
    }
    public static NotchManager Instance(){
    	if(instance==null){
    		synchronized (NotchManager.class) {
    			instance = new NotchManager();
	        }
    	}
    	return instance;
    }
    public NotchInfo GetNotchInfo(){
    	// The choice is cached, so the manufacturer is examined only on the first call.
    	if(this.notch!=null)return this.notch;
    	// Locale.US keeps lowercasing independent of the device locale, for example Turkish
    	// dotless-i mapping.
    	String brand = Build.MANUFACTURER.toLowerCase(Locale.US);
        if(TextUtils.equals(brand, "huawei")){
            this.notch = new NotchInfoHuawei();
        }else if(TextUtils.equals(brand, "oppo")){
            this.notch = new NotchInfoOppo();
        }else if(TextUtils.equals(brand, "xiaomi")){
            this.notch = new NotchInfoXiaomi();
        }else{
            // Any unmatched manufacturer gets the base NotchInfo behaviour.
            this.notch = new NotchInfo();
        }
        return this.notch;
    }

    public static void CheckNotch(Activity context){
        try{
            Instance().GetNotchInfo().CheckNotch(context);
        }catch(Exception e){
        }
    }
    public static int GetNotchSize(){
        return Instance().GetNotchInfo().notchSize;
    }
    public static boolean IsOK(){
        return Instance().GetNotchInfo().isOK;
    }
}
