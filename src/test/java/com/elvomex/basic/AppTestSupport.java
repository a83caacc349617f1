package com.elvomex.basic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.elvomex.basic.helpers.EventDetails;
import com.elvomex.basic.loaders.Webcalls;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helpers: starts the event server replacement from stubs/ as its own process, and waits for
 * the app's background tasks.
 */
final class AppTestSupport
{
	private AppTestSupport() {}

	/** The started reception of client 101, as the events reply gives it to Main. */
	static EventDetails reception()
	{
		// These are the fields as the events reply gives them. Tests compare stored bookmarks and
		// sponsor details against this value.
		EventDetails item = new EventDetails();
		item.eventCode = "ROSE22";
		item.lat = 30.2672;
		item.lng = -97.7431;
		item.eventId = "5001";
		item.venueName = "Driskill Hall";
		item.proximity = 500;
		item.eventName = "Emma & Liam's Reception";
		item.clientId = "101";
		item.eventIndexId = "1";
		item.venueCity = "Austin";
		item.venueState = "TX";
		item.eventStart = "01/10/2025 06:00:00 PM";
		item.resellerHeaderId = "7";
		item.tradeName = "Hill Country Photo";
		item.resellerTelephone = "512-555-0142";
		item.resellerEmail = "";
		// The website link points at the local test server's port.
		item.resellerWebsite = "<a href=\"http://localhost:8765/learn-more\">hillcountry.example</a>";
		item.resellerSalesParagraph = "Wedding photography and printing since 1998.";
		return item;
	}

	static Intent mainIntent()
	{
		return new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("item", reception());
	}

	/** Uploads a photo to an event through the app's own Webcalls; returns its name. */
	static String upload(String eventId, String userName)
	{
		// The path is relative to the working directory. The same image is sent every time, as a
		// Landscape photo, and the server's reply is the photo name.
		return new Webcalls().postPhoto(eventId, RuntimeEnvironment.getApplication().getString(R.string.upload_url),
				"stubs/server/couple.png", userName, "Landscape");
	}

	static String get(int urlId, String rest)
	{
		return new Webcalls().getData(RuntimeEnvironment.getApplication().getString(urlId) + rest);
	}

	static void start() throws Exception
	{
		// One server serves every test in the JVM, and a running one is reused.
		if (listening())
			return;
		// The stub server is run from its source file by the same Java that runs the tests.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process server = new ProcessBuilder(java, "stubs/server/EventServer.java").redirectErrorStream(true)
				.redirectOutput(new File("target/event-server.log")).start();
		// The server is destroyed when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Waits up to 300 × 100 ms = 30 s for the port to open. On timeout the tests simply go on.
		for (int i = 0; i < 300 && !listening(); i++)
			Thread.sleep(100);
	}

	/** Stops the server, so that the app finds it unreachable. */
	static void stop() throws Exception
	{
		// This destroys every child process of the test JVM, the server included. The next setUp
		// calls start() and launches a new one.
		ProcessHandle.current().children().forEach(ProcessHandle::destroy);
		// Waits up to 10 s for the port to close.
		for (int i = 0; i < 100 && listening(); i++)
			Thread.sleep(100);
	}

	private static boolean listening()
	{
		// The server counts as up once a connection to port 8765 is accepted.
		try (Socket s = new Socket("localhost", 8765))
		{
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** Starts screen with provider off, checks that it asks to allow location updates, presses button; returns its controller. */
	static <T extends Activity> ActivityController<T> answerLocationDialog(Class<T> screen, String provider, int button) throws Exception
	{
		LocationManager locman = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With the provider off, the screen shows the location dialog during setup.
		shadowOf(locman).setProviderEnabled(provider, false);
		ActivityController<T> activity = Robolectric.buildActivity(screen).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Allow location updates", shadowOf(dialog).getTitle());
		dialog.getButton(button).performClick();
		drain();
		return activity;
	}

	/** Runs the main looper until every queued AsyncTask has finished and posted its result. */
	static void drain() throws Exception
	{
		// Four rounds, so that tasks started from another task's result also get run and
		// delivered.
		for (int i = 0; i < 4; i++)
		{
			CountDownLatch done = new CountDownLatch(1);
			// SERIAL_EXECUTOR runs tasks in order, so this marker counts down only after every
			// task queued before it has run.
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			// The main looper keeps running while waiting, so that posts from running tasks are
			// handled.
			while (!done.await(10, TimeUnit.MILLISECONDS))
				shadowOf(Looper.getMainLooper()).idle();
			// A final idle delivers the onPostExecute of the last finished task.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
