/*
 * Tests SponsorActivity, which shows a sponsor that Main stored earlier. One test first builds
 * Main from AppTestSupport.mainIntent(), then checks each sponsor view, including that blank and
 * null fields are hidden. The other test builds SponsorActivity with nothing stored and expects it
 * to finish at once.
 */
package com.elvomex.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SponsorActivityTest
{
	@Test
	public void showsTheStoredSponsorAndHidesBlankAndNullFields() throws Exception
	{
		AppTestSupport.start();
		// Main stores the sponsor of the event it opens: its email is blank and its tag line null.
		Robolectric.buildActivity(Main.class, AppTestSupport.mainIntent()).setup();
		// Built without extras, so everything it shows comes from what Main stored.
		SponsorActivity sponsor = Robolectric.buildActivity(SponsorActivity.class).setup().get();
		AppTestSupport.drain();

		assertNotNull(((ImageView) sponsor.findViewById(R.id.imgSponsor)).getDrawable());
		assertEquals("Hill Country Photo", ((TextView) sponsor.findViewById(R.id.txtTradeName)).getText().toString());
		// The phone number is shown with a "Call: " prefix.
		assertEquals("Call: 512-555-0142", ((TextView) sponsor.findViewById(R.id.txtPhone)).getText().toString());
		assertEquals("hillcountry.example", ((TextView) sponsor.findViewById(R.id.txtWebsite)).getText().toString());
		assertEquals(View.VISIBLE, sponsor.findViewById(R.id.txtParagraph).getVisibility());
		// A blank email and a null tag line (next check) both give GONE.
		assertEquals(View.GONE, sponsor.findViewById(R.id.txtEmail).getVisibility());
		assertEquals(View.GONE, sponsor.findViewById(R.id.txtTagLine).getVisibility());
	}

	@Test
	public void closesWhenNothingIsStored()
	{
		// Robolectric gives each test a fresh application, so no sponsor stored in the other test
		// remains.
		assertTrue(Robolectric.buildActivity(SponsorActivity.class).setup().get().isFinishing());
	}
}
