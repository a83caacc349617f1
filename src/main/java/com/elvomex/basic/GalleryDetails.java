/*
 * Shows one event's photos in a grid. onCreate builds the gallery address once from the client and
 * event ids, each resume starts a link loader that onPause cancels, and tapping a cell opens
 * FullImage with the adapter's image names and the tapped index.
 */
package com.elvomex.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elvomex.basic.helpers.GalleryAdapter;
import com.elvomex.basic.loaders.AsyncLoadImageLinks;

public class GalleryDetails extends Activity implements AdapterView.OnItemClickListener {
	private final Context context = this;
	private AsyncLoadImageLinks loadLinks;
	private String url;
	public GridView gv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.gallery_details);
		gv = (GridView) findViewById(R.id.gv);
		
		url = getString(R.string.event_gallery_url) + this.getIntent().getStringExtra("client_id");
		url += "&EventIndexID=" + this.getIntent().getStringExtra("event_id");
		
		gv.setOnItemClickListener(this);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		// A new task is made on every resume because an AsyncTask can be executed only once, and
		// the previous one may have been cancelled in onPause.
		loadLinks = new AsyncLoadImageLinks(context);
		loadLinks.execute(url);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		loadLinks.cancel(true);
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = new Intent(getApplicationContext(), FullImage.class);
		// Send the images array to FullImage
		String [] images = ((GalleryAdapter) gv.getAdapter()).images;
		intent.putExtra("images", images);
		// Send the position
		intent.putExtra("position", pos);
		startActivity(intent);
	}
}
