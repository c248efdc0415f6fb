/*
 * Collects a gender, an age and a pregnancy answer, sends a Google Analytics event and then opens
 * HealthRecommandationTopic with the answers as extras. The pregnancy checkbox and its row are
 * enabled only when Female is chosen and the age is 12 to 49. The gender images and the age
 * watcher each enforce that rule against a gender string field that starts as Male. The start
 * button requires a network connection and a non-empty age before it leaves the screen.
 */
package com.taldera.talisman;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmettechnologies.talisman.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class HelthRecommindation extends Activity {
	private RadioGroup radioSexGroup;
	private RadioButton radioSexButton;
	EditText age;
	ImageView male,female;
	TextView pregnent;
	private CheckBox Yes;
	LinearLayout checkbox;
	View separator;
	/**
	 * Starts as Male to match the male image drawn as checked in onCreate. The age checks compare
	 * it, ignoring case, against "Female".
	 */
	String gender="Male";
	Button back,start,next;
	private ConnectionDetector cd;
	/**
	 * Sent as the "pregnant" extra. The start button sets it again from the checkbox: 1 when
	 * checked, 0 otherwise.
	 */
	int pregnantFlag=0;
	@Override
	protected void onStart() {
		
		super.onStart();
                     EasyTracker.getInstance(this).activityStart(this);

	}
	
	@Override	
	public void onBackPressed() {
		// Back starts MainActivity and finishes this screen, the same as the back button does.
		super.onBackPressed();
		Intent intent=new Intent(HelthRecommindation.this,MainActivity.class);
		startActivity(intent);
	    finish();
	}
	@Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this); 
    }
	 @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.helthrecommndation);
			 this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			Yes=(CheckBox) findViewById(R.id.yes); 
			age=(EditText) findViewById(R.id.age);
			age.clearFocus();
			back=(Button)findViewById(R.id.button2);
		   start=(Button)findViewById(R.id.imageView3);
		  checkbox=(LinearLayout)findViewById(R.id.Checks);
		   separator=findViewById(R.id.view3);
		  male=(ImageView) findViewById(R.id.imageView1);
		  pregnent=(TextView)findViewById(R.id.checkbox);
	    male.setImageResource(R.drawable.man_checked);
		   female=(ImageView) findViewById(R.id.imageView2);
			cd = new ConnectionDetector(getApplicationContext());
		// The pregnancy row starts disabled and dimmed to 0.2 alpha because the form starts as
		// Male.
		for(int i=0;i<checkbox.getChildCount();i++)
		{
			View child = checkbox.getChildAt(i);
				child.setEnabled(false);
			Yes.setAlpha(0.2f);
		}
		Yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(Yes.isChecked())
				{
					pregnantFlag=1;
				}		
				
			}
			
		});
		age.addTextChangedListener(new TextWatcher(){				 

		    @Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
		    	
				// An age strictly between 11 and 50 means 12 to 49. For a Female, an age of 30
				// enables the row, while 11 or 50 disables it.
				if(age.getText().toString().length()>0)
		    	{
		    		if(Integer.parseInt(age.getText().toString())>11 && Integer.parseInt(age.getText().toString())<50 && gender.equalsIgnoreCase("Female"))
		    		{
		    			for(int i=0;i<checkbox.getChildCount();i++)
	        			{
	        			View child = checkbox.getChildAt(i);
	        				child.setEnabled(true);
	        			}
	        			Yes.setAlpha(1f);
		    		}else{
		    			for(int i=0;i<checkbox.getChildCount();i++)
	        			{
	        				View child = checkbox.getChildAt(i);
	        				child.setEnabled(false);
	        			}
	        			Yes.setAlpha(0.2f);
		    		}
		    	}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
	        public void afterTextChanged(final Editable s) {
				 // Any text that parseInt rejects, including the empty text left when the age is
				 // cleared, falls into the empty catch, so the row keeps its last state.
				 try { 
					 Log.d("Percentage", "input: " + s);
					 int inputValue = Integer.parseInt(s.toString()); 
					 // Cap the age at 120
					 if (inputValue>120) s.replace(0, s.length(), "120");
					    if (age.getText().toString().length()>0)
				    	{
				    		if(Integer.parseInt(age.getText().toString())>11 && Integer.parseInt(age.getText().toString())<50 && gender.equalsIgnoreCase("Female"))
				    		{
				    			for(int i=0;i<checkbox.getChildCount();i++)
			        			{
			        			View child = checkbox.getChildAt(i);
			        				child.setEnabled(true);
			        			}
			        			Yes.setAlpha(1f);
				    		}else{
				    			for(int i=0;i<checkbox.getChildCount();i++)
			        			{
				    				View child = checkbox.getChildAt(i);
			        				child.setEnabled(false);
			        			}
			        			// Unlike onTextChanged, this path also clears the checkbox, so
			        			// moving the age out of range drops an earlier yes.
			        			Yes.setChecked(false);
			        			Yes.setAlpha(0.2f);
				    		}
				    	}
					    
					} catch (NumberFormatException nfe) { }}	
		     
		});     
	        female.setOnClickListener(new View.OnClickListener() {
			
			@Override
		
			public void onClick(View v) {
				female.setImageResource(R.drawable.woman_checked);
				male.setImageResource(R.drawable.man_unchecked);
				gender="Female";
				// Choosing Female enables the row only when the age is already in range, and it
				// does not disable the row otherwise.
				if(age.getText().toString().length()>0&&Integer.parseInt(age.getText().toString())>11 && Integer.parseInt(age.getText().toString())<50&&gender.equalsIgnoreCase("Female"))
				{
				for(int i=0;i<checkbox.getChildCount();i++)
				{
				View child = checkbox.getChildAt(i);
				child.setEnabled(true);
				}
				Yes.setAlpha(1f);
		    }}
			
		});		

       male.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				male.setImageResource(R.drawable.man_checked);
				female.setImageResource(R.drawable.woman_unchecked);
				// Choosing Male always disables, unchecks and dims the pregnancy row.
				for(int i=0;i<checkbox.getChildCount();i++)
    			{
    			View child = checkbox.getChildAt(i);
    				child.setEnabled(false);
    			}
    			Yes.setChecked(false);
    			Yes.setAlpha(0.2f);
				gender="Male";
				
				
			}
		});
   back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent  intent= new Intent(HelthRecommindation.this,MainActivity.class);
				startActivity(intent);
				finish();
				
			}
		});
   start.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		String label;
		// The event action is the gender, or "pregnantfemale" when the box is checked. The event
		// label is the age text, and the value is null.
		label=gender;
       InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
       imm.hideSoftInputFromWindow(age.getWindowToken(), 0);
		if(!cd.isConnectingToInternet()){
			AlertDialogManager al = new AlertDialogManager();
	     	al.showAlertDialog(HelthRecommindation.this, "Offline", "Your device is not connected to a network. Connect to a network and try again.", true);
		}
		 else 
		 {
			 if(age.getText().toString().length()==0)
			 {
				 Toast.makeText(getApplicationContext(), "Please enter the age.", Toast.LENGTH_LONG).show();
			 }else{
				 if(Yes.isChecked())
					{
						label="pregnantfemale";
					}
				EasyTracker easyTracker = EasyTracker.getInstance(getApplicationContext()); 
				if (easyTracker != null && age.getText().toString().length() != 0) {
					easyTracker.send(MapBuilder.createEvent("Health Recommendations",
				           label,
				           age.getText().toString(),
				           null).build());
						                            }
		        // The topic screen receives gender as a string, pregnant as the int flag and age
		        // as the unparsed text.
		        Intent intent=new Intent(HelthRecommindation.this,HealthRecommandationTopic.class);
		     	if(Yes.isChecked())
				{
					Log.d("Pregnant flag", "Is pregnant flag set????");
					pregnantFlag=1;
				}
				else
				{
					pregnantFlag=0;
				}
				intent.putExtra("gender",gender);
				intent.putExtra("pregnant",pregnantFlag);
				intent.putExtra("age",age.getText().toString());
				startActivity(intent);
			 }
			 
		
		}
		
	}
});
		}
}
