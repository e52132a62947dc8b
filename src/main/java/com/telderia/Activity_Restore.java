/*
 * Shows a saved quiz question with its ten answer boxes, restores which boxes were checked and, if
 * time was left, resumes a one-second countdown drawn as two digit images. The saved state comes
 * from the RESTORE preferences while Constants.Restore is true, otherwise from RESTORE1, which
 * onDestroy writes before clearing the flag so later openings read it. Checking or unchecking a
 * box changes the score by one and plays a sound. When the countdown reaches zero, or no time was
 * saved, the score picks a red or green panel and verdict text; while time still runs, a yellow
 * panel shows the saved text. The countdown ticks on a Timer thread and posts its drawing to the
 * UI thread.
 */
package com.telderia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telderia.db.DBhelper;
import com.telderia.util.Constants;
import com.telderia.util.DateUtils;
import com.telderia.util.MyLocal;
import com.telderia.util.Question;

import java.util.Timer;
import java.util.TimerTask;

/******************************Description**********************************
 Restore screen: shows a saved question with its checked answers,
 the remaining time and the result text.
***************************************************************************/ 


public class Activity_Restore extends  Activity {

	
	
	    private TextView txt_restext;
	    private TextView txt_resnum;
	    private LinearLayout lin_Anspanel;
		private TextView txtQue;
	    private CheckBox chk_ans1;
		private CheckBox chk_ans2;
		private CheckBox chk_ans3;
		private CheckBox chk_ans4;
		private CheckBox chk_ans5;
		private CheckBox chk_ans6;
		private CheckBox chk_ans7;
		private CheckBox chk_ans8;
		private CheckBox chk_ans9;
		private CheckBox chk_ans10;
		
		/**
		 * Players are created in GetSound, except the out-of-time player, which is created only
		 * when the countdown reaches zero; onDestroy releases each one that exists.
		 */
		MediaPlayer mplayer_contdn;
		MediaPlayer mplayer_rightAns;
		MediaPlayer mplayer_wrongAns;
		MediaPlayer mplayer_outoftimesound;
		
		/**
		 * Created in the constructor with the activity as its context, before onCreate runs;
		 * GetData reads the question through it.
		 */
		DBhelper db;
		
		Button btnSec1Digit, btnSec2Digit;
		
		/**
		 * Runs UpdateTimeTask once a second; it stays null until Start_Timer runs, so each cancel
		 * checks for null first.
		 */
		Timer timer;
		
		/**
		 * These three first hold the choice index read from settings, and GetSound then replaces
		 * each with a raw resource id.
		 */
		private int RightAnsSound;
		private int countdn_sound;
		private int outoftime_sound;
		/**
		 * Seconds left as last shown. It stays 0 when no countdown starts, which the checkbox
		 * listener treats as time up, and onDestroy saves it as NewTimerValue.
		 */
		private int time;
		
		/**
		 * Seconds left as read from preferences; Start_Timer copies it into time and each tick
		 * decrements it.
		 */
		int timervalue;
		/**
		 * Score: checks minus unchecks since the screen opened. It starts at 0 on every creation
		 * and is compared against 5 and 9 to pick the verdict.
		 */
		int Res_Resnum;
		SharedPreferences pref_getRestore;
		String restext;
		boolean ans1,ans2,ans3,ans4,ans5,ans6,ans7,ans8,ans9,ans10;
		private MyLocal myLocal;
		SharedPreferences pref_restore1;
		SharedPreferences pref_settings;
	
		public  Activity_Restore()
		{
			db=new DBhelper(this);	
		}

