package com.elvomex.basic.loaders;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ViewFlipper;

import com.elvomex.basic.GalleryDetails;
import com.elvomex.basic.R;
import com.elvomex.basic.helpers.GalleryAdapter;

import java.util.ArrayList;

public class AsyncLoadImageLinks extends AsyncTask<String, Void, Void>
{
	private Context context;
	private String[] images;
	private ProgressDialog pd;
	
	@Override
	protected void onPreExecute()
	{
		pd = new ProgressDialog(context);
		pd.setMessage("Loading...");
		pd.show();
		super.onPreExecute();
	}

	public AsyncLoadImageLinks(Context context)
	{
		this.context = context;
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		// No names left, or the name "nothing" in first place, means there are no images: the
		// flipper moves to its next view instead of filling the grid. Context must be GalleryDetails.
		if (images.length > 0 && !images[0].equalsIgnoreCase("nothing")) {
			((GalleryDetails) context).gv.setAdapter(new GalleryAdapter(context, images));
		} else {
			ViewFlipper flipper = (ViewFlipper)((GalleryDetails) context).findViewById(R.id.flipper);
			flipper.showNext();
		}
		pd.cancel();
		super.onPostExecute(result);
	}
	
	@Override
	protected Void doInBackground(String... params)
	{
		// The response is a '|' separated list of image names. Entries equal to "default.jpg" are
		// dropped. A failed request lists none.
		String reply = new Webcalls().getData(params[0]);
		String[] temp = reply == null ? new String[0] : reply.split("\\|");
		ArrayList<String> tempList = new ArrayList<String>(); 
		for(int i = 0; i < temp.length; i ++)
		{
			if( !temp[i].equals("default.jpg"))
				tempList.add(temp[i]);
		}
				
		images = new String[tempList.size()];
		tempList.toArray(images);
		return null;
	}
}
