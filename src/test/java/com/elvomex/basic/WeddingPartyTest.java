/*
 * Tests WeddingParty, which fills its views from the server's party data for the "client_id"
 * extra. The text helper reads a single view, and names flattens a side's list of TextViews so the
 * listed order can be compared in one assertion. A second run with an unknown id checks that the
 * title stays empty and the progress dialog is dismissed.
 */
package com.elvomex.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeddingPartyTest
{
	private static String text(WeddingParty party, int id)
	{
		return ((TextView) party.findViewById(id)).getText().toString();
	}

	/**
	 * Appends ';' after every child, so an empty layout gives "" and two children give "A;B;".
	 * Each child is assumed to be a TextView.
	 */
	private static String names(LinearLayout side)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < side.getChildCount(); i++)
			sb.append(((TextView) side.getChildAt(i)).getText()).append(';');
		return sb.toString();
	}

	@Test
	public void showsTheCouplesPartyLeavingOutEmptyPlaces() throws Exception
	{
		AppTestSupport.start();
		// The intent is reused below with client_id replaced.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeddingParty.class).putExtra("client_id", "101");
		WeddingParty party = Robolectric.buildActivity(WeddingParty.class, intent).setup().get();
		AppTestSupport.drain();

		assertEquals("The Wedding of Emma & Liam", text(party, R.id.txtTitle));
		assertEquals("Mr. & Mrs. Carter", text(party, R.id.txtBrideParents));
		assertEquals("Mr. & Mrs. Brooks", text(party, R.id.txtGroomParents));
		assertEquals("Olivia Carter", text(party, R.id.txtMainOfHonor));
		assertEquals("Noah Brooks", text(party, R.id.txtBestMan));
		assertEquals("Ava Hill", text(party, R.id.txtFlowerGirl));
		assertEquals("Ethan Brooks", text(party, R.id.txtRingBearer));
		// The side lists' unused places arrive empty and are left out.
		assertEquals("Sophia Lane;Mia Reed;Chloe Park;", names(party.findViewById(R.id.llBride)));
		assertEquals("James Brooks;Lucas Gray;", names(party.findViewById(R.id.llGroom)));

		// A couple the server doesn't know fills nothing, and the progress dialog goes.
		intent.putExtra("client_id", "999");
		// A new activity is built from the changed intent; the first one is left as it was.
		party = Robolectric.buildActivity(WeddingParty.class, intent).setup().get();
		AppTestSupport.drain();
		assertEquals("", text(party, R.id.txtTitle));
		// The latest dialog is the new activity's progress dialog, which must be dismissed even
		// though nothing was found.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
