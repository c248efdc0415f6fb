/*
 * Downloads a JSON list of health topics in a background task, shows the topics in alphabetical
 * order and lets the user narrow the list by typing a prefix. onCreate starts RSSReaderTask, whose
 * doInBackground calls readRSSFeed to fetch the response body as one string. Its onPostExecute
 * then runs on the UI thread: it parses the items, sorts them, binds the adapter and only then
 * attaches the search and item-click listeners. The listeners share the full sorted list and the
 * filtered list the adapter shows, so each search starts again from every loaded topic.
 */
package com.taldera.talisman;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dalmettechnologies.talisman.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class HealthTopicScreen extends Activity {
	
	private EditText editTextsearch;
	private ListView listHealthTopic;
	private ConnectionDetector cd;
	private ProgressBar progressBar;
	private Button buttonBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthtopic);		
		// Keeps the keyboard hidden when the screen opens, even though the search field is on it.
		getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		editTextsearch = (EditText) findViewById(R.id.editText1);		
		listHealthTopic = (ListView) findViewById(R.id.listView1);
		listHealthTopic.setFastScrollEnabled(true);				
		editTextsearch.clearFocus();
		cd = new ConnectionDetector(getApplicationContext());
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		buttonBack=(Button) findViewById(R.id.button2);

		// Loading starts at once, but the list, search and tap handling are wired only when the
		// task finishes.
		new RSSReaderTask().execute("http://services.example/healthtopic");
		
		buttonBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes only this screen and returns to whatever launched it.
				HealthTopicScreen.this.finish();
			}
		});
	}
	
	/**
	 * Fetches URL with a blocking GET and returns the body with its line breaks dropped, so it
	 * must not run on the main thread. A status other than 200 gives an empty string plus an
	 * offline dialog; an exception is logged and returns whatever was read before it, often an
	 * empty string.
	 */
	public String readRSSFeed(String URL)
	{
	    StringBuilder stringBuilder = new StringBuilder();
	    HttpClient httpClient = new DefaultHttpClient();
	    HttpGet httpGet = new HttpGet(URL);
	 
	    try {
	        HttpResponse response = httpClient.execute(httpGet);
	        StatusLine statusLine = response.getStatusLine();
	        if(statusLine.getStatusCode() == HttpStatus.SC_OK)
	        {
	            HttpEntity entity = response.getEntity();
	            InputStream inputStream = entity.getContent();
	            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
	            String line;
	            while ((line = reader.readLine()) != null) {
	                stringBuilder.append(line);
	            }
	            inputStream.close();
	        }
	        else
	        {
	            Log.d("RSS", "Failed to invoke web service.");
	            // The download runs off the main thread, and the dialog must be made on it.
	            runOnUiThread(new Runnable() {
	            	public void run() {
	            		AlertDialogManager al = new AlertDialogManager();
	            		al.showAlertDialog(HealthTopicScreen.this,"Offline","Your device is not connected to a network. Connect to a network and try again.",true);
	            	}
	            });
	        }
	    } catch (Exception e) {
	        Log.d("readRSSFeed", e.toString());
	    }
	    // Sits after the try block, so the client is shut down on every path, including after a
	    // caught exception.
	    httpClient.getConnectionManager().shutdown();
	    return stringBuilder.toString();
	}

	private class RSSReaderTask extends AsyncTask<String, Void, String>
	{
		/**
		 * Filtered list handed to the adapter; the text watcher clears and refills this same list
		 * in place.
		 */
		ArrayList<HealthTopic> searchResult;
		
		@Override
		protected String doInBackground(String... rssFeedURL) {
			Log.v("invoking rssFeedURL : " , rssFeedURL[0]);
			return readRSSFeed(rssFeedURL[0]);
		}

		@Override
		protected void onPostExecute(final String response) {
			final ArrayList<HealthTopic> arHealthtopicItems = new ArrayList<HealthTopic>();
			
			try {				
				// An empty or malformed body throws here and is caught below, which leaves the
				// list empty; a bad entry partway through stops the loop but keeps the entries
				// already added.
				JSONObject jsonResponse = new JSONObject(response);
				
				JSONArray  healthTopicArray = jsonResponse.getJSONArray("items");
				
		        for (int i = 0; i < healthTopicArray.length(); i++) {
		        	JSONObject  obj = healthTopicArray.getJSONObject(i);
		        	HealthTopic healthtopicItem = new HealthTopic();
		        	healthtopicItem.setTopic(obj.getString("topic"));
		        	healthtopicItem.setSearchTerm(obj.getString("searchTerm"));
		        	healthtopicItem.setTopicId(obj.getInt("topicID"));
		        	arHealthtopicItems.add(healthtopicItem);
		        }		        
		    } catch (Exception e) {
			   Log.d("RSSReaderTask", e.getLocalizedMessage());
		    }			
			
			// Ignores case, so "asthma" sorts before "Back pain".
			Collections.sort(arHealthtopicItems, new Comparator<HealthTopic>() {
				public int compare(HealthTopic o1, HealthTopic o2) {
					return o1.getTopic().compareToIgnoreCase(o2.getTopic());
			    }
			});
			
			// A separate copy, so the full sorted set in arHealthtopicItems stays whole while
			// searchResult is narrowed.
			searchResult = new ArrayList<HealthTopic>(arHealthtopicItems);
		
			final HealthTopicAdapter healthTopicAdapter = new HealthTopicAdapter(HealthTopicScreen.this, searchResult);
			listHealthTopic.setAdapter(healthTopicAdapter);
			// Hidden whether or not parsing succeeded.
			progressBar.setVisibility(View.GONE);
										
			editTextsearch.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
								
				    String searchString = editTextsearch.getText().toString();
				    int textLength = searchString.length();
				    searchResult.clear();				    
				    
				    for(int i=0;i<arHealthtopicItems.size();i++)
				    {
				        String topic = arHealthtopicItems.get(i).getTopic(); 
				        
				        // Keeps prefix matches and ignores case: typing "di" keeps "Diabetes" and
				        // "Diet" but drops "Acne". A topic shorter than the text, such as "Flu"
				        // for "Flux", is skipped before substring could run past its end.
				        if(textLength <= topic.length())
				        {				           
				            if(searchString.equalsIgnoreCase(topic.substring(0, textLength))) {	                    
				            	searchResult.add(arHealthtopicItems.get(i));				            	
				            }
				        }
				    }	
				    				   			      
				    // Without this the rows would not redraw after searchResult was refilled.
				    healthTopicAdapter.notifyDataSetChanged();				   				   
				}			
			
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {					
				}
				
				@Override
				public void afterTextChanged(Editable s) {					
				}
			});
			
			listHealthTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				   
				   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				   // Hides the keyboard before the detail screen opens so it does not stay up over
				   // it.
				   imm.hideSoftInputFromWindow(editTextsearch.getWindowToken(), 0);
				   				    	
					// Takes the row's item through the parent's adapter, so the position refers to
					// the list as currently shown.
					HealthTopic healthTopic = (HealthTopic) parent.getItemAtPosition(position);
					
					Intent intent = new Intent(HealthTopicScreen.this,HelthTopicDetail.class);
					intent.putExtra("HEALTHTOPIC", healthTopic);					
					startActivity(intent);			
				}
			});												
		}
	};
	
	@Override
	protected void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop so analytics records when this screen is visible.
	    EasyTracker.getInstance(this).activityStart(this);
	  }

	@Override
	protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
	
}