		@Override
		protected void onDestroy() {
			  
			// However the screen goes, the countdown stops and the players are let go.
			if (timer != null) { timer.cancel(); }
			if (mplayer_contdn != null) { mplayer_contdn.release(); mplayer_contdn = null; }
			if (mplayer_rightAns != null) { mplayer_rightAns.release(); }
			if (mplayer_wrongAns != null) { mplayer_wrongAns.release(); }
			if (mplayer_outoftimesound != null) { mplayer_outoftimesound.release(); }

			// Saving to RESTORE1 and clearing Constants.Restore means the next onCreate reloads
			// from here through GetRestore1 instead of the RESTORE data.
			pref_restore1  = getSharedPreferences("RESTORE1", MODE_PRIVATE);
			SharedPreferences.Editor ed1 = pref_restore1.edit();
			ed1.putBoolean("chkans1",chk_ans1.isChecked());
			ed1.putBoolean("chkans2",chk_ans2.isChecked());
			ed1.putBoolean("chkans3",chk_ans3.isChecked());
			ed1.putBoolean("chkans4",chk_ans4.isChecked());
			ed1.putBoolean("chkans5",chk_ans5.isChecked());
			ed1.putBoolean("chkans6",chk_ans6.isChecked());
			ed1.putBoolean("chkans7",chk_ans7.isChecked());
			ed1.putBoolean("chkans8",chk_ans8.isChecked());
			ed1.putBoolean("chkans9",chk_ans9.isChecked());
			ed1.putBoolean("chkans10",chk_ans10.isChecked());
		
			// time is the last value shown, so a resumed countdown restarts from where the display
			// stopped.
			ed1.putInt("NewTimerValue",time);
			ed1.putString("NewRestext",txt_restext.getText().toString());
			ed1.putInt("NewResnum",Res_Resnum);
			// commit writes synchronously, so the values are stored before the activity goes away.
			ed1.commit();
			super.onDestroy();
			System.out.println("Set Score="+txt_resnum.getText().toString());
			Constants.Restore=false;
			   
		}
		
		@Override
		protected void onResume() {
			 // Pauses only when the player exists; after onCreate, GetSound has made it.
			 if(mplayer_rightAns!=null)
			 mplayer_rightAns.pause();
			super.onResume();
		
		}
		
		/** Called when the activity is first created. */
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        this.setContentView(R.layout.restore);
	        
	        // Must come before GetData, which picks the question language from myLocal.local.
	        myLocal = getMyLocal();
	        
	    	pref_getRestore = getSharedPreferences("RESTORE",MODE_PRIVATE);   
		    // The question id always comes from RESTORE, even when answers and time are taken from
		    // RESTORE1.
		    Constants.Queid =pref_getRestore.getInt("Queid",0);
		    
		   
			txtQue             =(TextView)findViewById(R.id.res_txtQue);
			chk_ans1           =(CheckBox)findViewById(R.id.res_chk_ans1);
			chk_ans2           =(CheckBox)findViewById(R.id.res_chk_ans2);
			chk_ans3           =(CheckBox)findViewById(R.id.res_chk_ans3);
			chk_ans4           =(CheckBox)findViewById(R.id.res_chk_ans4);
			chk_ans5           =(CheckBox)findViewById(R.id.res_chk_ans5);
			chk_ans6           =(CheckBox)findViewById(R.id.res_chk_ans6);
			chk_ans7           =(CheckBox)findViewById(R.id.res_chk_ans7);
			chk_ans8           =(CheckBox)findViewById(R.id.res_chk_ans8);
			chk_ans9           =(CheckBox)findViewById(R.id.res_chk_ans9);
			chk_ans10          =(CheckBox)findViewById(R.id.res_chk_ans10);
			
			// The listeners are attached before GetRestore or GetRestore1 sets the boxes, so each
			// box they check runs the listener: the score rises by one and the right-answer sound
			// plays for each restored answer.
			chk_ans1.setOnCheckedChangeListener(new RestoreCheckBoxEvent()); 
		    chk_ans2.setOnCheckedChangeListener(new RestoreCheckBoxEvent()); 
		    chk_ans3.setOnCheckedChangeListener(new RestoreCheckBoxEvent()); 
		    chk_ans4.setOnCheckedChangeListener(new RestoreCheckBoxEvent()); 
		    chk_ans5.setOnCheckedChangeListener(new RestoreCheckBoxEvent()); 
            chk_ans6.setOnCheckedChangeListener(new RestoreCheckBoxEvent()); 
		    chk_ans7.setOnCheckedChangeListener(new RestoreCheckBoxEvent()); 
		    chk_ans8.setOnCheckedChangeListener(new RestoreCheckBoxEvent()); 
		    chk_ans9.setOnCheckedChangeListener(new RestoreCheckBoxEvent()); 
		    chk_ans10.setOnCheckedChangeListener(new RestoreCheckBoxEvent()); 
		    
