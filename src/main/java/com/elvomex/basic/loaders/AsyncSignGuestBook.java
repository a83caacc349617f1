package com.elvomex.basic.loaders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Sends a guest-book entry (the URL SignGuestBook builds). On success the screen closes, so that
 * GuestBook reloads its entries; on failure it stays.
 */
public class AsyncSignGuestBook extends AsyncTask<String, Void, String>
{
	private Context context;
	private ProgressDialog pd;

	public AsyncSignGuestBook(Context context)
	{
		this.context = context;
	}

	@Override
	protected void onPreExecute()
	{
		pd = new ProgressDialog(context);
		pd.setMessage("Signing...");
		pd.show();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result)
	{
		// The dialog is closed whatever the outcome.
		pd.cancel();
		// Any reply body counts as signed. Only a failed request, which getData returns as null,
		// keeps the screen open.
		if (result != null)
			((Activity) context).finish();
		else
			Toast.makeText(context, "Could not sign the guest book, please try again", Toast.LENGTH_SHORT).show();
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(String... params)
	{
		// params[0] is the complete sign URL.
		return new Webcalls().getData(params[0]);
	}
}
