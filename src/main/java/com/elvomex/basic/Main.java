package com.elvomex.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elvomex.basic.helpers.EventDetails;
import com.elvomex.basic.loaders.AsyncPostImage;
import com.raptureinvenice.webimageview.image.WebImageView;

import java.io.File;

/**
 * Event home screen: remembers the event, opens guest book, gallery and camera upload.
 */
public class Main extends Activity implements View.OnClickListener {
	private static final int REQUEST_CAMERA = 1;

	private final Context context = this;
	private String imageFilePath;
	private EventDetails item;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.main);

		// Get the event details from the previous activity
		item = getIntent().getParcelableExtra("item");
		// The camera app may outlast this screen; the path it writes to is kept across recreation.
		if (savedInstanceState != null)
			imageFilePath = savedInstanceState.getString("image_file_path");
		// Save the details in internal storage
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String bookmarks = prefs.getString("bookmarks", "");
		// Bookmarks is a "|"-joined list with a leading "|"; only a whole stored id counts as bookmarked.
		if (!(bookmarks + "|").contains("|" + item.clientId + "|")) {
			SharedPreferences.Editor editor = prefs.edit();
			bookmarks = bookmarks + "|" + item.clientId;
			editor.putString("bookmarks", bookmarks);
			editor.putString("event_names", prefs.getString("event_names", "") + "|" + item.eventName);
			// Only the latest added event's sponsor details are kept.
			editor.putString("sponsor_details", item.getSponsorDetails());
			editor.commit();
		}

		// Register all buttons with an OnClickListener
		findViewById(R.id.btnGuestBook).setOnClickListener(this);
		findViewById(R.id.btnTakePicture).setOnClickListener(this);
		findViewById(R.id.btnGuestGallery).setOnClickListener(this);
		findViewById(R.id.btnWeddingParty).setOnClickListener(this);

		WebImageView img = (WebImageView) findViewById(R.id.imgCouple);
		img.setOnClickListener(this);
		img.setImageWithURL(context, getString(R.string.couple_url) + item.clientId + ".png");
		
		// Set the typeface to Georgia
		Typeface mFace = Typeface.createFromAsset(context.getAssets(), "Georgia.TTF");

		// Set the title of the activity and the typeface
		((TextView) findViewById(R.id.txtTitle)).setText(item.eventName);
		((TextView) findViewById(R.id.txtTitle)).setTypeface(mFace);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgCouple:
				// Start the new Activity
				Intent intent = new Intent(getApplicationContext(), ThankYou.class);
				intent.putExtra("item", item);
				startActivity(intent);
				break;
			case R.id.btnGuestBook:
				// Start the new Activity
				intent = new Intent(getApplicationContext(), GuestBook.class);
				intent.putExtra("client_id", item.clientId);
				startActivity(intent);						
				break;
			case R.id.btnTakePicture:
				// The upload hint is shown once; "init" records that it was acknowledged.
				if (prefs.contains("init")) {
					showCamera();
				}
				else {
					// Show a dialog explaining the process of uploading photos
					AlertDialog.Builder b = new AlertDialog.Builder(context);
					b.setTitle("UPLOADING PHOTOS TO THE HOST'S GUEST GALLERY");
					b.setMessage("To upload your photos to the Guest Gallery, you must press the OK button after each photo is taken.");
					b.setPositiveButton("Got it!", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("init", true);
							editor.commit();

							showCamera();
						}
					});
					b.setCancelable(false);
					b.show();
				}

				break;
			case R.id.btnGuestGallery:
				// Start the new Activity
				intent = new Intent(getApplicationContext(), GuestGallery.class);
				intent.putExtra("client_id", item.clientId);
				startActivity(intent);
				break;
			case R.id.btnWeddingParty:
				intent = new Intent(getApplicationContext(), WeddingParty.class);
				intent.putExtra("client_id", item.clientId);
				startActivity(intent);
				break;
		}
	}

	private void showCamera() {
		// Path to the external storage
		imageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ElvoMex";
		File folder = new File(imageFilePath);
		folder.mkdirs();
		// File is named by event id, so each capture overwrites the previous one.
		imageFilePath += "/" + item.eventId;
		File imageFile = new File(imageFilePath);
		Uri imageFileUri = Uri.fromFile(imageFile);

		// Set the camera intent
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
		// Open the camera
		startActivityForResult(i, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				// Upload the image
				new AsyncPostImage(context, "Landscape", item.eventId).execute(imageFilePath);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("image_file_path", imageFilePath);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.w(this.getClass().toString(), "Config changed");
		super.onConfigurationChanged(newConfig);
	}

	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			if (width > height)
				inSampleSize = Math.round((float)height / (float)reqHeight);
			else
				inSampleSize = Math.round((float)width / (float)reqWidth);
		}
		return inSampleSize;
	}
}