			btnSec1Digit    = (Button) findViewById(R.id.res_btn_SecDigit1);
			btnSec2Digit    = (Button) findViewById(R.id.res_btn_SecDigit2);
			
			txt_restext  = (TextView)findViewById(R.id.res_txt_restext);
			txt_resnum   = (TextView)findViewById(R.id.res_txt_resnum);
		    lin_Anspanel = (LinearLayout)findViewById(R.id.res_lin_anspanel);		

		    
		    // Must run before the restore step, because Start_Timer starts the countdown player
		    // and the checkbox listener releases and recreates the right-answer player.
		    GetSound();
		    
		    GetData(Constants.Queid);
		    
		    // Chooses the source: RESTORE (FinalTimerValue, Restext) or RESTORE1 (NewTimerValue,
		    // NewRestext), which onDestroy writes.
		    if(Constants.Restore)
		    {
		    	GetRestore();
		    }
		    else
		    {
		    	GetRestore1();
		    }
		    
		    Button btnhome = (Button) this.findViewById(R.id.res_btnhome);
			    btnhome.setOnClickListener(new View.OnClickListener() {  
		    	@Override 
		    	public void onClick(View v) {
		    		
		    		// Stops the timer and sounds so no tick or sound outlives the screen; the
		    		// players are released later in onDestroy.
		    		if (timer != null) {
		    			timer.cancel();
		    		}
		    		if (mplayer_rightAns != null) {
		    			mplayer_rightAns.stop();
		    		}
		    		if (mplayer_contdn != null) {
		    			mplayer_contdn.stop();
		    		}
		    		if (mplayer_outoftimesound != null) {
		    			mplayer_outoftimesound.stop();
		    		}
		    		Activity_Restore.this.finish();
		    	}
			});	
	    }
	    
	    
	    private MyLocal getMyLocal() {
			MyLocal mLocal = new MyLocal();
			// Any device language other than Spanish gives local 0, named en.
			String locale = getResources().getConfiguration().locale.getLanguage();
			System.err.println("getLanguage : "+locale);
			if(locale.equalsIgnoreCase("es")) {
				mLocal.name = "es";
				mLocal.local = 1;
			}
			else {
				mLocal.name = "en";
				mLocal.local = 0;
			}
			return mLocal;
		}

		/**
		 * Reads the first-saved state from RESTORE: seconds left, result text and the ten checked
		 * flags. It then restarts the countdown if seconds remain, checks the saved boxes and sets
		 * the panel. Missing keys read as 0, null or false.
		 */
		private void GetRestore()
		{
			timervalue	    =pref_getRestore.getInt("FinalTimerValue",0);		    
			restext	        =pref_getRestore.getString("Restext",null);
			
			 System.out.println("Get Score="+Res_Resnum);
			 System.out.println("Result Text="+restext);
							 
			 ans1 =pref_getRestore.getBoolean("chkans1",false);
			 ans2 =pref_getRestore.getBoolean("chkans2",false);
			 ans3 =pref_getRestore.getBoolean("chkans3",false);
			 ans4 =pref_getRestore.getBoolean("chkans4",false);
			 ans5 =pref_getRestore.getBoolean("chkans5",false);
			 ans6 =pref_getRestore.getBoolean("chkans6",false);
			 ans7 =pref_getRestore.getBoolean("chkans7",false);
			 ans8 =pref_getRestore.getBoolean("chkans8",false);
			 ans9 =pref_getRestore.getBoolean("chkans9",false);
			 ans10=pref_getRestore.getBoolean("chkans10",false);
			 
			
			 // Start_Timer runs before the boxes are checked, so time already holds timervalue
			 // when the listener fires, and the listener shows the yellow panel rather than a
			 // verdict.
			 if(timervalue!=0)
			 {	
				 Start_Timer(); 
			 }
			 if(ans1)
			 {
				 chk_ans1.setChecked(true);
			 }
			 if(ans2)
			 {
				 chk_ans2.setChecked(true);
			 }
			 if(ans3)
			 {
				 chk_ans3.setChecked(true);
			 }
			 if(ans4)
			 {
				 chk_ans4.setChecked(true);
			 }
			 if(ans5)
			 {
				 chk_ans5.setChecked(true);
			 }
			 if(ans6)
			 {
				 chk_ans6.setChecked(true);
			 }
			 if(ans7)
			 {
				 chk_ans7.setChecked(true);
			 }
			 if(ans8)
			 {
				 chk_ans8.setChecked(true);
			 }
			 if(ans9)
			 {
				 chk_ans9.setChecked(true);
			 }
			 if(ans10)
			 {
				 chk_ans10.setChecked(true);
			 }
			 
			 // With no time left, the verdict comes from the score built up by the restored
			 // checks. For example, seven restored boxes give Res_Resnum 7 and the green panel
			 // with g_win_1, while four give the red panel.
			 if(timervalue==0 )
			   {
			     if(Res_Resnum<5)
					 {
					     lin_Anspanel.setBackgroundResource(R.drawable.red_panel);
					     txt_restext.setText(getResources().getString(R.string.g_sorry_notthing));
					     txt_restext.setTextColor(Color.WHITE);
					 }
					 else if(Res_Resnum>=5 && Res_Resnum<=9 )
					 {
					     lin_Anspanel.setBackgroundResource(R.drawable.green_panel);
					     txt_restext.setText(getResources().getString(R.string.g_win_1));
					     txt_restext.setTextColor(Color.BLACK);
					 }
					 else if(Res_Resnum>9 )
					 {
					     lin_Anspanel.setBackgroundResource(R.drawable.green_panel);
					     txt_restext.setText(getResources().getString(R.string.g_win_2));
					     txt_restext.setTextColor(Color.BLACK);
					 }
			   }
			 else{
		    	
		    	 lin_Anspanel.setBackgroundResource(R.drawable.yellow_panel);
		    	 txt_restext.setText(""+restext);
		     }
		}
		/**
		 * Same steps as GetRestore, but reads what onDestroy saved to RESTORE1 under NewTimerValue
		 * and NewRestext; the checkbox keys keep the same names in that file.
		 */
		private void GetRestore1() {
			pref_restore1   =getSharedPreferences("RESTORE1",MODE_PRIVATE);
			timervalue	    =pref_restore1.getInt("NewTimerValue",0);		    
			restext	        =pref_restore1.getString("NewRestext",null);
			
			 System.out.println("Get Score="+Res_Resnum);
			 System.out.println("Result Text="+restext);
							 
			 ans1 =pref_restore1.getBoolean("chkans1",false);
			 ans2 =pref_restore1.getBoolean("chkans2",false);
			 ans3 =pref_restore1.getBoolean("chkans3",false);
			 ans4 =pref_restore1.getBoolean("chkans4",false);
			 ans5 =pref_restore1.getBoolean("chkans5",false);
			 ans6 =pref_restore1.getBoolean("chkans6",false);
			 ans7 =pref_restore1.getBoolean("chkans7",false);
			 ans8 =pref_restore1.getBoolean("chkans8",false);
			 ans9 =pref_restore1.getBoolean("chkans9",false);
			 ans10=pref_restore1.getBoolean("chkans10",false);
			 
			
			 if(timervalue!=0)
			 {	
				 Start_Timer(); 
			 }
			 if(ans1)
			 {
				 chk_ans1.setChecked(true);
			 }
			 if(ans2)
			 {
				 chk_ans2.setChecked(true);
			 }
			 if(ans3)
			 {
				 chk_ans3.setChecked(true);
			 }
			 if(ans4)
			 {
				 chk_ans4.setChecked(true);
			 }
			 if(ans5)
			 {
				 chk_ans5.setChecked(true);
			 }
			 if(ans6)
			 {
				 chk_ans6.setChecked(true);
			 }
			 if(ans7)
			 {
				 chk_ans7.setChecked(true);
			 }
			 if(ans8)
			 {
				 chk_ans8.setChecked(true);
			 }
			 if(ans9)
			 {
				 chk_ans9.setChecked(true);
			 }
			 if(ans10)
			 {
				 chk_ans10.setChecked(true);
			 }
			 if(timervalue==0 )
			   {
			     if(Res_Resnum<5)
					 {
					     lin_Anspanel.setBackgroundResource(R.drawable.red_panel);
					     txt_restext.setText(getResources().getString(R.string.g_sorry_notthing));
					     txt_restext.setTextColor(Color.WHITE);
					 }
					 else if(Res_Resnum>=5 && Res_Resnum<=9 )
					 {
					     lin_Anspanel.setBackgroundResource(R.drawable.green_panel);
					     txt_restext.setText(getResources().getString(R.string.g_win_1));
					     txt_restext.setTextColor(Color.BLACK);
					 }
					 else if(Res_Resnum>9 )
					 {
					     lin_Anspanel.setBackgroundResource(R.drawable.green_panel);
					     txt_restext.setText(getResources().getString(R.string.g_win_2));
					     txt_restext.setTextColor(Color.BLACK);
					 }
			   }
			 else{
		    	
		    	 lin_Anspanel.setBackgroundResource(R.drawable.yellow_panel);
		    	 txt_restext.setText(""+restext);
		     }
	
		}
		/**
		 * Loads the question for iQueid in the language chosen by getMyLocal and labels the ten
		 * boxes with its options.
		 */
		private void GetData(int iQueid) {
			Question que = db.GET_QUESTION(iQueid,myLocal.local);
			txtQue.setText(que.questiontext);
			chk_ans1.setText(que.opt1);
			chk_ans2.setText(que.opt2);
			chk_ans3.setText(que.opt3);
			chk_ans4.setText(que.opt4);
			chk_ans5.setText(que.opt5);
			chk_ans6.setText(que.opt6);
			chk_ans7.setText(que.opt7);
			chk_ans8.setText(que.opt8);
			chk_ans9.setText(que.opt9);
			chk_ans10.setText(que.opt10);
		}
		/**
		 * Maps each stored setting 0, 1 or 2 to a raw sound; any other value is kept as it is and
		 * passed to MediaPlayer.create as a resource id.
		 */
		private void GetSound() {
			SharedPreferences pref_settings = getSharedPreferences(Constants.PREFS_NAME,MODE_PRIVATE); 
		    RightAnsSound =pref_settings.getInt(Constants.CORRECTANS_SOUND,0);
		    countdn_sound =pref_settings.getInt(Constants.COUNTDOWN_SOUND,0);
		    outoftime_sound=pref_settings.getInt(Constants.OUTOFTIME_SOUND,0);
				
			switch (countdn_sound) {
			case 0:
				countdn_sound = R.raw.beat;
				break;
			case 1:
				countdn_sound = R.raw.clock;
				break;
			case 2:
				countdn_sound = R.raw.frog;
				break;

			default:
				break;
			}

			switch (RightAnsSound) {
			case 0:
				RightAnsSound = R.raw.r0;
				break;
			case 1:
				RightAnsSound = R.raw.r1;
				break;
			case 2:
				RightAnsSound = R.raw.r2;
				break;

			default:
				break;
			}

			switch (outoftime_sound) {
			case 0:
				outoftime_sound = R.raw.ahoohgah;
				break;
			case 1:
				outoftime_sound = R.raw.alarm;
				break;
			case 2:
				outoftime_sound = R.raw.bell;
				break;

			default:
				break;
			}
		
		 
		  // The out-of-time player is not made here; UpdateTimeTask creates it when the count hits
		  // zero.
		  mplayer_contdn   = MediaPlayer.create(this,countdn_sound);
		  mplayer_rightAns = MediaPlayer.create(this,RightAnsSound);
		  mplayer_wrongAns = MediaPlayer.create(this,R.raw.wrong);
		}
		
		/**
		 * Copies timervalue into time, then ticks every second starting one second from now. The
		 * countdown sound starts at once and restarts on each completion, so it loops until it is
		 * stopped at zero or on leaving.
		 */
		private void Start_Timer()
		{
			  time = timervalue;
			  timer = new Timer();
			  timer.schedule(new UpdateTimeTask(),1000, 1000);
			 
			  if (mplayer_contdn != null)  {
				  
				  mplayer_contdn.start();
				 
			  }
			  if (mplayer_contdn != null) mplayer_contdn.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mplayer_contdn.start();
					
				}
			 });
		}
		 /**
		  * Each run executes on the Timer's background thread; only the drawing and the sounds go
		  * through runOnUiThread.
		  */
		 class UpdateTimeTask extends TimerTask {
		        @Override
		        public void run() {

		    		// The current clock string is split on T and its seconds field is handed to
		    		// setTimeImage.
		    		String[] arrValues = DateUtils.now("hh:mm:ss'T'a").split("T");
		    		if(arrValues.length > 0) {
		    			setTimeImage(arrValues[0].split(":")[2]);
		    		}
		        }

				    		private void setTimeImage(String Sec) {
		    			// Post-decrement: time takes the current timervalue, which then drops by
		    			// one, so with timervalue 3 the ticks show 3, 2, 1, 0.
		    			time=timervalue--;
		    			// At zero the timer stops on its own thread, so no later tick can take
		    			// time below zero before the UI thread shows the verdict.
		    			if (time == 0) { timer.cancel(); }
		    			// Splits the value into two digits for the images: 27 gives 2 and 7, and 5
		    			// gives 0 and 5.
		    			final int lastDigit = time % 10;
		    			final int firstDigit = time / 10;
		    			runOnUiThread(new Runnable() {
		    				@Override
		    				public void run() {
		    					// Looks up drawables named number0 to number9 by name at run time,
		    					// so each digit needs a matching drawable.
		    					int resid1 = getResources().getIdentifier("com.telderia:drawable/number"+firstDigit, null, null);
		    					int resid2 = getResources().getIdentifier("com.telderia:drawable/number"+lastDigit, null, null);
		    			        btnSec1Digit.setBackgroundResource(resid1);
		    			        btnSec2Digit.setBackgroundResource(resid2);
		    			        
		    			        // At zero, with the timer already stopped, both digits show 0, the
		    			        // alarm sound plays and the final verdict is applied.
		    			        if(time==0)
		    					{
		    			        	 btnSec1Digit.setBackgroundResource(R.drawable.number0);
		    			        	 btnSec2Digit.setBackgroundResource(R.drawable.number0);
		    						if (mplayer_contdn != null) {
										mplayer_contdn.stop();
									}
						
									// Created here rather than in GetSound, so it exists only
									// after the count reaches zero; the stop calls elsewhere check
									// it for null.
									mplayer_outoftimesound = MediaPlayer.create(
											Activity_Restore.this,outoftime_sound);
									mplayer_outoftimesound.start();
		    			        	 
		    			        	    // Same thresholds as the restore methods: below 5 red, 5
		    			        	    // to 9 green with g_win_1, above 9 green with g_win_2.
		    			        	    if(Res_Resnum <5)
		    						  {
		    						     lin_Anspanel.setBackgroundResource(R.drawable.red_panel);
		    						     txt_restext.setText(getResources().getString(R.string.g_sorry_notthing));
		    						     txt_restext.setTextColor(Color.WHITE);
		    						 }
		    						 else if(Res_Resnum>=5 && Res_Resnum<=9 )
		    						 {
		    						     lin_Anspanel.setBackgroundResource(R.drawable.green_panel);
		    						     txt_restext.setText(getResources().getString(R.string.g_win_1));
		    						     txt_restext.setTextColor(Color.BLACK);
		    						 }
		    						 else if(Res_Resnum>9 )
		    						 {
		    						     lin_Anspanel.setBackgroundResource(R.drawable.green_panel);
		    						     txt_restext.setText(getResources().getString(R.string.g_win_2));
		    						     txt_restext.setTextColor(Color.BLACK);
		    						 }
		    					}
		    			        
		    				}
		    			});
		    			System.out.println("Time======="+firstDigit+lastDigit);
		    		}    	
		    		
		    }
		 /**
		  * Shared by all ten boxes: any check adds one to the score and plays the right-answer
		  * sound, and any uncheck subtracts one and plays the wrong-answer sound, whichever box it
		  * is.
		  */
		 private class RestoreCheckBoxEvent implements CompoundButton.OnCheckedChangeListener{
			 
			 @Override
			 public void onCheckedChanged(CompoundButton buttonView,
					 boolean isChecked) {

				 if (isChecked) {
					 try
					 {
						 // Releasing and recreating makes each check replay the sound from the
						 // start; a failure is only printed, and the score still changes.
						 mplayer_rightAns.release();
						 mplayer_rightAns = MediaPlayer.create(
								 Activity_Restore.this,RightAnsSound);
						 mplayer_rightAns.start();
					 }
					 catch(Exception e)
					 {
						 System.out.println("Correct Sound Ex:===="+e.toString());
					 }

					 Res_Resnum=Res_Resnum+1;
					 txt_resnum.setText(""+Res_Resnum);

				 } 
				 else 
				 {
					 try
					 {
						 mplayer_wrongAns.release();
						 mplayer_wrongAns = MediaPlayer.create(
								 Activity_Restore.this,R.raw.wrong);
						 mplayer_wrongAns.start();
					 }
					 catch(Exception e)
					 {
						 System.out.println("Wrong Sound Ex:===="+e.toString());
					 }

					 Res_Resnum=Res_Resnum-1;
					 txt_resnum.setText(""+Res_Resnum);
				 }

         		// time is 0 both after the countdown ends and when no countdown ever started, so
         		// in either case each change redraws the verdict at once; while time runs, the
         		// panel stays yellow.
         		if(time==0)
     					  {
     					     if(Res_Resnum <5)
     						  {
     						     lin_Anspanel.setBackgroundResource(R.drawable.red_panel);
     						     txt_restext.setText(getResources().getString(R.string.g_sorry_notthing));
     						     txt_restext.setTextColor(Color.WHITE);
     						 }
     						 else if(Res_Resnum>=5 && Res_Resnum<=9 )
     						 {
     						     lin_Anspanel.setBackgroundResource(R.drawable.green_panel);
     						     txt_restext.setText(getResources().getString(R.string.g_win_1));
     						     txt_restext.setTextColor(Color.BLACK);
     						 }
     						 else if(Res_Resnum>9 )
     						 {
     						     lin_Anspanel.setBackgroundResource(R.drawable.green_panel);
     						     txt_restext.setText(getResources().getString(R.string.g_win_2));
     						     txt_restext.setTextColor(Color.BLACK);
     						 }
     					  }
         		else
         		{
         			lin_Anspanel.setBackgroundResource(R.drawable.yellow_panel);
         			txt_restext.setText(""+restext);
         			txt_restext.setTextColor(Color.BLACK);
         		}
			 }
		 }
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back stops the timer and sounds before finishing; onDestroy then saves the state and
            // releases the players.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
            	if (timer != null) {
        			timer.cancel();
        		}
        		if (mplayer_rightAns != null) {
        			mplayer_rightAns.stop();
        		}
        		if (mplayer_contdn != null) {
        			mplayer_contdn.stop();
        		}
        		if (mplayer_outoftimesound != null) {
        			mplayer_outoftimesound.stop();
        		}
                Activity_Restore.this.finish();
              }
		     return super.onKeyDown(keyCode, event);
		 }
}
