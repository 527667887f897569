/* Stand-in for the ad SDK's ad canvas screen: shows the campaign it was opened for. */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AdCanvasActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("캠페인 " + getIntent().getStringExtra("campaignKey"));
		setContentView(text);
	}
}
