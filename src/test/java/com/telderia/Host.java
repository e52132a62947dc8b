package com.telderia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.telderia.db.DBhelper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.StubServer;

/** The host's part in the tests: the servers, media that it knows, the bundled questions, and time passing. */
class Host {

	static HttpServer server;

	/** Puts the stand-in question server and games feed behind the app's URLs, once. */
	static void serve() throws Exception {
		if (server == null) {
			server = StubServer.start();
		}
	}

	/** Takes the stand-in server away, so that its requests fail; the next serve() brings it back. */
	static void unreachable() {
		server.stop(0);
		server = null;
	}

	/** Lets MediaPlayer.create find the raw sounds, and copies the bundled questions as the start does. */
	static void start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		new DBhelper(RuntimeEnvironment.getApplication()).createDataBase();
	}

	/** Runs the main looper while timers and background work go on, until the condition holds. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
