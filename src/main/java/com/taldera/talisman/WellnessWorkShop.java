/*
 * Loads news items fifty at a time from a web service and shows them in a list that asks for more
 * when the user reaches its end. onCreateView builds the first-page request from the fragment
 * arguments and starts it through ServerHandler. When the reply arrives, parseJson appends the
 * items to the adapter, and only then is the adapter set on the list and the spinner hidden. Later
 * pages use the same source with a start offset equal to the adapter's item count. Tapping an item
 * while online opens NewsDescriptionScreen with that item's fields.
 */
package com.taldera.talisman;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ProgressBar;

import com.costum.android.widget.LoadMoreListView;
import com.costum.android.widget.LoadMoreListView.OnLoadMoreListener;
import com.taldera.talisman.ServerHandler.OnPostExecuteListener;
import com.dalmettechnologies.talisman.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged news list for one category, chosen by the "POSITION" argument. The fragment must be
 * created with an arguments Bundle. Only 8, 9 and 10 are handled, mapping to categories 4, 6 and
 * 5; without them, a "DETAIL" search term lists the news about a health topic. Any other value adds
 * no URL and no SCREEN_TITLE.
 */
public class WellnessWorkShop extends Fragment {

	private View workShopView;
	/**
	 * Checked on each item tap, not before network requests.
	 */
	private ConnectionDetector cd;
	private LoadMoreListView newsList;
	/**
	 * Backing list handed to the adapter. Items are added through the adapter rather than to this
	 * list directly.
	 */
	private ArrayList<NewsItem> arrayListNewsItem;
	private NewsListAdapter newsListAdapter;
	private ProgressBar progressBar;

	/**
	 * Holds the first-page request only; onLoadMore builds its own list for each later page.
	 */
	private ArrayList<NameValuePair> nameValuePairs;

