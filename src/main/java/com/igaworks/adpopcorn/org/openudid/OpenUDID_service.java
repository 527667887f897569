/*
 * Serves the identifier stored under openudid in this app's private openudid_prefs preferences to
 * clients that bind to this service.
 */
package com.igaworks.adpopcorn.org.openudid;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public class OpenUDID_service extends Service {

	   @Override
	   public IBinder onBind(Intent intent) {
	      return new Binder() {
	         @Override
	         public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
	            // Every transaction gets the same answer, whatever its code or flags: the first
	            // int of the request is echoed back, followed by the stored string, or null if
	            // none has been saved.
	            SharedPreferences preferences = getSharedPreferences("openudid_prefs", MODE_PRIVATE);
	            reply.writeInt(data.readInt());
	            reply.writeString(preferences.getString("openudid", null));
	            return true;
	         }
	      };   
	   }
	}
