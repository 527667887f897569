/*
 * Sets up a screen that reads a comma-separated history of keys from the "media_history"
 * preference and offers those keys as suggestions in a field that completes each comma-separated
 * entry. It then looks up its widgets and appends the SDK version to the title text. All of this
 * work happens in onCreate.
 */
package com.igaworks.adpopcornexample;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.garmenia.wansa3_tw.R;

public class AdPOPcornMediaSimulator extends Activity {

	String [] MediaKey_History;
	
	Button offerwallButton, popiconButton;
	ImageView popiconImageView;
	TextView titleTextView;
	MultiAutoCompleteTextView mediaKeyView;
	EditText mediaText;

	String mediaKey = "";
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_main_activity);
		
		SharedPreferences test = getSharedPreferences("media_simul", 0);
		test.edit();

		// Starts with an empty array so the adapter still gets a non-null list if the split below
		// throws.
		MediaKey_History = new String[0];
		
		// With no saved history the default is an empty string, and splitting it yields one empty
		// entry, so the suggestion list then holds a single blank item.
		String query = test.getString("media_history", "");
		try{
		String[] MediaKey_History_Split = query.split(",");
		
		MediaKey_History = MediaKey_History_Split;
		} catch(Exception e){
			Toast.makeText(this, "split exception", Toast.LENGTH_SHORT).show();
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String> 
	    (this,android.R.layout.simple_dropdown_item_1line, MediaKey_History); 
		
		//Find views 'n stuff
		titleTextView = (TextView) findViewById(R.string.agree);				
		mediaKeyView = (MultiAutoCompleteTextView) findViewById(R.string.retry);
		mediaKeyView.setAdapter(adapter); 
		// CommaTokenizer completes each comma-separated entry on its own, which matches how the
		// history is stored.
		mediaKeyView.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer()); 
		offerwallButton = (Button) findViewById(R.string.loading);
		popiconButton = (Button) findViewById(R.string.add);
		popiconImageView = (ImageView) findViewById(R.string.billing_ok);
		
		//Set Title Text View 
		String tempTitleStr = titleTextView.getText().toString();
		// Keeps the layout's title text and adds the version after it, so the shown version always
		// matches the linked SDK.
		titleTextView.setText(tempTitleStr + " sdk version :" + APUpdateLog.SDK_VERSION);
	}
}