	@Override
	public View onCreateView(LayoutInflater inflater,
			 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		workShopView = inflater.inflate(R.layout.yoga_video_list, null);

		newsList = (LoadMoreListView) workShopView
				.findViewById(R.id.listView1);

		arrayListNewsItem = new ArrayList<NewsItem>();

		cd = new ConnectionDetector(getActivity().getApplicationContext());

		progressBar = (ProgressBar) workShopView
				.findViewById(R.id.progressBar1);

		// Created empty here, but set on the list only after the first reply has been parsed.
		newsListAdapter = new NewsListAdapter(arrayListNewsItem, getActivity());

		newsList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, View v,
					int position, long id) {
				// A tap while offline shows a dialog and opens nothing.
				if (!cd.isConnectingToInternet()) {
					AlertDialogManager al = new AlertDialogManager();
					al.showAlertDialog(
							getActivity(),
							"Offline",
							"Your device is not connected to a network. Connect to a network and try again.",
							true);
				} else {
					NewsItem item = (NewsItem) parent
							.getItemAtPosition(position);

					Intent intent = new Intent(getActivity(),
							NewsDescriptionScreen.class);

					intent.putExtra("TITLE", item.getTitle());
					intent.putExtra("PUBDATE", item.getPubDate());
					intent.putExtra("IMAGE_URL", item.getImageURL());
					intent.putExtra("DESCRIPTION", item.getDescription());
					intent.putExtra("URL", item.getLink());
					intent.putExtra("AUTHOR", item.getAuthor());
					
					// POSITION is tested before DETAIL, so when both are set the category title
					// wins. A missing POSITION reads as 0 from the Bundle and falls through to the
					// DETAIL test.
					if(getArguments().getInt("POSITION") == 8){
					intent.putExtra("SCREEN_TITLE", "Yoga Library");
					}else if(getArguments().getInt("POSITION") == 10){
						intent.putExtra("SCREEN_TITLE", "Cardio Workshop");
					}else if(getArguments().getInt("POSITION") == 9){
						intent.putExtra("SCREEN_TITLE", "Meditation Library");
					}else if(getArguments().getString("DETAIL") != null){
						intent.putExtra("SCREEN_TITLE", "Topic News");
					}

					startActivity(intent);
				}

			}
		});

		newsList.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {

				// The offset comes from the adapter count. With 50 items shown, the next URL asks
				// for start=50&limit=50; once that page arrives, the one after asks for start=100.
				ArrayList<NameValuePair> loadMorePairs = new ArrayList<NameValuePair>();
				if (getArguments().getInt("POSITION") == 8) {
					loadMorePairs
							.add(new BasicNameValuePair(
									"URL",
									"http://services.newsfeed.example/news?category=4&start="
											+ newsListAdapter.getCount()
											+ "&limit=50"));
				}else if (getArguments().getInt("POSITION") == 10) {
					loadMorePairs
							.add(new BasicNameValuePair(
									"URL",
									"http://services.newsfeed.example/news?category=5&start="
											+ newsListAdapter.getCount()
											+ "&limit=50"));
				}else if (getArguments().getInt("POSITION") == 9) {
					loadMorePairs
							.add(new BasicNameValuePair(
									"URL",
									"http://services.newsfeed.example/news?category=6&start="
											+ newsListAdapter.getCount()
											+ "&limit=50"));
				}else if (getArguments().getString("DETAIL") != null) {
					// The search term is percent-encoded, so a space becomes %20 in the query.
					loadMorePairs.add(new BasicNameValuePair("URL",
							"http://services.newsfeed.example/news?search="
									+ Uri.encode(getArguments().getString("DETAIL"))
									+ "&start=" + newsListAdapter.getCount() + "&limit=50"));
				}

				try {
					ServerHandler sh = new ServerHandler(loadMorePairs,
							new OnPostExecuteListener() {

								@Override
								public void onPostExecute(String result) {
									// New items are appended, notifyDataSetChanged redraws the
									// list, and onLoadMoreComplete lets the list ask for the next
									// page.
									parseJson(result);
									newsListAdapter.notifyDataSetChanged();
									newsList.onLoadMoreComplete();
								}
							});
					sh.execute();
				} catch (Exception e) {
					// Errors raised while creating or starting the request are printed and are not
					// shown to the user.
					e.printStackTrace();
				}

			}
		});

		nameValuePairs = new ArrayList<NameValuePair>();

		// The first page always starts at 0. The branch order matches onLoadMore and the tap
		// handler, so all three pick the same source.
		if (getArguments().getInt("POSITION") == 8) {
			nameValuePairs
					.add(new BasicNameValuePair(
							"URL",
							"http://services.newsfeed.example/news?category=4&start=0&limit=50"));
		}else if (getArguments().getInt("POSITION") == 10) {
			nameValuePairs
					.add(new BasicNameValuePair(
							"URL",
							"http://services.newsfeed.example/news?category=5&start=0&limit=50"));
		}else if (getArguments().getInt("POSITION") == 9) {
			nameValuePairs
					.add(new BasicNameValuePair(
							"URL",
							"http://services.newsfeed.example/news?category=6&start=0&limit=50"));
		}else if (getArguments().getString("DETAIL") != null) {
			nameValuePairs.add(new BasicNameValuePair("URL",
					"http://services.newsfeed.example/news?search="
							+ Uri.encode(getArguments().getString("DETAIL")) + "&start=0&limit=50"));
		}

		try {
			ServerHandler sh = new ServerHandler(nameValuePairs,
					new OnPostExecuteListener() {

						@Override
						public void onPostExecute(String result) {
							parseJson(result);
							// setAdapter runs after parsing, so the list first appears already
							// holding the loaded items. The spinner is hidden only here, so it
							// stays visible until this reply comes back.
							newsList.setAdapter(newsListAdapter);
							progressBar.setVisibility(View.INVISIBLE);
						}
					});
			sh.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return workShopView;
	}

	/**
	 * Expects a JSON object holding an items array. Text that is not valid JSON, or has no items
	 * array, is printed and adds nothing.
	 */
	protected void parseJson(String result) {

		NewsItem newsItem;
		JSONArray items;

		try {
			JSONObject rootObject = new JSONObject(result);
			// Items are added one at a time. A missing required field stops the loop, but items
			// added before it are kept. The date, author and elapsed time may be missing: they are
			// left null, and the list and the article page leave them out.
			items = rootObject.getJSONArray("items");

			for (int i = 0; i < items.length(); i++) {
				newsItem = new NewsItem();
				JSONObject item = items.getJSONObject(i);
				newsItem.setTitle(item.getString("title"));
				newsItem.setLink(item.getString("link"));
				newsItem.setDescription(item.getString("description"));
				newsItem.setPubDate(item.optString("pubDate", null));
				newsItem.setAuthor(item.optString("author", null));
				newsItem.setElapsedTime(item.optString("elapasedTime", null));

				// Unlike the required fields, a missing imageURL is caught here and stored as
				// null, so the item is still added.
				try {
					newsItem.setImageURL(item.getString("imageURL"));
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
	public void onDestroy() {
		super.onDestroy();
		// Drops the first-page request pairs when the fragment is destroyed.
		nameValuePairs = null;
	}

}
