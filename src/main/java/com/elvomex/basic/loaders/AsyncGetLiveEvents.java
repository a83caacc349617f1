/*
 * Downloads events for the brand given as the first parameter. It parses '^'-separated records of
 * '|'-separated fields into EventDetails in the caller's shared list, then runs a proximity check.
 * That check is Splash's own when the context is a Splash, otherwise the one here. The check
 * starts Main with the first started event that is close enough or matches the stored code, and
 * finishes the calling activity. A failure outside single records returns "Error", which
 * onPostExecute reports. The context must be an Activity.
 */
package com.elvomex.basic.loaders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.elvomex.basic.Main;
import com.elvomex.basic.Splash;
import com.elvomex.basic.helpers.EventDetails;
import com.elvomex.basic.helpers.MyConnection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AsyncGetLiveEvents extends AsyncTask<String, Void, String>
{
	private Context context;
	private ArrayList<EventDetails> items;
	private Location location;
	private SharedPreferences prefs;
	public AsyncGetLiveEvents(ArrayList<EventDetails> items, Context context, Location location)
	{
		this.items = items;
		this.context = context;
		this.location = location;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Clearing here empties the caller's list as soon as a task is built, before its fetch
		// runs.
		items.clear();
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		// The dialog appears only for a failed load while MyConnection.isOnline reports true. A
		// null result means success, and an offline failure shows nothing.
		if (result != null && result.equals("Error") && MyConnection.isOnline(context)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Connectivity Problem");
			builder.setMessage("The WiFi network you are using might be a secure network and require a password. Please try opening the web browser and see if that is the case. Or turn off WiFi completely from your Settings and allow ElvoMex to use mobile data network instead");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					((Activity)context).finish();
				}
			});
			// The dialog cannot be cancelled, so OK is the only way out, and OK finishes the
			// activity.
			builder.setCancelable(false);
			builder.show();
		}
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(String... param)
	{
		try
		{
			String result = new Webcalls().getData(param[0]);
			Log.d("ElvoMex", result);
			// A record with fewer than 22 fields or a non-numeric lat or lng throws inside the
			// inner try. That record alone is logged and skipped, and the others are still added.
			String[] entries = result.trim().split("\\^");
			for (int i=0; i<entries.length; i++)
			{
				try
				{
					String[] detailItems = entries[i].split("\\|");
					EventDetails item = new EventDetails();
					item.marqui1 = detailItems[0];
					item.marqui2 = detailItems[1];
					item.billboard = detailItems[2];
					item.eventCode = detailItems[3];
					item.lat = Double.parseDouble(detailItems[4]);
					item.lng = Double.parseDouble(detailItems[5]);
					item.eventId = detailItems[6];
					item.venueName = detailItems[7];
					try
					{
						// A missing or non-numeric proximity falls back to 200 metres, the unit of
						// distanceTo. For example, an event 150 m away then passes the distance
						// test, since 150 <= 200.
						item.proximity = Double.parseDouble(detailItems[8]);
					}
					catch (Exception e)
					{
						item.proximity = 200; 
					}
					item.eventName = detailItems[9];
					item.clientId = detailItems[10];
					item.eventIndexId = detailItems[11];
					item.venueName1 = detailItems[12];
					item.venueCity = detailItems[13];
					item.venueState = detailItems[14];
					item.eventStart = detailItems[15];
					item.resellerHeaderId = detailItems[16];
					item.tradeName = detailItems[17];
					item.resellerTelephone = detailItems[18];
					item.resellerEmail = detailItems[19];
					item.resellerWebsite = detailItems[20];
					item.resellerSalesParagraph = detailItems[21];
					
					items.add(item);
				} catch (Exception ex) 
				{
					ex.printStackTrace();
				}
			}
			
			// A Splash context runs its own check; any other context throws ClassCastException
			// here and gets this class's checkProximity instead.
			try
			{
				((Splash) context).checkProximity(location);
			}catch(ClassCastException e)
			{
				checkProximity(location);
			}
			
			// null tells onPostExecute that loading succeeded.
			return null;
		}
		catch (Exception e) 
		{
		}

		// This is reached only when the outer try throws, for example when getData returns null
		// and trim fails.
		return "Error";
	}

	public void checkProximity(Location location)
	{
		// Without a fix, the test uses the fixed coordinate below, so distances can still be
		// computed.
		if (location == null)
		{		
			location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(33.592816);
			location.setLongitude(-101.881285);
		}
		// An empty string means no code was entered; the match test then relies on distance alone.
		String eventCode = prefs.getString("event_code", "");
		
		// eventStart must parse in this 12-hour format with an AM/PM marker. An event whose start
		// cannot be parsed is logged and skipped.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
		Date date = Calendar.getInstance().getTime();
		long currentDate = date.getTime();
		
		for(int i = 0; i < items.size(); i++)
		{
			EventDetails item = items.get(i);
			
			// The copy keeps the user's location fields but moves to the event, so distanceTo
			// gives the metres between the two.
			Location tempLoc = new Location(location);
			tempLoc.setLatitude(item.lat);
			tempLoc.setLongitude(item.lng);
			
			try
			{
				date = sdf.parse(item.eventStart);
				// An event matches when it is within its proximity radius or its code equals the
				// stored one, if one was entered, and only once its start time has passed. The first
				// match wins.
				if(((location.distanceTo(tempLoc) <= item.proximity) || (!eventCode.isEmpty() && eventCode.equals(item.eventCode))) && currentDate > date.getTime() )
				{
					// The matched event goes to Main as the "item" extra and the calling activity
					// finishes. break stops a second launch.
					Intent intent = new Intent(context, Main.class);	
					intent.putExtra("item", item);
					context.startActivity(intent);
					((Activity)context).finish();
					break;
				}
			}catch(ParseException e)
			{
				e.printStackTrace();
			}
		}
	}
}
