/*
 * Turns two parallel arrays into list rows. Each row shows a logo loaded from couple_url plus the
 * id and ".png", next to the name at the same index. The count comes from ids, so names must be at
 * least as long as ids.
 */
package com.elvomex.basic.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvomex.basic.R;
import com.raptureinvenice.webimageview.image.WebImageView;

public class NoEventAdapter extends BaseAdapter
{
	private String base_url;
	private String[] names, ids;
	private Context context;
	public NoEventAdapter(Context context, String[] names, String[] ids)
	{
		this.names = names;
		this.ids = ids;
		this.context = context;
		base_url = context.getString(R.string.couple_url);
	}
	
	@Override
	public int getCount()
	{
		return ids.length;
	}

	@Override
	public Object getItem(int position)
	{
		// The position itself is returned rather than a stored object.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent)
	{
		// A new row is inflated on every call; the recycled view passed in is not reused.
		View v = LayoutInflater.from(context).inflate(R.layout.offline_list_item, null);
		
		WebImageView img = (WebImageView)v.findViewById(R.id.logo);
		img.setImageWithURL(context, base_url+ids[pos]+".png");
		
		TextView tv = (TextView)v.findViewById(R.id.textView2);
		tv.setText(names[pos]);
		
		return v;
	}

}
