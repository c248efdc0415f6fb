/*
 * Shows a list of videos for one topic, downloaded as JSON from a remote video service page by
 * page, and opens a tapped video in a player. The "POSITION" argument picks a category number in
 * the query URL. onCreateView sends the first request with start=0, and its reply fills the
 * adapter, binds it to the list and hides the progress bar. Whenever the list asks for more,
 * another request is built with start set to the adapter's current count, and its reply is
 * appended through the same parseJson. The favorites read from FavoriteVideo at creation go to the
 * adapter together with the item list.
 */
package com.taldera.talisman;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.costum.android.widget.LoadMoreListView;
import com.dalmettechnologies.talisman.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// fetch data from server and then set it to view.

public class YogaVideosScreen extends Fragment {

	private View viewYogaVideos;
	private LoadMoreListView listYogaVideos;
	private VideoListAdapter videoListAdapter;
	private ProgressBar progressBar;
	/**
	 * Request parameters for the first load only; each load-more builds its own local list.
	 */
	private ArrayList<NameValuePair> nameValuePairs;

	private Tracker tracker;
	/**
	 * Backing list handed to the adapter; parseJson adds rows through the adapter rather than to
	 * this list directly.
	 */
	private ArrayList<VideoItem> arrayListVideoItem;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		viewYogaVideos = inflater.inflate(R.layout.yoga_video_list, null);
		listYogaVideos = (LoadMoreListView) viewYogaVideos
				.findViewById(R.id.listView1);
		progressBar = (ProgressBar) viewYogaVideos
				.findViewById(R.id.progressBar1);

		// VideoList
		arrayListVideoItem = new ArrayList<VideoItem>();

		// favorites list then pass it to adapter.

		FavoriteVideo favr = new FavoriteVideo(getActivity());
		// The helper is opened just for the single getFavorite call and closed right after; the
		// returned list goes to the adapter.
		favr.open();
		ArrayList<VideoItem> values = favr.getFavorite();
		favr.close();

		// Created empty here and bound to the list only once the first reply has been parsed.
		videoListAdapter = new VideoListAdapter(arrayListVideoItem, values,
				getActivity());

