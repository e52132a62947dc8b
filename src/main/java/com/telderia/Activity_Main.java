/*
 * Main menu screen. onCreate loads the saved timer choice, defaulting to 30, copies it into the
 * shared Constants.TimerValue and highlights its button; the 30/60/90 buttons then rewrite that
 * value as the user picks one. onDestroy writes Constants.TimerValue back to the TIMER_VALUE
 * preferences, so the next onCreate starts from the last choice. The restore control is enabled
 * only while the RESTORE preferences hold non-empty Quetext, checked in both onCreate and
 * onResume. Other buttons vibrate and open further screens, back shows an exit prompt, and a
 * missing network closes the screen only when the database has no questions for the device
 * language.
 */
package com.telderia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.telderia.db.DBhelper;
import com.telderia.util.Constants;
import com.telderia.util.MyLocal;

public class Activity_Main extends Activity {
	/**
	 * Timer choice read from the TIMER_VALUE preferences; getInt returns 0 when nothing has been
	 * saved, which onCreate turns into 30.
	 */
	int TimerTime;
	Button btnStart, btn90, btn60, btn30;
	ImageView imgvrestore;
	SharedPreferences pref_restore, pref_timer;
	private MyLocal myLocal;
	DBhelper db;

	@Override
	protected void onResume() {
		// Rechecked on every resume, so the restore control follows changes made to the RESTORE
		// preferences while another screen was in front; imgvrestore is already bound because
		// onCreate runs first.
		pref_restore = getSharedPreferences("RESTORE", MODE_PRIVATE);
		if (pref_restore.getString("Quetext", "").length() <= 0) {
			imgvrestore.setEnabled(false);
		}
		else {
			imgvrestore.setEnabled(true);
		}
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy() Save the Timer values.
	 */
	@Override
	protected void onDestroy() {
		// Persists whatever the timer buttons last stored in Constants.TimerValue; commit writes
		// synchronously, so the value is stored before the activity goes away.
		pref_timer = getSharedPreferences("TIMER_VALUE", MODE_PRIVATE);
		SharedPreferences.Editor ed = pref_timer.edit();
		ed.putInt("timervalue", Constants.TimerValue);
		ed.commit();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Resolved before the offline dialog below, whose OK handler reads myLocal.local to count
		// questions for this language.
		myLocal = getMyLocal();
		db = new DBhelper(this);
		pref_restore = getSharedPreferences("RESTORE", MODE_PRIVATE);
		// Get the Timer values.
		TimerTime = getSharedPreferences("TIMER_VALUE", MODE_PRIVATE).getInt("timervalue", 0);

		imgvrestore = (ImageView) findViewById(R.id.main_imgvrestore);

		btnStart = (Button) findViewById(R.id.main_btnStart);
		btn90 = (Button) findViewById(R.id.main_btn90);
		btn60 = (Button) findViewById(R.id.main_btn60);
		btn30 = (Button) findViewById(R.id.main_btn30);
		this.Main_CenterButtonEvent();
		this.Main_BottomButtonEvent();

		// The dialog only closes the screen when the question table is empty for this language;
		// otherwise the menu stays usable offline.
		if (!isOnline()) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Internet connection.");
			alertDialog.setMessage("Internet connection not available.");
			alertDialog.setButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Example: with 0 stored questions for locale 1 the activity finishes;
							// with 120 the dialog just closes.
							int totalque = db.getTotalQue(myLocal.local);
							if (totalque <= 0)
								finish();

						}
					});

			alertDialog.show();
		}
		if (pref_restore.getString("Quetext", "").length() <= 0) {
			imgvrestore.setEnabled(false);
		}
		else {
			imgvrestore.setEnabled(true);
		}
		// A stored 0 (nothing saved) or a negative value falls back to 30; a stored 60 is kept, so
		// Constants.TimerValue becomes 60 and the switch below highlights btn60.
		if (TimerTime <= 0) {
			TimerTime = 30;
			Constants.TimerValue = TimerTime;
		}
		else {
			Constants.TimerValue = TimerTime;
		}
		// Only 30, 60 and 90 have a green background here; any other stored value leaves all three
		// buttons with their layout backgrounds.
		switch (TimerTime) {
		case 30:
			// Set the thirty button as a selected button.
			btn30.setBackgroundResource(R.drawable.thirtygreen);
			break;
		case 60:
			// Set the sixty button as a selected button.
			btn60.setBackgroundResource(R.drawable.sixtygreen);
			break;
		case 90:
			// Set the ninty button as a selected button.
			btn90.setBackgroundResource(R.drawable.nightygreen);
			break;
		}
	}

	/**
	 * Control the center button events
	 */
	private void Main_CenterButtonEvent() {
		// Each timer button sets the shared Constants.TimerValue and repaints all three so exactly
		// one is green; onDestroy later saves that value.
		btn90.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Constants.TimerValue = 90;
				btn90.setBackgroundResource(R.drawable.nightygreen);
				btn60.setBackgroundResource(R.drawable.sixtyblue);
				btn30.setBackgroundResource(R.drawable.thirtyblue);
			}
		});
		btn60.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Constants.TimerValue = 60;
				btn90.setBackgroundResource(R.drawable.nightyblue);
				btn60.setBackgroundResource(R.drawable.sixtygreen);
				btn30.setBackgroundResource(R.drawable.thirtyblue);
			}
		});
		btn30.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Constants.TimerValue = 30;
				btn90.setBackgroundResource(R.drawable.nightyblue);
				btn60.setBackgroundResource(R.drawable.sixtyblue);
				btn30.setBackgroundResource(R.drawable.thirtygreen);
			}
		});

		// No extras are passed, so the chosen duration reaches the game screen only through
		// Constants.TimerValue.
		btnStart.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(Constants.vib);
				startActivity(new Intent(Activity_Main.this,
						Activity_PlayGame.class));
			}
		});
	}

	/**
	 * Control the bottom button events
	 */
	private void Main_BottomButtonEvent() {
		// Settings, rules and other games are each reachable from a layout row and from an image;
		// both listeners for a target vibrate and then start the same activity.
		findViewById(R.id.main_linlyt_settings)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(Constants.vib);
						startActivity(new Intent(Activity_Main.this,
								Activity_Settings.class));
					}
				});

		findViewById(R.id.main_linlyt_rules)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(Constants.vib);
						startActivity(new Intent(Activity_Main.this,
								Activity_Rules.class));
					}
				});

		findViewById(R.id.main_linlyt_games)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(Constants.vib);
						startActivity(new Intent(Activity_Main.this,
								Activity_OtherGames.class));
					}
				});

		findViewById(R.id.main_linlyt_restore)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The row is never disabled the way the image is, so it checks the saved
						// question text itself and ignores taps while it is empty.
						if (pref_restore.getString("Quetext", "").length() > 0) {
							final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							vibrator.vibrate(Constants.vib);
							startActivity(new Intent(Activity_Main.this,
									Activity_Restore.class));
						}
					}
				});
		findViewById(R.id.main_imgvsettings)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(Constants.vib);
						startActivity(new Intent(Activity_Main.this,
								Activity_Settings.class));
					}
				});

		findViewById(R.id.main_imgvrules)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(Constants.vib);
						startActivity(new Intent(Activity_Main.this,
								Activity_Rules.class));
					}
				});

		findViewById(R.id.main_imgvgame)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(Constants.vib);
						startActivity(new Intent(Activity_Main.this,
								Activity_OtherGames.class));
					}
				});

		findViewById(R.id.main_imgvrestore)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// No check here: onCreate and onResume disable this image whenever the
						// saved question text is empty.
						final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(Constants.vib);
						startActivity(new Intent(Activity_Main.this,
								Activity_Restore.class));
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swapped for the home key code before reaching the superclass, so the
		// default back handling does not finish the activity; the exit prompt decides instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			keyCode = KeyEvent.KEYCODE_HOME;
			dialog_message(getResources().getString(R.string.app_exit));
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 
	 * 
	 * @param msg
	 *            display exit option
	 **/

	public void dialog_message(String msg) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Tension");
		alertDialog.setIcon(R.drawable.icon);
		alertDialog.setMessage(msg);

		alertDialog.setButton(
				getResources().getString(R.string.app_exit_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Yes ends the whole process, not only this activity.
						System.exit(0);
					}
				});

		alertDialog.setButton2(
				getResources().getString(R.string.app_exit_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
		alertDialog.show();

	}

	/*
	 * Network Connection Check
	 */
	public boolean isOnline() {
		// True only when an active network exists and reports connected-or-connecting, available
		// and connected; with no active network netInfo is null and the result is false.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	/*
	 * Get locale
	 */
	private MyLocal getMyLocal() {
		MyLocal mLocal = new MyLocal();
		String locale = getResources().getConfiguration().locale.getLanguage();
		System.err.println("getLanguage : " + locale);
		// Only Spanish is recognised, case-insensitively: "es" or "ES" gives name "es" and local
		// 1, while any other language, such as "fr", gives "en" and 0.
		if (locale.equalsIgnoreCase("es")) {
			mLocal.name = "es";
			mLocal.local = 1;
		}
		else {
			mLocal.name = "en";
			mLocal.local = 0;
		}

		return mLocal;
	}
}
