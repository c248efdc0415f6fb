/*
 * Exercises the health news screens under Robolectric against the servers that
 * Screens.startServers brings up. Each test opens MainActivity, taps a Health tab entry, follows
 * the HelthNewsScreen it starts and waits for the progress bar before reading the list. A test can
 * set the stubs.data system property to a JSON file it writes, so the servers answer with that
 * file's items. tearDown clears the property. openNews and titles are also used by VideoJobsTest.
 */
package com.taldera.talisman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** News lists, paging, blocking sources, reading and sharing an article. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	@Before
	public void setUp() {
		// Every screen asks the servers for news as soon as it opens, so they must be up before
		// any activity is built; a failed start surfaces as an assertion error.
		Screens.startServers();
	}

	@After
	public void tearDown() {
		// Tests that point stubs.data at their own file leave it set; clearing it keeps that file
		// from answering the next test's requests.
		System.clearProperty("stubs.data");
	}

	/** Opens MainActivity and taps the Health tab entry with the given view id. */
	static HelthNewsScreen openNews(int entry) {
		// setup() takes the activity through create, start and resume, so its views exist and can
		// take the click.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(entry).performClick();
		// follow reads the Intent the click started and builds that screen from it, failing if the
		// started class is not HelthNewsScreen.
		HelthNewsScreen news = Screens.follow(main, HelthNewsScreen.class);
		// The answer comes back on another thread, so waitUntil keeps draining the main looper
		// until the bar stops being VISIBLE; both INVISIBLE and GONE end the wait.
		Screens.waitUntil(() -> news.findViewById(R.id.progressBar1).getVisibility() != View.VISIBLE);
		return news;
	}

	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		// The adapter is checked on every pass because the list may have none yet; in that case
		// the result is an empty list. Each item is cast to NewsItem, so a list holding anything
		// else fails here.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			titles.add(((NewsItem) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	@Test
	public void healthTabEntriesOpenTheirCategoryNewestFirst() {
		// The fdi entry opens the fitness and diet category. The order of the three expected
		// titles checks newest first, and button1 is hidden here though hn and hnt show it.
		HelthNewsScreen news = openNews(R.id.fdi);
		ListView list = (ListView) news.findViewById(R.id.listView1);
		assertEquals("Fitness and Diet Articles", ((TextView) news.findViewById(R.id.textView1)).getText().toString());
		assertEquals(View.INVISIBLE, news.findViewById(R.id.button1).getVisibility());
		assertEquals(List.of("Ten minute workouts that work", "Eating more fibre, simply", "Protein myths, checked"), titles(list));
		List<String> shown = Screens.texts(list);
		// Passing the shown texts as the message makes a failure print what the rows did show; "1
		// day ago" is the relative age a row shows for its item.
		assertTrue(shown.toString(), shown.contains("Wellness Times") && shown.contains("1 day ago"));
		// The category title is expected in an EasyTracker log line as the &el field, the event
		// label that MapBuilder.createEvent fills.
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").stream().anyMatch(l -> l.msg.contains("&el=Fitness and Diet Articles")));

		// Opening a second entry checks that the category follows the entry tapped rather than
		// staying on the first one.
		HelthNewsScreen running = openNews(R.id.rbt);
		assertEquals("Running and Cycling News", ((TextView) running.findViewById(R.id.textView1)).getText().toString());
		assertTrue(titles((ListView) running.findViewById(R.id.listView1)).get(0).startsWith("Training for a first marathon"));
	}

	@Test
	public void anAnswerWithoutItemsShowsTheEmptyText() throws Exception {
		// A file whose news array is empty gives the screen an answer with no items at all.
		File empty = File.createTempFile("news", ".json");
		Files.writeString(empty.toPath(), "{\"news\": []}");
		System.setProperty("stubs.data", empty.getPath());
		HelthNewsScreen news = openNews(R.id.hn);
		// textView2 holds the empty text, and button1 stays visible on this entry, unlike on fdi.
		assertEquals(View.VISIBLE, news.findViewById(R.id.textView2).getVisibility());
		assertEquals(View.VISIBLE, news.findViewById(R.id.button1).getVisibility());
	}

	@Test
	public void offlineATapShowsTheAlert() {
		HelthNewsScreen news = openNews(R.id.fd);
		// The network is dropped only after the list has loaded, so the tap takes the offline
		// branch: the Offline alert shows and no screen is started.
		ConnectivityManager cm = (ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf((ListView) news.findViewById(R.id.listView1)).performItemClick(0);
		assertEquals("Offline", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(null, shadowOf(news).getNextStartedActivity());
	}

	/**
	 * Builds one item as JSON with pubDate in RFC 1123 form; n gives each item its own title and
	 * link.
	 */
	private static String item(int n, ZonedDateTime when) {
		return "{\"category\":1,\"source\":1,\"title\":\"Item " + n + "\",\"link\":\"http://news.example/" + n
				+ "\",\"description\":\"d\",\"author\":\"a\",\"pubDate\":\""
				+ when.format(DateTimeFormatter.RFC_1123_DATE_TIME) + "\"}";
	}

	@Test
	public void scrollingToTheEndAppendsTheNextPageSeenAtTheFirstAnswer() throws Exception {
		// Fifty-five items one hour apart with item 0 the newest, so the first answer fills a
		// 50-row page and five are left for the next.
		ZonedDateTime start = ZonedDateTime.of(2026, 1, 1, 0, 0, 0, 0, ZoneOffset.UTC);
		List<String> items = new ArrayList<String>();
		for (int n = 0; n < 55; n++) {
			items.add(item(n, start.minusHours(n)));
		}
		File data = File.createTempFile("news", ".json");
		Files.writeString(data.toPath(), "{\"news\": [" + String.join(",", items) + "]}");
		System.setProperty("stubs.data", data.getPath());
		HelthNewsScreen news = openNews(R.id.fd);
		ListView list = (ListView) news.findViewById(R.id.listView1);
		assertEquals(50, list.getAdapter().getCount());

		// a page asked for offline gets the alert; back online, reaching the end asks again
		ConnectivityManager cm = (ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The live network info is kept so it can be restored after the offline attempt.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Selecting row 49 brings the last row into view, which makes the list ask for the next
		// page; offline, that ends in the alert.
		list.setSelection(49);
		Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(cm).setActiveNetworkInfo(online);
		// Going back to the top moves the last row out of view, which LoadMoreListView needs
		// before it asks again; the wait lets the scroll settle.
		list.setSelection(0);
		Screens.waitUntil(() -> list.getFirstVisiblePosition() == 0);

		// an item newer than the first answer must not shift the next page
		items.add(item(99, start.plusHours(1)));
		// Item 99 is an hour newer than item 0 and sorts first. A page counted from offset 50 of
		// the new list would start at Item 49 and repeat it: 56 items give Item 49 to Item 54
		// there, six rows. Expecting Item 50 at index 50 and Item 54 at 54 checks that the page
		// follows what the first answer saw.
		Files.writeString(data.toPath(), "{\"news\": [" + String.join(",", items) + "]}");
		list.setSelection(49);
		// Ends once the appended page is in; the later count of 55 means exactly five rows were
		// added and none repeated.
		Screens.waitUntil(() -> list.getAdapter().getCount() > 50);
		List<String> titles = titles(list);
		assertEquals(55, titles.size());
		assertEquals("Item 50", titles.get(50));
		assertEquals("Item 54", titles.get(54));
	}

	@Test
	public void checkedSourcesAreStoredAndLeftOutOfHealthNews() {
		// The flu item is expected to come from Health Daily, the first row on the sources screen,
		// since checking that row removes it.
		HelthNewsScreen news = openNews(R.id.hnt);
		assertTrue(titles((ListView) news.findViewById(R.id.listView1)).contains("Flu season arrives early"));
		news.findViewById(R.id.button1).performClick();
		// button1 starts the sources screen for a result. Its Intent builds SourcesScreen here and
		// later carries the result back to news.
		Intent settings = shadowOf(news).getNextStartedActivityForResult().intent;
		SourcesScreen sources = Robolectric.buildActivity(SourcesScreen.class, settings).setup().get();
		ListView rows = (ListView) sources.findViewById(R.id.listView1);
		assertEquals(List.of("Health Daily", "Wellness Times", "Medical Journal Weekly", "Fit Life Magazine"),
				Screens.texts(rows));
		// Checking row 0 and pressing back sets RESULT_OK, with the checked sources in the mylist
		// extra, one entry here.
		rows.getChildAt(0).findViewById(R.id.checkBox1).performClick();
		sources.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(sources).getResultCode());
		Intent result = shadowOf(sources).getResultIntent();
		assertEquals(1, ((ArrayList<?>) result.getSerializableExtra("mylist")).size());

		// receiveResult hands the result to news as a returning screen would, which reloads the
		// list; this wait is for GONE in particular.
		shadowOf(news).receiveResult(settings, Activity.RESULT_OK, result);
		ListView list = (ListView) news.findViewById(R.id.listView1);
		Screens.waitUntil(() -> news.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		assertFalse(titles(list).contains("Flu season arrives early"));
		assertTrue(titles(list).contains("New study links sleep and heart health"));

		// A freshly opened hni entry also leaves the flu item out, so the choice is kept beyond
		// the result intent that carried it.
		HelthNewsScreen again = openNews(R.id.hni);
		assertFalse(titles((ListView) again.findViewById(R.id.listView1)).contains("Flu season arrives early"));
	}

	@Test
	public void aTappedArticleIsShownAndSharedWithTheChosenApp() {
		HelthNewsScreen news = openNews(R.id.rb);
		shadowOf((ListView) news.findViewById(R.id.listView1)).performItemClick(0);
		NewsDescriptionScreen article = Screens.follow(news, NewsDescriptionScreen.class);
		assertEquals("Running and Cycling News", ((TextView) article.findViewById(R.id.textView1)).getText().toString());
		String page = shadowOf((WebView) article.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
		// The page goes to the WebView as HTML with a base URL, so the title's & appears escaped
		// as &amp; while the subject and text sent later keep the plain &.
		assertTrue(page.contains("Training for a first marathon &amp; beyond</div>"));
		assertTrue(page.contains("<a href='http://news.example/articles/7'"));
		assertTrue(page.contains("Read More"));

		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// Registers one app that answers ACTION_SEND for text/plain, so the share screen lists
		// exactly one choice, labelled Mail.
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "org.example.mail";
		mail.activityInfo.name = "org.example.mail.Compose";
		mail.nonLocalizedLabel = "Mail";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, mail);

		article.findViewById(R.id.button3).performClick();
		ShareOptionScreen share = Screens.follow(article, ShareOptionScreen.class);
		ListView apps = (ListView) share.findViewById(R.id.listView1);
		assertEquals(List.of("Mail"), Screens.texts(apps));
		shadowOf(apps).performItemClick(0);
		// Picking the row starts ACTION_SEND aimed at that app's activity, with the title as
		// subject and the title, a newline and the link as text, and finishes the share screen.
		Intent sent = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("org.example.mail.Compose", sent.getComponent().getClassName());
		assertEquals("Training for a first marathon & beyond", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Training for a first marathon & beyond\nhttp://news.example/articles/7", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.isFinishing());

		// button1 on the article screen closes it.
		article.findViewById(R.id.button1).performClick();
		assertTrue(article.isFinishing());
	}
}
