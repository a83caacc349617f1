/*
 * Feeds a grid with one square thumbnail per entry of images. Each cell's picture is loaded from
 * the thumbnail base URL, read once from resources in the constructor, followed by the entry's
 * name. getItem returns that name string and item ids are plain positions, so a click position
 * maps straight back into the same array.
 */
package com.elvomex.basic.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvomex.basic.R;
import com.raptureinvenice.webimageview.image.WebImageView;

/**
 * One grid cell per photo name, showing its thumbnail.
 */
public class GalleryAdapter extends BaseAdapter
{
	/**
	 * Read directly by getCount and getView, so the array in this field at layout time decides
	 * both the cell count and the URLs.
	 */
	public String[] images;
	private Context context;
	private String base_url;

	public GalleryAdapter(Context context, String[] images)
	{
		this.context = context;
		this.images = images;
		base_url = context.getString(R.string.thumb_url);
	}

	@Override
	public int getCount()
	{
		return images.length;
	}

	@Override
	public Object getItem(int position)
	{
		return images[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent)
	{
		// A fresh view is built on every call and the passed-in view is not used, so each cell
		// starts its own load.
		WebImageView img = new WebImageView(context);
		// 100 density-independent pixels turned into physical pixels, e.g. 200 px square on a
		// screen with density 2.0.
		int size = (int) (100 * context.getResources().getDisplayMetrics().density);
		img.setLayoutParams(new AbsListView.LayoutParams(size, size));
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setImageWithURL(context, base_url + images[pos]);
		return img;
	}
}
