/* Stand-in for the ad SDK's test-mode screen (opened from the test badge): one text. */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ApTestActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("테스트 모드");
		setContentView(text);
	}
}
