/*
 * The app's start on this machine: a phone stand-in. It starts the event server replacement, turns
 * location on, launches Splash (the launcher) under Robolectric, gives it one location fix
 * (-Dlat, -Dlng; by default beside the sample event that has started) and prints each screen that
 * opens with its visible texts. Run: mvn -q -Pstart test [-Dlat=.. -Dlng=..]
 */
package com.elvomex.basic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		AppTestSupport.start();
		LocationManager locman = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locman).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locman).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

		Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
		print(screen);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(Double.parseDouble(System.getProperty("lat", "30.2673")));
		fix.setLongitude(Double.parseDouble(System.getProperty("lng", "-97.7432")));
		fix.setAccuracy(20);
		System.out.println("Location fix: " + fix.getLatitude() + ", " + fix.getLongitude());
		shadowOf(locman).simulateLocation(fix);
		AppTestSupport.drain();

		for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null && next.getComponent() != null; )
		{
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			AppTestSupport.drain();
			print(screen);
		}
	}

	private static void print(Activity screen)
	{
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		print(screen.getWindow().getDecorView());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("[dialog] " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
	}

	private static void print(View view)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " / "));
		else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
			System.out.println("  [image]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
