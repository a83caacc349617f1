/*
 * Stand-in for the WebImageView image library, which no package registry serves: an ImageView
 * that downloads its picture off the UI thread and shows it. Only what the app calls is here.
 */
package com.raptureinvenice.webimageview.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class WebImageView extends ImageView
{
	public WebImageView(Context context)
	{
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Downloads the image at url and shows it; a failed download leaves the view as it is.
	 */
	public void setImageWithURL(Context context, final String url)
	{
		new AsyncTask<Void, Void, Bitmap>()
		{
			@Override
			protected Bitmap doInBackground(Void... params)
			{
				try
				{
					InputStream in = new URL(url).openStream();
					try
					{
						return BitmapFactory.decodeStream(in);
					}
					finally
					{
						in.close();
					}
				}
				catch (Exception e)
				{
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap)
			{
				if (bitmap != null)
					setImageBitmap(bitmap);
			}
		}.execute();
	}
}
