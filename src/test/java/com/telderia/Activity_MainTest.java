/*
 * Robolectric tests of the main menu: the round-length buttons and how the chosen length carries
 * over to the next start, the Restore row that opens only after a round is saved, the question
 * asked on Back, and the dialog shown when no network is active. Each test copies the bundled
 * questions first through Host.start(), and several reach other screens by building them from the
 * Intent the menu started.
 */
package com.telderia;

import static com.telderia.Activity_PlayGameTest.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.telderia.db.DBhelper;
import com.telderia.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Activity_MainTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	@Test
	public void theChosenTimeIsMarkedAndKeptToTheNextStart() {
		ActivityController<Activity_Main> first = Robolectric.buildActivity(Activity_Main.class).setup();
		// At the first start the 30-second button is green and Constants.TimerValue is 30.
		assertEquals(R.drawable.thirtygreen, background(first.get(), R.id.main_btn30));
		assertEquals(30, Constants.TimerValue);

		// Choosing 60 turns its button green and the other two blue, so only one length is marked
		// at a time.
		first.get().findViewById(R.id.main_btn60).performClick();
		assertEquals(R.drawable.sixtygreen, background(first.get(), R.id.main_btn60));
		assertEquals(R.drawable.thirtyblue, background(first.get(), R.id.main_btn30));
		assertEquals(R.drawable.nightyblue, background(first.get(), R.id.main_btn90));
		// The full lifecycle runs out before the next start, so whatever the menu saves on the way
		// out is in place.
		first.pause().stop().destroy();

		// TimerValue is a static that lives on in the same JVM; zeroing it means the later 60 can
		// only come from the menu restoring the choice.
		Constants.TimerValue = 0;
		Activity_Main next = Robolectric.setupActivity(Activity_Main.class);
		assertEquals(R.drawable.sixtygreen, background(next, R.id.main_btn60));
		assertEquals(R.drawable.thirtyblue, background(next, R.id.main_btn30));
		assertEquals(60, Constants.TimerValue);
	}

	@Test
	public void restoreIsEnabledOnlyOnceARoundIsSaved() {
		ActivityController<Activity_Main> menu = Robolectric.buildActivity(Activity_Main.class).setup();
		Activity_Main main = menu.get();
		// With no round played the restore icon is disabled, and tapping the Restore row starts
		// nothing, so getNextStartedActivity() returns null.
		assertFalse(main.findViewById(R.id.main_imgvrestore).isEnabled());
		main.findViewById(R.id.main_linlyt_restore).performClick();
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		main.findViewById(R.id.main_btnStart).performClick();
		// A round built from the menu's own Intent and ended through pause, stop and destroy is
		// what the test expects to make a restore available.
		Robolectric.buildActivity(Activity_PlayGame.class, shadowOf(main).getNextStartedActivity())
				.setup().pause().stop().destroy();
		// The same menu is paused and resumed so that the icon's state is refreshed on resume, not
		// only when the menu is created.
		menu.pause().resume();
		assertTrue(main.findViewById(R.id.main_imgvrestore).isEnabled());
	}

	@Test
	public void backAsksBeforeLeaving() {
		Activity_Main main = Robolectric.setupActivity(Activity_Main.class);
		// Back goes straight to onKeyDown, so the menu's own key handling is tested rather than
		// the default finish.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals(main.getString(R.string.app_exit), shadowOf(exit).getMessage());
		assertFalse(main.isFinishing());

		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The negative button's dismissal runs on the main looper; idling it lets the dialog close
		// before isShowing() is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void offlineOkClosesTheAppOnlyWithoutQuestions() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline to every activity built after this.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity_Main main = Robolectric.setupActivity(Activity_Main.class);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.isFinishing());

		// Question data is removed with deleteQuestion(0) between the two starts: before it, OK on
		// the offline dialog leaves the menu open, and after it the same OK finishes the menu.
		new DBhelper(main).deleteQuestion(0);
		main = Robolectric.setupActivity(Activity_Main.class);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
