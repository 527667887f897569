/*
 * Static helpers for bounded random integers and for checking whether a package is installed,
 * where NameNotFoundException means not installed.
 */
package com.garmenia.wansa3_tw.texture;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Random;

/**
 * Convenience methods.
 * 
 */
public class AppUtils {

	public static int randomIntInRange(int min, int max) {
		Random r = new Random();
		// The range size is max - min + 1; for min 1 and max 6, a draw in 0..99998 modulo 6 gives
		// 0..5, and adding 1 gives 1..6. With max equal to min - 1 the divisor is zero and it
		// throws.
		return ((r.nextInt(99999) % (max - min + 1)) + min);
	}
	
	public static boolean isDebugBuild() {
		return false;
	}

	public static boolean isPackageInstalled(Context c, String targetPackage) {
		PackageManager pm = c.getPackageManager();
		try {
			pm.getPackageInfo(targetPackage,
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	public static int randomLargeIntInRange(int min, int max) {
		// The random number is taken below 9999999 and then
		// limited to the specified min/max range value.
		Random r = new Random();
		return ((r.nextInt(9999999) % (max - min + 1)) + min);
	}
	
	public static boolean isPackageInstalledQuiet(Context c, String targetPackage) {
		PackageManager pm = c.getPackageManager();
		try {
			pm.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}
}
