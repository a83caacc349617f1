/*
 * Fetches the wedding party for a client id appended to wedding_party_url and splits the '|' reply
 * into fields. On the UI thread it writes fixed fields into text views. It also adds bride-side
 * names from fields 14 to 24 and groom-side names from fields 27 to 36 as centered rows. The
 * progress dialog shown before the fetch is cancelled on both the short and the full path.
 */
package com.elvomex.basic.loaders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvomex.basic.R;

public class AsyncLoadWeddingParty extends AsyncTask<String, Void, String[]>
{
	private ProgressDialog pd;
	private Context context;
	
	@Override
	protected void onPreExecute() 
	{
		pd = new ProgressDialog(context);
		pd.setMessage("Loading...");
		pd.show();
		super.onPreExecute();
	}
	
	/**
	 * Fixed field positions up to 38 are read; a response with fewer than 39 fields, such as an
	 * error text, fills nothing. Context must be the activity holding these views.
	 */
	@Override
	protected void onPostExecute(String[] result)
	{
		if (result.length < 39)
		{
			pd.cancel();
			return;
		}
		((TextView)((Activity)context).findViewById(R.id.txtBrideParents)).setText(result[2]);
		((TextView)((Activity)context).findViewById(R.id.txtGroomParents)).setText(result[7]);
		((TextView)((Activity)context).findViewById(R.id.txtMainOfHonor)).setText(result[12]);
		((TextView)((Activity)context).findViewById(R.id.txtBestMan)).setText(result[26]);
		((TextView)((Activity)context).findViewById(R.id.txtFlowerGirl)).setText(result[25]);
		((TextView)((Activity)context).findViewById(R.id.txtRingBearer)).setText(result[37]);
		((TextView)((Activity)context).findViewById(R.id.txtTitle)).setText(result[38]);
		
		LinearLayout ll = (LinearLayout)((Activity)context).findViewById(R.id.llBride);
		// One params object is shared by every added row, centering each row in its layout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		
		LayoutInflater inf = LayoutInflater.from(context);
		
		// Fields 25, 26 and 37 are shown above as single values, so the bride side stops at 24 and
		// the groom side runs from 27 to 36.
		for(int j = 14; j < 25; j++)
		{
			// Only values longer than one character make a row, so the single spaces added to
			// empty fields in doInBackground are skipped.
			if(result[j] != null && result[j].length() > 1)
			{
				TextView tv = (TextView)inf.inflate(R.layout.mytextview, null);
				tv.setText(result[j]);
				tv.setLayoutParams(params);
				ll.addView(tv);
			}
		}
		
		ll = (LinearLayout)((Activity)context).findViewById(R.id.llGroom);
		for(int j = 27; j < 37; j++)
		{
			if(result[j] != null && result[j].length() > 1)
			{
				TextView tv = (TextView)inf.inflate(R.layout.mytextview, null);
				tv.setText(result[j]);
				tv.setLayoutParams(params);
				ll.addView(tv);
			}
		}
		
		pd.cancel();
		super.onPostExecute(result);
	}
	
	public AsyncLoadWeddingParty(Context context)
	{
		this.context = context;
	}

	@Override
	protected String[] doInBackground(String... params)
	{
		String result = new Webcalls().getData(context.getString(R.string.wedding_party_url)+params[0]);
		// A failed request returns no fields.
		if (result == null)
			return new String[0];
		// Puts a space between adjacent bars, so those fields hold " " instead of an empty string;
		// for example, "a||b" becomes "a| |b".
		result = result.replace("||", "| |");
		// String.split drops trailing empty fields, so a final bar gets a space after it.
		// Otherwise "a|b|" would split into two fields instead of three.
		if (result.charAt(result.length()-1) == '|')
			result = result + " ";
		return result.split("\\|");
	}

}
