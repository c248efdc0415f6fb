/*
 * Fragment offering three relaxation options, each shown as a layout, an image and a label.
 * Tapping any of an option's three views logs an analytics event labelled with that option's text
 * and opens YogaScreen with a fixed POSITION extra of 17, 18 or 19. The nine listeners repeat the
 * same two steps and differ only in label and position, so changing one option means changing its
 * three listeners together. onStart and onStop report the hosting activity to the analytics
 * tracker.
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

public class Relaxations extends Fragment {


	
	ImageView tc, share,nsi,ragai,westerni;
	TextView nst,ragat,westernt;
	RelativeLayout ns,raga,western;
    @Override
    public void onStart() {
        super.onStart();
      //Get an Analytics tracker to report app starts and uncaught exceptions etc.
        EasyTracker.getInstance(getActivity().getApplicationContext()).activityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
      //Stop the analytics tracking
        EasyTracker.getInstance(getActivity().getApplicationContext()).activityStop(getActivity());
    }
 
public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout parameters are not applied to the
		// root view.
		View v = inflater.inflate(R.layout.relaxation, null);

		ns = (RelativeLayout) v.findViewById(R.id.ns);
		raga=(RelativeLayout)v.findViewById(R.id.raga);
		// The third option's views use the vi, vit and vii ids.
		western=(RelativeLayout)v.findViewById(R.id.vi);
		nst=(TextView)v.findViewById(R.id.nst);
		ragat=(TextView)v.findViewById(R.id.ragat);
		westernt=(TextView)v.findViewById(R.id.vit);
		
		nsi=(ImageView)v.findViewById(R.id.nsi);
		ragai=(ImageView)v.findViewById(R.id.ragai);
		westerni=(ImageView)v.findViewById(R.id.vii);
		ns.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The label is read at click time, so the event records whatever text the view
				// shows then.
				sendTrack(nst.getText().toString());
				
				Intent i = new Intent(getActivity().getApplicationContext(),YogaScreen.class);
				// The same value 17 is sent by this option's image and label listeners below.
				i.putExtra("POSITION",17);
				startActivity(i);
			}
		});
		
		raga.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
				sendTrack(ragat.getText().toString());
				
				Intent i = new Intent(getActivity().getApplicationContext(),YogaScreen.class);
				i.putExtra("POSITION",18);
				startActivity(i);
			}
		});
		
		western.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				

				sendTrack(westernt.getText().toString());
				
				Intent i = new Intent(getActivity().getApplicationContext(),YogaScreen.class);
				i.putExtra("POSITION",19);
				startActivity(i);
			}
		});
		// Image taps repeat the layout listeners with the same labels and positions.
		nsi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				sendTrack(nst.getText().toString());
				
				Intent i = new Intent(getActivity().getApplicationContext(),YogaScreen.class);
				i.putExtra("POSITION",17);
				startActivity(i);
			}
		});
		
		ragai.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
				sendTrack(ragat.getText().toString());
				
				Intent i = new Intent(getActivity().getApplicationContext(),YogaScreen.class);
				i.putExtra("POSITION",18);
				startActivity(i);
			}
		});
		
		westerni.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
				
				sendTrack(westernt.getText().toString());
				
				Intent i = new Intent(getActivity().getApplicationContext(),YogaScreen.class);
				i.putExtra("POSITION",19);
				startActivity(i);
			}
		});
		
		
		// Label taps do the same, so every view of an option leads to the same screen.
		nst.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				sendTrack(nst.getText().toString());
				
				Intent i = new Intent(getActivity().getApplicationContext(),YogaScreen.class);
				i.putExtra("POSITION",17);
				startActivity(i);
			}
		});
		
		ragat.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				

				sendTrack(ragat.getText().toString());
				
				Intent i = new Intent(getActivity().getApplicationContext(),YogaScreen.class);
				i.putExtra("POSITION",18);
				startActivity(i);
			}
		});
		
		westernt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				

				
				sendTrack(westernt.getText().toString());
				
				Intent i = new Intent(getActivity().getApplicationContext(),YogaScreen.class);
				i.putExtra("POSITION",19);
				startActivity(i);
			}
		});
		
		
		return v;

	}


/**
 * Sends one event with category Menu, action Open, the given label and no value; getActivity must
 * be non-null, so it works only while the fragment is attached.
 */
public void sendTrack(String label)
{
	EasyTracker easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());

	// MapBuilder.createEvent().build() returns a Map of event fields and values
	// that are set and sent with the hit.
	if (easyTracker != null) {
		// Sending is skipped when no tracker instance is returned.
		easyTracker.send(MapBuilder
				.createEvent("Menu",     // Event category (required)
						"Open",  // Event action (required)
						label,   // Event label
						null)            // Event value
				.build());
	}
}
}
