/*
 * Shows the bookmarked events as a grid and keeps searching for a live event near the device.
 * onCreate reads the pipe-delimited "event_names" and "bookmarks" preferences into the grid
 * adapter, then starts an AsyncGetLiveEvents search from the last passive fix. While the screen is
 * resumed, GPS fixes arrive through loclis; each fix cancels the running search, starts a new one
 * and updates the stored location that the key-code dialog reuses when it is dismissed. Every
 * search is handed the same items list. onResume registers the listener and onPause removes it, so
 * fixes only arrive while the screen is in front.
 */
package com.elvomex.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.elvomex.basic.helpers.EventDetails;
import com.elvomex.basic.helpers.KeyCodeDialog;
import com.elvomex.basic.helpers.NoEventAdapter;
import com.elvomex.basic.loaders.AsyncGetLiveEvents;
import com.raptureinvenice.webimageview.image.WebImageView;

import java.util.ArrayList;

public class NoEvents extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private final Context context = this;
	private SharedPreferences prefs;	
	private ViewFlipper flipper;		
	/**
	 * Shared with each AsyncGetLiveEvents this screen creates, so every search works on the same
	 * list object.
	 */
	private ArrayList<EventDetails> items;
	/**
	 * The most recent search; a new fix cancels it before it is replaced, and the key dialog
	 * either reuses it or starts one if it is null.
	 */
	private AsyncGetLiveEvents getEvents;
	/**
	 * Latest known fix: the passive last-known location from onCreate, then each GPS fix from
	 * loclis. It may be null if no provider has a cached fix.
	 */
	private Location location;
	/**
	 * Bookmark ids in grid order; the same array goes to the adapter, so a grid position indexes
	 * it directly.
	 */
	private String[] ids;
	private LocationManager locman;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_event);
						
		flipper=(ViewFlipper)findViewById(R.id.flipper);
		prefs=PreferenceManager.getDefaultSharedPreferences(context);
		GridView gv=(GridView)findViewById(R.id.grid);
		
		gv.setOnItemClickListener(this);
		findViewById(R.id.imgPastEvents).setOnClickListener(this);
		findViewById(R.id.imgKey).setOnClickListener(this);
		findViewById(R.id.imgSponsor).setOnClickListener(this);
		
		items=new ArrayList<EventDetails>();
		// The stored value starts with a separator, so substring(1) drops it: "|Ann|Bob" becomes
		// "Ann|Bob". With no preference, the default "|" gives "".
		String names=prefs.getString("event_names", "|").substring(1);
				
		// Same leading-separator format: "|a|b" splits to ["a","b"]. With no bookmarks it splits
		// to [""], so the array always has at least one entry and ids.length-1 below stays in
		// range.
		ids=prefs.getString("bookmarks", "|").substring(1).split("\\|");
				
		WebImageView img=(WebImageView)findViewById(R.id.imgCouple);			
		// The couple image comes from the last bookmark; for ["a","b"] the URL is couple_url +
		// "b.png".
		img.setImageWithURL(context, getString(R.string.couple_url) + ids[ids.length-1] +".png");			
		
		NoEventAdapter adapter=new NoEventAdapter(context, names.split("\\|"), ids);		
		((GridView)findViewById(R.id.grid)).setAdapter(adapter);
		
		locman=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// A cached fix from any provider, so a search can start before GPS responds; it may be
		// null.
		location=locman.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

		getEvents=new AsyncGetLiveEvents(items, context, location);
		getEvents.execute(getString(R.string.brandapp));
	}
	
	@Override
	protected void onResume() 
	{				
		// Without GPS the user must go to Settings or quit; both buttons finish this activity, so
		// it is recreated on the next launch.
		if(!locman.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
		
			AlertDialog.Builder builder=new AlertDialog.Builder(context);
			builder.setMessage("Please enable GPS from the System Settings and restart the application.");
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
			// A fix at most every 15000 ms with no minimum distance, so even a stationary device
			// keeps refreshing the search.
			locman.requestLocationUpdates(LocationManager.GPS_PROVIDER, 15000, 0, loclis);
		}
		
		super.onResume();
	}
	
	@Override
	protected void onPause() 
	{
		// Pairs with the request in onResume so no fixes reach a paused screen.
		locman.removeUpdates(loclis);
		super.onPause();
	};
	
	@Override
	public void onClick(View view) 
	{
		if(view.getId()==R.id.imgKey)
		{
			KeyCodeDialog dlg=new KeyCodeDialog(context);
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() 
			{				
				@Override
				public void onDismiss(DialogInterface dialog) 
				{
					// Starts a search if none exists; otherwise re-checks the existing results.
					// Both paths use the latest fix.
					if(getEvents==null)
					{
						getEvents=new AsyncGetLiveEvents(items, context, location);
						getEvents.execute(getString(R.string.brandapp));							
					}
					else
						getEvents.checkProximity(location);
				}
			});
			
			dlg.show();
		}
		else if(view.getId()==R.id.imgPastEvents)
			flipper.showNext();
		else if(view.getId()==R.id.imgSponsor)
			startActivity(new Intent(getApplicationContext(), SponsorActivity.class));		
	}		
	
	@Override
	public void onBackPressed() 
	{
		// Past events are shown with showNext; when the grid is the current child, Back flips to
		// the previous child instead of leaving the activity.
		if(flipper.getCurrentView().getId()==R.id.grid)
			flipper.showPrevious();
		else	
			super.onBackPressed();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
	{
		Intent intent=new Intent(getApplicationContext(), GuestGallery.class);
		// ids is the array the adapter was built from, so pos picks the tapped bookmark's id.
		intent.putExtra("client_id", ids[pos]);
		startActivity(intent);
	}
	
	LocationListener loclis=new LocationListener() 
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
		public void onLocationChanged(Location loc) 
		{
			// Only one search runs at a time; the older one is interrupted before its replacement
			// starts.
			if(getEvents!=null)
				getEvents.cancel(true);
			
			// Stored so the key-code dialog's dismissal uses this fix as well.
			location=loc;
			getEvents=new AsyncGetLiveEvents(items, context, loc);
			getEvents.execute(getString(R.string.brandapp));
		}
	};
}
