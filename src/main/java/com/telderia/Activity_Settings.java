/*
 * Lets the user choose one of three sounds for each of three game events (correct answer,
 * countdown and out of time), each stored as an index from 0 to 2. onCreate reads the three
 * indexes from shared preferences and shows the tick beside the chosen sound in each group. Each
 * click handler sets its group's index, plays that sound as a preview through the shared mplayer
 * and moves the tick. The indexes are written back to preferences only in onDestroy, so choices
 * made here are saved only when the activity is destroyed.
 */
package com.telderia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.telderia.util.Constants;

public class Activity_Settings extends Activity {
	
	
	boolean sound_onoff;
	CheckBox chksound_onoff;
	
	/**
	 * Ticks for the correct-answer group: imgCAi is shown exactly when correctAns_sound equals i.
	 * The layout IDs do not follow group order: this group uses ticks 6 to 8, countdown uses 0 to
	 * 2 and out of time uses 3 to 5.
	 */
	ImageView imgCA0,imgCA1,imgCA2;
	ImageView imgCS0,imgCS1,imgCS2;
	ImageView imgOS0,imgOS1,imgOS2;

	
	private SharedPreferences pref_settings;
	/**
	 * Sound indexes 0..2 for the three groups; each defaults to 0 when its preference key has
	 * never been written.
	 */
	private int correctAns_sound;
	private int countdn_sound;
	private int outoftime_sound;
	// The sound being previewed; the next tap or leaving the screen lets it go.
	private MediaPlayer mplayer;
	
	 
	@Override
	protected void onDestroy() {
	super.onDestroy();
	// Frees any preview that is still held, so no player outlives the screen.
	if (mplayer != null)
		mplayer.release();

	  // The only place the choices are persisted; commit writes them synchronously before the
	  // activity goes away.
	  SharedPreferences.Editor editor = pref_settings.edit();     
	   editor.putInt(Constants.CORRECTANS_SOUND, correctAns_sound);
	   editor.putInt(Constants.COUNTDOWN_SOUND, countdn_sound);
	   editor.putInt(Constants.OUTOFTIME_SOUND, outoftime_sound);
	  
		   
	  editor.commit();
	 finish();	 
	 } 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
				
