/*
 * A timed quiz screen that loads one question with ten answer options from DBhelper and shows each
 * option in its own checkbox. The question's language comes from the device locale. Checking a box
 * adds a point and plays the chosen sound, and unchecking takes a point off. A java.util.Timer
 * counts down from Constants.TimerValue on a background thread, draws two digit images through
 * runOnUiThread and, at zero, plays the out-of-time sound and colours the answer panel by score.
 * When the activity is destroyed, the question, box states, time, result text and score are
 * written to the "RESTORE" preferences.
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

public class Activity_PlayGame extends Activity {

	/**
	 * Built in the constructor so it is ready before onCreate calls GETDATA.
	 */
	DBhelper db;
	MyLocal myLocal;
	TextView txtQue,txt_restext,txt_resnum;
	CheckBox chk_ans1,chk_ans2,chk_ans3,chk_ans4,chk_ans5;
	CheckBox chk_ans6,chk_ans7,chk_ans8,chk_ans9,chk_ans10;
	LinearLayout lin_Anspanel;
	String quetext,op1,op2,op3,op4,op5,op6,op7,op8,op9,op10;
	Button btnSec1Digit,btnSec2Digit;
	private MediaPlayer mplayer_rightAns,mplayer_wrongAns;
	private MediaPlayer mplayer_outoftimesound,mplayer_contdn;
	SharedPreferences pref_restore;
	private SharedPreferences pref_settings;
	
	/**
	 * resnum is the running score, raised by one per check and lowered by one per uncheck, so it
	 * can drop below zero; queid is kept only to be saved in onDestroy.
	 */
	int resnum=0,queid;
	/**
	 * These first hold the 0..2 choice read from settings, and GetSound then replaces them with
	 * raw resource ids.
	 */
	private int outoftime_sound,countdn_sound,RightAnsSound;
	/**
	 * TimerTime is the counter decremented on each tick, and time is the value shown and tested
	 * against zero.
	 */
	int TimerTime=0,time=0;
	private Timer timer;
	
	
	public Activity_PlayGame()
	{
		db=new DBhelper(this);
	}
	@Override
	protected void onDestroy() {

		// However the screen goes, the countdown stops and the players are let go.
		if(timer!=null){timer.cancel();}
		if(mplayer_contdn!=null){mplayer_contdn.release();mplayer_contdn=null;}
		if(mplayer_rightAns!=null){mplayer_rightAns.release();}
		if(mplayer_wrongAns!=null){mplayer_wrongAns.release();}
		if(mplayer_outoftimesound!=null){mplayer_outoftimesound.release();}

		// commit writes synchronously, so every key is stored before super.onDestroy runs.
		pref_restore=getSharedPreferences("RESTORE", MODE_PRIVATE);
		
		SharedPreferences.Editor ed=pref_restore.edit();
		ed.putInt("Queid", queid);
		ed.putString("Quetext", quetext);
		
		ed.putBoolean("chkans1", chk_ans1.isChecked());
		ed.putBoolean("chkans2", chk_ans2.isChecked());
		ed.putBoolean("chkans3", chk_ans3.isChecked());
		ed.putBoolean("chkans4", chk_ans4.isChecked());
		ed.putBoolean("chkans5", chk_ans5.isChecked());
		ed.putBoolean("chkans6", chk_ans6.isChecked());
		ed.putBoolean("chkans7", chk_ans7.isChecked());
		ed.putBoolean("chkans8", chk_ans8.isChecked());
		ed.putBoolean("chkans9", chk_ans9.isChecked());
		ed.putBoolean("chkans10", chk_ans10.isChecked());
		
		// Saves the seconds left when the screen closed, which is 0 if the countdown finished.
		ed.putInt("FinalTimerValue", time);
		ed.putString("Restext", txt_restext.getText().toString());
		ed.putInt("FinalResnum", resnum);
		
		ed.commit();
		
		super.onDestroy();
		System.out.println("Set Score="+txt_resnum.getText().toString());
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        
        myLocal=getMyLocal();
        
        Constants.Restore=true;
        txtQue=(TextView) findViewById(R.id.txtQue);
        
        chk_ans1=(CheckBox) findViewById(R.id.chk_ans1);
        chk_ans2=(CheckBox) findViewById(R.id.chk_ans2);
        chk_ans3=(CheckBox) findViewById(R.id.chk_ans3);
        chk_ans4=(CheckBox) findViewById(R.id.chk_ans4);
        chk_ans5=(CheckBox) findViewById(R.id.chk_ans5);
        chk_ans6=(CheckBox) findViewById(R.id.chk_ans6);
        chk_ans7=(CheckBox) findViewById(R.id.chk_ans7);
        chk_ans8=(CheckBox) findViewById(R.id.chk_ans8);
        chk_ans9=(CheckBox) findViewById(R.id.chk_ans9);
        chk_ans10=(CheckBox) findViewById(R.id.chk_ans10);
        
        // Each box has its own listener object, but all of them update the same outer resnum and
        // result views.
        chk_ans1.setOnCheckedChangeListener(new CheckBoxEvent());
        chk_ans2.setOnCheckedChangeListener(new CheckBoxEvent());
        chk_ans3.setOnCheckedChangeListener(new CheckBoxEvent());
        chk_ans4.setOnCheckedChangeListener(new CheckBoxEvent());
        chk_ans5.setOnCheckedChangeListener(new CheckBoxEvent());
        
        chk_ans6.setOnCheckedChangeListener(new CheckBoxEvent());
        chk_ans7.setOnCheckedChangeListener(new CheckBoxEvent());
        chk_ans8.setOnCheckedChangeListener(new CheckBoxEvent());
        chk_ans9.setOnCheckedChangeListener(new CheckBoxEvent());
        chk_ans10.setOnCheckedChangeListener(new CheckBoxEvent());
        
        btnSec1Digit=(Button) findViewById(R.id.btn_SecDigit1);
        btnSec2Digit=(Button) findViewById(R.id.btn_SecDigit2);
        
        txt_restext=(TextView) findViewById(R.id.txt_restext);
        txt_resnum=(TextView) findViewById(R.id.txt_resnum);
        // Shows 0, because resnum has not changed yet.
        txt_resnum.setText(""+resnum);
        lin_Anspanel=(LinearLayout) findViewById(R.id.game_lin_anspanel);
        
        // The order matters: GETDATA needs the views and myLocal set above, and GetSound must
        // create mplayer_contdn before Start_Timer starts it, or the countdown would run silent.
        GETDATA();
        GetSound();
        Start_Timer();
        
        // Home cancels the timer and stops the players before finishing, and the players are
        // released later in onDestroy.
        Button game_btnhome=(Button) findViewById(R.id.game_btnhome);
        game_btnhome.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				if(timer!=null){timer.cancel();}
				if(mplayer_rightAns!=null){mplayer_rightAns.stop();}// stop the music
				if(mplayer_contdn!=null){mplayer_contdn.stop();}// stop the music
				if(mplayer_outoftimesound!=null){mplayer_outoftimesound.stop();}// stop the music
				finish();
			}
		});
    }//onCreate
    
    
    
    private MyLocal getMyLocal() 
    {
		// "es" in any case maps to local 1, and any other language falls back to English with
		// local 0; a French device, for example, gets "en" and 0.
		MyLocal mLocal= new MyLocal ();
		//se valida el locale
		String locale= this.getResources().getConfiguration().locale.getLanguage();
		System.err.println("getLanguage : "+locale);
		if (locale.equalsIgnoreCase("es")){
			mLocal.name="es";
			mLocal.local=1;
		}else {
			mLocal.name="en";
			mLocal.local=0;
		}
		return mLocal;
	}
    
    
	private void GetSound() {
		
		pref_settings=getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
        
        // Each setting is an index that defaults to 0 when unset.
        RightAnsSound=pref_settings.getInt(Constants.CORRECTANS_SOUND, 0);
        countdn_sound=pref_settings.getInt(Constants.COUNTDOWN_SOUND, 0);
        outoftime_sound=pref_settings.getInt(Constants.OUTOFTIME_SOUND, 0);
        
        // Index 0, 1 or 2 is swapped for the matching raw resource id; for example,
        // COUNTDOWN_SOUND 1 selects R.raw.clock.
        switch (RightAnsSound) {
		case 0:
			RightAnsSound=R.raw.r0;
			break;
		case 1:
			RightAnsSound=R.raw.r1;
			break;
		case 2:
			RightAnsSound=R.raw.r2;
			break;
		default:
			break;
		}
        switch (countdn_sound) {
		case 0:
			countdn_sound=R.raw.beat;
			break;
		case 1:
			countdn_sound=R.raw.clock;
			break;
		case 2:
			countdn_sound=R.raw.frog;
			break;
		default:
			break;
		}
        switch (outoftime_sound) {
		case 0:
			outoftime_sound=R.raw.ahoohgah;
			break;
		case 1:
			outoftime_sound=R.raw.alarm;
			break;
		case 2:
			outoftime_sound=R.raw.bell;
			break;
		}
        
        // No out-of-time player is created here; it is built only when the countdown reaches zero.
        mplayer_contdn=MediaPlayer.create(Activity_PlayGame.this,countdn_sound);
        mplayer_rightAns=MediaPlayer.create(Activity_PlayGame.this,RightAnsSound);
        mplayer_wrongAns=MediaPlayer.create(Activity_PlayGame.this,R.raw.wrong);
	}
	private void GETDATA() {
		
		// Fetches one question for the language code from getMyLocal and copies its fields, so
		// onDestroy can later save queid and quetext.
		Question que=db.GET_QUESTIONS(myLocal.local);
		
		queid=que.questionid;
		quetext=que.questiontext;
		op1=que.opt1;
		op2=que.opt2;
		op3=que.opt3;
		op4=que.opt4;
		op5=que.opt5;
		op6=que.opt6;
		op7=que.opt7;
		op8=que.opt8;
		op9=que.opt9;
		op10=que.opt10;
		
		//Display Question and All Answers to Checkboxes
		txtQue.setText(quetext);
		// Option n goes to box n, from op1 in chk_ans1 through op10 in chk_ans10.
		chk_ans1.setText(op1);chk_ans2.setText(op2);chk_ans3.setText(op3);
		chk_ans4.setText(op4);chk_ans5.setText(op5);chk_ans6.setText(op6);
		chk_ans7.setText(op7);chk_ans8.setText(op8);chk_ans9.setText(op9);
		chk_ans10.setText(op10);
		
		System.out.println("Question text===="+quetext);
		System.out.println("op1===="+op1);
		System.out.println("op2===="+op2);
		System.out.println("op3===="+op3);
		System.out.println("op4===="+op4);
		System.out.println("op5===="+op5);
		System.out.println("op6===="+op6);
		System.out.println("op7===="+op7);
		System.out.println("op8===="+op8);
		System.out.println("op9===="+op9);
		System.out.println("op10===="+op10);
}
	private void Start_Timer() 
	{
		// Both counters start at the configured value, and only TimerTime is decremented
		// afterwards.
		time=TimerTime=Constants.TimerValue; // Get timer value from Constants & decrement it.
		timer = new Timer();
		// The first tick comes after one second and then repeats every second on the Timer's own
		// thread, not the UI thread.
		timer.schedule(new UpdateTimeTask(), 1000,1000);
		if(mplayer_contdn!=null){mplayer_contdn.start();}
        //To loop Sound
        if(mplayer_contdn!=null)mplayer_contdn.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mplayer_contdn.start();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back does the same cleanup as the home button, and the key event is then still passed to
		// the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			if(timer!=null){timer.cancel();}
				if(mplayer_rightAns!=null){mplayer_rightAns.stop();}// stop the music
				if(mplayer_contdn!=null){mplayer_contdn.stop();}// stop the music
				if(mplayer_outoftimesound!=null){mplayer_outoftimesound.stop();}// stop the music
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class CheckBoxEvent implements CompoundButton.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
		{
			// Each check stops, releases and recreates the right-answer player, so the sound
			// restarts from the beginning even if it is still playing. A sound error is only
			// printed, and the score is updated anyway.
			if(isChecked)
			{
				try{  
		            mplayer_rightAns.stop();
		            mplayer_rightAns.release ();
		            mplayer_rightAns = MediaPlayer.create(Activity_PlayGame.this,RightAnsSound);
		            mplayer_rightAns.start();
		            }catch(Exception e){System.out.println("Correct Sound Ex:===="+e.toString());}
				// Example: checking three boxes and then unchecking one leaves resnum at 2.
				resnum=resnum+1;
				txt_resnum.setText(""+resnum);
			}
			else{
				try{
					mplayer_wrongAns.release ();
		            mplayer_wrongAns = MediaPlayer.create(Activity_PlayGame.this,R.raw.wrong);
		            mplayer_wrongAns.start();
		            }catch(Exception e){System.out.println("Wrong Sound Ex:===="+e.toString());}
				resnum=resnum-1;
				txt_resnum.setText(""+resnum);
			}
		
		   //Show information at end of GAME according to user Score
			if(time==0)
			{
				if(resnum<5)
				{
					lin_Anspanel.setBackgroundResource(R.drawable.red_panel);
					txt_restext.setText(getResources().getString(R.string.g_sorry_notthing));
					txt_restext.setTextColor(Color.WHITE);
				}
				else if(resnum>=5 && resnum<=9){
					lin_Anspanel.setBackgroundResource(R.drawable.green_panel);
					txt_restext.setText(getResources().getString(R.string.g_win_1));
					txt_restext.setTextColor(Color.BLACK);
				}
				else if(resnum>9){
					lin_Anspanel.setBackgroundResource(R.drawable.green_panel);
					txt_restext.setText(getResources().getString(R.string.g_win_2));
					txt_restext.setTextColor(Color.BLACK);
				}
			}
		}
	}
	
	class UpdateTimeTask extends TimerTask 
	{
		public void run() 
		{
			// The quoted T in the pattern splits the clock text from the AM/PM marker, so parts[0]
			// is "hh:mm:ss" and part2[2] holds its seconds.
			String now = DateUtils.now("hh:mm:ss'T'a");
			String[] parts = now.split("T");
	         
			if(parts.length>0)
			{
				String[] part2 = parts[0].split(":");
				setTimeImage(part2[2]);
			}
		}
		private void setTimeImage(String Sec) 
		{
			// time takes the value before the decrement, so with TimerValue 30 the display shows
			// 30, 29, ... 0, and it reaches 0 on the tick after TimerTime hits 0. That tick
			// cancels the timer here, on its own thread, so time stays at 0 even when the UI
			// thread runs the runnable below late.
			time=TimerTime--;
			if(time==0){timer.cancel();}
			// Splits the count into tens and units; for example, 27 gives firstDigit 2 and
			// lastDigit 7, which select drawables number2 and number7.
			final int  lastDigit = time % 10;
			final int  firstDigit = time/10;
			runOnUiThread(new Runnable() {
				public void run() 
				{
					// The drawable is looked up by name at runtime, so a numberN image must exist
					// for every digit 0 to 9.
					int DRAWABLE_ID1 = getResources().getIdentifier("com.telderia:drawable/number"+firstDigit, null, null);
		            int DRAWABLE_ID2 = getResources().getIdentifier("com.telderia:drawable/number"+lastDigit, null, null);
		            
		            btnSec1Digit.setBackgroundResource(DRAWABLE_ID1);  
		            btnSec2Digit.setBackgroundResource(DRAWABLE_ID2);
		           
					if(time==0)
					{
						// The timer is already cancelled; time stays at 0 for the end-of-game
						// check in the checkbox listener.
						btnSec1Digit.setBackgroundResource(R.drawable.number0);
						btnSec2Digit.setBackgroundResource(R.drawable.number0);
						
						if(mplayer_contdn!=null){mplayer_contdn.stop();}
						
						// Created only here at zero, so mplayer_outoftimesound stays null until
						// the countdown has finished.
						mplayer_outoftimesound=MediaPlayer.create(Activity_PlayGame.this,outoftime_sound);
						mplayer_outoftimesound.start();
						
						// The same score bands as the checkbox listener, applied once when time
						// runs out.
						if(resnum<5)
						{
							lin_Anspanel.setBackgroundResource(R.drawable.red_panel);
							txt_restext.setText(getResources().getString(R.string.g_sorry_notthing));
							txt_restext.setTextColor(Color.WHITE);
						}
						else if(resnum>=5 && resnum<=9){
							lin_Anspanel.setBackgroundResource(R.drawable.green_panel);
							txt_restext.setText(getResources().getString(R.string.g_win_1));
							txt_restext.setTextColor(Color.BLACK);
						}
						else if(resnum>9){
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
}
