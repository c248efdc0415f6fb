/*
 * Shows a health topic, passed in the intent as a serialized "HEALTHTOPIC" extra, as swipeable
 * pages in a ViewPager with a circle indicator. Two header labels act as tabs: tapping one checks
 * connectivity, rebuilds the pager adapter from the same extra and jumps to page 0 or 1. The
 * page-change listener keeps the tab colors in step with the page shown, however it was reached.
 * The on-screen back button and the system back key both step one page left and leave the activity
 * only from page 0. The base-activity receiver is registered in onCreate and unregistered in
 * onDestroy, and analytics start and stop follow onStart and onStop.
 */
package com.taldera.talisman;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.viewpagerindicator.CirclePageIndicator;

public class HelthTopicDetail extends AppBaseActivity {

	private TextView videoview;  
	private TextView newsview;
	private TextView videoview2;
	private TextView newsview2;
	  
	private Button backButton;
	private Button HomeButton;
	private TextView textHeader;
	private ViewPager viewPager;
	
	RelativeLayout rel1, rel2;
	CirclePageIndicator titleIndicator;

	private ConnectionDetector cd;
	private Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yoga);
		
		rel1 = (RelativeLayout) findViewById(R.id.relativeLayoutImp1);
		HomeButton = (Button) findViewById(R.id.Homebutton);
		HomeButton.setVisibility(View.VISIBLE);
		videoview=(TextView)findViewById(R.id.VideoScreen);
		newsview=(TextView)findViewById(R.id.NewsText);
		
		videoview2 = (TextView) findViewById(R.id.VideoScreen2);
		newsview2 = (TextView) findViewById(R.id.NewsText2);
		
		rel2 = (RelativeLayout) findViewById(R.id.relativeLayoutImp2);
		// The second header row starts hidden; only the first pair of labels gets click handlers
		// below.
		rel2.setVisibility(View.GONE);
		
		
		cd = new ConnectionDetector(getApplicationContext());
		// Paired with unRegisterBaseActivityReceiver in onDestroy, so registration spans the whole
		// life of the activity.
		registerBaseActivityReceiver();
		
		// videoview carries the "Topic Details" label and selects page 0; newsview carries "Topic
		// News" and selects page 1.
		videoview.setText("Topic Details");
		newsview.setText("Topic News");
		
		newsview2.setText("Topic Details");
		videoview2.setText("Topic News");
		
		viewPager= (ViewPager) findViewById(R.id.pager);
		
		
		textHeader = (TextView) findViewById(R.id.textView1);
		
		// A missing extra gives null here, and that null is passed straight into the adapter.
		HealthTopic healthTopic =(HealthTopic) getIntent().getSerializableExtra("HEALTHTOPIC");
		ScreenSlidePagerAdapterHealthTopic screenSlidePagerAdapterHealthTopic = new ScreenSlidePagerAdapterHealthTopic(getSupportFragmentManager(), healthTopic);
		viewPager.setAdapter(screenSlidePagerAdapterHealthTopic);
		
		textHeader.setText("Diseases and Conditions");
		backButton = (Button) findViewById(R.id.button1);
		
		
		titleIndicator = (CirclePageIndicator) findViewById(R.id.titles);
		// The indicator is bound after setAdapter so that it reads the adapter's page count.
		titleIndicator.setViewPager(viewPager);		
		
		 
		
		newsview.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 // When offline, the alert is shown and the pager and tab colors stay as they
				 // were.
				 if (!cd.isConnectingToInternet()) {
						// Internet Connection is not present
						AlertDialogManager al = new AlertDialogManager();
						al.showAlertDialog(HelthTopicDetail.this,
								"Offline",
								"Your device is not connected to a network. Connect to a network and try again.",
								true);
					} else {				
						// Builds a fresh adapter from the intent extra, then rebinds the indicator
						// so that it tracks the new adapter before moving to page 1.
						HealthTopic healthTopic =(HealthTopic) getIntent().getSerializableExtra("HEALTHTOPIC");
						ScreenSlidePagerAdapterHealthTopic screenSlidePagerAdapterHealthTopic = new ScreenSlidePagerAdapterHealthTopic(getSupportFragmentManager(), healthTopic);
						viewPager.setAdapter(screenSlidePagerAdapterHealthTopic);
						titleIndicator.setViewPager(viewPager);
						titleIndicator.setCurrentItem(1);
						// Dims the details tab and highlights the news tab in white;
						// onPageSelected sets the same colors, so both paths agree.
						videoview.setTextColor(Color.parseColor("#666666"));
						newsview.setTextColor(Color.parseColor("#ffffff"));			
					}					 				 
			 }
		});
		
		videoview.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
		
				 if (!cd.isConnectingToInternet()) {
						// Internet Connection is not present
						AlertDialogManager al = new AlertDialogManager();
						al.showAlertDialog(HelthTopicDetail.this,
								"Offline",
								"Your device is not connected to a network. Connect to a network and try again.",
								true);
					} else {		
						// Same steps as the news handler, but it selects page 0 and swaps the two
						// colors.
						HealthTopic healthTopic =(HealthTopic) getIntent().getSerializableExtra("HEALTHTOPIC");
						ScreenSlidePagerAdapterHealthTopic screenSlidePagerAdapterHealthTopic = new ScreenSlidePagerAdapterHealthTopic(getSupportFragmentManager(), healthTopic);
						viewPager.setAdapter(screenSlidePagerAdapterHealthTopic);
						titleIndicator.setViewPager(viewPager);
						titleIndicator.setCurrentItem(0);
						videoview.setTextColor(Color.parseColor("#ffffff"));
						newsview.setTextColor(Color.parseColor("#666666"));
					}			 				 
			 }
		});
		
			HomeButton.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							Intent intent = new Intent(

									HelthTopicDetail.this, MainActivity.class);
							startActivity(intent);
							// MainActivity is started first and the base class's
							// closeAllActivities is called after it.
							closeAllActivities();
						}
					});
		
		
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Example: on page 2 one tap moves to page 1, a second tap moves to page 0, and a
				// third tap finishes the activity.
				if(viewPager.getCurrentItem()==0){
					finish();
					
				}else{
					viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
				}
				
			
			}
		});
		
		
		
		// The listener is set on the indicator, which drives the pager, so both swipes and
		// programmatic page changes reach onPageSelected.
		titleIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pagePosition) {
				// Any page other than 0 counts as the news tab, so every later page highlights
				// newsview.
				if(pagePosition==0){
					
					
					videoview.setTextColor(Color.parseColor("#ffffff"));
					newsview.setTextColor(Color.parseColor("#666666"));
					
					}
				else{
					
					
					videoview.setTextColor(Color.parseColor("#666666"));
					newsview.setTextColor(Color.parseColor("#ffffff"));
					}
				
				}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
			
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			
			}
		});
		
		
		
	
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterBaseActivityReceiver();
	}
	
	

	
	@Override
	public void onBackPressed() {
		// Mirrors the on-screen back button: the system key walks back through the pages and falls
		// through to the default back handling only on page 0.
		if(viewPager.getCurrentItem()==0){
			super.onBackPressed();
			
		}else{
			viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
		}
	}
	
	
}
