/*
 * Uploads a photo on a background thread through Webcalls.postPhoto. It passes the image id, the
 * upload_url resource, the first parameter, the saved username and the orientation. A toast saying
 * the photo is uploading appears about 400 ms after the task starts.
 */
package com.elvomex.basic.loaders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.elvomex.basic.R;

public class AsyncPostImage extends AsyncTask<String, Void, Void>
{
	private Context context;
	private SharedPreferences prefs;
	private String image_id;
	private String orientation;
	
	public AsyncPostImage(Context context, String orientation, String image_id)
	{
		this.context = context;
		this.image_id = image_id;
		this.orientation = orientation;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	@Override
	protected void onPreExecute()
	{
		// Interval and length are both 400 ms, so onTick does no work and onFinish shows the toast
		// once.
		new CountDownTimer(400, 400)
		{
			
			@Override
			public void onTick(long millisUntilFinished)
			{
				
			}
			
			@Override
			public void onFinish()
			{
				Toast.makeText(context, "Uploading photo", Toast.LENGTH_SHORT).show();	
			}
		}.start();
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
	}

	
	@Override
	protected Void doInBackground(String... params)
	{
		// When no "username" preference is saved, "a guest" is sent in its place.
		new Webcalls().postPhoto(image_id, context.getString(R.string.upload_url), params[0], prefs.getString("username", "a guest"), orientation);
		return null;
	}
}
