/*
 * Drives the app's start under Robolectric. Building SplashScreen counts a launch in the
 * LoginCount preferences under "time". Advancing the main looper's clock lets the splash start
 * MainActivity, and Screens.follow builds that screen so its first fragment, shown texts and
 * database can be checked. A second splash build at the end shows the count growing by one per
 * launch.
 */
package com.taldera.talisman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dalmettechnologies.talisman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launch. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashCountsTheLaunchAndOpensTheHealthTabWithTheShippedDatabase() {
		Context context = RuntimeEnvironment.getApplication();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals(1, context.getSharedPreferences("LoginCount", 0).getInt("time", 0));

		// Waiting 1.9 seconds and then 0.2 more pins the splash delay between 1.9 and 2.1 seconds:
		// nothing has been started before it, and the splash is finishing after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(splash.isFinishing());
		MainActivity main = Screens.follow(splash, MainActivity.class);

		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HealthTab);
		assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("Running and Cycling News"));
		Cursor sources = new DBHelper(main).getReadableDatabase().rawQuery("SELECT * FROM BlockedSources", null);
		assertEquals(4, sources.getCount());
		sources.close();

		Robolectric.buildActivity(SplashScreen.class).setup();
		assertEquals(2, context.getSharedPreferences("LoginCount", 0).getInt("time", 0));
	}
}
