/*
 * Robolectric tests of the Restore screen: a round left by Home comes back from the main menu with
 * its question, ticks, score, panel and running clock, changes made in Restore are kept for the
 * next restore, and a round left after zero comes back with its verdict. round(), leave() and
 * restore() are shared with the round tests, and ticked() turns the restore boxes into a string of
 * the ticked positions.
 */
package com.telderia;

import static com.telderia.Activity_PlayGameTest.background;
import static com.telderia.Activity_PlayGameTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.CheckBox;

import com.telderia.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class Activity_RestoreTest {

	/**
	 * The Restore screen's own ten answer boxes, with ids apart from the round screen's.
	 */
	static final int[] BOXES = { R.id.res_chk_ans1, R.id.res_chk_ans2, R.id.res_chk_ans3, R.id.res_chk_ans4,
			R.id.res_chk_ans5, R.id.res_chk_ans6, R.id.res_chk_ans7, R.id.res_chk_ans8, R.id.res_chk_ans9,
			R.id.res_chk_ans10 };

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	/** Starts a round of the given seconds. */
	static ActivityController<Activity_PlayGame> round(int seconds) {
		// The static TimerValue sets the length of the round built next.
		Constants.TimerValue = seconds;
		// Built with no Intent, the round starts without going through the menu.
		return Robolectric.buildActivity(Activity_PlayGame.class).setup();
	}

	static void tick(Activity activity, int[] boxes, int... which) {
		for (int i : which) {
			activity.findViewById(boxes[i]).performClick();
		}
	}

	/** Leaves a screen by its Home button, as the player does. */
	static void leave(ActivityController<? extends Activity> screen, int home) {
		// Home is tapped before pause, stop and destroy, the order a device gives when the player
		// taps it.
		screen.get().findViewById(home).performClick();
		screen.pause().stop().destroy();
	}

	/** Opens Restore from the main menu. */
	static ActivityController<Activity_Restore> restore() {
		// A fresh menu is set up each time, so the Restore row reflects what has been saved so
		// far.
		Activity_Main main = Robolectric.setupActivity(Activity_Main.class);
		main.findViewById(R.id.main_linlyt_restore).performClick();
		return Robolectric.buildActivity(Activity_Restore.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	static String ticked(Activity activity) {
		String ticked = "";
		for (int i = 0; i < 10; i++) {
			// Appends the position of each ticked box, so boxes 0, 3 and 6 give "036" and no ticks
			// give "".
			ticked += ((CheckBox) activity.findViewById(BOXES[i])).isChecked() ? i : "";
		}
		return ticked;
	}

	/** Checks that a restore shows the saved round: its question, the boxes ticked and the score. */
	static void showsTheRound(Activity restore, String question, String boxes, String score) {
		assertEquals(question, text(restore, R.id.res_txtQue));
		assertEquals(boxes, ticked(restore));
		assertEquals(score, text(restore, R.id.res_txt_resnum));
	}

	@Test
	public void aRoundLeftWithTimeToGoResumesAndItsRestoreIsKept() throws Exception {
		ActivityController<Activity_PlayGame> game = round(30);
		String question = text(game.get(), R.id.txtQue);
		tick(game.get(), Activity_PlayGameTest.BOXES, 0, 3, 6);
		leave(game, R.id.game_btnhome);

		ActivityController<Activity_Restore> first = restore();
		Activity_Restore restore = first.get();
		// Ticking boxes 0, 3 and 6 in the round gives "036" and a score of 3 in Restore.
		showsTheRound(restore, question, "036", "3");
		assertEquals(R.drawable.yellow_panel, background(restore, R.id.res_lin_anspanel));
		// The null check comes first because a digit with no background would fail background();
		// the wait ends once the digit shows number2, with the panel still yellow as time is left.
		Host.idleUntil(() -> restore.findViewById(R.id.res_btn_SecDigit1).getBackground() != null
				&& background(restore, R.id.res_btn_SecDigit1) == R.drawable.number2);
		assertEquals(R.drawable.yellow_panel, background(restore, R.id.res_lin_anspanel));

		// Unticking box 3 and leaving by Home is expected to save the change, so the next restore
		// shows "06" and 2.
		tick(restore, BOXES, 3);
		leave(first, R.id.res_btnhome);
		ActivityController<Activity_Restore> second = restore();
		Activity_Restore again = second.get();
		showsTheRound(again, question, "06", "2");

		// Ended by the system, not by Home or Back, it stops its countdown and lets its sounds go
		MediaPlayer countdown = again.mplayer_contdn;
		// The countdown player is held before destroy so its state can be read afterwards; END in
		// the shadow means release() was called.
		second.pause().stop().destroy();
		int left = again.timervalue;
		Thread.sleep(1500);
		assertEquals(left, again.timervalue);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(countdown).getState());
	}

	@Test
	public void aRoundLeftAtZeroRestoresItsVerdict() throws Exception {
		ActivityController<Activity_PlayGame> game = round(1);
		// A 1-second round is waited out until its verdict shows, then boxes 1, 2, 4, 5 and 8 are
		// ticked, making 5.
		Host.idleUntil(() -> text(game.get(), R.id.txt_restext).length() > 0);
		tick(game.get(), Activity_PlayGameTest.BOXES, 1, 2, 4, 5, 8);
		leave(game, R.id.game_btnhome);

		Activity_Restore restore = restore().get();
		assertEquals("12458", ticked(restore));
		assertEquals("5", text(restore, R.id.res_txt_resnum));
		// Restore is expected to show the verdict for 5, g_win_1 on a green panel, as the round
		// test shows at 5.
		assertEquals(restore.getString(R.string.g_win_1), text(restore, R.id.res_txt_restext));
		assertEquals(R.drawable.green_panel, background(restore, R.id.res_lin_anspanel));
	}
}
