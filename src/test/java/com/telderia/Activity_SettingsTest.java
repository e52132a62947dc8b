/*
 * Checks the settings screen: three ticks show at first, each choice moves the tick within its own
 * group of three, and the choices are written to the "SETTINGS" preferences and shown again on the
 * next start.
 */
package com.telderia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Activity_SettingsTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	/** The ticks that show, by their id numbers: setting_imgtick0 to setting_imgtick8. */
	static String ticks(Activity_Settings settings) {
		int[] ids = { R.id.setting_imgtick0, R.id.setting_imgtick1, R.id.setting_imgtick2, R.id.setting_imgtick3,
				R.id.setting_imgtick4, R.id.setting_imgtick5, R.id.setting_imgtick6, R.id.setting_imgtick7,
				R.id.setting_imgtick8 };
		String shown = "";
		for (int i = 0; i < ids.length; i++) {
			// Appends each visible tick's position, so ticks 0, 3 and 6 give "036".
			shown += settings.findViewById(ids[i]).getVisibility() == View.VISIBLE ? i : "";
		}
		return shown;
	}

	/** Taps the choice beside a tick, as the player does. */
	static void choose(Activity_Settings settings, int tick) {
		((ViewGroup) settings.findViewById(tick).getParent()).getChildAt(0).performClick();
	}

	@Test
	public void choicesMoveTheirTicksAndAreKept() {
		ActivityController<Activity_Settings> first = Robolectric.buildActivity(Activity_Settings.class).setup();
		// At first the first tick of each group of three shows: 0, 3 and 6.
		assertEquals("036", ticks(first.get()));

		choose(first.get(), R.id.setting_imgtick7);
		choose(first.get(), R.id.setting_imgtick1);
		choose(first.get(), R.id.setting_imgtick5);
		// Choosing 7, 1 and 5 clears 6, 0 and 3 in turn, so each group keeps exactly one tick.
		assertEquals("157", ticks(first.get()));
		first.pause().stop().destroy();

		SharedPreferences settings = first.get().getSharedPreferences("SETTINGS", 0);
		// -1 as the default makes a missing key fail rather than pass as 0; 1, 1 and 2 match the
		// positions, counted from 0, of ticks 1 and 7 and of tick 5 within their groups.
		assertEquals(1, settings.getInt("CA", -1));
		assertEquals(1, settings.getInt("CS", -1));
		assertEquals(2, settings.getInt("OS", -1));
		Activity_Settings again = Robolectric.setupActivity(Activity_Settings.class);
		assertEquals("157", ticks(again));

		// Home finishes the screen.
		again.findViewById(R.id.setting_btn_home).performClick();
		assertTrue(again.isFinishing());
	}
}
