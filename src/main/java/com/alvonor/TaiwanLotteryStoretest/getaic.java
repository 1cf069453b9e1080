/*
 * Exposes a native get method backed by the getaic library, which is loaded once at class
 * initialization.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.app.Activity;

public class getaic {
	   public native String get(Activity activity);
	   String label = "test";
	    
	   static {
	      System.loadLibrary("getaic");
	   }
}
