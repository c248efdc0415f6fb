/*
 * Robolectric tests that drive the health-information screens through their real views. They cover
 * the recommendation form and its grouped results, browsing categories down to a topic, the A-to-Z
 * topic search, topic details and news, the offline alert and the Home button. Most tests reach a
 * screen by clicking through MainActivity's Information tab and taking the started activity with
 * Screens.follow. Loads that finish later are awaited with Screens.waitUntil. Screens.startServers
 * runs before each test, and one test redirects the stub data with the "stubs.data" property.
 */
package com.taldera.talisman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Recommendations, diseases and conditions, topic search, details, news and Home. */
@RunWith(RobolectricTestRunner.class)
public class HealthInfoJobsTest {

	@Before
	public void setUp() {
		Screens.startServers();
	}

	@After
	public void tearDown() {
		// Cleared after each test so a data file set by one test does not affect later tests in
		// the same JVM.
		System.clearProperty("stubs.data");
	}

	/**
	 * Opens the Information tab, clicks the given entry and returns the screen that the click
	 * started, typed as the caller expects.
	 */
	private static <T extends android.app.Activity> T openInformation(int entry, Class<T> screen) {
		MainActivity main = VideoJobsTest.openTab(1);
		main.findViewById(entry).performClick();
		return Screens.follow(main, screen);
	}

