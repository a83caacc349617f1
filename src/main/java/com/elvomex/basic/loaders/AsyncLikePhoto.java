/*
 * Sends one request to the URL in the first parameter on a background thread and ignores the
 * reply.
 */
package com.elvomex.basic.loaders;

import android.os.AsyncTask;

public class AsyncLikePhoto extends AsyncTask<String, Void, Void>
{

	@Override
	protected Void doInBackground(String... params)
	{
		new Webcalls().getData(params[0]);
		return null;
	}

	
}
