/*
 * Robolectric tests for Main, the event home screen, opened with the reception fixture from
 * AppTestSupport. setUp starts the server, creates the screen through a kept controller and drains
 * its background loads, so each test begins on a fully loaded screen. The tests cover the
 * bookmarks kept in default shared preferences, the couple image opening ThankYou, the
 * camera-to-upload path, and the wedding party button.
 */
package com.elvomex.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
	/**
	 * Kept so the screen can be recreated mid-test, as the camera test does.
	 */
	private ActivityController<Main> controller;
	private Main main;

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.start();
		controller = Robolectric.buildActivity(Main.class, AppTestSupport.mainIntent()).setup();
		main = controller.get();
		AppTestSupport.drain();
	}

	@Test
	public void opensOnTheEventAndBookmarksIt()
	{
		assertEquals("Emma & Liam's Reception", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
		assertNotNull(((ImageView) main.findViewById(R.id.imgCouple)).getDrawable());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		// Each bookmark and each event name is preceded by a pipe, and both strings keep the same
		// order, so entry n of one matches entry n of the other.
		assertEquals("|101", prefs.getString("bookmarks", ""));
		assertEquals("|Emma & Liam's Reception", prefs.getString("event_names", ""));
		assertEquals(AppTestSupport.reception().getSponsorDetails(), prefs.getString("sponsor_details", null));

		// A stored id that merely contains this client's id is another event: this one is still added, once.
		prefs.edit().putString("bookmarks", "|1012").putString("event_names", "|Other couple").remove("sponsor_details").commit();
		// Two launches: the first must append 101 and its name, the second must find the id
		// already stored and add nothing.
		for (int i = 0; i < 2; i++)
			Robolectric.buildActivity(Main.class, AppTestSupport.mainIntent()).setup();
		assertEquals("|1012|101", prefs.getString("bookmarks", ""));
		assertEquals("|Other couple|Emma & Liam's Reception", prefs.getString("event_names", ""));
		// sponsor_details was removed above, so this shows a launch writes it again.
		assertEquals(AppTestSupport.reception().getSponsorDetails(), prefs.getString("sponsor_details", null));
	}

	@Test
	public void coupleImageOpensTheEventSummary()
	{
		main.findViewById(R.id.imgCouple).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		ThankYou thankYou = Robolectric.buildActivity(ThankYou.class, next).setup().get();
		assertEquals("Emma & Liam's Reception", ((TextView) thankYou.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("At\nDriskill Hall\nAustin, TX", ((TextView) thankYou.findViewById(R.id.txtSummary)).getText().toString());
	}

	@Test
	public void takenPictureIsUploadedToTheEventGallery() throws Exception
	{
		// The stored user name is what the upload sends; it comes back in the likes reply as
		// "0|Uma Upload".
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("username", "Uma Upload").commit();
		main.findViewById(R.id.btnTakePicture).performClick();
		// The camera opens only after this hint dialog's positive button.
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("UPLOADING PHOTOS TO THE HOST'S GUEST GALLERY", shadowOf(hint).getTitle());
		hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.drain();

		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a picture to the path the camera intent asked for, as a camera app would.
		Files.copy(Paths.get("stubs/server/couple.png"), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
		// The screen may be recreated while the camera is open.
		main = controller.recreate().get();
		// The result reaches the recreated instance, so the output path must survive recreation
		// for the upload to find the file.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		AppTestSupport.drain();

		// The newest upload is the last name in the gallery reply for client 101, event index 1.
		String[] gallery = AppTestSupport.get(R.string.event_gallery_url, "101&EventIndexID=1").split("\\|");
		String newest = gallery[gallery.length - 1];
		assertEquals("0|Uma Upload", AppTestSupport.get(R.string.photo_likes_url, newest));
	}

	@Test
	public void weddingPartyButtonOpensTheCouplesParty()
	{
		// Below the other buttons it is off the screen until the event's home is scrolled.
		View button = main.findViewById(R.id.btnWeddingParty);
		// Scrolls the button fully into view; getGlobalVisibleRect then confirms its whole height
		// is shown before the click.
		button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
		Rect shown = new Rect();
		assertTrue(button.getGlobalVisibleRect(shown) && shown.height() == button.getHeight());
		button.performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WeddingParty.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("client_id"));
	}
}
