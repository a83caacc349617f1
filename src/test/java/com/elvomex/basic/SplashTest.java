/*
 * Robolectric tests of Splash, the launcher screen. Each test builds Splash, feeds it a simulated
 * location fix through the shadow LocationManager, and reads the intent Splash starts next. Across
 * the tests, the outcome depends on the fix's position and accuracy, on the stored "bookmarks"
 * preference, on whether an event's start time has passed, and on the answer to the location
 * dialog. setUp runs AppTestSupport.start() and enables the network provider before every test, so
 * each Splash built afterwards sees that provider on.
 */
package com.elvomex.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.elvomex.basic.helpers.EventDetails;
import com.elvomex.basic.loaders.AsyncGetLiveEvents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashTest
{
	/**
	 * Shared by setUp and the tests: its shadow enables providers, simulates fixes and lists
	 * registered listeners.
	 */
	private LocationManager locman;

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.start();
		locman = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locman).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	/** Starts Splash as the launcher does and gives it one network fix; returns the screen it opens. */
	private Intent nextScreenAt(double lat, double lng, float accuracy) throws Exception
	{
		// setup() runs create, start and resume, so the fix simulated below reaches an already
		// running Splash.
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(accuracy);
		shadowOf(locman).simulateLocation(fix);
		AppTestSupport.drain();
		// Robolectric removes the intent it returns from its queue, so a second call on the same
		// activity gives the next one, or null.
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void fixNearStartedEventOpensMainWithIt() throws Exception
	{
		// 20 m accuracy; at these same coordinates a 500 m fix opens nothing, so accuracy alone
		// decides the outcome here.
		Intent next = nextScreenAt(30.2673, -97.7432, 20);
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		// Main receives the chosen event as the Parcelable extra "item".
		assertEquals("Emma & Liam's Reception", ((EventDetails) next.getParcelableExtra("item")).eventName);
	}

	@Test
	public void farFixOpensWelcomeWithoutBookmarksAndNoEventsWithThem() throws Exception
	{
		assertEquals(WelcomeNoEvent.class.getName(), nextScreenAt(40.7128, -74.0060, 20).getComponent().getClassName());

		// commit() writes synchronously, so the second Splash, built fresh in nextScreenAt, reads
		// the bookmark.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("bookmarks", "|101").commit();
		// Same coordinates as the first call; only the stored bookmark string differs, and it
		// turns WelcomeNoEvent into NoEvents.
		assertEquals(NoEvents.class.getName(), nextScreenAt(40.7128, -74.0060, 20).getComponent().getClassName());
	}

	@Test
	public void coarseFixWaitsForAFinerGpsFix() throws Exception
	{
		// No screen opens, and a GPS listener is registered for the finer fix.
		assertNull(nextScreenAt(30.2673, -97.7432, 500));
		assertTrue(shadowOf(locman).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size() > 0);
	}

	@Test
	public void eventNotStartedYetIsNotOpened() throws Exception
	{
		assertEquals(WelcomeNoEvent.class.getName(), nextScreenAt(30.2851, -97.7336, 20).getComponent().getClassName());
	}

	@Test
	public void afternoonStartCountsOnlyOnceItsHourHasPassed() throws Exception
	{
		// Local time is set to noon, so 6 PM today is still to come.
		TimeZone zone = TimeZone.getDefault();
		long day = TimeUnit.DAYS.toMillis(1);
		// The raw offset makes local time noon: local equals utcMillisOfDay plus day/2 minus
		// utcMillisOfDay. At 03:00 UTC (10,800,000 ms) the offset is 43,200,000 minus 10,800,000,
		// which is 32,400,000 (+9 h), giving 12:00. The offset stays below one day (86,400,000
		// ms), so the int cast cannot overflow.
		TimeZone.setDefault(new SimpleTimeZone((int) (day / 2 - System.currentTimeMillis() % day), "Noon"));
		try
		{
			EventDetails event = AppTestSupport.reception();
			// The date is formatted in the noon zone, so the start is today at 18:00 local, six
			// hours ahead.
			event.eventStart = new SimpleDateFormat("MM/dd/yyyy").format(new Date()) + " 06:00:00 PM";
			Location here = new Location(LocationManager.GPS_PROVIDER);
			here.setLatitude(event.lat);
			here.setLongitude(event.lng);
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

			ArrayList<EventDetails> items = new ArrayList<>();
			// The event is added to the list after the task is built, and checkProximity is called
			// on the test thread instead of through the task's execute.
			AsyncGetLiveEvents search = new AsyncGetLiveEvents(items, splash, here);
			items.add(event);
			search.checkProximity(here);
			// Nothing opens, because 6 PM today has not passed.
			assertNull(shadowOf(splash).getNextStartedActivity());

			// Splash checks the events of its own downloaded list.
			Field splashItems = Splash.class.getDeclaredField("items");
			// items is private to Splash, so reflection adds the event; the cast is unchecked.
			splashItems.setAccessible(true);
			((ArrayList<EventDetails>) splashItems.get(splash)).add(event);
			splash.checkProximity(here);
			// With the event not started, Splash's own check opens WelcomeNoEvent rather than
			// Main.
			assertEquals(WelcomeNoEvent.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		}
		finally
		{
			// Restores the zone so later tests in the same JVM don't run at a fake noon.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void entryThatCannotBeParsedIsSkipped() throws Exception
	{
		// The server lists an event with no latitude yet before this one.
		Intent next = nextScreenAt(30.4516, -91.1872, 20);
		assertEquals("Grace & Owen's Rehearsal Dinner", ((EventDetails) next.getParcelableExtra("item")).eventName);
	}

	@Test
	public void locationOffAsksToAllowUpdates() throws Exception
	{
		ActivityController<Splash> quit = AppTestSupport.answerLocationDialog(Splash.class, LocationManager.NETWORK_PROVIDER, AlertDialog.BUTTON_NEGATIVE);
		// Declining the location dialog finishes Splash.
		assertTrue(quit.get().isFinishing());
		// Once the screen is gone, its 15 s fallback search opens nothing.
		quit.destroy();
		// Advancing the main looper 15 s fires the delayed search; the destroyed screen must still
		// open nothing.
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		AppTestSupport.drain();
		assertNull(shadowOf(quit.get()).getNextStartedActivity());

		Splash splash = AppTestSupport.answerLocationDialog(Splash.class, LocationManager.NETWORK_PROVIDER, AlertDialog.BUTTON_POSITIVE).get();
		// Accepting the dialog opens the system location settings, then finishes Splash.
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void unreachableServerShowsConnectivityProblem() throws Exception
	{
		// AppTestSupport.stop() runs before Splash is built. The fix below sets only accuracy, so
		// its latitude and longitude stay 0.
		AppTestSupport.stop();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setAccuracy(20);
		shadowOf(locman).simulateLocation(fix);
		AppTestSupport.drain();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connectivity Problem", shadowOf(dialog).getTitle());
		// Pressing the dialog's positive button finishes Splash.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.drain();
		assertTrue(splash.isFinishing());
	}
}
