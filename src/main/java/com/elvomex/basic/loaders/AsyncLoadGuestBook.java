/*
 * Fetches guest book entries from the URL in the first parameter while a progress dialog shows. It
 * refills the caller's list with GuestBook items off the UI thread, then binds them to
 * lstGuestBook through GuestAdapter and closes the dialog. The context must be the GuestBook
 * activity.
 */
package com.elvomex.basic.loaders;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import com.elvomex.basic.R;
import com.elvomex.basic.helpers.GuestAdapter;
import com.elvomex.basic.helpers.GuestBook;

import java.util.ArrayList;

public class AsyncLoadGuestBook extends AsyncTask<String, Void, Void>{

	private Context context;
	private ArrayList<GuestBook> items;
	private ProgressDialog pd;
	
	public AsyncLoadGuestBook(Context context, ArrayList<GuestBook> items)
	{
		this.items = items;
		this.context = context;
		pd = new ProgressDialog(context);
		pd.setMessage("Loading...");
	}
	
	@Override
	protected void onPreExecute()
	{
		pd.show();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) 
	{
		// The fully qualified name selects the activity, not the helper class of the same name.
		ListView lst = (ListView)((com.elvomex.basic.GuestBook)context).findViewById(R.id.lstGuestBook);
		lst.setAdapter(new GuestAdapter(context, items));
		pd.cancel();
		super.onPostExecute(result);
	}


	@Override
	protected Void doInBackground(String... params)
	{
		String result =  new Webcalls().getData(params[0]);
		String[] entries = result.trim().split("\\^");
		items.clear();
		for(int i = 0; i < entries.length; i ++)
		{
			try
			{
				String[] detailItems = entries[i].split("\\|");
				// Records whose first field is "Default" are skipped. A record without a second
				// field throws and is silently dropped.
				if(detailItems[0].equals("Default"))
				continue;
				GuestBook item = new GuestBook();
				item.line1 = detailItems[0];
				item.line2 = detailItems[1];
				
				items.add(item);
			}catch(Exception e){}
		}
		return null;
	}

}
