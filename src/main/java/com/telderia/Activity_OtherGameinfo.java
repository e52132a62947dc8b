/*
 * Detail screen for one entry of the other-games list. onCreate reads the DESCRIPTION, GAMENAME,
 * WEBLINK and MARKETLINK extras set by Activity_OtherGames, shows the description and name, then
 * GameinfoEvent wires the buttons. Each button vibrates first; back finishes, the market button
 * opens MARKETLINK with a view intent, and the third opens Activity_OtherWebSite.
 */
package com.telderia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telderia.util.Constants;

public class Activity_OtherGameinfo extends Activity {

	String des, gamename, websiteurl, market, weblink;
	Button btn_back, btn_mkt, btn_cheatwell, btn_Gametitle;
	TextView txtdes;
	
	 /** Called when the activity is first created. */
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.othergame_info);
		 
		 des = getIntent().getStringExtra("DESCRIPTION");
		 gamename = getIntent().getStringExtra("GAMENAME");
		 weblink = getIntent().getStringExtra("WEBLINK");
		 market = getIntent().getStringExtra("MARKETLINK");
		 
		 txtdes = (TextView) findViewById(R.id.gameinfo_txtdec);
		 
		 btn_back = (Button) findViewById(R.id.gameinfo_back);
		 btn_mkt  = (Button) findViewById(R.id.gameinfo_mkt);
		 btn_cheatwell  = (Button) findViewById(R.id.gameinfo_cheatwell);
		 btn_Gametitle  = (Button) findViewById(R.id.gameinfo_title);
		 
		 txtdes.setText(des);
		 btn_Gametitle.setText(gamename);
		 GameinfoEvent();
	 }
	
	 /**
	  * Must run after the buttons are bound in onCreate, since every listener is attached through
	  * those fields.
	  */
	 private void GameinfoEvent() {
		 		 
		 btn_back.setOnClickListener(new View.OnClickListener() {		
			
			 public void onClick(View v) {
				 final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				 vibrator.vibrate(Constants.vib);
				 finish();					
			 }
		 });
		 
		 btn_mkt.setOnClickListener(new View.OnClickListener() {
			
			 public void onClick(View v) {
				 final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			     vibrator.vibrate(Constants.vib);

				 // The market string comes straight from the intent extra, which the list screen
				 // trims before sending.
				 Uri uri = Uri.parse(market);
			     Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
			     startActivity(myIntent);
				
			}
		 });

		 btn_cheatwell.setOnClickListener(new View.OnClickListener() {
			
			 public void onClick(View v) {
				 final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			     vibrator.vibrate(Constants.vib);
				 
			     // Started without extras, so the chosen game's links are not passed to it.
			     Intent myIntent = new Intent(Activity_OtherGameinfo.this, Activity_OtherWebSite.class);
			     startActivity(myIntent);
			}
		 });
	 }
}
