/*
 * Shows the rules text with a home button that vibrates for Constants.vib before closing, while
 * the back key closes the screen without vibrating.
 */
package com.telderia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telderia.util.Constants;

/******************************Description**********************************
 Rules screen: shows the rules text and a home button.
***************************************************************************/ 

public class Activity_Rules extends Activity 
{
		    /** Called when the activity is first created. */
		    @Override
		    protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        this.setContentView(R.layout.rules);
		         // The text is set in code from the rules_text string resource, so it follows the
		         // resources for the device language.
		         TextView tv=(TextView)findViewById(R.id.rules_text);
		         tv.setText(getResources().getString(R.string.rules_text));
		         
		     	Button btnhome = (Button) this.findViewById(R.id.rules_btnhome);
			    btnhome.setOnClickListener(new View.OnClickListener() {  
		    	@Override
		    	public void onClick(View v) {
		    		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		    		vibrator.vibrate(Constants.vib);
		    		Activity_Rules.this.finish();
		    	}
			});	
		    }
		    
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) { 
         // Finishes the screen directly, then still passes the key on to the default handling.
         if (keyCode == KeyEvent.KEYCODE_BACK) { 
        	 Activity_Rules.this.finish();
               } 
	     return super.onKeyDown(keyCode, event); 
	 }

}
