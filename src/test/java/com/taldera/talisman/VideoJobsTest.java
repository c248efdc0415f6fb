/*
 * Exercises the video screens under Robolectric. openTab builds MainActivity and clicks a child of
 * the tabs view by position, and openVideos then taps a tile, follows the YogaScreen it starts and
 * waits until its list has an adapter. Positions 2 and 3 hold the Wellness and Relaxation tiles,
 * and position 4 the favourites list, where the rating prompt may also open. Favourites and the
 * launch count stay stored between screens within a test, and several tests build on that.
 */
package com.taldera.talisman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

/** Video lists, playing, favourites and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

	@Before
	public void setUp() {
		// Tiles ask the servers for videos and library news as soon as they open, so the servers
		// must be up first.
		Screens.startServers();
	}

	static MainActivity openTab(int tab) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((android.view.ViewGroup) main.findViewById(R.id.tabs)).getChildAt(tab).performClick();
		// idle runs the work the click posted before the caller looks for the tab's views.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Opens a tile of the Wellness (2) or Relaxation (3) tab and waits for its first videos. */
	static YogaScreen openVideos(int tab, int tile) {
		MainActivity main = openTab(tab);
		main.findViewById(tile).performClick();
		YogaScreen yoga = Screens.follow(main, YogaScreen.class);
		// The videos come from another thread, so the looper is drained until the list has an
		// adapter to read.
		Screens.waitUntil(() -> ((ListView) yoga.findViewById(R.id.listView1)).getAdapter() != null);
		return yoga;
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void wellnessTilesShowVideosAndTheLibraryPage() {
		// The yoga tile has a videos page and a Library page reached through NewsText, whose text
		// turns white once that page is selected.
		YogaScreen yoga = openVideos(2, R.id.yogat);
		assertEquals("Yoga", text(yoga, R.id.textView1));
		assertEquals("Library", text(yoga, R.id.NewsText));
		ListView videos = (ListView) yoga.findViewById(R.id.listView1);
		List<String> row = Screens.texts(videos.getChildAt(0));
		// A row shows the duration, the title, then the date and the view count written with
		// grouping commas; the list holds two videos.
		assertEquals(List.of("10:00", "Yoga session 1", "2026-12-10 | 1,234,567"), row);
		assertEquals(2, videos.getAdapter().getCount());

		ViewPager pager = (ViewPager) yoga.findViewById(R.id.pager);
		yoga.findViewById(R.id.NewsText).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Color.parseColor("#ffffff"), ((TextView) yoga.findViewById(R.id.NewsText)).getCurrentTextColor());
		// The Library page loads its own list. newsList picks the pager child whose list holds
		// NewsItem rows, since the video page's list also has the id listView1.
		Screens.waitUntil(() -> Screens.newsList(pager) != null);
		assertEquals(List.of("Yoga for a stiff back", "Sun salutation, step by step"), NewsJobsTest.titles(Screens.newsList(pager)));
		// The first back press returns the pager to page 0, and only the second finishes the
		// screen.
		yoga.onBackPressed();
		assertEquals(0, pager.getCurrentItem());
		assertFalse(yoga.isFinishing());
		yoga.onBackPressed();
		assertTrue(yoga.isFinishing());
	}

	@Test
	public void swipingTheCardioPagesKeepsTheWorkshopTabAndMovesItsColour() {
		YogaScreen cardio = openVideos(2, R.id.cat);
		ViewPager pager = (ViewPager) cardio.findViewById(R.id.pager);
		// Paging in code rather than by tapping checks that the tab colours follow the pager: the
		// selected tab is white and the other grey. On this cardio tile the second tab reads
		// Workshop.
		pager.setCurrentItem(1);
		assertEquals(Color.parseColor("#ffffff"), ((TextView) cardio.findViewById(R.id.NewsText)).getCurrentTextColor());
		pager.setCurrentItem(0);
		assertEquals("Workshop", text(cardio, R.id.NewsText));
		assertEquals(Color.parseColor("#666666"), ((TextView) cardio.findViewById(R.id.NewsText)).getCurrentTextColor());
		assertEquals(Color.parseColor("#ffffff"), ((TextView) cardio.findViewById(R.id.VideoScreen)).getCurrentTextColor());
	}

	@Test
	public void relaxationTilesHaveOnePageWithoutTabsOrDots() {
		// Relaxation tiles leave relativeLayoutImp1 and titles GONE, matching one page without
		// tabs or dots, and still list their videos.
		YogaScreen raga = openVideos(3, R.id.ragai);
		assertEquals("Raga (Eastern Classical)", text(raga, R.id.textView1));
		assertEquals(View.GONE, raga.findViewById(R.id.relativeLayoutImp1).getVisibility());
		assertEquals(View.GONE, raga.findViewById(R.id.titles).getVisibility());
		assertEquals("Raga session 1", ((VideoItem) ((ListView) raga.findViewById(R.id.listView1)).getAdapter().getItem(0)).getTitle());
	}

	/** Installs an app that views the given scheme. */
	private static void handle(String scheme) throws Exception {
		// An activity is registered with a VIEW filter for the scheme, so an intent with that
		// scheme resolves to an installed app.
		ComponentName player = new ComponentName("org.example.player", "org.example.player.Play");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(player);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		pm.addIntentFilterForActivity(player, filter);
	}

	@Test
	public void aTappedVideoPlaysInTheAppElseOnTheWatchPage() throws Exception {
		// checkActivities makes a start fail when no installed activity resolves the intent, so
		// the screen's choice of scheme is checked against what is installed.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		handle("http");
		YogaScreen meditation = openVideos(2, R.id.medi);
		ListView videos = (ListView) meditation.findViewById(R.id.listView1);
		videos.getChildAt(1).performClick();
		// With only http handled, the tap opens the watch page URL built from the video id, vid021
		// for row 1.
		assertEquals("http://www.youtube.com/watch?v=vid021", shadowOf(meditation).getNextStartedActivity().getDataString());

		handle("vnd.youtube");
		videos.getChildAt(0).performClick();
		// Once vnd.youtube is handled too, the tap uses that scheme with the bare id, vid020 for
		// row 0.
		assertEquals("vnd.youtube:vid020", shadowOf(meditation).getNextStartedActivity().getDataString());
	}

	@Test
	public void aStarredVideoIsListedInFavouritesUntilRemoved() {
		YogaScreen cardio = openVideos(2, R.id.cai);
		// The star is a CheckBox in each row, and clicking it stores the video as a favourite.
		CheckBox star = (CheckBox) ((ListView) cardio.findViewById(R.id.listView1)).getChildAt(0).findViewById(R.id.imageButton1);
		star.performClick();
		assertTrue(star.isChecked());

		YogaScreen again = openVideos(2, R.id.ca);
		ListView list = (ListView) again.findViewById(R.id.listView1);
		CheckBox stored = (CheckBox) list.getChildAt(0).findViewById(R.id.imageButton1);
		// Another cardio tile shows the same first video, which is found in the stored favourites,
		// so its star starts checked.
		assertTrue(stored.isChecked());
		// Calling getView for position 1 with the row of position 0 checks that the star is set
		// from the item and not carried over with the reused view.
		CheckBox other = (CheckBox) list.getAdapter().getView(1, list.getChildAt(0), list).findViewById(R.id.imageButton1);
		assertFalse(other.isChecked());
		other.performClick();
		// Two clicks leave row 1's star off, so it ends up out of favourites.
		other.performClick();
		View first = list.getAdapter().getView(0, list.getChildAt(1), list);
		first.findViewById(R.id.imageButton1).performClick();
		// Row 0 is unstarred and a fresh getView shows it unchecked, then it is starred again,
		// leaving Cardio session 1 the only favourite.
		assertFalse(((CheckBox) list.getAdapter().getView(0, first, list).findViewById(R.id.imageButton1)).isChecked());
		first.findViewById(R.id.imageButton1).performClick();

		MainActivity main = openTab(4);
		ListView favourites = (ListView) main.findViewById(R.id.listView1);
		assertEquals(1, favourites.getAdapter().getCount());
		// Index 1 of the row's shown texts is the video title.
		assertEquals("Cardio session 1", Screens.texts(favourites.getChildAt(0)).get(1));

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		favourites.getChildAt(0).performClick();
		// Offline, tapping a favourite shows the Offline alert and starts nothing.
		assertEquals("Offline", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(shadowOf(main).getNextStartedActivity());

		favourites.getChildAt(0).findViewById(R.id.imageButton1).performClick();
		// Clicking the star in the favourites list removes the video; idle lets the list update so
		// emptyView1 shows.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, favourites.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.emptyView1).getVisibility());
	}

	/**
	 * Each SplashScreen build adds one launch. ShadowDialog.reset clears earlier dialogs, so the
	 * result is the dialog that opening favourites showed this time, or null.
	 */
	private static Dialog favouritesAfterLaunches(int launches) {
		for (int i = 0; i < launches; i++) {
			Robolectric.buildActivity(SplashScreen.class).setup();
		}
		ShadowDialog.reset();
		openTab(4);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void theRatingPromptShowsAtTheThirdLaunchOnly() {
		// Launches add up across calls: two give no prompt and a third brings it. Choosing Remind
		// Me Later keeps it coming on the next visit without another launch.
		assertNull(favouritesAfterLaunches(2));
		Dialog prompt = favouritesAfterLaunches(1);
		assertNotNull(prompt);
		ListView choices = (ListView) prompt.findViewById(R.id.listview);
		assertEquals("Remind Me Later", choices.getAdapter().getItem(1));
		shadowOf(choices).performItemClick(1);
		assertNotNull(favouritesAfterLaunches(0));
	}

	@Test
	public void rateItNowStopsThePromptAndOpensTheStore() {
		// Three launches reach the prompt. Choice 0 stores remind as false and show as "n" in
		// LoginCount and opens the store page for the app's package; after that, favourites opens
		// with no dialog.
		Dialog prompt = favouritesAfterLaunches(3);
		shadowOf((ListView) prompt.findViewById(R.id.listview)).performItemClick(0);
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("LoginCount", 0);
		assertFalse(prefs.getBoolean("remind", true));
		assertEquals("n", prefs.getString("show", "y"));
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.dalmettechnologies.talisman", store.getDataString());
		assertNull(favouritesAfterLaunches(0));
	}
}