		// A tap first tries the vnd.youtube: scheme for the video ID. If no activity handles it,
		// ActivityNotFoundException switches to the web watch page for the same ID. The analytics
		// event is sent before the first startActivity, so it is recorded even when the fallback
		// is used.
		listYogaVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VideoItem videoItem = (VideoItem) parent
						.getItemAtPosition(position);
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("vnd.youtube:" + videoItem.getVideoID()));
					// Event label is category and ID joined by " : ". Example: category "Yoga"
					// with ID "abc" gives "Yoga : abc".
					String label = videoItem.getCategory() + " : "
							+ videoItem.getVideoID();
					EasyTracker easyTracker = EasyTracker
							.getInstance(getActivity()
									.getApplicationContext());
					if (easyTracker != null) {
						easyTracker.send(MapBuilder.createEvent(
								"Video", "Play",
								label, null).build());
					}
					intent.putExtra(
							"force_fullscreen",
							true);
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					Intent intent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://www.youtube.com/watch?v="
									+ videoItem.getVideoID()));
					intent.putExtra(
							"force_fullscreen",
							true);
					startActivity(intent);
				}

			}
		});

		listYogaVideos
				.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {

						ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

						// Needs the fragment to have been created with an arguments Bundle holding
						// "POSITION"; it is read again on every load.
						int position = getArguments().getInt(
								"POSITION");
						// Topic to category: 8→0, 10→1, 9→2, 12→3, 15→4, 11→5, 13→6, 17→7, 18→8,
						// 19→9, 14→10, the same mapping as the first load. The start offset is the
						// adapter's current item count and the page size is 50. Example: after one
						// full page of 50, start=50; after two, start=100.
						if (position == 8) {
							nameValuePairs
									.add(new BasicNameValuePair(
											"URL",
											"http://services.video-host.example/video?category=0&start="
													+ videoListAdapter
															.getCount()
													+ "&limit=50"));
						}

						else if (position == 11) {
							nameValuePairs
									.add(new BasicNameValuePair(
											"URL",
											"http://services.video-host.example/video?category=5&start="
													+ videoListAdapter
															.getCount()
													+ "&limit=50"));

						}

						else if (position == 9) {
							nameValuePairs
									.add(new BasicNameValuePair(
											"URL",
											"http://services.video-host.example/video?category=2&start="
													+ videoListAdapter
															.getCount()
													+ "&limit=50"));

						}

						else if (position == 12) {
							nameValuePairs
									.add(new BasicNameValuePair(
											"URL",
											"http://services.video-host.example/video?category=3&start="
													+ videoListAdapter
															.getCount()
													+ "&limit=50"));

						}

						else if (position == 15) {
							nameValuePairs
									.add(new BasicNameValuePair(
											"URL",
											"http://services.video-host.example/video?category=4&start="
													+ videoListAdapter
															.getCount()
													+ "&limit=50"));

						}

						else if (position == 10) {
							nameValuePairs
									.add(new BasicNameValuePair(
											"URL",
											"http://services.video-host.example/video?category=1&start="
													+ videoListAdapter
															.getCount()
													+ "&limit=50"));

						}

						else if (position == 17) {
							nameValuePairs
									.add(new BasicNameValuePair(
											"URL",
											"http://services.video-host.example/video?category=7&start="
													+ videoListAdapter
															.getCount()
													+ "&limit=50"));

						}

						else if (position == 18) {
							nameValuePairs
									.add(new BasicNameValuePair(
											"URL",
											"http://services.video-host.example/video?category=8&start="
													+ videoListAdapter
															.getCount()
													+ "&limit=50"));

						}

						else if (position == 19) {
							nameValuePairs
									.add(new BasicNameValuePair(
											"URL",
											"http://services.video-host.example/video?category=9&start="
													+ videoListAdapter
															.getCount()
													+ "&limit=50"));

						}

						else if (position == 13) {
							nameValuePairs
									.add(new BasicNameValuePair(
											"URL",
											"http://services.video-host.example/video?category=6&start="
													+ videoListAdapter
															.getCount()
													+ "&limit=50"));

						}

						else if (position == 14) {
							nameValuePairs
									.add(new BasicNameValuePair(
											"URL",
											"http://services.video-host.example/video?category=10&start="
													+ videoListAdapter
															.getCount()
													+ "&limit=50"));

						}

						try {
							// Order matters in the reply: rows are appended and the list redrawn
							// before onLoadMoreComplete clears the list's loading state and lets
							// it request the next page.
							ServerHandler server = new ServerHandler(
									nameValuePairs,
									new ServerHandler.OnPostExecuteListener() {

										@Override
										public void onPostExecute(
												String output) {
											// Parsing JSON
											parseJson(output);
											// Notify adapter
											videoListAdapter
													.notifyDataSetChanged();
											// Call onLoadMoreComplete when the
											// LoadMore task has completed
											listYogaVideos
													.onLoadMoreComplete();
										}
									});
							server.execute();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		nameValuePairs = new ArrayList<NameValuePair>();

		// Same topic-to-category mapping as the load-more handler, with start fixed at 0 for the
		// first page.
		int position = getArguments().getInt("POSITION");
		if (position == 8) {
			nameValuePairs.add(new BasicNameValuePair("URL",
					"http://services.video-host.example/video?category=0&start=0&limit=50"));
		}

		else if (position == 11) {
			nameValuePairs.add(new BasicNameValuePair("URL",
					"http://services.video-host.example/video?category=5&start=0&limit=50"));

		}

		else if (position == 9) {
			nameValuePairs.add(new BasicNameValuePair("URL",
					"http://services.video-host.example/video?category=2&start=0&limit=50"));

		}

		else if (position == 12) {
			nameValuePairs.add(new BasicNameValuePair("URL",
					"http://services.video-host.example/video?category=3&start=0&limit=50"));

		}

		else if (position == 15) {
			nameValuePairs.add(new BasicNameValuePair("URL",
					"http://services.video-host.example/video?category=4&start=0&limit=50"));

		}

		else if (position == 10) {
			nameValuePairs.add(new BasicNameValuePair("URL",
					"http://services.video-host.example/video?category=1&start=0&limit=50"));

		}

		else if (position == 17) {
			nameValuePairs.add(new BasicNameValuePair("URL",
					"http://services.video-host.example/video?category=7&start=0&limit=50"));

		}

		else if (position == 18) {
			nameValuePairs.add(new BasicNameValuePair("URL",
					"http://services.video-host.example/video?category=8&start=0&limit=50"));

		}

		else if (position == 19) {
			nameValuePairs.add(new BasicNameValuePair("URL",
					"http://services.video-host.example/video?category=9&start=0&limit=50"));

		}

		else if (position == 13) {
			nameValuePairs.add(new BasicNameValuePair("URL",
					"http://services.video-host.example/video?category=6&start=0&limit=50"));

		}

		else if (position == 14) {
			nameValuePairs.add(new BasicNameValuePair("URL",
					"http://services.video-host.example/video?category=10&start=0&limit=50"));
		}

		try {

			// The first reply parses the rows, binds the adapter, then hides the progress bar;
			// INVISIBLE keeps the bar's space in the layout.
			ServerHandler server = new ServerHandler(nameValuePairs,
					new ServerHandler.OnPostExecuteListener() {

						@Override
						public void onPostExecute(String output) {
							// Parsing JSON
							parseJson(output);
							// Bind adapter
							listYogaVideos.setAdapter(videoListAdapter);
							progressBar.setVisibility(View.INVISIBLE);
						}
					});
			server.execute();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return viewYogaVideos;
	}

	/**
	 * Expects an object with an "items" array in which every element has string fields "title",
	 * "videoID", "pubDate", "imageURL", "duration" and "viewCount". A missing field throws
	 * JSONException, caught outside the loop, so items before the bad one stay added and the rest
	 * of the page is dropped. Example: if the 10th of 50 items lacks "duration", 9 items are
	 * added. A reply that is not a JSON object adds nothing.
	 */
	protected void parseJson(String output) {
		try {
			JSONObject jsonResponse = new JSONObject(output);
			JSONArray jsonArray = jsonResponse.getJSONArray("items");
			for (int i = 0; i < jsonArray.length(); i++) {
				VideoItem videoItem = new VideoItem();
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				videoItem.setTitle(jsonObject.getString("title"));
				videoItem.setVideoID(jsonObject.getString("videoID"));
				videoItem.setPubDate(jsonObject.getString("pubDate"));
				videoItem.setImageURL(jsonObject
						.getString("imageURL"));
				videoItem
						.setDuration(jsonObject.getString("duration"));
				videoItem.setViewCount(jsonObject
						.getString("viewCount"));
				videoListAdapter.add(videoItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the first-load parameters when the fragment is destroyed.
		nameValuePairs = null;
	}
}
