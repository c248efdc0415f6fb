/*
 * Lists health topic categories loaded as JSON from a service and lets the user drill into one.
 * onCreate wires the back and search buttons and sends the request through ServerHandler. The
 * callback calls parseJson, which builds a category → subcategory → topic tree, shows the
 * categories, hides the progress bar and only then attaches the item click handler. An item tap,
 * when online, logs the chosen category and passes the whole Healthcategory object to
 * HealthTopicSubCategoriesScreen. Search logs an event and opens HealthTopicScreen.
 */
package com.taldera.talisman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthTopicCategoriesScreen extends Activity {
	private Button searchButton;
	private ConnectionDetector cd;
	private TextView text;
	private Button buttonBack;
	private ProgressBar progressBar;
	private ListView ListCategory;

	/**
	 * Re-applies the hidden-keyboard mode on every resume, not just at creation, so returning from
	 * the search screen keeps it closed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
		setContentView(R.layout.activity_helthtopic_categories);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ListCategory = (ListView) findViewById(R.id.listView1);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		searchButton = (Button) findViewById(R.id.button1);
		text = (TextView) findViewById(R.id.textView2);
		cd = new ConnectionDetector(getApplicationContext());
		text.setText("Choose the category");
		buttonBack = (Button) findViewById(R.id.button2);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish comes first so that the slide-out animation applies to this screen's
				// closing.
				HealthTopicCategoriesScreen.this.finish();
				HealthTopicCategoriesScreen.this.overridePendingTransition(
						R.anim.slide_out_left, 0);
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// get the EasyTracker for the current context.
				EasyTracker easyTracker = EasyTracker
						.getInstance(HealthTopicCategoriesScreen.this);
				if (easyTracker != null) {
					easyTracker
							.send(MapBuilder.createEvent("Diseases and Conditions",
									"Search", "", null).build());
				}
				Intent intent = new Intent(HealthTopicCategoriesScreen.this,
						HealthTopicScreen.class);
				startActivity(intent);
			}
		});
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("URL",
				"http://services.example/healthtopiccategory"));
		try {
			ServerHandler servicehandler = new ServerHandler(nameValuePairs,
					new ServerHandler.OnPostExecuteListener() {
						@Override
						public void onPostExecute(String result) {
							// The progress bar is hidden only inside parseJson after a successful
							// parse, so a failed parse leaves it spinning.
							parseJson(result);
						}
					});
			servicehandler.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects a "categories" array, each holding "subCategories", each holding "topics". Any
	 * missing key or wrong type throws JSONException, which abandons the whole load, so no adapter
	 * or click handler is set.
	 */
	protected void parseJson(String result) {

		try {
			ArrayList<HealthSubcategory> arrayListHealthSubCategory = null;

			ArrayList<HealthTopic> arrayListHealthTopic = null;
			ArrayList<Healthcategory> arrayListHealthCategory = new ArrayList<Healthcategory>();
			JSONObject obj = new JSONObject(result);
			JSONArray jsonArrayCategories = obj.getJSONArray("categories");
			for (int i = 0; i < jsonArrayCategories.length(); i++) {
				// A new list for each category keeps subcategories from piling up across
				// categories.
				arrayListHealthSubCategory = new ArrayList<HealthSubcategory>();
				JSONObject objectCategory = jsonArrayCategories.getJSONObject(i);
				JSONArray jsonArraySubCategory = objectCategory
						.getJSONArray("subCategories");
				for (int j = 0; j < jsonArraySubCategory.length(); j++) {
					// A new list for each subcategory, so no two subcategories share a topic list.
					arrayListHealthTopic = new ArrayList<HealthTopic>();
					JSONObject objectSubcategory = jsonArraySubCategory
							.getJSONObject(j);
					HealthSubcategory healthSubcategory = new HealthSubcategory();
					healthSubcategory.setName(objectSubcategory
							.getString("name"));
					JSONArray jsonArrayTopic = objectSubcategory
							.getJSONArray("topics");
					for (int k = 0; k < jsonArrayTopic.length(); k++) {
						JSONObject objectTopic = jsonArrayTopic
								.getJSONObject(k);
						HealthTopic healthTopic = new HealthTopic();
						// getInt accepts a number or a numeric string; any other value throws and
						// ends the parse.
						healthTopic.setTopicId(objectTopic.getInt("topicID"));
						healthTopic.setTopic(objectTopic.getString("topic"));
						healthTopic.setSearchTerm(objectTopic
								.getString("searchTerm"));
						arrayListHealthTopic.add(healthTopic);
					}
					// The subcategory is added before its topic list is set; this still works
					// because the list holds the same object the next statement fills.
					arrayListHealthSubCategory.add(healthSubcategory);
					healthSubcategory
							.setArrayListHealthTopic(arrayListHealthTopic);
				}
				Healthcategory healthcategory = new Healthcategory();
				healthcategory.setName(objectCategory.getString("name"));
				healthcategory
						.setArrayListSubCategory(arrayListHealthSubCategory);
				arrayListHealthCategory.add(healthcategory);
			}
			HealthCategoryAdapter healthCategoryAdapter = new HealthCategoryAdapter(
					HealthTopicCategoriesScreen.this,
					arrayListHealthCategory);
			ListCategory.setAdapter(healthCategoryAdapter);
			progressBar.setVisibility(View.GONE);
			// The click handler exists only after a successful parse, so no taps reach it while
			// the list is empty.
			ListCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Checks for a network first, because the next screen needs one; offline, only
					// a dialog is shown.
					if (!cd.isConnectingToInternet()) {
						AlertDialogManager al = new AlertDialogManager();
						al.showAlertDialog(
								HealthTopicCategoriesScreen.this,
								"Offline",
								"Your device is not connected to a network. Connect to a network and try again.",
								true);
					} else {
						// getItemAtPosition returns the adapter's item, which must be a
						// Healthcategory for this cast to succeed.
						Healthcategory objhealthcategory = (Healthcategory) parent
								.getItemAtPosition(position);
						EasyTracker easyTracker = EasyTracker
								.getInstance(HealthTopicCategoriesScreen.this);
						if (easyTracker != null) {
							easyTracker
									.send(MapBuilder.createEvent("Diseases and Conditions",
											"ChooseCategory", objhealthcategory
													.getName(), null).build());
						}
						Intent subcategory = new Intent(
								HealthTopicCategoriesScreen.this,
								HealthTopicSubCategoriesScreen.class);
						// The category and its whole subcategory and topic tree travel in the
						// intent, so the receiving screen makes no further request for them; this
						// requires the type to be Serializable or Parcelable.
						subcategory.putExtra("HEALTHCATEGORY",objhealthcategory );
						startActivity(subcategory);
						overridePendingTransition(R.anim.slide_in_right, 0);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the same slide-out animation as the on-screen back button, so both ways of leaving
		// look alike.
		overridePendingTransition(R.anim.slide_out_left, 0);	
	}
}
