/*
 * Startup screen that waits for a location fix and then searches for a live event. If GPS or
 * network location is off, a dialog sends the user to Settings or quits; otherwise network fixes
 * go to loclis. A fix more accurate than 300 m cancels the 15-second fallback timer and starts an
 * AsyncGetLiveEvents search at once; when the timer runs out first, the search uses the last
 * passive fix. checkProximity then routes the user to Main for a started event within range, to
 * NoEvents when there are bookmarks, or to WelcomeNoEvent otherwise.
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
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.elvomex.basic.helpers.EventDetails;
import com.elvomex.basic.loaders.AsyncGetLiveEvents;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Splash extends Activity
{
	private final Context context=this;
	private LocationManager locman;
	private CountDownTimer cdt;
	/**
	 * Filled by whichever AsyncGetLiveEvents this screen starts, and read by checkProximity.
	 */
	private ArrayList<EventDetails> items;
	
	LocationListener loclis=new LocationListener() 
	{
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}
		
		@Override
		public void onProviderEnabled(String provider) {
			
		}
		
		@Override
		public void onProviderDisabled(String provider) {
			
		}
		
		@Override
		public void onLocationChanged(Location loc) 
		{
			// Removed first so no further fix arrives while this one is handled; the coarse branch
			// registers again.
			locman.removeUpdates(loclis);
			
			// Accuracy is a radius in metres; a fix within 300 m is good enough to start the
			// search.
			if(loc.getAccuracy()<300)
			{
				cdt.cancel();
				((TextView)findViewById(R.id.textView1)).setText("Looking for events...");
				AsyncGetLiveEvents getEvents=new AsyncGetLiveEvents(items, context, loc);
				getEvents.execute(getString(R.string.brandapp));
			}
			else
				locman.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 0, loclis);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		items=new ArrayList<EventDetails>();
		
		// After one second the loading panel becomes visible.
		new CountDownTimer(1000, 1000)
		{
			
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			
			@Override
			public void onFinish() {
				findViewById(R.id.llLoading).setVisibility(View.VISIBLE);
			}
		}.start();
		
		locman=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
		
		// Both providers must be on; either one off shows the dialog and no updates are requested.
		if(!locman.isProviderEnabled(LocationManager.GPS_PROVIDER) || !locman.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{
			AlertDialog.Builder builder=new AlertDialog.Builder(context);
			builder.setMessage("Please enable GPS and Network Location from the System Settings and restart the application.");
			builder.setTitle("Allow location updates");
			builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					finish();
				}
			});
			
			builder.setNegativeButton("Quit", new DialogInterface.OnClickListener() 
			{				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					finish();
				}
			});
			
			builder.show();
		}
		else
		{
			locman.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 0, loclis);
		}
		
		// Fallback: if no fix under 300 m arrives within 15 seconds, the search runs with whatever
		// fix is cached, which may be null.
		cdt=new CountDownTimer(15000, 15000)
		{
			@Override
			public void onTick(long millisUntilFinished) 
			{
				
			}
			
			@Override
			public void onFinish() 
			{
				Location loc=locman.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
				locman.removeUpdates(loclis);
				
				((TextView)findViewById(R.id.textView1)).setText("Looking for events...");
				AsyncGetLiveEvents getEvents=new AsyncGetLiveEvents(items, context, loc);
				getEvents.execute(getString(R.string.brandapp));
			}
		}.start();
	}
	
	@Override
	protected void onDestroy()
	{
		// A closed splash screen neither waits for a fix nor starts the fallback search.
		cdt.cancel();
		locman.removeUpdates(loclis);
		super.onDestroy();
	}
	
	/**
	 * Sends the user to Main for the first item whose distance from loc is within its proximity
	 * and whose start time has passed; eventStart is parsed as "MM/dd/yyyy hh:mm:ss a" in the
	 * device's default time zone.
	 */
	public void checkProximity(Location loc)
	{
		boolean openMainActivity=false;
		SimpleDateFormat format=new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
		Date date=Calendar.getInstance().getTime();
		long currentDate=date.getTime();			
		
		
	
		for(int i=0; i<items.size(); ++i)
		{
			EventDetails item=items.get(i);
		
			// With no fix, an empty Location stands in so distanceTo has an origin to measure
			// from.
			if(loc==null)
				loc=new Location(LocationManager.PASSIVE_PROVIDER);
				
			// Copies loc and replaces only the coordinates, giving a Location at the event to
			// measure against.
			Location tempLoc=new Location(loc);
			tempLoc.setLatitude(item.lat);
			tempLoc.setLongitude(item.lng);
		
			try {
				date=format.parse(item.eventStart);
		
				if(loc.distanceTo(tempLoc)<=item.proximity && currentDate>date.getTime())
				{
					Intent intent=new Intent(context, Main.class);
					intent.putExtra("item", item);
			
					startActivity(intent);
					openMainActivity=true;
					break;
				}
			} catch (ParseException e) {
					e.printStackTrace();
			}
		}
	
		//check for bookmarks if there wasn't a proximity
		if(!openMainActivity)
		{
			String bookmarks=PreferenceManager.getDefaultSharedPreferences(context).getString("bookmarks", "");
	    
			// The stored list starts with "|", so "|" or "|a" (length 2 or less) counts as no
			// bookmarks, while "|ab" opens NoEvents.
			if(bookmarks.length()>2)
			{
				Intent intent=new Intent(getApplicationContext(), NoEvents.class);
				startActivity(intent);
			}
			else
				startActivity(new Intent(getApplicationContext(), WelcomeNoEvent.class));
		}
	}
}
