/*
 * Robolectric tests for the gallery screens against the local event server: GuestGallery's
 * per-event buttons, GalleryDetails' photo grid and empty view, and FullImage's paging, liking,
 * saving and removing. Each test uploads its own photos through Webcalls. It checks the results
 * both on screen and through the server's own gallery and likes replies. Every click that starts
 * background work is followed by AppTestSupport.drain before anything is asserted.
 */
package com.elvomex.basic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	/**
	 * start returns at once when the server port already accepts connections, so the server
	 * process is shared by every test in the run.
	 */
	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.start();
	}

	/**
	 * Opens FullImage on the given photo names at position 0 and waits for its background loads,
	 * so the text and image are set when it returns.
	 */
	private static FullImage fullImage(String... images) throws Exception
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullImage.class)
				.putExtra("images", images).putExtra("position", 0);
		FullImage screen = Robolectric.buildActivity(FullImage.class, intent).setup().get();
		AppTestSupport.drain();
		return screen;
	}

	private static String text(FullImage screen, int id)
	{
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static boolean listed(String clientAndIndex, String photo)
	{
		// The gallery reply is one pipe-separated list of photo names; the escaped pipe keeps
		// split from reading it as regex alternation.
		return Arrays.asList(AppTestSupport.get(R.string.event_gallery_url, clientAndIndex).split("\\|")).contains(photo);
	}

	@Test
	public void showsOneButtonPerEventOfTheClientAndOpensItsPhotos() throws Exception
	{
		Main main = Robolectric.buildActivity(Main.class, AppTestSupport.mainIntent()).setup().get();
		main.findViewById(R.id.btnGuestGallery).performClick();
		GuestGallery gallery = Robolectric.buildActivity(GuestGallery.class, shadowOf(main).getNextStartedActivity()).setup().get();
		AppTestSupport.drain();
		View list = gallery.findViewById(R.id.scrollView1);

		// Buttons are tagged "1" to "6"; a slot with an empty name must be hidden, and backgrounds
		// are checked only for the named slots: the first and fourth use the selected style, the
		// second titleborder.
		String[] names = {"Emma & Liam's Reception", "Emma & Liam's Ceremony", "", "Emma & Liam's Jack and Jill", "", ""};
		int[] backgrounds = {R.drawable.gallery_btn_selected, R.drawable.titleborder, 0, R.drawable.gallery_btn_selected, 0, 0};
		for (int i = 0; i < 6; i++)
		{
			Button button = list.findViewWithTag(Integer.toString(i + 1));
			assertEquals(names[i], button.getText().toString());
			assertEquals(names[i].isEmpty() ? View.GONE : View.VISIBLE, button.getVisibility());
			if (backgrounds[i] != 0)
				assertEquals(backgrounds[i], shadowOf(button.getBackground()).getCreatedFromResId());
		}

		// Tapping the fourth button must open GalleryDetails with the client id and the button's
		// tag as event id.
		list.findViewWithTag("4").performClick();
		Intent next = shadowOf(gallery).getNextStartedActivity();
		assertEquals(GalleryDetails.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("client_id"));
		assertEquals("4", next.getStringExtra("event_id"));
	}

	@Test
	public void photoGridOpensTheTappedPhotoAndAnEmptyGallerySaysSo() throws Exception
	{
		// Uploads to 6003 must show in the gallery of client 202, event index 3, in upload order:
		// the tapped last cell is the second upload and the cell before it the first.
		String first = AppTestSupport.upload("6003", "Gia"), second = AppTestSupport.upload("6003", "Hal");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryDetails.class)
				.putExtra("client_id", "202").putExtra("event_id", "3");
		GalleryDetails details = Robolectric.buildActivity(GalleryDetails.class, intent).setup().get();
		AppTestSupport.drain();
		GridView grid = details.findViewById(R.id.gv);
		// Without populateItems the grid creates no cells in this environment, so the item click
		// below would have nothing to act on.
		shadowOf(grid).populateItems();
		// At least two rather than exactly two, since the same server process serves every test in
		// the run.
		assertTrue(grid.getAdapter().getCount() >= 2);
		shadowOf(grid).performItemClick(grid.getAdapter().getCount() - 1);
		Intent next = shadowOf(details).getNextStartedActivity();
		assertEquals(FullImage.class.getName(), next.getComponent().getClassName());
		String[] images = next.getStringArrayExtra("images");
		assertEquals(second, images[next.getIntExtra("position", -1)]);
		assertEquals(first, images[images.length - 2]);

		// For event index 6 the flipper must show child 1, the empty state, rather than the grid.
		intent.putExtra("event_id", "6");
		details = Robolectric.buildActivity(GalleryDetails.class, intent).setup().get();
		AppTestSupport.drain();
		assertEquals(1, ((ViewFlipper) details.findViewById(R.id.flipper)).getDisplayedChild());

		// An unreachable server lists no photos either.
		AppTestSupport.stop();
		// The server stays down for the rest of this test; the next test's setUp starts it again.
		details = Robolectric.buildActivity(GalleryDetails.class, intent).setup().get();
		AppTestSupport.drain();
		assertEquals(1, ((ViewFlipper) details.findViewById(R.id.flipper)).getDisplayedChild());
	}

	@Test
	public void pagesThroughPhotosAndStopsAtBothEnds() throws Exception
	{
		FullImage screen = fullImage(AppTestSupport.upload("5004", "Ivy"), AppTestSupport.upload("5004", "Jon"));
		assertEquals("Photo 1 of 2", text(screen, R.id.txtPhotoNum));
		assertEquals("0 Guests like this photo", text(screen, R.id.txtLikes));
		assertEquals("Photo taken by Ivy", text(screen, R.id.txtPhotoBy));
		// The 64-pixel photo fits the screen whole, so it is decoded at full size.
		assertEquals(64, ((ImageView) screen.findViewById(R.id.image)).getDrawable().getIntrinsicWidth());

		// At the first photo, Left must leave the counter unchanged; at the last photo the N key
		// must as well, while P steps back.
		screen.findViewById(R.id.btnLeft).performClick();
		AppTestSupport.drain();
		assertEquals("Photo 1 of 2", text(screen, R.id.txtPhotoNum));

		screen.findViewById(R.id.btnRight).performClick();
		AppTestSupport.drain();
		assertEquals("Photo 2 of 2", text(screen, R.id.txtPhotoNum));
		assertEquals("Photo taken by Jon", text(screen, R.id.txtPhotoBy));

		View image = screen.findViewById(R.id.image);
		// Keys go to the image view itself, so it must handle N and P as next and previous.
		image.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_N));
		AppTestSupport.drain();
		assertEquals("Photo 2 of 2", text(screen, R.id.txtPhotoNum));

		image.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_P));
		AppTestSupport.drain();
		assertEquals("Photo 1 of 2", text(screen, R.id.txtPhotoNum));
		assertEquals("Photo taken by Ivy", text(screen, R.id.txtPhotoBy));
	}

	@Test
	public void likeFromButtonAndMenuCountsOnTheServer() throws Exception
	{
		// The likes reply is the count, a pipe, then the uploader's name, so "1|Kim" proves the
		// button's like reached the server.
		String photo = AppTestSupport.upload("5001", "Kim");
		FullImage screen = fullImage(photo);

		screen.findViewById(R.id.btnLike).performClick();
		AppTestSupport.drain();
		assertEquals("1|Kim", AppTestSupport.get(R.string.photo_likes_url, photo));
		// The likes label is expected only after the main looper has been advanced a second of
		// virtual time and the follow-up request drained.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppTestSupport.drain();
		assertEquals("1 Guests like this photo", text(screen, R.id.txtLikes));

		// The context menu item is matched by its title and must do what the button does, raising
		// the count to 2.
		screen.onContextItemSelected(new RoboMenuItem().setTitle("Like"));
		AppTestSupport.drain();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppTestSupport.drain();
		assertEquals("2 Guests like this photo", text(screen, R.id.txtLikes));
	}

	@Test
	public void savePhotoWritesAJpegToTheElvoMexFolder() throws Exception
	{
		// A photo that could not be loaded, likes included, leaves nothing to save.
		fullImage("missing.jpg").onContextItemSelected(new RoboMenuItem().setTitle("Save Photo"));
		// A photo that failed to load must give the error toast, not a saved file.
		assertEquals("Error saving photo", ShadowToast.getTextOfLatestToast());

		FullImage screen = fullImage(AppTestSupport.upload("5001", "Lea"));
		screen.onContextItemSelected(new RoboMenuItem().setTitle("Save Photo"));
		assertEquals("Photo saved to /sdcard/ElvoMex", ShadowToast.getTextOfLatestToast());
		// Exactly one jpg: the failed save above must not have written one, and this save must
		// have written a non-empty file.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "ElvoMex").listFiles((dir, name) -> name.endsWith(".jpg"));
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
	}

	@Test
	public void removePhotoAsksThenRemovesOrKeeps() throws Exception
	{
		String photo = AppTestSupport.upload("6006", "Max");
		FullImage screen = fullImage(photo);
		screen.onContextItemSelected(new RoboMenuItem().setTitle("Remove Photo"));
		// Negative keeps both the screen and the photo. Positive must close the screen and drop
		// the photo from client 202's event index 6 gallery, where uploads to 6006 are listed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppTestSupport.drain();
		assertFalse(screen.isFinishing());
		assertTrue(listed("202&EventIndexID=6", photo));

		screen.onContextItemSelected(new RoboMenuItem().setTitle("Remove Photo"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.drain();
		assertTrue(screen.isFinishing());
		assertFalse(listed("202&EventIndexID=6", photo));
	}
}