	/**
	 * The HTML last handed to loadDataWithBaseURL, so the tests can check page content by
	 * substring.
	 */
	private static String page(View webView) {
		return shadowOf((WebView) webView).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void theFormEnablesPregnancyOnlyForAWomanOfTwelveToFortyNine() {
		HelthRecommindation form = openInformation(R.id.hrt, HelthRecommindation.class);
		CheckBox pregnant = (CheckBox) form.findViewById(R.id.yes);
		EditText age = (EditText) form.findViewById(R.id.age);
		// Submitting with no age gives a toast rather than moving on.
		form.findViewById(R.id.imageView3).performClick();
		assertEquals("Please enter the age.", ShadowToast.getTextOfLatestToast());

		age.setText("30");
		// Age alone does not enable the pregnancy box; it turns on only after imageView2 is
		// clicked.
		assertFalse(pregnant.isEnabled());
		form.findViewById(R.id.imageView2).performClick();
		assertTrue(pregnant.isEnabled());
		pregnant.performClick();
		// 50 lies above the range, so the box is both disabled and unticked.
		age.setText("50");
		assertFalse(pregnant.isEnabled() || pregnant.isChecked());
		// 12 is the lowest age that enables it again.
		age.setText("12");
		assertTrue(pregnant.isEnabled());
		pregnant.performClick();
		// Clicking imageView1 disables and clears the box even at an allowed age.
		form.findViewById(R.id.imageView1).performClick();
		assertFalse(pregnant.isEnabled() || pregnant.isChecked());
		age.setText("150");
		// Ages above 120 are cut back to 120 as they are typed.
		assertEquals("120", age.getText().toString());
	}

	@Test
	public void recommendationsAreGroupedAndOpenTheirSections() {
		HelthRecommindation form = openInformation(R.id.hr, HelthRecommindation.class);
		((EditText) form.findViewById(R.id.age)).setText("30");
		form.findViewById(R.id.imageView2).performClick();
		form.findViewById(R.id.yes).performClick();
		form.findViewById(R.id.imageView3).performClick();
		HealthRecommandationTopic topics = Screens.follow(form, HealthRecommandationTopic.class);
		ExpandableListView list = (ExpandableListView) topics.findViewById(R.id.listView1);
		// The adapter is set only once the recommendations arrive.
		Screens.waitUntil(() -> list.getExpandableListAdapter() != null);

		List<String> groups = new ArrayList<String>();
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			groups.add((String) list.getExpandableListAdapter().getGroup(g));
			assertTrue(list.isGroupExpanded(g));
		}
		// Groups come in this order, and the loop above checked each one starts expanded.
		assertEquals(List.of("During pregnancy", "Everyone", "Some people", "You may be interested"), groups);
		assertTrue(Screens.texts(list).contains("Get your blood pressure checked"));
		// The first child of group 3 hides its description. The same row is then reused for group
		// 1, which proves a recycled row has its visibility reset.
		View row = list.getExpandableListAdapter().getChildView(3, 0, false, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.description).getVisibility());
		row = list.getExpandableListAdapter().getChildView(1, 0, false, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.description).getVisibility());
		ImageView logo = (ImageView) topics.findViewById(R.id.footerimage);
		// Waits until the footer logo has loaded a real image.
		Screens.waitUntil(() -> logo.getDrawable() != null && logo.getDrawable().getIntrinsicWidth() > 0);

		for (int[] child : new int[][] { { 1, 0 }, { 2, 0 } }) {
			// performItemClick needs the flat list position, so the group and child pair is packed
			// and converted first.
			int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(child[0], child[1]));
			list.performItemClick(null, flat, 0);
			RecommandationWebView sections = Screens.follow(topics, RecommandationWebView.class);
			String page = page(sections.findViewById(R.id.webView1));
			if (child[0] == 1) {
				// The child of group 1 has both sections. The child of group 2 is checked only for
				// its basics section.
				assertTrue(page.contains("The basics") && page.contains("Take action"));
			} else {
				assertTrue(page.contains("The basics</div>"));
			}
		}
	}

	@Test
	public void categoriesLeadThroughSubcategoriesAndTopicsToTheDetails() {
		HealthTopicCategoriesScreen categories = openInformation(R.id.dc, HealthTopicCategoriesScreen.class);
		ListView list = (ListView) categories.findViewById(R.id.listView1);
		Screens.waitUntil(() -> list.getAdapter() != null);
		// Two categories arrive; the click picks the second one, "Endocrine System".
		assertEquals(List.of("Blood, Heart and Circulation", "Endocrine System"), Screens.texts(list));
		shadowOf(list).performItemClick(1);

		HealthTopicSubCategoriesScreen subcategories = Screens.follow(categories, HealthTopicSubCategoriesScreen.class);
		ListView subList = (ListView) subcategories.findViewById(R.id.listView1);
		assertEquals(List.of("Diabetes"), Screens.texts(subList));
		shadowOf(subList).performItemClick(0);

		HealthTopicListScreen topics = Screens.follow(subcategories, HealthTopicListScreen.class);
		ListView topicList = (ListView) topics.findViewById(R.id.listView1);
		assertEquals(List.of("Diabetes", "Diabetes in Children", "Heart Attack"), Screens.texts(topicList));
		shadowOf(topicList).performItemClick(1);
		Intent detail = shadowOf(topics).getNextStartedActivity();
		// The started detail carries the chosen topic, whose search term matches its row.
		assertEquals("Diabetes in Children", ((HealthTopic) detail.getSerializableExtra("HEALTHTOPIC")).getSearchTerm());

		ConnectivityManager cm = (ConnectivityManager) topics.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connectivity check report offline, so the next click
		// should give the "Offline" alert.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(topicList).performItemClick(0);
		assertEquals("Offline", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void searchListsEveryTopicOnceAToZAndFiltersByPrefix() {
		HealthTopicCategoriesScreen categories = openInformation(R.id.dci, HealthTopicCategoriesScreen.class);
		categories.findViewById(R.id.button1).performClick();
		HealthTopicScreen search = Screens.follow(categories, HealthTopicScreen.class);
		ListView list = (ListView) search.findViewById(R.id.listView1);
		Screens.waitUntil(() -> list.getAdapter() != null);
		// Every topic appears once, sorted without regard to case, so "anemia" comes before
		// "Arrhythmia".
		assertEquals(List.of("anemia", "Arrhythmia", "Diabetes", "Diabetes in Children", "Heart Attack"), Screens.texts(list));

		((EditText) search.findViewById(R.id.editText1)).setText("DIA");
		// Lets the posted filter run before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("Diabetes", "Diabetes in Children"), Screens.texts(list));
		shadowOf(list).performItemClick(0);
		HelthTopicDetail detail = Screens.follow(search, HelthTopicDetail.class);
		// The detail opened from search carries the "Diseases and Conditions" header.
		assertEquals("Diseases and Conditions", ((TextView) detail.findViewById(R.id.textView1)).getText().toString());
	}

	private static HelthTopicDetail openDetail(String term) {
		// The display text and the search term are the same, so only the term matters to the
		// detail screen.
		HealthTopic topic = new HealthTopic();
		topic.setTopic(term);
		topic.setSearchTerm(term);
		HelthTopicDetail detail = Robolectric.buildActivity(HelthTopicDetail.class,
				new Intent().putExtra("HEALTHTOPIC", topic)).setup().get();
		// A hidden progress bar marks the detail load as finished.
		Screens.waitUntil(() -> detail.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		return detail;
	}

	@Test
	public void detailsShowTheBestMatchWithItsSitesByCategory() {
		String page = page(openDetail("Diabetes").findViewById(R.id.webView1));
		// The page shows the best match with its other names and summary.
		assertTrue(page.contains("Diabetes mellitus,Sugar diabetes"));
		assertTrue(page.contains("blood glucose is too high"));
		// Text from a different match, the children's topic, is left out.
		assertFalse(page.contains("Children can get"));
		int overviews = page.indexOf(">Overviews<");
		int treatment = page.indexOf(">Treatment<");
		int management = page.indexOf(">Disease Management<");
		// Site groups are listed in the order Overviews, Treatment, Disease Management.
		assertTrue(overviews > 0 && overviews < treatment && treatment < management);
		assertTrue(page.contains("Diabetes Institute") && page.contains("href='http://health.example/diabetes/living'"));
	}

	@Test
	public void aServerErrorShowsTheOfflineAlertOnSearchAndDetails() throws Exception {
		// A data file holding only "{}" gives the servers nothing to answer with, so both screens
		// should report being offline.
		File broken = File.createTempFile("data", ".json");
		Files.writeString(broken.toPath(), "{}");
		System.setProperty("stubs.data", broken.getPath());
		Robolectric.buildActivity(HealthTopicScreen.class).setup();
		Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Offline", shadowOf(search).getTitle().toString());

		HealthTopic topic = new HealthTopic();
		topic.setSearchTerm("Diabetes");
		Robolectric.buildActivity(HelthTopicDetail.class, new Intent().putExtra("HEALTHTOPIC", topic)).setup();
		// Waits for a dialog newer than the search screen's, so the detail screen's own alert is
		// checked.
		Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != search);
		assertEquals("Offline", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void topicNewsIsTheSecondPageAndOpensArticles() {
		HelthTopicDetail detail = openDetail("Diabetes");
		// Tapping the news label moves the pager to page 1 and turns the label white.
		detail.findViewById(R.id.NewsText).performClick();
		ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Color.parseColor("#ffffff"), ((TextView) detail.findViewById(R.id.NewsText)).getCurrentTextColor());
		Screens.waitUntil(() -> Screens.newsList(pager) != null);
		// The news page lists the articles found for the topic's term.
		assertEquals(List.of("New guidance on diabetes care"), NewsJobsTest.titles(Screens.newsList(pager)));
		shadowOf(Screens.newsList(pager)).performItemClick(0);
		NewsDescriptionScreen article = Screens.follow(detail, NewsDescriptionScreen.class);
		// Articles opened from a topic carry the "Topic News" header.
		assertEquals("Topic News", ((TextView) article.findViewById(R.id.textView1)).getText().toString());

		// Back on the news page returns to the details page and leaves the screen open.
		detail.onBackPressed();
		assertEquals(0, pager.getCurrentItem());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void homeOpensMainAndClosesTheTopicScreens() {
		// An empty category and subcategory let both screens open directly without any server
		// data.
		Healthcategory category = new Healthcategory();
		category.setArrayListSubCategory(new ArrayList<HealthSubcategory>());
		HealthSubcategory subcategory = new HealthSubcategory();
		subcategory.setArrayListHealthTopic(new ArrayList<HealthTopic>());
		HealthTopicSubCategoriesScreen subcategories = Robolectric.buildActivity(HealthTopicSubCategoriesScreen.class,
				new Intent().putExtra("HEALTHCATEGORY", category)).setup().get();
		HealthTopicListScreen topics = Robolectric.buildActivity(HealthTopicListScreen.class,
				new Intent().putExtra("HEALTHSUBCATEGORY", subcategory)).setup().get();
		HelthTopicDetail detail = openDetail("Heart Attack");

		detail.findViewById(R.id.Homebutton).performClick();
		// Runs the main-thread work queued by the Home click before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// Home starts MainActivity and finishes all three topic screens, not just the one clicked.
		assertTrue(subcategories.isFinishing() && topics.isFinishing() && detail.isFinishing());
	}
}