		pref_settings = getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);		
		correctAns_sound = pref_settings.getInt(Constants.CORRECTANS_SOUND, 0);
		countdn_sound = pref_settings.getInt(Constants.COUNTDOWN_SOUND, 0);
		outoftime_sound = pref_settings.getInt(Constants.OUTOFTIME_SOUND, 0);
		
		
		imgCA0 = (ImageView) findViewById(R.id.setting_imgtick6);
		imgCA1 = (ImageView) findViewById(R.id.setting_imgtick7);
		imgCA2 = (ImageView) findViewById(R.id.setting_imgtick8);
		
		imgCS0 = (ImageView) findViewById(R.id.setting_imgtick0);
		imgCS1 = (ImageView) findViewById(R.id.setting_imgtick1);
		imgCS2 = (ImageView) findViewById(R.id.setting_imgtick2);	
		
		imgOS0 = (ImageView) findViewById(R.id.setting_imgtick3);
		imgOS1 = (ImageView) findViewById(R.id.setting_imgtick4);
		imgOS2 = (ImageView) findViewById(R.id.setting_imgtick5);
		
		
		// Hiding all nine ticks first means a stored index outside 0..2 matches no case below and
		// leaves that group with no tick.
		imgCA0.setVisibility(View.INVISIBLE);
		imgCA1.setVisibility(View.INVISIBLE);
		imgCA2.setVisibility(View.INVISIBLE);		
		
		imgCS0.setVisibility(View.INVISIBLE);
		imgCS1.setVisibility(View.INVISIBLE);
		imgCS2.setVisibility(View.INVISIBLE);		
		
		imgOS0.setVisibility(View.INVISIBLE);
		imgOS1.setVisibility(View.INVISIBLE);
		imgOS2.setVisibility(View.INVISIBLE);
		
		
		
		// For example, a stored 1 shows only imgCA1, the middle correct-answer tick.
		switch (correctAns_sound) {
		case 0:
			imgCA0.setVisibility(View.VISIBLE);
			imgCA1.setVisibility(View.INVISIBLE);
			imgCA2.setVisibility(View.INVISIBLE);			
			break;

		case 1:
			imgCA0.setVisibility(View.INVISIBLE);
			imgCA1.setVisibility(View.VISIBLE);
			imgCA2.setVisibility(View.INVISIBLE);			
			break;
		case 2:
			imgCA0.setVisibility(View.INVISIBLE);
			imgCA1.setVisibility(View.INVISIBLE);
			imgCA2.setVisibility(View.VISIBLE);			
			break;
		}
		
		switch (countdn_sound) {
		case 0:
			imgCS0.setVisibility(View.VISIBLE);
			imgCS1.setVisibility(View.INVISIBLE);
			imgCS2.setVisibility(View.INVISIBLE);			
			break;

		case 1:
			imgCS0.setVisibility(View.INVISIBLE);
			imgCS1.setVisibility(View.VISIBLE);
			imgCS2.setVisibility(View.INVISIBLE);			
			break;
		case 2:
			imgCS0.setVisibility(View.INVISIBLE);
			imgCS1.setVisibility(View.INVISIBLE);
			imgCS2.setVisibility(View.VISIBLE);			
			break;
		}
		
		
		switch (outoftime_sound) {
		case 0:
			imgOS0.setVisibility(View.VISIBLE);
			imgOS1.setVisibility(View.INVISIBLE);
			imgOS2.setVisibility(View.INVISIBLE);			
			break;

		case 1:
			imgOS0.setVisibility(View.INVISIBLE);
			imgOS1.setVisibility(View.VISIBLE);
			imgOS2.setVisibility(View.INVISIBLE);			
			break;
		case 2:
			imgOS0.setVisibility(View.INVISIBLE);
			imgOS1.setVisibility(View.INVISIBLE);
			imgOS2.setVisibility(View.VISIBLE);			
			break;
		}
		
		
  		
		Button btnhome=(Button) findViewById(R.id.setting_btn_home);
		btnhome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A short vibration confirms the tap; finish then leads to onDestroy, which saves
				// the choices.
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	        	vibrator.vibrate(Constants.vib);
	        	
	        	finish();
			}
		});
		
	
	}
	
	/**
	 * Every sound handler follows the same pattern: record the index, play the preview, move the
	 * tick.
	 */
	public void Cheer_Click(View v) {

		correctAns_sound = 0;
		// Releasing the previous preview before creating the next one keeps at most one player
		// alive, even when the user taps quickly.
		if (mplayer != null)
			mplayer.release();
		mplayer = MediaPlayer.create(this, R.raw.r0);
		// MediaPlayer.create returns null when the sound cannot be prepared; the choice and tick
		// still change, only the preview is silent.
		if (mplayer != null)
			mplayer.start();

		imgCA0.setVisibility(View.VISIBLE);
		imgCA1.setVisibility(View.INVISIBLE);
		imgCA2.setVisibility(View.INVISIBLE);
	}
	
	public void Chime_Click(View v) {
		
		correctAns_sound = 1;
		if (mplayer != null)
			mplayer.release();
		mplayer = MediaPlayer.create(this, R.raw.r1);
		if (mplayer != null)
			mplayer.start();

		imgCA0.setVisibility(View.INVISIBLE);
		imgCA1.setVisibility(View.VISIBLE);
		imgCA2.setVisibility(View.INVISIBLE);
	}
	
	public void Kerching_Click(View v) {
		
		correctAns_sound = 2;
		if (mplayer != null)
			mplayer.release();
		mplayer = MediaPlayer.create(this, R.raw.r2);
		if (mplayer != null)
			mplayer.start();

		imgCA0.setVisibility(View.INVISIBLE);
		imgCA1.setVisibility(View.INVISIBLE);
		imgCA2.setVisibility(View.VISIBLE);
	}
	
	
	
	/**
	 * Countdown group, index 0; Clock and Frog below set indexes 1 and 2.
	 */
	public void Beat_Click(View v) {
		
		countdn_sound = 0;
				
		if (mplayer != null)
			mplayer.release();
		mplayer = MediaPlayer.create(this, R.raw.beat);
		if (mplayer != null)
			mplayer.start();

		imgCS0.setVisibility(View.VISIBLE);
		imgCS1.setVisibility(View.INVISIBLE);
		imgCS2.setVisibility(View.INVISIBLE);
	}
	
	
	public void Clock_Click(View v) {
		
		countdn_sound =1;
		if (mplayer != null)
			mplayer.release();
		mplayer = MediaPlayer.create(this, R.raw.clock);
		if (mplayer != null)
			mplayer.start();

		imgCS0.setVisibility(View.INVISIBLE);
		imgCS1.setVisibility(View.VISIBLE);
		imgCS2.setVisibility(View.INVISIBLE);
	}
	
	
	public void Frog_Click(View v) {
		
		countdn_sound = 2;
		if (mplayer != null)
			mplayer.release();
		mplayer = MediaPlayer.create(this, R.raw.frog);
		if (mplayer != null)
			mplayer.start();

		imgCS0.setVisibility(View.INVISIBLE);
		imgCS1.setVisibility(View.INVISIBLE);
		imgCS2.setVisibility(View.VISIBLE);
	}
	
	

	/**
	 * Out-of-time group, index 0; Alarm and Bell below set indexes 1 and 2.
	 */
	public void AhOohGah_Click(View v) {
		
		outoftime_sound = 0;
		if (mplayer != null)
			mplayer.release();
		mplayer = MediaPlayer.create(this, R.raw.ahoohgah);
		if (mplayer != null)
			mplayer.start();

		imgOS0.setVisibility(View.VISIBLE);
		imgOS1.setVisibility(View.INVISIBLE);
		imgOS2.setVisibility(View.INVISIBLE);
	}
	
	public void Alarm_Click(View v) {
		
		outoftime_sound = 1;
		if (mplayer != null)
			mplayer.release();
		mplayer = MediaPlayer.create(this, R.raw.alarm);
		if (mplayer != null)
			mplayer.start();

		imgOS0.setVisibility(View.INVISIBLE);
		imgOS1.setVisibility(View.VISIBLE);
		imgOS2.setVisibility(View.INVISIBLE);
	}
	
	public void Bell_Click(View v) {
		
		outoftime_sound = 2;
		if (mplayer != null)
			mplayer.release();
		mplayer = MediaPlayer.create(this, R.raw.bell);
		if (mplayer != null)
			mplayer.start();

		imgOS0.setVisibility(View.INVISIBLE);
		imgOS1.setVisibility(View.INVISIBLE);
		imgOS2.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back closes the screen, which leads to onDestroy saving the choices; the key event is
	    // still passed on to the superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    
	        Activity_Settings.this.finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
