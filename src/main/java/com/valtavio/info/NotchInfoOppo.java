/*
 * Returns a notch size in pixels by reading an OPPO system property through reflection on
 * android.os.SystemProperties and parsing a rectangle from it, else the platform status bar
 * height.
 */
package com.valtavio.info;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class NotchInfoOppo extends NotchInfo{
    @Override
	protected int GetNotchSizeO(Activity context) {
		String ret = "";
		try {
			Class systemProperties = Class.forName("android.os.SystemProperties");
			
			Method get = systemProperties.getMethod("get", new Class[] {String.class});
		    ret = (String) get.invoke(null, new Object[] {"ro.oppo.screen.heteromorphism"});
		  } catch (Exception e) {
		  }
		if(!TextUtils.isEmpty(ret)){
			try{
			// Expected form: [left,top:right,bottom]
			ret = ret.replace("[", "").replace("]", "");
			String[] wh = ret.split(":");
			if(wh.length==2){
				String[] tl = wh[0].split(",");
				String[] br = wh[1].split(",");
				int[] _tl = new int[]{Integer.parseInt(tl[0]),Integer.parseInt(tl[1])};
				int[] _br = new int[]{Integer.parseInt(br[0]),Integer.parseInt(br[1])};
				int w = _br[0]-_tl[0];
				int h = _br[1]-_tl[1];
				// Returns the smaller side, so "[0,0:200,80]" gives w=200 and h=80 and returns 80.
				return w<h?w:h;
			}
			}catch(Exception e){
				
			}
		}
		// Reached when the property is empty, lacks one colon, or fails to parse; yields 0 if the
		// dimen is missing.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
        	return context.getResources().getDimensionPixelSize(resourceId);
        } else {
        	return 0;
        }
	}
}
