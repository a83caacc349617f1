/*
 * Tests WelcomeNoEvent, the screen shown when no event is open. setUp builds a fresh screen before
 * each test and drains pending work. The join helper opens the event-code dialog, types a code and
 * presses Join, then returns whatever activity starts. Other tests check that a started event
 * opens by code at any distance, that wrong or not-yet-started codes open nothing, the learn-more
 * link, and declining the GPS dialog.
 */
package com.elvomex.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.EditText;

import com.elvomex.basic.helpers.EventDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeNoEventTest
{
	/**
	 * Rebuilt in setUp, so each test starts from an unclicked screen.
	 */
	private WelcomeNoEvent welcome;

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.start();
		welcome = Robolectric.buildActivity(WelcomeNoEvent.class).setup().get();
		AppTestSupport.drain();
	}

	/** Types code into the event-code dialog and presses Join; returns the screen that opens. */
	private Intent join(String code) throws Exception
	{
		// Each call opens a new dialog, so join can be called twice on one screen.
		welcome.findViewById(R.id.btnKey).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txtEventCode)).setText(" " + code + " ");
		dialog.findViewById(R.id.btnEvent).performClick();
		AppTestSupport.drain();
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void eventCodeOpensItsStartedEventFarAway() throws Exception
	{
		Intent next = join("BAYOU3");
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertEquals("Grace & Owen's Rehearsal Dinner", ((EventDetails) next.getParcelableExtra("item")).eventName);
		// After opening Main, the welcome screen finishes.
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void wrongCodeOrCodeOfAnEventNotStartedOpensNothing() throws Exception
	{
		// The server also lists a started event that has no code: no code, entered or not, reaches it.
		assertNull(join("NOPE99"));
		// Same screen as the previous call; its queue was consumed, so null here means this code
		// opened nothing.
		assertNull(join("ROSE23"));
	}

	@Test
	public void learnMoreOpensTheBrowser()
	{
		welcome.findViewById(R.id.btnLearnMore).performClick();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		// The expected address is the learn_more_url string resource, opened with ACTION_VIEW.
		assertEquals(Uri.parse(welcome.getString(R.string.learn_more_url)), next.getData());
	}

	@Test
	public void gpsOffAsksToAllowUpdates() throws Exception
	{
		// With GPS passed to answerLocationDialog, declining the dialog finishes the screen.
		assertTrue(AppTestSupport.answerLocationDialog(WelcomeNoEvent.class, LocationManager.GPS_PROVIDER, AlertDialog.BUTTON_NEGATIVE).get().isFinishing());
	}
}
