/* Stand-in for the OpenUDID library's manager: keeps one random id in prefs "openudid_prefs" (read by OpenUDID_service). */
package com.igaworks.adpopcorn.org.openudid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OpenUDID_manager {
	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		if (prefs.getString("openudid", null) == null)
			prefs.edit().putString("openudid", UUID.randomUUID().toString().replace("-", "")).commit();
	}
}
