/*
 * Binds a list of GuestBook entries to rows inflated from the guest-book item layout. Each row
 * shows the entry's line1 and line2 in two text views. A row handed back by the list is reused and
 * only has its text replaced, and item ids are positions.
 */
package com.elvomex.basic.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvomex.basic.R;

import java.util.ArrayList;

/**
 * Guest-book rows: the entry's first line over its second.
 */
public class GuestAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<GuestBook> items;

	public GuestAdapter(Context context, ArrayList<GuestBook> items)
	{
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent)
	{
		// Inflating with attachToRoot false lets the list add the row itself while the parent's
		// layout params still apply.
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.guestbook_list_item, parent, false);
		((TextView) view.findViewById(R.id.txtLine1)).setText(items.get(pos).line1);
		((TextView) view.findViewById(R.id.txtLine2)).setText(items.get(pos).line2);
		return view;
	}
}
