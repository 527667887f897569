/*
 * Lists every application installed on the device, keyed by its position in the PackageManager
 * result, so a caller gets a numbered map of package names.
 */
package com.igaworks.adpopcorn.cores.checker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APSchemeChecker {
	
	private Context context;
	public APSchemeChecker(Context context) {
		this.context = context;
	}
	public Map getPackageInfo() {
		List<ApplicationInfo> packages;
		PackageManager pm;
		
		pm = context.getPackageManager();
		packages = pm.getInstalledApplications(0);
		Map<String, String> package_info = new HashMap<String, String>();
		// Keys start at "1" and follow the order getInstalledApplications returns, so three apps
		// map "1", "2", "3" to their package names, and no apps yields an empty map.
		int i = 1;
		for (ApplicationInfo packageInfo : packages) {
			package_info.put(Integer.toString(i), packageInfo.packageName);
			++i;
		}
		return package_info;
		
	}
	
}
