/*
 * Screen listing other games from a remote XML feed. onCreate shows a progress dialog and starts a
 * background thread whose run fetches the document into response and then signals handler. handler
 * is created on the main thread with the activity, so parsing into arr_game and building one row
 * per game happen on the UI thread. Each row loads its icon on its own thread and, when tapped,
 * opens Activity_OtherGameinfo with the game's texts in the device language. A missing network or
 * response shows a dialog whose button closes the screen.
 */
package com.telderia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telderia.util.Constants;
import com.telderia.util.Game;
import com.telderia.util.WebAPIRequest;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Activity_OtherGames extends Activity implements Runnable {

	ProgressDialog pd;
	LinearLayout lytGameList;
	Document response;
	WebAPIRequest webAPIRequest = new WebAPIRequest();
	/**
	 * Filled by GetGameResponce in feed order; a row's tag is its index here, which the click
	 * handler uses to look the game up.
	 */
	ArrayList<Game> arr_game = new ArrayList<Game>();
	String mkturl, websiteurl, tens_dec, mas_dec, gret_dec, gamename1, gamename2, gamename3;
	private String locale= "en";
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.othergames);
		// Only "es", in any case, selects the Spanish texts; every other language uses the English
		// fields.
		locale = getResources().getConfiguration().locale.getLanguage();
		pd = ProgressDialog.show(Activity_OtherGames.this, "", "Loading...",
				true, false);
		pd.setCancelable(true);
		// The network fetch runs off the UI thread, and its result returns only through handler.
		Thread thread = new Thread(this);
		thread.start();
		// Bound after the thread starts, yet already set when handler runs: the message is handled
		// on the main thread, which cannot process it until onCreate returns.
		lytGameList = (LinearLayout) findViewById(R.id.game_list_lyt);
		findViewById(R.id.game_btnhome).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(Constants.vib);
		    	Activity_OtherGames.this.finish();		    	
		    }
		});
	}

	public void run() {
		response = webAPIRequest.performGet_XML("http://games.example/XML/OtherGame/tension.xml");
		// The message carries nothing; handleMessage reads the shared response field instead.
		handler.sendEmptyMessage(0);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A downloaded response is still discarded if the device is offline when the message
			// arrives.
			if (isOnline() && response != null) {
				GetGameResponce();
				SetGameResponce();
				System.out.println("Connection available....");
			} else {
				dialog_message("Internet connection not available.");
			}
			// Dismissed on both paths, after the list or the dialog is in place.
			pd.dismiss();
		}
	};

	/**
	 * 
	 * parse the xml and insert XMl value to ArrayList
	 */
	public void GetGameResponce() {

		// Expects the first Games element to exist; its Game descendants become entries in
		// document order.
		NodeList nlistgame = ((Element)response.getElementsByTagName("Games").item(0)).getElementsByTagName("Game");

			for (int j = 0; j < nlistgame.getLength(); j++){			
				Element childNode = (Element) nlistgame.item(j);
				Game game = setNodeToGame(childNode);
				arr_game.add(game);
			}
	
		arr_game.trimToSize();

		System.out.println("Arry size" + arr_game.size());
	}

	/**
	 * Read a Game node into a Game object
	 */
	public Game setNodeToGame(Element childNode) {
		Game game = new Game();

		// getValueFromNode never returns null, so each field gets the element text or an empty
		// string.
		game.Name = getValueFromNode(childNode, "Name") == null ? ""
				: getValueFromNode(childNode, "Name");
		game.ImageName = getValueFromNode(childNode, "ImageName") == null ? ""
				: getValueFromNode(childNode, "ImageName");
		game.shortDesc = getValueFromNode(childNode, "shortDesc") == null ? ""
				: getValueFromNode(childNode, "shortDesc");
		game.Description = getValueFromNode(childNode, "description") == null ? ""
				: getValueFromNode(childNode, "description");
		game.shortDesc_es = getValueFromNode(childNode, "shortDesc_es") == null ? ""
				: getValueFromNode(childNode, "shortDesc_es");
		game.Description_es = getValueFromNode(childNode, "description_es") == null ? ""
				: getValueFromNode(childNode, "description_es");
		game.market = getValueFromNode(childNode, "market") == null ? ""
				: getValueFromNode(childNode, "market");
		game.website = getValueFromNode(childNode, "website") == null ? ""
				: getValueFromNode(childNode, "website");
		// These shared constants are overwritten for every game, so after the loop they hold the
		// last game's links.
		Constants.MARKET_URL = game.market;
		Constants.WEBSITE = game.website;
		return game;
	}

	/**
	 * Set Game Data
	 */
	private void SetGameResponce() {
		// Clears earlier rows before rebuilding from arr_game.
		lytGameList.removeAllViews();
		LayoutInflater linflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < arr_game.size(); i++) {
			View view_game = linflater.inflate(R.layout.othergames_list, null);
			lytGameList.addView(view_game);
			view_game.setTag(i);
			TextView txtname = ((TextView) view_game
					.findViewById(R.id.game_list_txtname));
			txtname.setText(arr_game.get(i).Name.trim());

			TextView txtdet = ((TextView) view_game
					.findViewById(R.id.game_list_txttens));
			
			if(locale.equalsIgnoreCase("es")){
			txtdet.setText(arr_game.get(i).shortDesc_es.trim());
			}else{
				txtdet.setText(arr_game.get(i).shortDesc.trim());
					}
			final ProgressBar bar = ((ProgressBar) view_game
					.findViewById(R.id.game_list_progressBar));
			final ImageView imggameicon = ((ImageView) view_game.findViewById(R.id.game_list_img));
			final String surl = arr_game.get(i).ImageName;
			// Each icon downloads on its own thread from the ImageName URL; views are touched only
			// through post, which runs the update on the UI thread.
			new Thread(new Runnable() {
				public void run() {
					try {

						final Bitmap bitmap = BitmapFactory
								.decodeStream((InputStream) new URL(surl)
										.getContent());
						imggameicon.post(new Runnable() {
							public void run() {
								// A null bitmap, such as from undecodable data, leaves the
								// progress bar showing and the icon unchanged.
								if (bitmap != null) {
									imggameicon.setImageBitmap(bitmap);
									bar.setVisibility(ProgressBar.GONE);
									imggameicon.setVisibility(ImageView.VISIBLE);
								}
							}
						});
					} catch (Exception e) {
						// Any URL or download failure hides the progress bar and leaves the icon
						// in its layout state.
						bar.post(new Runnable() {
							public void run() {
								bar.setVisibility(ProgressBar.GONE);
							}
						});
					}
				}
			}).start();
			view_game.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The tag set above is an Integer, so its string form parses back to the row
					// index; tag 2 opens arr_game.get(2).
					int pos = Integer.parseInt(v.getTag().toString());
					Intent i = new Intent(Activity_OtherGames.this,
							Activity_OtherGameinfo.class);
					if(locale.equalsIgnoreCase("es")){
					i.putExtra("DESCRIPTION",
							arr_game.get(pos).Description_es.trim());
					}else{
						i.putExtra("DESCRIPTION",
								arr_game.get(pos).Description.trim());
					}
					i.putExtra("GAMENAME",
							arr_game.get(pos).Name.trim());
					
					i.putExtra("WEBLINK",
							arr_game.get(pos).website.trim());
					
					i.putExtra("MARKETLINK",
							arr_game.get(pos).market.trim());
					startActivity(i);
				}
			});
		}
	}

	/**
	 * Text of the first element with the given tag; empty if it is missing.
	 */
	String getValueFromNode(Element childNode, String tagName) {
		// Concatenates the values of every child of the first element named tagName, so
		// <Name>Chess</Name> gives "Chess". A missing tag makes node null and the swallowed
		// exception returns ""; a child without a value, such as a nested element, stops the loop
		// with the text gathered so far.
		String strValue = "";
		try {
			Element node = (Element) childNode
					.getElementsByTagName(tagName).item(0);
			for (int i = 0; i < node.getChildNodes().getLength(); i++)
				strValue = strValue.concat(node.getChildNodes().item(i).getNodeValue());
		} catch (Exception e) {
		}
		return strValue;
	}

	int parseIntValue(String strValue) {
		int value = 0;

		// Null or empty gives 0 and "15" gives 15; any other non-numeric text makes
		// Integer.parseInt throw NumberFormatException.
		if (strValue != null && strValue.length() > 0)
			value = Integer.parseInt(strValue);

		return value;
	}


	/*
	 * Network Connection Check
	 */
	public boolean isOnline() {
    	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports connected-or-connecting, available
        // and connected; no active network gives null and false.
        if (netInfo != null && netInfo.isConnectedOrConnecting()
        		&& cm.getActiveNetworkInfo().isAvailable()  && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

	/**
	 * 
	 * 
	 * @param msg
	 *            display exit option
	 **/

	public void dialog_message(String msg) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Internet connection.");
		alertDialog.setMessage(msg);

		// The only button closes this screen, since there is no list to show without data.
		alertDialog.setButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});


				alertDialog.show();

	}
}
