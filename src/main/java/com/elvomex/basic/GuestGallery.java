package com.elvomex.basic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.elvomex.basic.loaders.Webcalls;
import com.raptureinvenice.webimageview.image.WebImageView;

/**
 * Event buttons of one client's gallery; each button's tag is the event id sent to GalleryDetails.
 */
public class GuestGallery extends Activity implements View.OnClickListener {
	
	// Need to show the context of the activity
	private final Context context = this;
	private String clientId;
	private Button bridalShower, ceremony, engParty, jackJill, reception, rehearsalDinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.guest_gallery);

		clientId = getIntent().getStringExtra("client_id");

		// Register all buttons with an OnClickListener
		bridalShower = (Button) findViewById(R.id.btnBridalShower);
		bridalShower.setOnClickListener(this);
		ceremony = (Button) findViewById(R.id.btnCeremony);
		ceremony.setOnClickListener(this);
		engParty = (Button) findViewById(R.id.btnEngParty);
		engParty.setOnClickListener(this);
		jackJill = (Button) findViewById(R.id.btnJackJill);
		jackJill.setOnClickListener(this);
		reception = (Button) findViewById(R.id.btnReception);
		reception.setOnClickListener(this);
		rehearsalDinner = (Button) findViewById(R.id.btnRehearsalDinner);
		rehearsalDinner.setOnClickListener(this);

		// Set the Typeface for the buttons
		Typeface mFace = Typeface.createFromAsset(context.getAssets(), "Georgia.TTF");
		bridalShower.setTypeface(mFace);
		ceremony.setTypeface(mFace);
		engParty.setTypeface(mFace);
		jackJill.setTypeface(mFace);
		reception.setTypeface(mFace);
		rehearsalDinner.setTypeface(mFace);

		// Load the couple image
		WebImageView img = (WebImageView) findViewById(R.id.imgCouple);
		img.setImageWithURL(context, getString(R.string.couple_url) + clientId + ".png");
		
		// Get the buttons to show
		new AsyncGetButtons().execute();

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Start the new Activity
		Intent intent = new Intent(getApplicationContext(), GalleryDetails.class);
		intent.putExtra("client_id", clientId);
		intent.putExtra("event_id", v.getTag().toString());
		startActivity(intent);
	}
	
	private class AsyncGetButtons extends AsyncTask<Void, Void, String> {
		private ProgressDialog pd;
		
		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(context);
	        pd.setMessage("Please wait...");
	        pd.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				// Entries end with "^"; split drops the empty piece after the last one, so the loop
				// reads every entry. Each entry is "|"-separated: field 3 is the button tag, 2 its
				// text, 4 "LIVE" or not.
				String [] entries = result.trim().split("\\^");
				ScrollView sv = (ScrollView) findViewById(R.id.scrollView1);
				for (int i = 0; i < entries.length; ++i) {
					String [] values = entries[i].split("\\|");
					Log.i("GuestGallery", "TAG " + values[3]);
					// A tag with no matching button throws here.
					Button btn = (Button) sv.findViewWithTag(values[3]);
					btn.setText(values[2].trim());
					btn.setBackgroundResource(values[4].equalsIgnoreCase("LIVE") ? R.drawable.gallery_btn_selected : R.drawable.titleborder);
				}
				// Hide the buttons that were given no text
				for (int i = 1; i <= 6; ++i) {
					Button btn = (Button) sv.findViewWithTag(Integer.toString(i));
					if (SponsorActivity.isNullOrEmpty(btn.getText().toString())) {
						btn.setVisibility(View.GONE);
					}
				}
			}
			pd.cancel();
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(Void... params) {
			return new Webcalls().getData(getString(R.string.event_gallery_buttons) + clientId);
		}
	}
}
