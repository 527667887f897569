/* Stand-in for the OpenUDID library's manager in the tracker's copy: the same id as the ad SDK's one. */
package com.igaworks.adbrixtracersdk.standalone;

import android.content.Context;

public class OpenUDID_manager {
	public static void sync(Context context) {
		com.igaworks.adpopcorn.org.openudid.OpenUDID_manager.sync(context);
	}
}
