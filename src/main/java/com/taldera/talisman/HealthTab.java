/*
 * A tab fragment that offers three entries, health, fitness and running, each made of a layout, an
 * icon and a label. Tapping any of the nine views logs an analytics "Menu"/"Open" event labelled
 * with that entry's text, then opens HelthNewsScreen with a POSITION extra: 1 for fitness, 2 for
 * health and 3 for running. Analytics activity tracking starts and stops with the fragment,
 * through its host activity.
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

public class HealthTab extends Fragment {
	/**
	 * Icon, label and container views for the three entries; share and tc are declared but never
	 * looked up here.
	 */
	ImageView healthi,fitnessi,runningi,share,tc;
	TextView healtht,fitnesst,runningt;
	RelativeLayout health,fitness,running;
	@Override
	public void onStart() {
		super.onStart();
		// getActivity() is non-null here because onStart runs only while the fragment is attached.
		EasyTracker.getInstance(getActivity().getApplicationContext()).activityStart(getActivity());
	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity().getApplicationContext()).activityStop(getActivity());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout_ attributes are not applied.
		View view=inflater.inflate(R.layout.healthtab, null);
		health=(RelativeLayout) view.findViewById(R.id.hn);
		fitness=(RelativeLayout) view.findViewById(R.id.fd);
		running=(RelativeLayout) view.findViewById(R.id.rb);
		healtht=(TextView) view.findViewById(R.id.hnt);
		fitnesst=(TextView) view.findViewById(R.id.fdt);
		runningt=(TextView) view.findViewById(R.id.rbt);
		healthi=(ImageView) view.findViewById(R.id.hni);
		fitnessi=(ImageView) view.findViewById(R.id.fdi);
		runningi=(ImageView) view.findViewById(R.id.rbi);
		// Container, icon and label for one entry must all send the same POSITION, or the entry
		// opens a different tab depending on where it is tapped; health uses 2.
		health.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendTrack(healtht.getText().toString());
					Intent intent = new Intent(getActivity().getApplicationContext(),HelthNewsScreen.class);
					intent.putExtra("POSITION", 2);
					startActivity(intent);
			}
		});
		// Fitness entry: POSITION 1.
		fitness.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendTrack(fitnesst.getText().toString());
					Intent intent = new Intent(getActivity().getApplicationContext(),HelthNewsScreen.class);
					intent.putExtra("POSITION", 1);
					startActivity(intent);
			}
		});
		// Running entry: POSITION 3.
		running.setOnClickListener(new View.OnClickListener() {
			@Override

			public void onClick(View arg0) {
				sendTrack(runningt.getText().toString());
					Intent intent = new Intent(getActivity().getApplicationContext(),HelthNewsScreen.class);
					intent.putExtra("POSITION", 3);
					startActivity(intent);
			}
		});
		
		
		healthi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		     	sendTrack(healtht.getText().toString());
			 Intent intent = new Intent(getActivity().getApplicationContext(),HelthNewsScreen.class);
					intent.putExtra("POSITION", 2);
					startActivity(intent);
			}
		});
		fitnessi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendTrack(fitnesst.getText().toString());
					Intent intent = new Intent(getActivity().getApplicationContext(),HelthNewsScreen.class);
					intent.putExtra("POSITION", 1);
					startActivity(intent);
			}
		});
		runningi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendTrack(runningt.getText().toString());
					Intent intent = new Intent(getActivity().getApplicationContext(),HelthNewsScreen.class);
					intent.putExtra("POSITION", 3);
					startActivity(intent);
			}
		});
		healtht.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendTrack(healtht.getText().toString());
					Intent intent = new Intent(getActivity().getApplicationContext(),HelthNewsScreen.class);
					intent.putExtra("POSITION", 2);
					startActivity(intent);
             	
			}
		});
		fitnesst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendTrack(fitnesst.getText().toString());
				Intent intent = new Intent(getActivity().getApplicationContext(),HelthNewsScreen.class);
				intent.putExtra("POSITION", 1);
				startActivity(intent);
				}
		});
		runningt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendTrack(runningt.getText().toString());
					Intent intent = new Intent(getActivity().getApplicationContext(),HelthNewsScreen.class);
					intent.putExtra("POSITION", 3);
					startActivity(intent);
				}
		});
		return view;
	}
	/**
	 * Sends an event with category "Menu", action "Open", the tapped entry's label and no value,
	 * so the report names the entry by its visible text.
	 */
	public void sendTrack(String label){
		EasyTracker tracker = EasyTracker.getInstance(getActivity().getApplicationContext()); // Get a reference to the EasyTracker.
		// Skips tracking when no tracker is returned, so navigation still proceeds.
		if (tracker != null) {
			tracker.send(MapBuilder.createEvent("Menu","Open",label, null).build());
		}
	}
}
