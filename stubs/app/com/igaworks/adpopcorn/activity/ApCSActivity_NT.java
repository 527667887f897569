/* Stand-in for the ad SDK's customer-service screen: shows the SDK's log message; "닫기" returns RESULT_OK (bridgeFinish false). */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ApCSActivity_NT extends Activity implements View.OnClickListener {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText("고객센터\n" + (getIntent().getStringExtra("message") != null ? getIntent().getStringExtra("message") : ""));
		root.addView(text);
		Button close = new Button(this);
		close.setText("닫기");
		close.setOnClickListener(this);
		root.addView(close);
		setContentView(root);
	}

	public void onClick(View v) {
		setResult(RESULT_OK, new Intent().putExtra("bridgeFinish", false));
		finish();
	}
}
