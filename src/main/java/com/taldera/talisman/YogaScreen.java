/*
 * Shows a swipeable pager of video pages for one topic, chosen by the integer "POSITION" extra of
 * the launching intent. onCreate reads that value once and uses it to set the header, the two tab
 * labels and their colours, and to send one "Video List" analytics event. It then builds a
 * ScreenSlidePagerAdapter from the same value and binds it to the ViewPager. The tab labels and
 * the circle indicator are kept in step from both sides: tapping a label rebuilds the adapter and
 * moves the indicator to page 0 or 1, and a swipe reaches setPosition through the indicator's page
 * listener. Each of these network-dependent actions checks ConnectionDetector first and shows an
 * offline dialog instead when there is no connection.
 */
package com.taldera.talisman;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.viewpagerindicator.CirclePageIndicator;

// this class slide function and sets video list to view pager.

public class YogaScreen extends FragmentActivity {

	private Button buttonBack;
	/**
	 * videoview labels page 0 and newsview labels page 1; the active page's label is drawn white
	 * and the other grey (#666666).
	 */
	private TextView textHeader, videoview, newsview, newsview2, videoview2;
	private ViewPager viewPager;
	/**
	 * Topic code from the "POSITION" extra, defaulting to 0 when absent; a value matching none of
	 * the branches below leaves the header, labels and rel1 as the layout defines them.
	 */
	private int position;
	/**
	 * rel1 is hidden for topics 11 to 15 and 17 to 19; rel2 is hidden for every topic in onCreate.
	 */
	RelativeLayout rel1, rel2;
	CirclePageIndicator titleIndicator;
	/**
	 * Created once in onCreate and asked again at startup, on every label tap and on every page
	 * change, so each check reflects the connection at that moment.
	 */
	private ConnectionDetector cd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yoga);
		buttonBack = (Button) findViewById(R.id.button1);
		textHeader = (TextView) findViewById(R.id.textView1);
		viewPager = (ViewPager) findViewById(R.id.pager);
		videoview = (TextView) findViewById(R.id.VideoScreen);
		newsview = (TextView) findViewById(R.id.NewsText);
		videoview2 = (TextView) findViewById(R.id.VideoScreen2);
		newsview2 = (TextView) findViewById(R.id.NewsText2);

		position = getIntent().getIntExtra("POSITION", 0);
		rel1 = (RelativeLayout) findViewById(R.id.relativeLayoutImp1);
		titleIndicator = (CirclePageIndicator) findViewById(R.id.titles);
		rel2 = (RelativeLayout) findViewById(R.id.relativeLayoutImp2);
		// inititalise the class ConnectionDetector.
		cd = new ConnectionDetector(getApplicationContext());

		rel2.setVisibility(View.GONE);

		// The first label always reads "Videos"; the second is renamed only for topics 8 and 9
		// ("Library") and 10 ("Workshop").
		videoview.setText("Videos");

		// Tapping the second label re-reads the launch topic, replaces the adapter, re-attaches
		// the indicator and moves to page 1, then colours the labels directly.
		newsview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!cd.isConnectingToInternet()) {
					// internet connection not available, show alert message.
					AlertDialogManager al = new AlertDialogManager();
					al.showAlertDialog(
							YogaScreen.this,
							"Offline",
							"Your device is not connected to a network. Connect to a network and try again.",
							true);
				} else {

					position = getIntent()
							.getIntExtra("POSITION", 0);

					ScreenSlidePagerAdapter screenAdapter = new ScreenSlidePagerAdapter(
							getSupportFragmentManager(), position);
					// The adapter has to be set before setViewPager, because the indicator expects
					// the pager to already have an adapter when it is attached.
					viewPager.setAdapter(screenAdapter);
					titleIndicator.setViewPager(viewPager);
					titleIndicator.setCurrentItem(1);

					videoview.setTextColor(Color.parseColor("#666666"));
					newsview.setTextColor(Color.parseColor("#ffffff"));

				}
			}
		});

		// Mirror of the second label's handler, landing on page 0 with the first label
		// highlighted.
		videoview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!cd.isConnectingToInternet()) {
					// internet connection not available, show alert message.
					AlertDialogManager al = new AlertDialogManager();
					al.showAlertDialog(
							YogaScreen.this,
							"Offline",
							"Your device is not connected to a network. Connect to a network and try again.",
							true);
				} else {

					position = getIntent()
							.getIntExtra("POSITION", 0);

					ScreenSlidePagerAdapter screenAdapter = new ScreenSlidePagerAdapter(
							getSupportFragmentManager(), position);
					viewPager.setAdapter(screenAdapter);
					titleIndicator.setViewPager(viewPager);
					titleIndicator.setCurrentItem(0);

					newsview.setTextColor(Color.parseColor("#666666"));
					videoview.setTextColor(Color.parseColor("#ffffff"));

				}
			}
		});

		// Each known topic sets the header and sends a "Video List"/"View" event labelled with the
		// topic title. Topics 8, 9 and 10 also name the second tab and start with the first tab
		// white; the others hide rel1. Example: position 10 gives header "Cardio Workouts", second
		// tab "Workshop" and event label "Cardio Workouts".
		if (position == 8) {
			textHeader.setText("Yoga");
			newsview.setText("Library");
			videoview.setTextColor(Color.parseColor("#ffffff"));
			newsview.setTextColor(Color.parseColor("#666666"));
			EasyTracker easyTracker = EasyTracker
					.getInstance(getApplicationContext());
			if (easyTracker != null) {
				easyTracker.send(MapBuilder.createEvent(
						"Video List", "View",
						"Yoga", null).build());
			}
		} else if (position == 11) {
			textHeader.setText("Pranayama (breathing exercises)");
			rel1.setVisibility(View.GONE);
			EasyTracker easyTracker = EasyTracker
					.getInstance(getApplicationContext());
			if (easyTracker != null) {
				easyTracker.send(MapBuilder.createEvent(
						"Video List", "View",
						"Pranayama (breathing exercises)", null).build());
			}
		} else if (position == 9) {
			textHeader.setText("Meditation");
			newsview.setText("Library");
			videoview.setTextColor(Color.parseColor("#ffffff"));
			newsview.setTextColor(Color.parseColor("#666666"));
			EasyTracker easyTracker = EasyTracker
					.getInstance(getApplicationContext());
			if (easyTracker != null) {
				easyTracker.send(MapBuilder.createEvent(
						"Video List", "View",
						"Meditation", null).build());
			}

		} else if (position == 12) {
			textHeader.setText("BodyBuilding (Weight Training)");
			rel1.setVisibility(View.GONE);
			EasyTracker easyTracker = EasyTracker
					.getInstance(getApplicationContext());
			if (easyTracker != null) {
				easyTracker.send(MapBuilder.createEvent(
						"Video List", "View",
						"BodyBuilding (Weight Training)", null).build());
			}

		} else if (position == 15) {
			textHeader.setText("Spirituality");
			rel1.setVisibility(View.GONE);
			EasyTracker easyTracker = EasyTracker
					.getInstance(getApplicationContext());
			if (easyTracker != null) {
				easyTracker.send(MapBuilder.createEvent(
						"Video List", "View",
						"Spirituality", null).build());
			}
		} else if (position == 10) {
			textHeader.setText("Cardio Workouts");
			newsview.setText("Workshop");
			videoview.setTextColor(Color.parseColor("#ffffff"));
			newsview.setTextColor(Color.parseColor("#666666"));
			EasyTracker easyTracker = EasyTracker
					.getInstance(getApplicationContext());
			if (easyTracker != null) {
				easyTracker.send(MapBuilder.createEvent(
						"Video List", "View",
						"Cardio Workouts", null).build());
			}
		}

		else if (position == 17) {
			textHeader.setText("Nature Sounds and Western Classical");
			rel1.setVisibility(View.GONE);
			EasyTracker easyTracker = EasyTracker
					.getInstance(getApplicationContext());
			if (easyTracker != null) {
				easyTracker.send(MapBuilder.createEvent(
						"Video List", "View",
						"Nature Sounds and Western Classical", null).build());
			}
		}

		else if (position == 18) {
			textHeader.setText("Raga (Eastern Classical)");
			rel1.setVisibility(View.GONE);
			EasyTracker easyTracker = EasyTracker
					.getInstance(getApplicationContext());
			if (easyTracker != null) {
				easyTracker.send(MapBuilder.createEvent(
						"Video List", "View",
						"Raga (Eastern Classical)", null).build());
			}
		} else if (position == 19) {
			textHeader.setText("Western Instrumental");
			rel1.setVisibility(View.GONE);
			EasyTracker easyTracker = EasyTracker
					.getInstance(getApplicationContext());
			if (easyTracker != null) {
				easyTracker.send(MapBuilder.createEvent(
						"Video List", "View",
						"Western Instrumental", null)
						.build());
			}
		} else if (position == 13) {
			textHeader.setText("Tai Chi");
			rel1.setVisibility(View.GONE);
			EasyTracker easyTracker = EasyTracker
					.getInstance(getApplicationContext());
			if (easyTracker != null) {
				easyTracker.send(MapBuilder.createEvent(
						"Video List", "View",
						"Tai Chi", null).build());
			}
		} else if (position == 14) {
			textHeader.setText("Healthy Diet");
			rel1.setVisibility(View.GONE);
			EasyTracker easyTracker = EasyTracker
					.getInstance(getApplicationContext());
			if (easyTracker != null) {
				easyTracker.send(MapBuilder.createEvent(
						"Video List", "View",
						"Healthy Diet", null).build());
			}
		}

		// The adapter is bound whether or not the device is online; only the indicator attachment
		// below depends on the connection.
		ScreenSlidePagerAdapter screenAdapter = new ScreenSlidePagerAdapter(
				getSupportFragmentManager(), position);
		viewPager.setAdapter(screenAdapter);

		if (!cd.isConnectingToInternet()) {
			// internet connection not available, show alert message.
			AlertDialogManager al = new AlertDialogManager();
			al.showAlertDialog(
					YogaScreen.this,
					"Offline",
					"Your device is not connected to a network. Connect to a network and try again.",
					true);
		} else {

			// When offline at startup the indicator stays unattached, so it reports no page
			// changes until a label tap attaches it.
			titleIndicator.setViewPager(viewPager);
		}
		// A single-page adapter makes the dots pointless, so they are hidden; the page count comes
		// from the adapter built for this topic.
		if (screenAdapter.getCount() == 1) {
			titleIndicator.setVisibility(View.GONE);
		}

		// The on-screen back button finishes straight away from any page, unlike the system back
		// key in onBackPressed.
		buttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// The listener is registered on the indicator, which forwards the pager's page events
		// after setViewPager.
		titleIndicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int pagePosition) {
						// When offline the labels and header are not updated, so they can stay on
						// the previous page's state after a swipe.
						if (!cd.isConnectingToInternet()) {
							// internet connection not available, show alert
							// message.
							AlertDialogManager al = new AlertDialogManager();
							al.showAlertDialog(
									YogaScreen.this,
									"Offline",
									"Your device is not connected to a network. Connect to a network and try again.",
									true);
						} else {
							setPosition(pagePosition);
						}
					}
				});
	}

	/**
	 * Updates the labels and header to match a pager page; pagePosition is the page index and the
	 * field position is the topic. Page 0 highlights the first label and restores the topic
	 * header. Page 1 also highlights the first label, then flips the colours only for topics 8, 9
	 * and 10 and sends a second event. Example: topic 9 on page 1 gives header "Meditation",
	 * "Library" in white and event ("Library", "View", "Meditation"). Pages above 1 change
	 * nothing.
	 */
	protected void setPosition(int pagePosition) {
		if (pagePosition == 0) {
			newsview.setTextColor(Color.parseColor("#666666"));
			videoview.setTextColor(Color.parseColor("#ffffff"));

			if (position == 8) {
				textHeader.setText("Yoga");
			} else if (position == 11) {
				textHeader.setText("Pranayama (breathing exercises)");
			} else if (position == 9) {
				textHeader.setText("Meditation");
				newsview.setText("Library");
			} else if (position == 12) {
				textHeader.setText("BodyBuilding (Weight Training)");
			} else if (position == 15) {
				textHeader.setText("Spirituality");
			} else if (position == 10) {
				textHeader.setText("Cardio Workouts");
				newsview.setText("Workshop");
			} else if (position == 17) {
				textHeader.setText("Nature Sounds & Western Classical");
			} else if (position == 18) {
				textHeader.setText("Raga (Eastern Classical)");
			} else if (position == 19) {
				textHeader.setText("Western Instrumental");
			} else if (position == 13) {
				textHeader.setText("Tai Chi");
			} else if (position == 14) {
				textHeader.setText("Healthy Diet");
			}
		}

		// Colours are first reset to favour the first label, so topics without a second section
		// keep it highlighted even on page 1.
		if (pagePosition == 1) {

			newsview.setTextColor(Color.parseColor("#666666"));
			videoview.setTextColor(Color.parseColor("#ffffff"));
			if (position == 8) {
				textHeader.setText("Yoga");
				newsview.setText("Library");
				videoview.setTextColor(Color.parseColor("#666666"));
				newsview.setTextColor(Color.parseColor("#ffffff"));
				EasyTracker easyTracker = EasyTracker
						.getInstance(getApplicationContext());
				if (easyTracker != null) {

					easyTracker.send(MapBuilder.createEvent(
							"Library", "View",
							"Yoga", null).build());
				}
			} else if (position == 10) {
				textHeader.setText("Cardio Workouts");
				videoview.setTextColor(Color.parseColor("#666666"));
				newsview.setTextColor(Color.parseColor("#ffffff"));
				newsview.setText("Workshop");
				EasyTracker easyTracker = EasyTracker
						.getInstance(getApplicationContext());
				if (easyTracker != null) {
					// Topic 10 reports under the category "Workshops", while topics 8 and 9 report
					// under "Library".
					easyTracker.send(MapBuilder.createEvent(
							"Workshops", "View",
							"Cardio Workouts", null)
							.build());
				}
			}

			else if (position == 9) {
				textHeader.setText("Meditation");
				newsview.setText("Library");
				videoview.setTextColor(Color.parseColor("#666666"));
				newsview.setTextColor(Color.parseColor("#ffffff"));
				EasyTracker easyTracker = EasyTracker
						.getInstance(getApplicationContext());
				if (easyTracker != null) {
					easyTracker.send(MapBuilder.createEvent(
							"Library", "View",
							"Meditation", null).build());
				}
			}

		}

	}

	@Override
	public void onBackPressed() {
		// Let the user go back between tabs first before
		// finishing this activity
		if (viewPager.getCurrentItem() == 0) {
			super.onBackPressed();
		} else {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// activityStart here and activityStop in onStop bracket the time the screen is visible for
		// EasyTracker.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
