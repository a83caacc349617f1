/*
 * Screen shown while no live event is matched. It fetches events at once using the passive
 * provider's last fix, then fetches again on each GPS fix while it is in front. Every
 * AsyncGetLiveEvents it creates shares the items list, and each one clears that list when
 * constructed. onResume registers for GPS updates only when GPS is enabled, and onPause removes
 * them. Closing the key code dialog reruns the proximity check, so an entered code can match an
 * event at any distance.
 */
package com.elvomex.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.elvomex.basic.helpers.EventDetails;
import com.elvomex.basic.helpers.KeyCodeDialog;
import com.elvomex.basic.loaders.AsyncGetLiveEvents;

import java.util.ArrayList;

public class WelcomeNoEvent extends Activity implements View.OnClickListener 
{
	/**
	 * The task most recently started here. Each new fix cancels it and replaces it, and it is
	 * asked to recheck proximity after the key code dialog closes.
	 */
	private AsyncGetLiveEvents getEvents;
	private final Context context = this;
	private Location location;
	private LocationManager locman;
	/**
	 * This list is shared with each task as its event store. Building a task empties it, so only
	 * the latest task's events remain.
	 */
	private ArrayList<EventDetails> items;
	private LocationListener loclis = new LocationListener()
	{
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
			
		}
		
		@Override
		public void onProviderEnabled(String provider)
		{
			
		}
		
		@Override
		public void onProviderDisabled(String provider)
		{
			
		}
		
		@Override
		public void onLocationChanged(Location location)
		{
			// The fix is stored so that a later check from the key code dialog compares against it
			// rather than the startup location.
			WelcomeNoEvent.this.location = location;
			if(getEvents!=null)
				getEvents.cancel(true);
			
			getEvents = new AsyncGetLiveEvents(items, context, location);
			getEvents.execute(getString(R.string.brandapp));
		}
	};
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.welcome_no_event);
        
        findViewById(R.id.btnLearnMore).setOnClickListener(this);
        findViewById(R.id.btnKey).setOnClickListener(this);
        
        locman =  (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // This can be null when the passive provider has no fix; checkProximity then uses a fixed
        // coordinate for its distance test.
        location = locman.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        
        items = new ArrayList<EventDetails>();
        getEvents = new AsyncGetLiveEvents(items, context, location);
		getEvents.execute(getString(R.string.brandapp));
		
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onResume()
    {
    	// When GPS is off, both dialog buttons finish this activity, so updates are only requested
    	// while GPS is enabled.
    	if (!locman.isProviderEnabled(LocationManager.GPS_PROVIDER)) 
    	{
    		AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        	builder1.setMessage("Please enable GPS from the System Settings and restart the application.");
        	builder1.setTitle("Allow location updates");
        	builder1.setPositiveButton("Settings", new DialogInterface.OnClickListener() 
        	{
        		@Override
        		public void onClick( DialogInterface dialog, int which)
        		{
        			startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        			finish();
        		}
        	} );
        	builder1.setNegativeButton("Quit", new DialogInterface.OnClickListener()
        	{
        		@Override
        		public void onClick(DialogInterface dialog, int which)
        		{
        			finish();
        		}
        	} );
        	
        	builder1.show();
		}
    	else
    	{
    		// Asks for GPS fixes with a minimum interval of 15000 ms and no minimum distance; each
    		// fix starts a new fetch through loclis.
    		locman.requestLocationUpdates(LocationManager.GPS_PROVIDER, 15000, 0, loclis);
    	}    	
    	super.onResume();
    }
    
    @Override
    protected void onPause()
    {
    	// This pairs with the request in onResume so that fixes and the fetches they trigger stop
    	// while the activity is not in front.
    	locman.removeUpdates(loclis);
    	super.onPause();
    }

	@Override
	public void onClick(View v)
	{
		// Any other clicked view, which is btnLearnMore, opens the learn_more_url resource with
		// ACTION_VIEW.
		if(v.getId() == R.id.btnKey)
		{
			// The dialog stores the entered code in shared preferences before it dismisses itself,
			// so the listener below can read it.
			dlg = new KeyCodeDialog(context);
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					// With an existing task only the proximity test reruns, now reading the stored
					// code against the loaded list. Without a task, a new fetch runs the test
					// after loading.
					if(getEvents==null)
					{
						getEvents = new AsyncGetLiveEvents(items, context, location);
						getEvents.execute(getString(R.string.brandapp));
					}
					else
					{
						getEvents.checkProximity(location);
					}
				}
			});
			dlg.show();
		}
		else
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.learn_more_url))));
	}
	
	KeyCodeDialog dlg;
}
