/*
 * Robolectric tests of the Other games screens: the list built from the games feed, a game's info
 * page with its market and website buttons, the Spanish texts on a Spanish device, and the dialog
 * when the feed can't be reached or the device is offline. Host.serve() answers the app's HTTP
 * requests from local files through the JVM's proxy settings, and openTheList() reaches the list
 * the way a player does, from the main menu.
 */
package com.telderia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Activity_OtherGamesTest {

	@Before
	public void setUp() throws Exception {
		// serve() starts a server only when none is running, so calling it before every test also
		// brings it back after a test that called Host.unreachable().
		Host.serve();
		Host.start();
	}

	static String text(View view, int id) {
		// Reads a TextView inside any view, such as one row of the list rather than the whole
		// activity.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Opens Other games from the main menu and waits for the feed and its icons. */
	static Activity_OtherGames openTheList() throws Exception {
		Activity_Main main = Robolectric.setupActivity(Activity_Main.class);
		main.findViewById(R.id.main_linlyt_games).performClick();
		Activity_OtherGames games = Robolectric
				.buildActivity(Activity_OtherGames.class, shadowOf(main).getNextStartedActivity()).setup().get();
		LinearLayout list = games.findViewById(R.id.game_list_lyt);
		// The feed and its icons load in the background, so the looper is idled until both rows
		// exist and each row's image shows; idleUntil gives up after 300 polls of 50 ms, about 15
		// seconds, and then fails the test.
		Host.idleUntil(() -> list.getChildCount() == 2
				&& list.getChildAt(0).findViewById(R.id.game_list_img).getVisibility() == View.VISIBLE
				&& list.getChildAt(1).findViewById(R.id.game_list_img).getVisibility() == View.VISIBLE);
		return games;
	}

	@Test
	public void aGameOpensItsInfoMarketAndWebsite() throws Exception {
		Activity_OtherGames games = openTheList();
		View row = ((LinearLayout) games.findViewById(R.id.game_list_lyt)).getChildAt(0);
		assertEquals("Word Ladder", text(row, R.id.game_list_txtname));
		assertEquals("Climb from one word to another, a letter at a time.", text(row, R.id.game_list_txttens));
		// Once the icon has loaded, the row's progress bar is expected to be gone rather than just
		// invisible.
		assertEquals(View.GONE, row.findViewById(R.id.game_list_progressBar).getVisibility());

		row.performClick();
		// The row's tap starts the info screen; building it from that Intent checks that the title
		// and description are carried across.
		Activity_OtherGameinfo info = Robolectric
				.buildActivity(Activity_OtherGameinfo.class, shadowOf(games).getNextStartedActivity()).setup().get();
		assertEquals("Word Ladder", text(info.getWindow().getDecorView(), R.id.gameinfo_title));
		assertTrue(text(info.getWindow().getDecorView(), R.id.gameinfo_txtdec).startsWith("Change one letter"));

		info.findViewById(R.id.gameinfo_mkt).performClick();
		Intent market = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.telderia.wordladder", market.getDataString());

		info.findViewById(R.id.gameinfo_cheatwell).performClick();
		Activity_OtherWebSite site = Robolectric
				.buildActivity(Activity_OtherWebSite.class, shadowOf(info).getNextStartedActivity()).setup().get();
		// getLastLoadedUrl() gives the URL the website screen passed to loadUrl on its WebView.
		assertEquals("http://games.example/", shadowOf((WebView) site.findViewById(R.id.webView)).getLastLoadedUrl());
		site.findViewById(R.id.web_btnback).performClick();
		// Back on the website finishes that screen, and back on the info screen finishes the info
		// screen.
		assertTrue(site.isFinishing());
		info.findViewById(R.id.gameinfo_back).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	@Config(qualifiers = "es")
	public void aSpanishDeviceGetsTheSpanishBlurbs() throws Exception {
		// The "es" qualifier makes the device language Spanish, and the second row is expected to
		// carry the feed's Spanish blurb.
		Activity_OtherGames games = openTheList();
		View row = ((LinearLayout) games.findViewById(R.id.game_list_lyt)).getChildAt(1);
		assertEquals("Sketch Relay", text(row, R.id.game_list_txtname));
		assertEquals("Dibújalo, pásalo y adivina en qué se convirtió.", text(row, R.id.game_list_txttens));

		row.performClick();
		Intent info = shadowOf(games).getNextStartedActivity();
		// The DESCRIPTION extra is read straight off the Intent, without building the info screen.
		assertTrue(info.getStringExtra("DESCRIPTION").startsWith("Cada jugador dibuja"));
	}

	@Test
	public void withTheServerDownOrOfflineTheListShowsItsDialog() throws Exception {
		// With the server stopped the feed request fails even though the device still reports a
		// network.
		Host.unreachable();
		Robolectric.setupActivity(Activity_OtherGames.class);
		// A ProgressDialog shows while the feed loads; waiting until the latest dialog is no
		// longer one catches the dialog that follows it.
		Host.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("Internet connection not available.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// In the second half the network is also gone; the same message is expected and no rows
		// are added.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity_OtherGames games = Robolectric.setupActivity(Activity_OtherGames.class);
		Host.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet connection not available.", shadowOf(offline).getMessage());
		assertEquals(0, ((LinearLayout) games.findViewById(R.id.game_list_lyt)).getChildCount());

		offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// OK on that dialog is expected to finish the list screen once the looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(games.isFinishing());
	}
}
