/*
 * Shows a thank-you screen for the EventDetails passed as the "item" extra, with the event name
 * and a summary of the form "At", venue, then "City, State" on separate lines.
 */
package com.elvomex.basic;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.elvomex.basic.helpers.EventDetails;

public class ThankYou extends Activity
{
	private EventDetails item;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.thank_you);	
		
		item=getIntent().getParcelableExtra("item");
		
		((TextView)findViewById(R.id.txtTitle)).setText(item.eventName);
		String sub="At\n" + item.venueName + "\n" + item.venueCity + ", " + item.venueState;
		((TextView)findViewById(R.id.txtSummary)).setText(sub);
		
		super.onCreate(savedInstanceState);
	}
}
