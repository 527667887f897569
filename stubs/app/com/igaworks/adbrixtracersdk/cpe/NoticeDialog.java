/* Stand-in for the tracker SDK's notice screen: the notice image (from the cache) or its address; a tap closes it. */
package com.igaworks.adbrixtracersdk.cpe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.igaworks.adbrixtracersdk.util.image.ImageCacheFactory;

public class NoticeDialog extends Activity implements View.OnClickListener {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("noti_url");
		Bitmap image = url == null ? null : ImageCacheFactory.getInstance().get("imagecache").get(url);
		View v;
		if (image != null) {
			ImageView iv = new ImageView(this);
			iv.setImageBitmap(image);
			v = iv;
		} else {
			TextView tv = new TextView(this);
			tv.setText(url);
			v = tv;
		}
		v.setOnClickListener(this);
		setContentView(v);
	}

	public void onClick(View v) {
		finish();
	}
}
