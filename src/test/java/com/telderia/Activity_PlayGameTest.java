/*
 * Robolectric tests of a round: the ten answer boxes for the question asked, the score and verdict
 * as boxes are ticked before and after the clock reaches zero, the order in which questions are
 * drawn, and that a round ended by the system stops counting down. BUNDLED holds the three English
 * questions that Host.start() copies in, and text() and background() are shared with the other
 * screen tests.
 */
package com.telderia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.telderia.util.Constants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Activity_PlayGameTest {

	/**
	 * The round screen's ten answer CheckBoxes, in the order the answers are expected to fill
	 * them.
	 */
	static final int[] BOXES = { R.id.chk_ans1, R.id.chk_ans2, R.id.chk_ans3, R.id.chk_ans4, R.id.chk_ans5,
			R.id.chk_ans6, R.id.chk_ans7, R.id.chk_ans8, R.id.chk_ans9, R.id.chk_ans10 };

	/** The English questions of the bundled database, with their answers in order. */
	static final Map<String, List<String>> BUNDLED = new HashMap<String, List<String>>();
	static {
		BUNDLED.put("Name a planet or dwarf planet of the Solar System", Arrays.asList("Mercury", "Venus",
				"Earth", "Mars", "Jupiter", "Saturn", "Uranus", "Neptune", "Pluto", "Ceres"));
		BUNDLED.put("Name a fruit", Arrays.asList("Apple", "Banana", "Orange", "Pear", "Grape", "Strawberry",
				"Cherry", "Peach", "Mango", "Pineapple"));
		BUNDLED.put("Name a country in Europe", Arrays.asList("France", "Germany", "Spain", "Italy", "Portugal",
				"Greece", "Poland", "Sweden", "Norway", "Ireland"));
	}

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The drawable that a view's background was made from. */
	static int background(Activity activity, int id) {
		// getCreatedFromResId() gives the drawable resource a background was made from, so a
		// background can be compared with an R.drawable value.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void ticksMoveTheScoreAndTheVerdictFollowsThemAtZero() throws Exception {
		Activity_Main main = Robolectric.setupActivity(Activity_Main.class);
		// TimerValue is set after the menu is up because the menu sets it at start from the saved
		// choice; 2 seconds lets the round reach zero inside the test.
		Constants.TimerValue = 2;
		main.findViewById(R.id.main_btnStart).performClick();
		Activity_PlayGame game = Robolectric
				.buildActivity(Activity_PlayGame.class, shadowOf(main).getNextStartedActivity()).setup().get();

		// The question shown picks the bundled list, and the boxes must show its answers in the
		// stored order.
		List<String> answers = BUNDLED.get(text(game, R.id.txtQue));
		for (int i = 0; i < 10; i++) {
			assertEquals(answers.get(i), text(game, BOXES[i]));
		}

		game.findViewById(BOXES[0]).performClick();
		game.findViewById(BOXES[1]).performClick();
		// Two ticks give 2, and unticking the second gives 1, so each tick and untick moves the
		// score by one.
		assertEquals("2", text(game, R.id.txt_resnum));
		game.findViewById(BOXES[1]).performClick();
		assertEquals("1", text(game, R.id.txt_resnum));
		assertEquals("", text(game, R.id.txt_restext));
		// While time is left there is no verdict text and the panel stays yellow.
		assertEquals(R.drawable.yellow_panel, background(game, R.id.game_lin_anspanel));

		// At zero the verdict appears; with a score of 1 it is the g_sorry_notthing text on a red
		// panel, and the second digit shows 0.
		Host.idleUntil(() -> text(game, R.id.txt_restext).length() > 0);
		assertEquals(game.getString(R.string.g_sorry_notthing), text(game, R.id.txt_restext));
		assertEquals(R.drawable.red_panel, background(game, R.id.game_lin_anspanel));
		assertEquals(R.drawable.number0, background(game, R.id.btn_SecDigit2));

		for (int i = 1; i < 5; i++) {
			game.findViewById(BOXES[i]).performClick();
		}
		// Ticking boxes 1 to 4 after zero brings the score to 5 and changes the verdict to g_win_1
		// on green, so ticks after time runs out still count.
		assertEquals(game.getString(R.string.g_win_1), text(game, R.id.txt_restext));
		assertEquals(R.drawable.green_panel, background(game, R.id.game_lin_anspanel));
		for (int i = 5; i < 10; i++) {
			game.findViewById(BOXES[i]).performClick();
		}
		// All ten ticked gives 10 and the g_win_2 verdict.
		assertEquals("10", text(game, R.id.txt_resnum));
		assertEquals(game.getString(R.string.g_win_2), text(game, R.id.txt_restext));
	}

	@Test
	public void eachQuestionComesOnceBeforeAnyComesAgain() throws Exception {
		// In each of three cycles the three questions asked must be the three bundled ones, so
		// none comes again before all have been asked.
		for (int cycle = 0; cycle < 3; cycle++) {
			Set<String> asked = new HashSet<String>();
			for (int i = 0; i < 3; i++) {
				ActivityController<Activity_PlayGame> game = Activity_RestoreTest.round(30);
				asked.add(text(game.get(), R.id.txtQue));
				// Each round is left by Home, as a player leaves it.
				Activity_RestoreTest.leave(game, R.id.game_btnhome);
			}
			assertEquals(BUNDLED.keySet(), asked);
		}
	}

	@Test
	public void aRoundThatTheSystemEndsStopsItsCountdown() throws Exception {
		ActivityController<Activity_PlayGame> game = Activity_RestoreTest.round(30);
		game.pause().stop().destroy();
		int left = game.get().TimerTime;
		Thread.sleep(1500);
		// The time left is read after destroy and again 1.5 seconds later; the same value shows
		// that the countdown has stopped.
		assertEquals(left, game.get().TimerTime);
	}
}
