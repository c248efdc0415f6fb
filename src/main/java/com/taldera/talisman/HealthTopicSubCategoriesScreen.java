/*
 * Shows the subcategories of the health category passed in the launching intent, and opens the
 * topic list for the one the user taps if a network check passes. onCreate reads the category,
 * wires the buttons and fills the list from the category's own subcategory list, so nothing is
 * downloaded here. It registers the base-activity receiver in onCreate and unregisters it in
 * onDestroy. Analytics gets a screen view on each onResume and an event for each chosen
 * subcategory.
 */
package com.taldera.talisman;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class HealthTopicSubCategoriesScreen extends AppBaseActivity {
	
	private ListView listSubCategory;
	private TextView text;
	private ConnectionDetector cd;
	private Tracker tracker;
	private Button buttonSearch;
	private Button buttonBack;
	private ProgressBar progressBar;
	
	@Override
	protected void onResume() {
		super.onResume();		
		// tracker is assigned in onCreate, which runs before onResume. The screen name is set
		// before sending, so the view is recorded under this class's simple name.
		tracker.set("&cd", getClass().getSimpleName());
		tracker.send(MapBuilder.createAppView().build());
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forsubcategories);
		
		// The launching intent must carry HEALTHCATEGORY, because its subcategory list is used
		// directly when the adapter is built below.
		Healthcategory healthcategory= (Healthcategory) getIntent().getSerializableExtra("HEALTHCATEGORY");
		listSubCategory = (ListView) findViewById(R.id.listView1);
		
		text= (TextView) findViewById(R.id.textView2);
		text.setText("Choose the subcategory");
		cd = new ConnectionDetector(getApplicationContext());
		tracker = EasyTracker.getInstance(getApplicationContext());
		buttonSearch = (Button) findViewById(R.id.button1);
		buttonBack = (Button) findViewById(R.id.button2);
		
		registerBaseActivityReceiver();
		
		buttonBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			    Intent intent = new Intent(HealthTopicSubCategoriesScreen.this, MainActivity.class);				    
				startActivity(intent);
				// Starts the main screen first, then closes the screens tracked through the base
				// activity.
				closeAllActivities();
			}
		});
				
		buttonSearch.setOnClickListener(new View.OnClickListener() {			
			
			@Override
			public void onClick(View v) {
				// Leaves with the same slide-out animation as the back key in onBackPressed.
				finish();
				overridePendingTransition(R.anim.slide_out_left, 0);			
			}
		});
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);	
		
		HealthSubCategoryAdapter healthSubCategoryAdapter = new HealthSubCategoryAdapter(HealthTopicSubCategoriesScreen.this, healthcategory.getArrayListSubCategory());
		listSubCategory.setAdapter(healthSubCategoryAdapter);
		// Hidden at once because the data is already held in the category.
		progressBar.setVisibility(View.GONE);
		
		listSubCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
		  @Override
		  public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			  // Checked on each tap; when offline, only the dialog is shown and no screen is
			  // opened.
			  if(!cd.isConnectingToInternet())
			  { 
				AlertDialogManager al = new AlertDialogManager();
				al.showAlertDialog(HealthTopicSubCategoriesScreen.this,"Offline","Your device is not connected to a network. Connect to a network and try again.",true);
			  }
			  else
			  {				
		    	  HealthSubcategory healthSubcategory = (HealthSubcategory) parent.getItemAtPosition(position);		    	 
		    	  EasyTracker easyTracker = EasyTracker.getInstance(HealthTopicSubCategoriesScreen.this);
		    	  if(easyTracker != null) {
		    		  // The subcategory name is the event label, and the event value is left
		    		  // empty.
		    		  easyTracker.send(MapBuilder
		    			 .createEvent("Diseases and Conditions",       // Event category (required)
		    	           "ChooseSubCategory",  					   // Event action (required)
		    	           healthSubcategory.getName(),       		   // Event label
		    	           null)            							   // Event value
		    	           .build()		
		    		  );
		    	   }		    			    			    	 			    	
		    	  // Opens the topic list with the chosen subcategory under the key
		    	  // HEALTHSUBCATEGORY.
		    	  Intent intent = new Intent(HealthTopicSubCategoriesScreen.this,HealthTopicListScreen.class);
		    	   intent.putExtra("HEALTHSUBCATEGORY", healthSubcategory);
		    	   startActivity(intent);
		    	   overridePendingTransition(R.anim.slide_in_right, 0);		    				  		    
			  }
	  	  }		
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_left, 0);
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches registerBaseActivityReceiver in onCreate, so the receiver lives only as long as
		// this screen.
		unRegisterBaseActivityReceiver();
	}
}
