package com.telderia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;

import com.telderia.util.Constants;

/******************************Description**********************************
 Website screen: shows the website of the game chosen in other games.
***************************************************************************/ 

public class Activity_OtherWebSite extends Activity {

	WebView webView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.website);

		webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(Constants.WEBSITE);

		findViewById(R.id.web_btnback).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(Constants.vib);
				finish();
			}
		});
	}
}
