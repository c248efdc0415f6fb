/*
 * Shows the splash layout and adds one to a launch counter kept under "time" in the "LoginCount"
 * preferences. After 2000 ms it opens MainActivity and closes itself. The file also holds a
 * three-choice rating dialog. That dialog writes the "remind" and "show" flags to the same
 * preferences file. It uses MyStartActivity to open a market link and then a web store link, so a
 * missing handler does not throw.
 */
package com.taldera.talisman;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dalmettechnologies.talisman.R;

public class SplashScreen extends FragmentActivity {
	int count=0;
	/**
	 * Holds the counter value read from preferences in onCreate, before the step is added.
	 */
	int loginTime=0;
	/**
	 * Amount added to the stored counter on each launch.
	 */
	int timeStep=1;
	Context mContext;
	PopupWindow pWindow;
	public AlarmManager m_alarmMgr;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);

		// Same file and keys that the rating dialog's click handler writes to, so both share one
		// store.
		SharedPreferences  settings= getApplicationContext().getSharedPreferences("LoginCount", Context.MODE_PRIVATE);
		SharedPreferences.Editor sEdit = settings.edit();
	    // A first launch finds no key and reads 0, so it stores 1. A stored 4 becomes 5.
	    loginTime= settings.getInt("time", 0);
	    // Count how often the app has been started
	    sEdit.putInt("time", loginTime+timeStep);
		// commit writes synchronously, so the new count is saved before the timer is even posted.
		sEdit.commit();

			 // Created on the main thread, so the runnable also runs on the main thread.
			 Handler splashTimer = new Handler();
			Runnable goNext = new Runnable() {
				public void run() {
					Intent intent = new Intent(SplashScreen.this,
							MainActivity.class);
					SplashScreen.this.startActivity(intent);
					// Finishing removes the splash from the back stack, so Back from MainActivity
					// does not return here.
					SplashScreen.this.finish();

				}
			};
			splashTimer.postDelayed(goNext, 2000);
	}

	/**
	 * Turns a missing handler into a false return instead of an exception, so the caller can try a
	 * fallback intent.
	 */
	private boolean MyStartActivity(Intent aIntent) {
		try
		{
		    startActivity(aIntent);
		    return true;
		}
		catch (ActivityNotFoundException e)
		{
		    return false;
		}
	}
	

	private void showDialog(){
		try {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialoglist);
			// Back or a tap outside closes the dialog without writing any preference, so both
			// flags keep their old values.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			ListView list = (ListView) dialog.findViewById(R.id.listview);
			String[] type = { 	"Rate It Now",
								"Remind Me Later",
								"No,Thanks"};
			
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
					R.layout.simpletext, type);
			list.setAdapter(adapter);
			dialog.show();
			
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressLint("CommitPrefEdits")
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// position is the clicked row and follows the order of the type array.
					if(position==0){
						// "Rate It Now" clears the reminder and sets "show" to "n". It saves both
						// before leaving for the store.
						SharedPreferences  settings= getApplicationContext().getSharedPreferences("LoginCount", Context.MODE_PRIVATE);
						SharedPreferences.Editor sEdit = settings.edit();
						sEdit.putBoolean("remind", false);
						sEdit.putString("show", "n");
						sEdit.commit();
						dialog.dismiss();
						Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.example.talisman"));
						// Fall back to the web store when no market app is installed
						if(!MyStartActivity(goToMarket)){
						     goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.talisman"));
						     if(!MyStartActivity(goToMarket)){
						      Toast.makeText(getApplicationContext(), "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
						     }
						    }
					}
					// "Remind Me Later" only sets the reminder and leaves "show" as it was.
					if (position == 1) {
						SharedPreferences  settings= getApplicationContext().getSharedPreferences("LoginCount", Context.MODE_PRIVATE);
						SharedPreferences.Editor sEdit = settings.edit();
						sEdit.putBoolean("remind", true);
						sEdit.commit();
						dialog.dismiss();
					}	
					// "No,Thanks" writes the same flags as rating, but opens no store.
					if (position == 2) {
						SharedPreferences  settings= getApplicationContext().getSharedPreferences("LoginCount", Context.MODE_PRIVATE);
						SharedPreferences.Editor sEdit = settings.edit();
						sEdit.putBoolean("remind", false);
						sEdit.putString("show", "n");
						sEdit.commit();
						dialog.dismiss();
					}	
				}
			});
		} catch (Exception e) {
			// Any failure is only printed, and the dialog may then not appear.
			e.printStackTrace();
		}
	}
}
