/*
 * Shows the splash screen, prepares the local question database and decides whether to download
 * fresh questions before opening Activity_Main. onCreate resets the database after an app version
 * change and counts the local questions for the device language. It then starts CheckTotal and a
 * polling timer. CheckTotal reads a remote index for that language's page count, question URL and
 * question total. If the total differs from the local count, it cancels the timer and
 * DownloadQuestion replaces that language's questions page by page. Either the timer or
 * DownloadQuestion's completion opens the main screen. The tasks share Count, total, page and
 * Constants.QUESTION_URL.
 */
package com.telderia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;

import com.telderia.db.DBhelper;
import com.telderia.util.Constants;
import com.telderia.util.MyLocal;
import com.telderia.util.Question;
import com.telderia.util.WebAPIRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Activity_SplashScreen extends Activity {

	/**
	 * Count is the number of questions stored locally for the current language, total is the
	 * number the server advertises, and page is the number of remote question pages.
	 */
	int Count = 0, page = 0, total;
	ProgressDialog pd;
	DBhelper db;
	Timer timer2;
	private MyLocal myLocal;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		myLocal = getMyLocal();
		db = new DBhelper(getApplicationContext());
		try {
			// check app updated or not
			SharedPreferences prefs = getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
			// With no stored version, or after an update, the stored value differs from
			// versionName. The database is then deleted and the new version recorded before
			// createDataBase runs.
			String oldVersion = prefs.getString("app_version", "");

			String versionName = getApplicationContext().getPackageManager()
					.getPackageInfo(this.getPackageName(), 0).versionName;
			if (!oldVersion.equalsIgnoreCase(versionName)) {
				db.db_delete();
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("app_version", versionName);
				editor.commit();
			}

			db.createDataBase();

		} catch (Exception e) {
			e.printStackTrace();
		}
	
		// Read after createDataBase, so the count reflects the freshly prepared database.
		Count = db.getTotalQue(myLocal.local);
		System.out.println("Count Que from DB===" + Count);
		
		MediaPlayer mplayer = MediaPlayer.create(this, R.raw.r1);
		mplayer.start();
		mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		new CheckTotal().execute("");
		timer2 = new Timer();
		// From five seconds on, checks once a second, so totals that come late still open the menu
		timer2.schedule(new TimerTask() {
			@Override
			public void run() {
				// Until CheckTotal finishes, total is still 0, so this test passes early only when
				// there are no local questions or the device is offline.
				if (Count == total || !isOnline()) {
					timer2.cancel();
					Intent intent = new Intent(Activity_SplashScreen.this,
							Activity_Main.class);
					startActivity(intent);
					finish();
				}
			}
		}, 5000, 1000);
		

	}

	private class CheckTotal extends AsyncTask<String, Void, String> {

		Document response;
		WebAPIRequest webAPIRequest;

		@Override
		protected void onPreExecute() {
			webAPIRequest = new WebAPIRequest();

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {

			// When offline, response stays null and onPostExecute keeps the local questions.
			if (isOnline()) {
				response = webAPIRequest
						.performGet_XML("http://www.questions.example/XML/Android/Tension/TensionRecords_v2.xml");
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			if (response != null) {
				// The index is expected to be a Records element whose record children hold local,
				// pages, path and noofquestion. If several records match the language, the last
				// one wins.
				NodeList root = response.getElementsByTagName("Records");
				NodeList nlist = ((Element) root.item(0))
						.getElementsByTagName("record");
				int n = nlist.getLength();
				for (int i = 0; i < n; i++) {
					Element childNode = (Element) nlist.item(i);
					String l = webAPIRequest.getValueFromNode(childNode, "local");
					// Matched on the language name, for example "es" on a Spanish device.
					if (myLocal.name.equalsIgnoreCase(l)) {
						page = parseIntValue(getValueFromNode(
								childNode, "pages"));
						// This URL is the prefix that DownloadandSave appends page numbers to.
						Constants.QUESTION_URL = getValueFromNode(childNode, "path");
						Log.i("xml =====", page + "        "
								+ Constants.QUESTION_URL);
						total = parseIntValue(getValueFromNode(
								childNode, "noofquestion"));
						Log.i("Total=========", total + "");
					}
				}
				// A difference in either direction triggers a download: for example, 500 local
				// against 520 remote cancels the timer and refetches everything.
				if (Count != total) {
					timer2.cancel();
					new DownloadQuestion().execute("");

				}
			} else {
				// No records came back: keep the questions there are
				total = Count;
			}
		}
	}

	private class DownloadQuestion extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog
					.show(Activity_SplashScreen.this,
							"",
							getResources().getString(
									R.string.splash_doanloadquest_text), true,
							false);
			pd.getWindow().setGravity(Gravity.BOTTOM);
			pd.setCancelable(true);
			// Clearing this language's questions first means the downloaded set replaces the old
			// one instead of adding to it.
			db.deleteQuestion(myLocal.local);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			DownloadandSave();
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// Opens the main screen whether or not any pages were fetched.
			Intent intent = new Intent(Activity_SplashScreen.this,
					Activity_Main.class);
			startActivity(intent);
			finish();
		}
	}

	public void DownloadandSave() {

		WebAPIRequest webAPIRequest = new WebAPIRequest();

		// With page 3, this fetches QUESTION_URL + "1.xml", "2.xml" and "3.xml". With page 0
		// nothing is fetched, and a null response skips only that page.
		for (int i = 1; i <= page; i++) {

			Document response = webAPIRequest
					.performGet_XML(Constants.QUESTION_URL + i + ".xml");
			if (response != null) {

				NodeList root = response.getElementsByTagName("Questions");
				NodeList nlistquestion = ((Element) root.item(0))
						.getElementsByTagName("Question");

				for (int j = 0; j < nlistquestion.getLength(); j++) {

					Element childNode = (Element) nlistquestion.item(j);
					Question que = setNodeToquestion(childNode);

					db.Insert_Data(que);
				}
			}
		}
	}

	/**
	 * Builds one Question from a Question element, taking the text and up to ten options from
	 * their tags and tagging it with the current language code.
	 */
	public Question setNodeToquestion(Element childNode) {
		Question Que = new Question();

		Que.questiontext = getValueFromNode(childNode, "questiontext") == null ? ""
				: getValueFromNode(childNode, "questiontext");
		Que.opt1 = getValueFromNode(childNode, "option1") == null ? ""
				: getValueFromNode(childNode, "option1");
		Que.opt2 = getValueFromNode(childNode, "option2") == null ? ""
				: getValueFromNode(childNode, "option2");
		Que.opt3 = getValueFromNode(childNode, "option3") == null ? ""
				: getValueFromNode(childNode, "option3");
		Que.opt4 = getValueFromNode(childNode, "option4") == null ? ""
				: getValueFromNode(childNode, "option4");
		Que.opt5 = getValueFromNode(childNode, "option5") == null ? ""
				: getValueFromNode(childNode, "option5");
		Que.opt6 = getValueFromNode(childNode, "option6") == null ? ""
				: getValueFromNode(childNode, "option6");
		Que.opt7 = getValueFromNode(childNode, "option7") == null ? ""
				: getValueFromNode(childNode, "option7");
		Que.opt8 = getValueFromNode(childNode, "option8") == null ? ""
				: getValueFromNode(childNode, "option8");
		Que.opt9 = getValueFromNode(childNode, "option9") == null ? ""
				: getValueFromNode(childNode, "option9");
		Que.opt10 = getValueFromNode(childNode, "option10") == null ? ""
				: getValueFromNode(childNode, "option10");
		Que.local = myLocal.local;
		return Que;
	}

	/**
	 * Joins the values of all child nodes of the first element with this tag. Any exception, such
	 * as an absent tag, returns whatever text was gathered so far, which is "" when nothing was
	 * read.
	 */
	String getValueFromNode(Element childNode, String tag) {
		String strValue = "";
		try {
			Element node = ((Element) childNode.getElementsByTagName(tag)
					.item(0));
			for (int i = 0; i < node.getChildNodes().getLength(); i++) {
				strValue = strValue.concat(node.getChildNodes().item(i)
						.getNodeValue());
			}
			return strValue;
		} catch (Exception e) {
			return strValue;
		}

	}

	/**
	 * Null or empty text gives 0; text that is not a number throws NumberFormatException to the
	 * caller.
	 */
	int parseIntValue(String value) {
		int returnValue = 0;
		if (value != null && value.length() > 0) {
			returnValue = Integer.parseInt(value);
		}
		return returnValue;
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null
				&& netInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * A Spanish device gets name "es" and code 1; any other language gets "en" and code 0.
	 */
	private MyLocal getMyLocal() {
		MyLocal mLocal = new MyLocal();
		String locale = getResources().getConfiguration().locale.getLanguage();

		System.err.println("getLanguage : " + locale);

		if (locale.equalsIgnoreCase("es")) {
			mLocal.name = "es";
			mLocal.local = 1;
		} else {
			mLocal.name = "en";
			mLocal.local = 0;
		}

		return mLocal;
	}

}
