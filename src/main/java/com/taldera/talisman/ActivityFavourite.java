package com.taldera.talisman;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.costum.android.widget.LoadMoreListView;
import com.dalmettechnologies.talisman.R;

import java.util.ArrayList;

public class ActivityFavourite extends Fragment{
	// Provide Favorite Video List
	private LoadMoreListView list;
	// Show Progress Bar While Loading
	private ProgressBar bar;

	/**
	 * onResume replaces this instance with a new one before each use.
	 */
	FavoriteVideo fav = new FavoriteVideo(getActivity());

	private TextView text;

	private Button buttonClose;

	ImageView tc;

	ImageView share;

	/**
	 * Counts onResume calls. onCreateView shows the dialog for a counter above 3 only while this
	 * is still 0, that is, before the first resume.
	 */
	int resumeCount=0;

	// Override Method Called When Application is Resumed
	public void onResume()
	{
		super.onResume();
		resumeCount++;
		// The list is re-read on every resume, so favourites added or removed elsewhere show up
		// when the screen returns.
		fav = new FavoriteVideo(getActivity());
		fav.open();
		// Get Video Items From The Database
		ArrayList<VideoItem> arrayListVideoItem = fav.getFavorite();
		// getFavorite returns a fully built list, so the database can be closed before the adapter
		// reads the items.
		fav.close();
		// Pass Video List To Favorite Video Adapter To Display Video List
		FavoriteVideoListAdapter videoListAdapter = new FavoriteVideoListAdapter(arrayListVideoItem,getActivity());
		// Set Adapter To The List View
		list.setAdapter(videoListAdapter);
		// Hide Progress Bar After Loading List View
		bar.setVisibility(View.INVISIBLE);
	}
	//Method To Start The Market Activity 
	private boolean MyStartActivity(Intent aIntent) {
		// Returns false instead of throwing when no app handles the intent, so the caller can fall
		// back to another URI.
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
	private void showDialog() {
		try {
			// Create Dialog For Showing List Of Texts
			// Creating dialog box
			final Dialog dialog = new Dialog(getActivity());			
			// This must come before setContentView; requesting a window feature after content is
			// set throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Set Content View
			dialog.setContentView(R.layout.dialoglist);	
			// Dialog Properties
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			ListView list;
			// Fetch List From The ListView Of The Dialog
			list = (ListView) dialog.findViewById(R.id.listview);
			// Create array for storing each option of the dialog
			String[] stringArray = new String[]{"Rate It Now","Remind Me Later","No,Thanks"};
			// Array Adapter To Display Items On The Screen
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.simpletext, stringArray);

			// Setting the customized adapter on the listview
			list.setAdapter (adapter);
			// Show Dialog
			dialog.show();
			// Item Click Listener For The ListView In The Dialog
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				@SuppressLint("CommitPrefEdits")
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions follow stringArray: 0 is rate, 1 is remind later, 2 is no thanks.
					if(position==0)
					{
						// Show Value Get Saved In Shared Preference
						SharedPreferences show = getActivity().getApplicationContext().getSharedPreferences("LoginCount", Context.MODE_PRIVATE);

						// Create Shared Preference Editor
						SharedPreferences.Editor editor = show.edit();
						// Store Value In Shared Preference
						editor.putBoolean("remind", false);
						// Storing show as n fails the show check in both dialog conditions in
						// onCreateView, so the dialog stops appearing.
						editor.putString("show", "n");
						// To Save Shared Preference
						editor.commit();

						// The dialog is dismissed before the store opens, so it is not still
						// showing when the user comes back.
						dialog.dismiss();

						Intent intent = new Intent(Intent.ACTION_VIEW); 
						intent.setData(Uri.parse("market://details?id="+"com.dalmettechnologies.talisman")); 
						// The market: link is tried first, then the web page, and a toast appears
						// only if neither can be opened.
						if (!MyStartActivity(intent)) {
							intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalmettechnologies.talisman"));
							if (!MyStartActivity(intent)) {
								Toast.makeText(getActivity().getApplicationContext(), "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
							}
						}
					}
					// remind stays true and show is left as it was, so the dialog can appear again
					// on a later creation of this screen.
					if(position==1)
					{
						// Show Value Get Saved In Shared Preference
						SharedPreferences show = getActivity().getApplicationContext().getSharedPreferences("LoginCount", Context.MODE_PRIVATE);

						// Create Shared Preference Editor
						SharedPreferences.Editor editor = show.edit();
						// Store Boolean Value For Remind
						editor.putBoolean("remind", true);
						// To Save Shared Preference
						editor.commit();
						dialog.dismiss();

					}
					if(position==2)
					{
						// Show Value Get Saved In Shared Preference
						SharedPreferences show = getActivity().getApplicationContext().getSharedPreferences("LoginCount", Context.MODE_PRIVATE);

						// Create Shared Preference Editor
						SharedPreferences.Editor editor = show.edit();
						// Store Value In Shared Preference
						editor.putBoolean("remind", false);
						editor.putString("show", "n");
						// To Save Shared Preference
						editor.commit();

						dialog.dismiss();
					}
				}
			});
		} 

		catch(Exception e) {
			// Any failure while building the dialog is only logged, so onCreateView carries on and
			// still loads the list.
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.activity_favorite, null);
		// Initialize ListView
		list = (LoadMoreListView) view.findViewById(R.id.listView1);
		// Display Text If There Is No Item In Favorite
		list.setEmptyView(view.findViewById(R.id.emptyView1));
		// Find Progress Bar
		bar = (ProgressBar) view.findViewById(R.id.progressBar1);

		// Show Value Get Saved In Shared Preference
		SharedPreferences show = getActivity().getApplicationContext().getSharedPreferences("LoginCount", Context.MODE_PRIVATE);

		// Create Shared Preference Editor
		SharedPreferences.Editor editor = show.edit();
		// Get value From Shared Preference
		int Counter = show.getInt("time", 0);
		// Missing keys default to remind true and show y, so the dialog is allowed until a choice
		// is stored. For example, time 3 shows it on every creation, time 5 only before the first
		// resume, and time 2 never.
		Boolean remind = show.getBoolean("remind", true);
		String showstring = show.getString("show", "y");
		// Show Dialog When Counter Is 3
		if(Counter==3 && remind == true && showstring.equalsIgnoreCase("y"))
		{
			// Show Method Called to Display Dialog
			showDialog();

		}
		else if(Counter>3 && remind == true && showstring.equalsIgnoreCase("y") && resumeCount==0)
		{
			// Show Method Called to Display Dialog
			showDialog();
		}
		// Create Intance For Favorite Video
		FavoriteVideo fav = new FavoriteVideo(getActivity().getApplicationContext());
		// onResume runs after this and sets a new adapter built with the activity context,
		// replacing this one.
		fav.open();
		// Get Video Items From The Database
		ArrayList<VideoItem> arrayListVideoItem = fav.getFavorite();
		fav.close();
		// Pass Video List To Favorite Video Adapter To Display Video List
		FavoriteVideoListAdapter videoListAdapter = new FavoriteVideoListAdapter(arrayListVideoItem,getActivity().getApplicationContext());
		// Set Adapter To The List View
		list.setAdapter(videoListAdapter);
		// Hide Progress Bar After Loading List View
		bar.setVisibility(View.INVISIBLE);

		return view;
	}

}
