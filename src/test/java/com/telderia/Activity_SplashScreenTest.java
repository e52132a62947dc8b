/*
 * Robolectric tests of the launch screen: it opens the main menu and finishes, replaces the
 * bundled questions of the device language with the server's when the server answers, shows no
 * download on a later start, and keeps the bundled questions when the server can't be reached or
 * the device is offline. stored() reads the Questions table through DBhelper, by its local column,
 * to check what was saved.
 */
package com.telderia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.telderia.db.DBhelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Activity_SplashScreenTest {

	@Before
	public void setUp() throws Exception {
		Host.serve();
		// Every media source gets a 1000 ms duration and no preparation delay, so the sounds the
		// launch plays can be created.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Starts the launcher as the host does, until it opens the main menu. */
	static void startUntilMainMenu() throws InterruptedException {
		Activity_SplashScreen splash = Robolectric.buildActivity(Activity_SplashScreen.class).setup().get();
		// The menu is started after background work, so the looper is idled until an Intent is
		// queued; peek leaves it for the assertion to take.
		Host.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(Activity_Main.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** The question texts stored for a language, read as the app reads them. */
	static List<String> stored(int local) {
		DBhelper db = new DBhelper(RuntimeEnvironment.getApplication());
		db.openDataBase();
		// The tests use local 0 for English and 1 for Spanish.
		Cursor c = db.selectquery("SELECT questiontext FROM Questions WHERE local=" + local);
		List<String> texts = new ArrayList<String>();
		while (c.moveToNext()) {
			texts.add(c.getString(0));
		}
		c.close();
		db.close();
		System.out.println("Main menu opened; questions stored for local " + local + ": " + texts.size());
		return texts;
	}

	@Test
	public void englishStartDownloadsTheServerQuestionsThenStaysUpToDate() throws Exception {
		startUntilMainMenu();
		// The latest dialog is the download's ProgressDialog, already closed by the time the menu
		// opens.
		ProgressDialog download = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertFalse(download.isShowing());
		List<String> english = stored(0);
		assertEquals(5, english.size());
		assertTrue(english.contains("Name a vegetable") && english.contains("Name a colour"));
		// Five English questions, with the server's and without "Name a fruit", show the bundled
		// English set was replaced; Spanish stays at 2.
		assertFalse(english.contains("Name a fruit"));
		assertEquals(2, stored(1).size());

		// After the reset, a null latest dialog on the second start shows no download ran, and the
		// English questions are unchanged.
		ShadowDialog.reset();
		startUntilMainMenu();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(english, stored(0));

		// Totals that come after the five seconds still open the main menu
		List<Runnable> held = new ArrayList<Runnable>();
		// The AsyncTask's work is collected instead of run, so the test decides when it happens.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		Activity_SplashScreen late = Robolectric.buildActivity(Activity_SplashScreen.class).setup().get();
		Thread.sleep(5500);
		// The held work runs on its own thread only after 5.5 seconds; the menu must still open,
		// and no dialog show.
		new Thread(held.get(0)).start();
		Host.idleUntil(() -> shadowOf(late).peekNextStartedActivity() != null);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	@Config(qualifiers = "es")
	public void spanishStartGetsTheSpanishQuestions() throws Exception {
		startUntilMainMenu();
		List<String> spanish = stored(1);
		// On a Spanish device three Spanish questions are stored, including the server's, and
		// English stays at the bundled 3.
		assertEquals(3, spanish.size());
		assertTrue(spanish.contains("Nombra un deporte con pelota"));
		assertEquals(3, stored(0).size());
	}

	@Test
	public void unreachableOrOfflineStartKeepsTheBundledQuestions() throws Exception {
		Host.unreachable();
		startUntilMainMenu();
		// With the server stopped the bundled three English questions stay.
		assertEquals(3, stored(0).size());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		startUntilMainMenu();
		assertNull(ShadowDialog.getLatestDialog());
		// Offline, no download dialog shows and the bundled "Name a fruit" is still stored.
		assertTrue(stored(0).contains("Name a fruit"));
	}
}
