/*
 * Robolectric tests for GuestBook and SignGuestBook against the local event server. Entries are
 * created either directly through the sign URL or through the SignGuestBook screen. They are then
 * read back from the GuestBook list, whose rows are rendered straight from its adapter. The
 * sign-and-return flow relies on GuestBook reloading when it is restarted, and on the name field
 * being prefilled from the last signed name.
 */
package com.elvomex.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuestBookTest
{
	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.start();
	}

	private static Intent forClient(Class<?> screen, String clientId)
	{
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("client_id", clientId);
	}

	/** The rows GuestBook lists, each "line1 / line2". */
	private static String rows(GuestBook book)
	{
		ListView list = book.findViewById(R.id.lstGuestBook);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			// Asks the adapter for fresh rows with no recycled view, so the text comes from the
			// data even for rows the list has not laid out.
			View row = list.getAdapter().getView(i, null, list);
			sb.append(((TextView) row.findViewById(R.id.txtLine1)).getText()).append(" / ")
					.append(((TextView) row.findViewById(R.id.txtLine2)).getText()).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void listsTheClientsEntriesAndDoneCloses() throws Exception
	{
		// Signs directly through the URL, with the message percent-encoded and the client id first
		// in the appended text. Client 101's list must then show Rita's entry and never Otto's,
		// which was signed for 202.
		AppTestSupport.get(R.string.sign_guest_book_url, "101&newUserName=Rita&newGuestBookMessage=Best%20wishes");
		AppTestSupport.get(R.string.sign_guest_book_url, "202&newUserName=Otto&newGuestBookMessage=Cheers");
		Main main = Robolectric.buildActivity(Main.class, AppTestSupport.mainIntent()).setup().get();
		main.findViewById(R.id.btnGuestBook).performClick();
		GuestBook book = Robolectric.buildActivity(GuestBook.class, shadowOf(main).getNextStartedActivity()).setup().get();
		AppTestSupport.drain();
		assertTrue(rows(book).contains("Rita / Best wishes\n"));
		assertFalse(rows(book).contains("Otto"));

		book.findViewById(R.id.btnDone).performClick();
		assertTrue(book.isFinishing());
	}

	@Test
	public void signedEntryIsStoredListedAndTheNameRemembered() throws Exception
	{
		// Pausing and stopping the book before signing, then restarting it, mirrors returning to
		// it after SignGuestBook closes; the new entry must appear through that reload.
		ActivityController<GuestBook> book = Robolectric.buildActivity(GuestBook.class, forClient(GuestBook.class, "101")).setup();
		AppTestSupport.drain();
		book.get().findViewById(R.id.btnSign).performClick();
		Intent signIntent = shadowOf(book.get()).getNextStartedActivity();
		book.pause().stop();

		SignGuestBook sign = Robolectric.buildActivity(SignGuestBook.class, signIntent).setup().get();
		((TextView) sign.findViewById(R.id.txtName)).setText(" Zoe Quinn ");
		((TextView) sign.findViewById(R.id.txtMessage)).setText("Love & joy + cake!");
		sign.findViewById(R.id.btnSign).performClick();
		AppTestSupport.drain();
		assertTrue(sign.isFinishing());

		book.restart().resume();
		AppTestSupport.drain();
		assertTrue(rows(book.get()).contains("Zoe Quinn / Love & joy + cake!\n"));

		// A second sign screen built from the same intent must prefill the trimmed name from the
		// earlier signing.
		SignGuestBook again = Robolectric.buildActivity(SignGuestBook.class, signIntent).setup().get();
		assertEquals("Zoe Quinn", ((TextView) again.findViewById(R.id.txtName)).getText().toString());
	}

	@Test
	public void shortNameOrMessageIsRefusedAndNothingSent() throws Exception
	{
		// Snapshot of the listing, compared at the end to prove neither refused attempt reached
		// the server.
		String before = AppTestSupport.get(R.string.guest_book_url, "101");
		SignGuestBook sign = Robolectric.buildActivity(SignGuestBook.class, forClient(SignGuestBook.class, "101")).setup().get();
		TextView name = sign.findViewById(R.id.txtName), message = sign.findViewById(R.id.txtMessage);

		// " A " is refused while the longer-looking "Al" passes, so names are trimmed before their
		// length is checked; " Hi " is then refused as a message.
		name.setText(" A ");
		message.setText("Congratulations");
		sign.findViewById(R.id.btnSign).performClick();
		assertEquals("Please enter valid name", ShadowToast.getTextOfLatestToast());

		name.setText("Al");
		message.setText(" Hi ");
		sign.findViewById(R.id.btnSign).performClick();
		assertEquals("Please enter valid message", ShadowToast.getTextOfLatestToast());

		AppTestSupport.drain();
		assertFalse(sign.isFinishing());
		assertEquals(before, AppTestSupport.get(R.string.guest_book_url, "101"));
	}
}
