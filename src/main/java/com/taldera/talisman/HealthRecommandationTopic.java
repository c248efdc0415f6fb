/*
 * Shows personalized health recommendations fetched from the healthfinder.gov search service for
 * the age, gender and pregnant flag passed in by the launching intent. onCreate wires the buttons
 * and list, then hands the request URL to ServerHandler. Its callback hides the progress bar and
 * calls parseJson, which sorts the returned topics into four category buckets and feeds the
 * non-empty ones to an expandable list with every group held open. A child tap opens
 * RecommandationWebView with that topic when the device is online. A footer logo is downloaded on
 * a background task, and tapping the footer opens the site in a browser.
 */
package com.taldera.talisman;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthRecommandationTopic extends Activity {
	private TextView text;
	private Button buttonHome;
	private Button buttonBack;
	private ProgressBar progressBar;
	private TextView footerText;
	private RelativeLayout footer;
	private ConnectionDetector cd;
	/**
	 * Group titles in display order, filled by parseJson and read by the adapter together with
	 * listDataChild; a title that appears twice is added twice here, while the map keeps only the
	 * later topic list.
	 */
	List<String> listDataHeader = new ArrayList<String>();

	/**
	 * Maps each group title to its topics; keyed by title, so it must stay in step with
	 * listDataHeader.
	 */
	HashMap<String, ArrayList<RecommendationTopic>> listDataChild = new HashMap<String, ArrayList<RecommendationTopic>>();
	private TextView emptyText;
	protected RecommandationTopicAdapter topicAdapter;
	/**
	 * Defaults to 0 when the launching intent carries no "pregnant" extra, and is sent unchanged
	 * in the query string.
	 */
	private int pregnantFlag;
	private ViewPager viewPager;
	CirclePageIndicator titleIndicator;
	private ExpandableListView TopicList;
	ImageView footerImage;
	ArrayList<Recommendation> arrayList;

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
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(this, HelthRecommindation.class);
		startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommandations);
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		TopicList = (ExpandableListView) findViewById(R.id.listView1);
		cd = new ConnectionDetector(getApplicationContext());
		buttonBack = (Button) findViewById(R.id.button2);
		text = (TextView) findViewById(R.id.textView1);
		buttonHome = (Button) findViewById(R.id.button3);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		emptyText = (TextView) findViewById(R.id.textView2);
		String age = getIntent().getStringExtra("age");
		String gender = getIntent().getStringExtra("gender");
		pregnantFlag = getIntent().getIntExtra("pregnant", 0);
		// The footer is inflated without a parent and added before parseJson sets the adapter,
		// which older Android versions require for addFooterView.
		View view= getLayoutInflater().inflate(R.layout.footer_view, null);
		footer= (RelativeLayout) view.findViewById(R.id.footer_layout);
		footerImage= (ImageView) view.findViewById(R.id.footerimage);
		// The logo is fetched off the main thread, and the bitmap is set on footerImage once the
		// task finishes.
		new DownloadImageTask(footerImage).execute("http://healthfinder.gov/HealthTopics/glmedia/bw_hf_logo.gif");
		TopicList.addFooterView(footer);
		footer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent viewIntent = 
					     new Intent(Intent.ACTION_VIEW, 
					     Uri.parse("http://healthfinder.gov "));
				startActivity(viewIntent);
			}
		});
		buttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(HealthRecommandationTopic.this,
						HelthRecommindation.class);
				startActivity(intent);
			}
		});
		buttonHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(HealthRecommandationTopic.this,
						MainActivity.class);
				startActivity(intent);
			}
		});

		// Returning true consumes every group click, so the groups expanded in parseJson can never
		// be collapsed.
		TopicList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Groups stay expanded; consume the click
				return true;
			}
		});
		TopicList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Checks for a network before opening the web view, because the topic page needs a
				// connection.
				if (!cd.isConnectingToInternet()) {
					AlertDialogManager al = new AlertDialogManager();
					al.showAlertDialog(HealthRecommandationTopic.this,
							"Offline",
							"Your device is not connected to a network. Connect to a network and try again.",
							true);
				} else {
					Intent intent = new Intent(getApplicationContext(),
							RecommandationWebView.class);
					// The adapter returns the RecommendationTopic at this position; putting it in
					// the intent requires the type to be Serializable or Parcelable.
					RecommendationTopic topic = (RecommendationTopic) parent
							.getExpandableListAdapter().getChild(groupPosition,
									childPosition);
					intent.putExtra("child", topic);
					startActivity(intent);
				}
				// Returning false leaves the click unconsumed, so the list's default handling
				// still runs.
				return false;
			}
		});
		// The query is built by plain string concatenation, so age and gender go in unencoded and
		// a missing extra becomes the text "null"; for age "30", gender "female" and flag 0 the
		// URL ends in "age=30&gender=female&pregnant=0".
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair(
						"URL",
						"http://healthfinder.gov/developer/MyHFSearch.json?api_key=YOUR_API_KEY&age="
								+ age + "&gender=" + gender + "&pregnant=" + pregnantFlag));
		try {
			ServerHandler servicehandler = new ServerHandler(nameValuePairs,
					new ServerHandler.OnPostExecuteListener() {

						@Override
						public void onPostExecute(String result) {
							// The progress bar is hidden before parsing, so it disappears even if
							// parseJson fails and the list stays empty.
							progressBar.setVisibility(View.INVISIBLE);
							parseJson(result);
						}
					});
			servicehandler.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects a top-level "Result" object holding a "Topics" array. Any missing key throws
	 * JSONException, which abandons the whole parse and leaves no adapter set, so the screen shows
	 * only the footer-less empty list.
	 */
	protected void parseJson(String result) {

		try {
			JSONObject object = new JSONObject(result);
			object = object.getJSONObject("Result");
			
			Recommendation recommendations = new Recommendation();
			// One bucket per known category constant; each topic lands in at most one of them.
			RecommendationCategory all = new RecommendationCategory(RecommendationCategory.CATEGORY_ALL);
			RecommendationCategory referredFrom = new RecommendationCategory(
					RecommendationCategory.CATEGORY_INTEREST);
			RecommendationCategory someInterest = new RecommendationCategory(
					RecommendationCategory.CATEGORY_SOME);
			RecommendationCategory pregnant = new RecommendationCategory(
					RecommendationCategory.CATEGORY_PREGNANT);
			 JSONArray topicArray = object.getJSONArray("Topics");
			for (int i = 0; i < topicArray.length(); i++) {
				JSONObject topicObject = topicArray.getJSONObject(i);
				RecommendationTopic recommendationTopic = new RecommendationTopic();
				recommendationTopic.setTitle(topicObject.getString("Title"));
				recommendationTopic.setDescription(topicObject
						.getString("MyHFDescription"));
				recommendationTopic
						.setImageUrl(topicObject.getString("ImageUrl"));
				recommendationTopic.setLastUpdate(topicObject
						.getString("LastUpdate"));
				String category = topicObject.getString("MyHFCategory");
				String categoryHeader = topicObject.getString("MyHFCategoryHeading");
				// This instance is used only when "Sections" is a single object; the array branch
				// makes a fresh section for each element. When "Sections" is neither an array nor
				// an object, the topic gets no sections.
				RecommendationTopicSection recommendationTopicSection = new RecommendationTopicSection();
				// "Sections" is either an array of sections or a single section object
				 Object topicSection = topicObject.get("Sections");
				if (topicSection instanceof JSONArray) {
					JSONArray array = (JSONArray) topicSection;
					for (int j = 0; j < array.length(); j++) {
						JSONObject json = array.getJSONObject(j);
						recommendationTopicSection = new RecommendationTopicSection();
						recommendationTopicSection.setContent(json
								.getString("Content"));
						recommendationTopicSection.setTitle(json
								.getString("Title"));
						recommendationTopic
								.addRecommendationTopicSection(recommendationTopicSection);
					}
				} else if (topicSection instanceof JSONObject) {
					JSONObject json =(JSONObject) topicSection;
					recommendationTopicSection.setContent(json
							.getString("Content"));
					recommendationTopicSection
							.setTitle(json.getString("Title"));
					recommendationTopic
							.addRecommendationTopicSection(recommendationTopicSection);
				}

				// A topic whose category matches none of the four constants is dropped. Each
				// matching topic overwrites the bucket title with its own heading, so the last
				// topic's heading wins.
				if (RecommendationCategory.CATEGORY_ALL.equals(category)) {
					all.addTopic(recommendationTopic);
					all.setTitle(categoryHeader);
				} else if (RecommendationCategory.CATEGORY_INTEREST.equals(category)) {
					referredFrom.addTopic(recommendationTopic);
					referredFrom.setTitle(categoryHeader);
				} else if (RecommendationCategory.CATEGORY_SOME.equals(category)) {
					someInterest.addTopic(recommendationTopic);
					someInterest.setTitle(categoryHeader);
				} else if (RecommendationCategory.CATEGORY_PREGNANT.equals(category)) {
					pregnant.addTopic(recommendationTopic);
					pregnant.setTitle(categoryHeader);
				}
			}
			// Fixes the display order as pregnant, all, some interest, then interest, and skips
			// empty buckets.
			if(pregnant.getTopics().size()>0)
				recommendations.addRecomandationCategory(pregnant);
			if(all.getTopics().size()>0)
				recommendations.addRecomandationCategory(all);
			if(someInterest.getTopics().size()>0)
				recommendations.addRecomandationCategory(someInterest);
			if(referredFrom.getTopics().size()>0)
				recommendations.addRecomandationCategory(referredFrom);
			ArrayList<RecommendationCategory> topicsList=	recommendations.getRecommendationCategories();
			for(int i=0;i<topicsList.size();i++)
			{
				ArrayList<RecommendationTopic> topics= topicsList.get(i).getTopics();
				// Only non-empty categories become groups; the checks above already exclude empty
				// ones, so this guard mostly covers a null list.
				if(topics!=null && topics.size()>0){
				   listDataHeader.add(topicsList.get(i).getTitle());
				listDataChild.put(topicsList.get(i).getTitle(), topics);
				}
			}
			// The adapter is built only after both collections are complete, since it receives
			// them in its constructor.
			topicAdapter=new RecommandationTopicAdapter(this, listDataHeader, listDataChild);
			
			TopicList.setAdapter(topicAdapter );
		 // Opens every group at load; together with the group click listener, the list always
		 // stays fully expanded.
		 for(int i=0;i<topicsList.size();i++)
		 {
			 TopicList.expandGroup(i);
		 }
} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads and decodes one image URL in the background and then shows it in the given
	 * ImageView.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			// Stays null if the download or decode fails, so onPostExecute then clears the image
			// instead of showing one.
			Bitmap bitmap = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the main thread, where touching the ImageView is allowed.
			bmImage.setImageBitmap(result);
		}
	}
}
