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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest
{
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
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(accuracy);
		shadowOf(locman).simulateLocation(fix);
		AppTestSupport.drain();
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void fixNearStartedEventOpensMainWithIt() throws Exception
	{
		Intent next = nextScreenAt(30.2673, -97.7432, 20);
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertEquals("Emma & Liam's Reception", ((EventDetails) next.getParcelableExtra("item")).eventName);
	}

	@Test
	public void farFixOpensWelcomeWithoutBookmarksAndNoEventsWithThem() throws Exception
	{
		assertEquals(WelcomeNoEvent.class.getName(), nextScreenAt(40.7128, -74.0060, 20).getComponent().getClassName());

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("bookmarks", "|101").commit();
		assertEquals(NoEvents.class.getName(), nextScreenAt(40.7128, -74.0060, 20).getComponent().getClassName());
	}

	@Test
	public void coarseFixWaitsForAFinerGpsFix() throws Exception
	{
		assertNull(nextScreenAt(30.2673, -97.7432, 500));
		assertTrue(shadowOf(locman).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size() > 0);
	}

	@Test
	public void eventNotStartedYetIsNotOpened() throws Exception
	{
		assertEquals(WelcomeNoEvent.class.getName(), nextScreenAt(30.2851, -97.7336, 20).getComponent().getClassName());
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
		Splash splash = AppTestSupport.answerLocationDialog(Splash.class, LocationManager.NETWORK_PROVIDER, AlertDialog.BUTTON_POSITIVE);
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
		assertTrue(splash.isFinishing());

		splash = AppTestSupport.answerLocationDialog(Splash.class, LocationManager.NETWORK_PROVIDER, AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void unreachableServerShowsConnectivityProblem() throws Exception
	{
		AppTestSupport.stop();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setAccuracy(20);
		shadowOf(locman).simulateLocation(fix);
		AppTestSupport.drain();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connectivity Problem", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.drain();
		assertTrue(splash.isFinishing());
	}
}
