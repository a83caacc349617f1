/*
 * Robolectric tests for NoEvents: its past-events grid built from the bookmarks Main stores, its
 * sponsor button, and the location dialog shown when GPS is off. setUp launches Main for clients
 * 101 and 202, so two bookmarks exist before each test. Clicks are checked through the intents the
 * screen starts.
 */
package com.elvomex.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elvomex.basic.helpers.EventDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoEventsTest
{
	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.start();
		// Two events bookmarked by Main.
		for (String client : new String[] {"101", "202"})
		{
			EventDetails item = AppTestSupport.reception();
			// Only the client id and name change, so two distinct bookmarks are stored in launch
			// order.
			item.clientId = client;
			item.eventName = "Event of " + client;
			Robolectric.buildActivity(Main.class, new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("item", item)).setup();
		}
		AppTestSupport.drain();
	}

	@Test
	public void pastEventsListsBookmarksAndBackFlipsBack() throws Exception
	{
		NoEvents screen = Robolectric.buildActivity(NoEvents.class).setup().get();
		AppTestSupport.drain();
		ViewFlipper flipper = screen.findViewById(R.id.flipper);
		screen.findViewById(R.id.imgPastEvents).performClick();
		// Tapping the past-events image must flip to the grid; back must flip to the first child
		// again.
		assertEquals(R.id.grid, flipper.getCurrentView().getId());

		GridView grid = screen.findViewById(R.id.grid);
		shadowOf(grid).populateItems();
		// One cell per bookmark in stored order, so cell 1 belongs to client 202.
		assertEquals(2, grid.getChildCount());
		assertEquals("Event of 202", ((TextView) grid.getChildAt(1).findViewById(R.id.textView2)).getText().toString());
		shadowOf(grid).performItemClick(1);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(GuestGallery.class.getName(), next.getComponent().getClassName());
		assertEquals("202", next.getStringExtra("client_id"));

		screen.onBackPressed();
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void sponsorButtonOpensTheSponsor()
	{
		NoEvents screen = Robolectric.buildActivity(NoEvents.class).setup().get();
		screen.findViewById(R.id.imgSponsor).performClick();
		assertEquals(SponsorActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gpsOffAsksToAllowUpdates() throws Exception
	{
		// With GPS off, the dialog's positive button must open the location settings and finish
		// the screen.
		NoEvents screen = AppTestSupport.answerLocationDialog(NoEvents.class, LocationManager.GPS_PROVIDER, AlertDialog.BUTTON_POSITIVE).get();
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
		assertTrue(screen.isFinishing());
	}
}
