/*
 * A fragment menu with two entries, each made of a container layout, an icon and a text label.
 * Tapping any of an entry's three views logs an analytics "Menu"/"Open" event labelled with that
 * entry's text and then opens its screen. The first entry opens HelthRecommindation with POSITION
 * 5, and the second opens HealthTopicCategoriesScreen with POSITION 6. Analytics activity start
 * and stop are reported for the host activity as the fragment starts and stops.
 */
package com.taldera.talisman;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class Information extends Fragment {
	RelativeLayout hr, dc;
	ImageView hri, dci;
	TextView hrt, dct;
	ImageView share, tc;

	/**
	 * Reports the host activity, not the fragment, to the tracker; getActivity is called here
	 * while the fragment is attached and starting.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity()
				.getApplicationContext());
		easyTracker.activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity()
				.getApplicationContext());
		easyTracker.activityStop(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// hr, hri and hrt make up the first entry and dc, dci and dct the second; all six
		// listeners below follow this pairing.
		View view = inflater.inflate(R.layout.information, null);	
		hr = (RelativeLayout) view.findViewById(R.id.hr);
		dc = (RelativeLayout) view.findViewById(R.id.dc);
		hrt = (TextView) view.findViewById(R.id.hrt);
		dct = (TextView) view.findViewById(R.id.dct);
		
		hri = (ImageView) view.findViewById(R.id.hri);
		dci = (ImageView) view.findViewById(R.id.dci);		
		

		hr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The event label is read from the text view at click time, so it matches whatever
				// text the layout shows.
				sendTrack(hrt.getText().toString());
				Intent intent = new Intent(getActivity()
						.getApplicationContext(), HelthRecommindation.class);
				// The destination screen receives 5 as POSITION; the second entry's listeners pass
				// 6.
				intent.putExtra("POSITION", 5);
				startActivity(intent);
			}
		});

		dc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendTrack(dct.getText().toString());
				Intent intent = new Intent(getActivity()
						.getApplicationContext(),
						HealthTopicCategoriesScreen.class);
				intent.putExtra("POSITION", 6);
				startActivity(intent);
			}
		});
		
		// Icons and labels get the same handlers as their containers, because a clickable child
		// takes its own taps and does not pass them to the parent.
		hri.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendTrack(hrt.getText().toString());
				Intent intent = new Intent(getActivity()
						.getApplicationContext(), HelthRecommindation.class);
				intent.putExtra("POSITION", 5);
				startActivity(intent);
			}
		});

		dci.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendTrack(dct.getText().toString());
				Intent intent = new Intent(getActivity()
						.getApplicationContext(),
						HealthTopicCategoriesScreen.class);
				intent.putExtra("POSITION", 6);
				startActivity(intent);
			}
		});
		
		hrt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendTrack(hrt.getText().toString());
				Intent intent = new Intent(getActivity()
						.getApplicationContext(), HelthRecommindation.class);
				intent.putExtra("POSITION", 5);
				startActivity(intent);
			}
		});

		dct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendTrack(dct.getText().toString());
				Intent intent = new Intent(getActivity()
						.getApplicationContext(),
						HealthTopicCategoriesScreen.class);
				intent.putExtra("POSITION", 6);
				startActivity(intent);
			}
		});
		
		
		
		return view;
	}

	/**
	 * Sends one event per call with category "Menu", action "Open", the given label and no value;
	 * nothing is sent when the tracker is null.
	 */
	public void sendTrack(String label) {

		EasyTracker easyTracker = EasyTracker.getInstance(getActivity()
				.getApplicationContext());
		// May return null if a EasyTracker has not yet been initialized with a
		// property ID.
		if (easyTracker != null) {

			easyTracker.send(MapBuilder.createEvent("Menu", // Event category
															// (required)
					"Open", // Event action (required)
					label, // Event label
					null) // Event value
					.build());
		}
	}

}
