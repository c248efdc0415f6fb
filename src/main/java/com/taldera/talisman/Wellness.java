/*
 * Shows a menu of eight wellness tiles and opens YogaScreen with a number that says which tile was
 * picked. Each tile is made of a RelativeLayout, a TextView and an ImageView, and all three get a
 * click listener with the same action, so a tap anywhere on the tile counts. A click first logs an
 * analytics event through sendTrack, using the tile's current caption as the label. It then starts
 * YogaScreen with a POSITION extra from 8 to 15, in tile order. onStart and onStop report the host
 * activity's start and stop to the same tracker.
 */
package com.taldera.talisman;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * A support-library Fragment. Every view field is filled in onCreateView, so each one is null
 * until the view has been created.
 */
public class Wellness extends  Fragment{

	ImageView share;
	ImageView tc;
	
	/**
	 * Tile captions. Their text becomes the analytics label, so changing the caption text in the
	 * layout changes what the reports show.
	 */
	TextView onet,twot,threet,fourt,fivet,sixt,sevent,eightt;
	
	/**
	 * Tile icons, clickable in the same way as the captions.
	 */
	ImageView onei,twoi,threei,fouri,fivei,sixi,seveni,eighti;
	
	/**
	 * Tile containers, one per menu entry. Tiles one to eight map to POSITION 8 to 15.
	 */
	RelativeLayout one,two,three,four,five,six,seven,eight;
	
@Override
public void onStart() {
	super.onStart();
	 // The shared tracker is fetched through the application context, but the host activity is
	 // passed in, so the visit is reported against that activity. onStop must make the matching
	 // activityStop call.
	 EasyTracker.getInstance(getActivity().getApplicationContext()).activityStart(
				 getActivity());
}
@Override
public void onStop() {
	super.onStop();
	// Pairs with the activityStart call in onStart, for the same host activity.
	EasyTracker.getInstance(getActivity().getApplicationContext()).activityStop(
			 getActivity());
}
	@Override
	public View onCreateView(LayoutInflater inflater,
			 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	 
		// Every id looked up below must exist in R.layout.wellness. A missing id makes
		// findViewById return null, and the matching setOnClickListener call would then throw
		// NullPointerException.
		View rootView = inflater.inflate(R.layout.wellness, null);
		
		// Container ids in tile order: yoga, medi, ca, pran, str, tai, diet, spiri. The caption
		// and icon blocks below keep the same order, and that order fixes which POSITION each tile
		// sends.
		one = (RelativeLayout) rootView.findViewById(R.id.yoga);
		two = (RelativeLayout) rootView.findViewById(R.id.medi);
		three = (RelativeLayout) rootView.findViewById(R.id.ca);
		four = (RelativeLayout) rootView.findViewById(R.id.pran);
		five = (RelativeLayout) rootView.findViewById(R.id.str);
		six = (RelativeLayout) rootView.findViewById(R.id.tai);
		seven = (RelativeLayout) rootView.findViewById(R.id.diet);
		eight = (RelativeLayout) rootView.findViewById(R.id.spiri);
		
		onet = (TextView) rootView.findViewById(R.id.yogat);
		twot = (TextView) rootView.findViewById(R.id.medit);
		threet = (TextView) rootView.findViewById(R.id.cat);
		fourt = (TextView) rootView.findViewById(R.id.prant);
		fivet = (TextView) rootView.findViewById(R.id.strt);
		sixt = (TextView) rootView.findViewById(R.id.tait);
		sevent = (TextView) rootView.findViewById(R.id.diett);
		eightt = (TextView) rootView.findViewById(R.id.spirit);
		
		
		onei = (ImageView) rootView.findViewById(R.id.yogai);
		twoi = (ImageView) rootView.findViewById(R.id.medii);
		threei = (ImageView) rootView.findViewById(R.id.cai);
		fouri = (ImageView) rootView.findViewById(R.id.prani);
		fivei = (ImageView) rootView.findViewById(R.id.stri);
		sixi = (ImageView) rootView.findViewById(R.id.taii);
		seveni = (ImageView) rootView.findViewById(R.id.dieti);
		eighti = (ImageView) rootView.findViewById(R.id.spirii);
		
		// Tile one sends POSITION 8, and each following tile adds one, up to 15 for tile eight.
		// sendTrack runs before startActivity, so the event is sent before the new screen opens.
		one.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(onet.getText().toString());
				// The Intent is built with the application context, but it is launched through the
				// fragment's startActivity, which goes through the host activity.
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 8);
				startActivity(i); 
			}
		});
		
		two.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(twot.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 9);
				startActivity(i); 
			}
		});
		
		three.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(threet.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 10);
				startActivity(i); 
			}
		});
		
		four.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(fourt.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 11);
				startActivity(i); 
			}
		});
		
		five.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(fivet.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 12);
				startActivity(i); 
			}
		});
		
		six.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(sixt.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 13);
				startActivity(i); 
			}
		});
		
		seven.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(sevent.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 14);
				startActivity(i); 
			}
		});
		
		eight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(eightt.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 15);
				startActivity(i); 
			}
		});
		
		// The caption listeners repeat the container listeners, so a tap that lands on the text
		// still opens the same entry. To change a tile's POSITION, change it in all three
		// listeners of that tile.
		onet.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(onet.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 8);
				startActivity(i); 
			}
		});
		
		twot.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(twot.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 9);
				startActivity(i); 
			}
		});
		
		threet.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(threet.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 10);
				startActivity(i); 
			}
		});
		
		fourt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(fourt.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 11);
				startActivity(i); 
			}
		});
		
		fivet.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(fivet.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 12);
				startActivity(i); 
			}
		});
		
		sixt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(sixt.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 13);
				startActivity(i); 
			}
		});
		
		sevent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(sevent.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 14);
				startActivity(i); 
			}
		});
		
		eightt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(eightt.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 15);
				startActivity(i); 
			}
		});
		
		// The icon listeners also take their label from the caption TextView. For example, tapping
		// twoi logs twot's text and sends POSITION 9.
		onei.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(onet.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 8);
				startActivity(i); 
			}
		});
		
		twoi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(twot.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 9);
				startActivity(i); 
			}
		});
		
		threei.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(threet.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 10);
				startActivity(i); 
			}
		});
		
		fouri.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(fourt.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 11);
				startActivity(i); 
			}
		});
		
		fivei.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(fivet.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 12);
				startActivity(i); 
			}
		});
		
		sixi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(sixt.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 13);
				startActivity(i); 
			}
		});
		
		seveni.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(sevent.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 14);
				startActivity(i); 
			}
		});
		
		eighti.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendTrack(eightt.getText().toString());
				Intent i = new Intent(getActivity().getApplicationContext(), YogaScreen.class);
				i.putExtra("POSITION", 15);
				startActivity(i); 
			}
		});
		
	
		
		return rootView;
	}
	
	/**
	 * Sends one event with category Menu, action Open, the given label and no value. Call it only
	 * while the fragment is attached, because getActivity() is dereferenced directly.
	 */
	public void sendTrack(String label){
		  EasyTracker easyTracker = EasyTracker.getInstance(getActivity()
					.getApplicationContext());

		  // When getInstance returns null, the event is dropped without an error.
		  if (easyTracker != null) {
		    easyTracker.send(MapBuilder.createEvent("Menu",
		        "Open",   // Action (required)
		        label,      // Label
		        null)            // Value
		        .build());
		  }
		}

}
