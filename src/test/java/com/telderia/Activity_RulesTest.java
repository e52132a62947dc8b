/*
 * Checks that the rules screen shows its text and that Home closes it with a vibration.
 */
package com.telderia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_RulesTest {

	@Test
	public void showsTheRulesAndHomeCloses() {
		Activity_Rules rules = Robolectric.setupActivity(Activity_Rules.class);
		String text = ((TextView) rules.findViewById(R.id.rules_text)).getText().toString();
		// The text doubles as the failure message, so a failing check prints what the screen
		// showed.
		assertTrue(text, text.contains("ten answers") && text.contains("over 9"));

		rules.findViewById(R.id.rules_btnhome).performClick();
		assertTrue(rules.isFinishing());
		Vibrator vibrator = (Vibrator) rules.getSystemService(Context.VIBRATOR_SERVICE);
		// getMilliseconds() gives the length of the last vibrate call, expected to be 30 ms.
		assertEquals(30, shadowOf(vibrator).getMilliseconds());
	}
}
