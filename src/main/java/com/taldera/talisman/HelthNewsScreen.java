/*
 * Shows one news category in a list that loads more rows on scroll, and picks the category, header
 * title and request URL from the int extra "POSITION" that started it. Each request goes through
 * ServerHandler, whose callback passes the response text to parseJson, which stores the server's
 * publishedAt value and appends each item to the adapter. The first page attaches the adapter and
 * hides the progress bar. Later pages ask for start equal to the adapter's count and send
 * publishedAt as publishedbefore. For POSITION 2 the URL also lists the sources that SourcesDAO
 * returns as blocked, and a list returned by SourcesScreen reloads the first page.
 */
package com.taldera.talisman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.costum.android.widget.LoadMoreListView;
import com.dalmettechnologies.talisman.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelthNewsScreen extends Activity {
	/**
	 * Holds the publishedAt value of the most recently parsed response, and load-more requests
	 * send it as publishedbefore.
	 */
	private String publishedAt;
	boolean loadingMore = false;
	private LoadMoreListView newsList;
	protected NewsListAdapter newsListAdapter;
	private ConnectionDetector cd;
	private TextView text,emptyText;
	private Button buttonSettings, buttonBack;
	/**
	 * Handed to the adapter in onCreate, and emptied in onActivityResult before a reloaded first
	 * page is parsed.
	 */
	private ArrayList<NewsItem> arrayListNewsItem;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helth_news);

		// initialisation Views
		newsList = (LoadMoreListView) findViewById(R.id.listView1);
		buttonSettings = (Button) findViewById(R.id.button1);
		buttonBack = (Button) findViewById(R.id.button2);
		text = (TextView) findViewById(R.id.textView1);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		emptyText = (TextView) findViewById(R.id.textView2);
		arrayListNewsItem = new ArrayList<NewsItem>();
		cd = new ConnectionDetector(getApplicationContext());

		newsListAdapter = new NewsListAdapter(arrayListNewsItem, this);

		newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Make sure that working Internet connection to work further
				// process
				if (!cd.isConnectingToInternet()) {
					// Internet Connection is not present
					AlertDialogManager al = new AlertDialogManager();
					// Showing alert dialog
					al.showAlertDialog(
							HelthNewsScreen.this,
							"Offline",
							"Your device is not connected to a network. Connect to a network and try again.",
							true);
				} else {
					// Rows come from the adapter, so the clicked position yields a NewsItem. Its
					// fields and the current header text are copied into extras for the article
					// screen.
					NewsItem newsItem = (NewsItem) parent.getItemAtPosition(position);

					Intent intent = new Intent(HelthNewsScreen.this, NewsDescriptionScreen.class);
					intent.putExtra("TITLE", newsItem.getTitle());
					intent.putExtra("PUBDATE", newsItem.getPubDate());
					intent.putExtra("IMAGE_URL", newsItem.getImageURL());
					intent.putExtra("DESCRIPTION", newsItem.getDescription());
					intent.putExtra("URL", newsItem.getLink());
					intent.putExtra("AUTHOR", newsItem.getAuthor());
					intent.putExtra("ELAPSED_TIME", newsItem.getElapsedTime());
					intent.putExtra("SCREEN_TITLE", text.getText());

					startActivity(intent);
				}

			}
		});

		// LOAD MORE LISTVIEW
		newsList.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			// Builds the next-page URL with start set to the number of rows already in the
			// adapter, so after one full page of 50 rows it asks for start=50 with limit=50.
			public void onLoadMore() {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				// For POSITION 2 the blocked sources are read from SourcesDAO again for every
				// page.
				if (getIntent().getIntExtra("POSITION", 0) == 2) {
					ArrayList<NewsSource> mArrayProducts;
					String url = null;

					SourcesDAO sourcesDAO = new SourcesDAO(HelthNewsScreen.this);
					sourcesDAO.open();
					mArrayProducts = sourcesDAO.getBlockedSources();
					sourcesDAO.close();

					if (!cd.isConnectingToInternet()) {
						// Internet Connection is not present
						AlertDialogManager al = new AlertDialogManager();
						// Showing alert dialog
						al.showAlertDialog(
								HelthNewsScreen.this,
								"Offline",
								"Your device is not connected to a network. Connect to a network and try again.",
								true);
					} else if (mArrayProducts.size() == 0) {

						nameValuePairs.add(new BasicNameValuePair("URL",
								"http://services.newsfeed.example/news?category=0&start="
										+ newsListAdapter.getCount()
										+ "&limit=50" + "&publishedbefore="
										+ publishedAt));

					
					} else {
						// Joins the blocked ids with commas. The i == 0 pass sets the URL prefix.
						// For ids 4 and 9 the loop then appends "4," and "9,", and the last pass
						// cuts the final comma, giving blocksources=4,9.
						for (int i = 0; i < mArrayProducts.size(); i++) {
							if (i == 0
									&& getIntent().getIntExtra("POSITION", 0) == 2)
								url = "http://services.newsfeed.example/news?category=0&start="
										+ newsListAdapter.getCount()
										+ "&limit=50"
										+ "&publishedbefore="
										+ publishedAt
										+ "&blocksources=";
							url += mArrayProducts.get(i).getId() + ",";
							if (i == mArrayProducts.size() - 1)
								url = url.substring(0, url.length() - 1);

						}
						nameValuePairs.add(new BasicNameValuePair("URL", url));

					}
				}

				// POSITION 2 was handled above, so this chain covers the other screens. POSITION
				// 33 maps to category=3 and POSITION 3 maps to category=2.
				if (getIntent().getIntExtra("POSITION", 0) != 2 && !cd.isConnectingToInternet()) {
					// Internet Connection is not present
					AlertDialogManager al = new AlertDialogManager();
					// Showing alert dialog
					al.showAlertDialog(
							HelthNewsScreen.this,
							"Offline",
							"Your device is not connected to a network. Connect to a network and try again.",
							true);
				} else if (getIntent().getIntExtra("POSITION", 0) == 1) {
					nameValuePairs.add(new BasicNameValuePair("URL",
							"http://services.newsfeed.example/news?category=1&start="
									+ newsListAdapter.getCount() + "&limit=50"
									+ "&publishedbefore=" + publishedAt));
				} else if (getIntent().getIntExtra("POSITION", 0) == 33) {
					nameValuePairs.add(new BasicNameValuePair("URL",
							"http://services.newsfeed.example/news?category=3&start="
									+ newsListAdapter.getCount() + "&limit=50"
									+ "&publishedbefore=" + publishedAt));
				} else if (getIntent().getIntExtra("POSITION", 0) == 3) {
					nameValuePairs.add(new BasicNameValuePair("URL",
							"http://services.newsfeed.example/news?category=2&start="
									+ newsListAdapter.getCount() + "&limit=50"
									+ "&publishedbefore=" + publishedAt));
				}

				// The request is sent with whatever pairs were added above. Its callback appends
				// the parsed page, refreshes the list and tells the list the load has completed.
				try {
					ServerHandler serverHandler = new ServerHandler(
							nameValuePairs,
							new ServerHandler.OnPostExecuteListener() {
								@Override
								public void onPostExecute(String result) {
									parseJson(result);

									newsListAdapter.notifyDataSetChanged();
									newsList.onLoadMoreComplete();
								}
							});
					serverHandler.execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Builds the screen's first request, which uses start=0 and no publishedbefore. The header
		// text and whether the settings button shows are also set here from POSITION.
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		// Check to see which ListView you are trying to populate
		if (getIntent().getIntExtra("POSITION", 0) == 2) {
			ArrayList<NewsSource> mArrayProducts;
			String url = null;

			// Only the POSITION 2 screen shows the settings button, which opens the source picker.
			buttonSettings.setVisibility(View.VISIBLE);
			text.setText("Health News");

			SourcesDAO sourcesDAO = new SourcesDAO(this);
			sourcesDAO.open();
			mArrayProducts = sourcesDAO.getBlockedSources();
			sourcesDAO.close();

			if (!cd.isConnectingToInternet()) {
				// Internet Connection is not present
				AlertDialogManager al = new AlertDialogManager();
				// Showing alert dialog
				al.showAlertDialog(
						HelthNewsScreen.this,
						"Offline",
						"Your device is not connected to a network. Connect to a network and try again.",
						true);
			} else if (mArrayProducts.size() == 0) {

				nameValuePairs
						.add(new BasicNameValuePair("URL",
								"http://services.newsfeed.example/news?category=0&start=0&limit=50"));

			} else {
				// Uses the same comma join as onLoadMore, applied to the first-page URL.
				for (int i = 0; i < mArrayProducts.size(); i++) {
					if (i == 0
							&& getIntent().getIntExtra("POSITION", 0) == 2)
						url = "http://services.newsfeed.example/news?category=0&start=0&limit=50&blocksources=";
					url += mArrayProducts.get(i).getId() + ",";
					if (i == mArrayProducts.size() - 1)
						url = url.substring(0, url.length() - 1);

				}
				nameValuePairs.add(new BasicNameValuePair("URL", url));

			}
		} else if (getIntent().getIntExtra("POSITION", 0) == 1) {
			buttonSettings.setVisibility(View.INVISIBLE);
			text.setText("Fitness and Diet Articles");
			nameValuePairs
					.add(new BasicNameValuePair("URL",
							"http://services.newsfeed.example/news?category=1&start=0&limit=50"));
		} else if (getIntent().getIntExtra("POSITION", 0) == 33) {
			buttonSettings.setVisibility(View.INVISIBLE);
			text.setText("Diet and Recipes");
			nameValuePairs
					.add(new BasicNameValuePair("URL",
							"http://services.newsfeed.example/news?category=3&start=0&limit=50"));
		} else if (getIntent().getIntExtra("POSITION", 0) == 3) {
			buttonSettings.setVisibility(View.INVISIBLE);
			text.setText("Running and Cycling News");
			nameValuePairs
					.add(new BasicNameValuePair("URL",
							"http://services.newsfeed.example/news?category=2&start=0&limit=50"));
		}

		try {
			ServerHandler serverHandler = new ServerHandler(nameValuePairs,
					new ServerHandler.OnPostExecuteListener() {
						@Override
						public void onPostExecute(String result) {
							// The adapter is attached only after this first response is parsed.
							// The empty text shows when parsing left the adapter with no rows,
							// such as when the response could not be parsed.
							parseJson(result);

							newsList.setAdapter(newsListAdapter);
							progressBar.setVisibility(View.INVISIBLE);
							if (newsListAdapter.getCount() == 0) {
			                    emptyText.setVisibility(View.VISIBLE);
			                }else{
			                	emptyText.setVisibility(View.GONE);
			                }
						}
					});
			serverHandler.execute();
		} catch (Exception e) {
			e.printStackTrace();
			
		}

		// Button to display setting sources
		buttonSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HelthNewsScreen.this,
						SourcesScreen.class);
				// Request code 1 is the value that onActivityResult checks to recognise the source
				// picker's result.
				startActivityForResult(intent, 1);
			}
		});

		// Button to return
		buttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelthNewsScreen.this.finish();
			}
		});

	}

	/**
	 * Reads publishedAt and the items array, builds a NewsItem for each item and adds it to the
	 * adapter, after which the caller must refresh or attach the list. Title, link and description
	 * are required. If one is missing, getString throws, and the JSONException ends the loop:
	 * items already added stay, and the rest of the response is dropped. A response without
	 * publishedAt or items adds nothing.
	 */
	protected void parseJson(String jsonString) {

		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			publishedAt = jsonObject.getString("publishedAt");
			JSONArray jsonArray = jsonObject.getJSONArray("items");

			for (int i = 0; i < jsonArray.length(); i++) {

				NewsItem newsItem = new NewsItem();

				JSONObject itemJSONObject = jsonArray.getJSONObject(i);

				newsItem.setTitle(itemJSONObject.getString("title"));
				newsItem.setLink(itemJSONObject.getString("link"));
				newsItem.setDescription(itemJSONObject.getString("description"));
				// The date, author and elapsed time may be missing: they are left null, and the
				// list and the article page leave them out.
				newsItem.setPubDate(itemJSONObject.optString("pubDate", null));
				newsItem.setAuthor(itemJSONObject.optString("author", null));
				// The key read is "elapasedTime". A response key spelled any other way leaves the
				// elapsed time null.
				newsItem.setElapsedTime(itemJSONObject
						.optString("elapasedTime", null));

				// imageURL is optional too. When it is absent, the item gets a null URL instead of
				// being dropped.
				try {
					// If no image, set url NULL
					newsItem.setImageURL(itemJSONObject.getString("imageURL"));
				} catch (Exception e) {

					newsItem.setImageURL(null);
				}

				newsListAdapter.add(newsItem);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String url = null;

		// check if returning with result from settings
		if ((resultCode == RESULT_OK) && (requestCode == 1)) {
			// check if returned array (from settings);
			if (data.hasExtra("mylist")) {

				// Only a RESULT_OK return from the request-code-1 picker is handled. Its "mylist"
				// extra carries the sources to block, and the first page is fetched again with
				// them.
				ArrayList<NewsSource> arrayList = (ArrayList<NewsSource>) data
						.getSerializableExtra("mylist");

				if (arrayList.size() == 0)
					url = "http://services.newsfeed.example/news?category=0&start=0&limit=50";
				else {
					// Builds the same blocksources list as onCreate, so ids 4 and 9 give
					// &blocksources=4,9, while an empty list gives the plain category 0 first
					// page.
					for (int i = 0; i < arrayList.size(); i++) {
						if (i == 0
								&& getIntent().getIntExtra("POSITION", 0) == 2)
							url = "http://services.newsfeed.example/news?category=0&start=0&limit=50&blocksources=";
						url += arrayList.get(i).getId() + ",";
						if (i == arrayList.size() - 1)
							url = url.substring(0, url.length() - 1);
					}
				}

				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				progressBar.setVisibility(View.VISIBLE);

				nameValuePairs.add(new BasicNameValuePair("URL", url));

				try {
					ServerHandler serverHandler = new ServerHandler(
							nameValuePairs,
							new ServerHandler.OnPostExecuteListener() {
								@Override
								public void onPostExecute(String result) {
									// The list given to the adapter is emptied first, and only
									// then is the new page parsed and the adapter set on the list
									// again.
									arrayListNewsItem.clear();
									
									parseJson(result);

									newsList.setAdapter(newsListAdapter);
									progressBar.setVisibility(View.GONE);
			                        if (newsListAdapter.getCount() == 0) {
					                    emptyText.setVisibility(View.VISIBLE);
					                }else{
					                	emptyText.setVisibility(View.GONE);
					                }

								}
							});
					serverHandler.execute();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	// -------GOOGLE ANALYTICS--------
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so Google Analytics is told when this screen becomes
		// visible and when it stops being visible.
		EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
