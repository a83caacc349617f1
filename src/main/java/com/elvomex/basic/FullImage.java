package com.elvomex.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvomex.basic.helpers.TouchImageView;
import com.elvomex.basic.loaders.AsyncLikePhoto;
import com.elvomex.basic.loaders.AsyncRemovePhoto;
import com.elvomex.basic.loaders.Webcalls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Full-screen viewer for one photo of the "images" extra, with previous/next paging, likes and a
 * context menu to like, save or remove the photo.
 */
public class FullImage extends Activity implements View.OnClickListener, View.OnKeyListener {

	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private final static int DLG_RM = 1;

	private final Context context = this;
	private String baseUrl;
	private String [] images;
	private int position;
	private TouchImageView image;
	private ProgressBar pb;
	private TextView txtImageNum;
	private Bitmap photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.full_image);

		image = (TouchImageView) findViewById(R.id.image);
		image.setMaxZoom(4f);
		// Both extras come from GalleryDetails; images must be non-null and position within its
		// bounds, or the first load fails.
		images = this.getIntent().getStringArrayExtra("images");
		image.setOnKeyListener(this);
		position = this.getIntent().getIntExtra("position", 0);

		baseUrl = getString(R.string.high_res_url);

		pb = (ProgressBar) findViewById(R.id.pb);

		// Image and like count load on separate tasks, so either can finish first.
		new AsyncLoadBitmap().execute(baseUrl + images[position]);
		new AsyncGetLikes().execute(getString(R.string.photo_likes_url) + images[position]);

		txtImageNum = (TextView) findViewById(R.id.txtPhotoNum);
		txtImageNum.setText(String.format("Photo %d of %d", position + 1, images.length));

		findViewById(R.id.btnLeft).setOnClickListener(this);
		findViewById(R.id.btnRight).setOnClickListener(this);
		findViewById(R.id.btnLike).setOnClickListener(this);

		View v = findViewById(R.id.btnOptions);
		v.setOnClickListener(this);
		registerForContextMenu(v);

		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Menu items are matched by title text, so these strings must stay equal to those added in
		// onCreateContextMenu.
		if (item.getTitle().equals("Remove Photo"))
			showDialog(DLG_RM, null);
		else if (item.getTitle().equals("Like")) {
			new AsyncLikePhoto().execute(getString(R.string.like_photo_url) + images[position]);
			// One tick after one second: the like count is refetched once the like request has had
			// time to reach the server.
			new CountDownTimer(1000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) { }

				@Override
				public void onFinish() {
					// Update the number of likes for this photo
					new AsyncGetLikes().execute(getString(R.string.photo_likes_url) + images[position]);
				}
			}.start();
		}
		else {
			// Path to the external storage
			String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ElvoMex";
			// Folder creation failures are not checked; opening the stream below then throws and
			// shows the error toast.
			File folder = new File(file_path);
			folder.mkdirs();

			// Get the current system time to use as the filename
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			// Name has one-second resolution, so two saves within the same second write the same
			// file.
			file_path = sdf.format(cal.getTime()) + ".jpg";

			// Write the photo to the sdcard
			try {
				// photo is whatever the last bitmap load produced; a failed load leaves nothing to save.
				if (photo == null)
					throw new IOException("No photo loaded");
				File file = new File(folder, file_path);
				FileOutputStream fos;
				fos = new FileOutputStream(file);
				// Quality 80 of 100.
				photo.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.close();

				Toast.makeText(context, "Photo saved to /sdcard/ElvoMex", Toast.LENGTH_SHORT).show();
			}
			catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(context, "Error saving photo", Toast.LENGTH_SHORT).show();
			}
		}
		// Returns the base result, so every item is also passed on to default handling.
		return super.onContextItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		switch (id) {
			case DLG_RM:
				AlertDialog.Builder b = new AlertDialog.Builder(context);
				b.setTitle(R.string.rm_title);
				b.setMessage(R.string.rm_msg);
				b.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Attempt to remove the photo
						new AsyncRemovePhoto().execute(getString(R.string.remove_photo_url) + images[position]);
						Toast.makeText(context, "Photo Removed", Toast.LENGTH_SHORT).show();
						finish();
					}
				});
				b.setNegativeButton("Keep", null);
				result = b.create();
				break;
			default:
				result = super.onCreateDialog(id);
		}
		return result;
	}

	/**
	 * Picks a BitmapFactory sample factor from the bounds in options. The smaller side is divided
	 * by its requested size: a 3000x2000 image into 1000x800 gives round(2000/800) = 3. Stays 1
	 * when the image already fits in both sizes.
	 */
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

	private class AsyncLoadBitmap extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			pb.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				image.setImageBitmap(result);
				txtImageNum.setText(String.format("Photo %d of %d", position + 1, images.length));
			}
			else {
				// Error loading image
				Toast.makeText(context, "Error loading image", Toast.LENGTH_SHORT).show();
			}
			pb.setVisibility(View.GONE);
			super.onPostExecute(result);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bm = null;
			try {
				// Decode bitmap with inSampleSize set
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inJustDecodeBounds = true;
				// Bounds-only pass: the stream is read for size and no pixels are kept.
				// The URL is the one this task was started with, as position may change meanwhile.
				InputStream in = new URL(params[0]).openStream();
				bm = BitmapFactory.decodeStream(in, null, op);
				in.close();

				// Sized for the screen the photo fills, since the view has no size before layout.
				op.inSampleSize = calculateInSampleSize(op, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
				op.inJustDecodeBounds = false;
				// A second connection is opened because the first stream was consumed by the
				// bounds pass.
				in = new URL(params[0]).openStream();
				bm = BitmapFactory.decodeStream(in, null, op);
				in.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Kept for "Save Photo"; written on the worker thread.
			photo = bm;
			return bm;
		}
	}

	// This will load the previous bitmap if the position is greater than 0
	private boolean LoadPreviousPhoto() {
		// Returns false and leaves position unchanged at the first photo.
		boolean moved = true;
		if (position != 0) {
			// Load the previous image
			--position;
			new AsyncLoadBitmap().execute(baseUrl + images[position]);
			new AsyncGetLikes().execute(getString(R.string.photo_likes_url) + images[position]);
		}
		else {
			moved = false;
		}
		return moved;
	}

	// This will load the next bitmap if the position is less than the array length - 1
	private boolean LoadNextPhoto() {
		boolean moved = true;
		// At the last photo position is pinned to the last index and nothing is reloaded.
		if ( (position + 1) < images.length) {
			// Load the next image
			++position;
			new AsyncLoadBitmap().execute(baseUrl + images[position]);
			new AsyncGetLikes().execute(getString(R.string.photo_likes_url) + images[position]);
		}
		else {
			position = images.length - 1;
			moved = false;
		}
		return moved;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnOptions:
				v.showContextMenu();
				break;
			case R.id.btnLeft:
				LoadPreviousPhoto();
				break;
			case R.id.btnRight:
				LoadNextPhoto();
				break;
			case R.id.btnLike:
				// Like the photo
				new AsyncLikePhoto().execute(getString(R.string.like_photo_url) + images[position]);
				new CountDownTimer(1000, 1000) {

					@Override
					public void onTick(long millisUntilFinished) { }

					@Override
					public void onFinish() {
						// Update the number of likes for this photo
						new AsyncGetLikes().execute(getString(R.string.photo_likes_url) + images[position]);
					}
				}.start();
				break;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add("Like");
		menu.add("Save Photo");
		menu.add("Remove Photo");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_N) {
			// Load the next photo
			LoadNextPhoto();
		}
		else if (keyCode == KeyEvent.KEYCODE_P) {
			// Load the previous photo
			LoadPreviousPhoto();
		}
		else
			handled = false;
		return handled;
	}
	
	private class AsyncGetLikes extends AsyncTask<String, Void, String> {
		@Override
		protected void onPostExecute(String result) {
			// Reply is "likes|photographer"; a failed request, or a reply without both, changes nothing.
			if (result == null || !result.contains("|"))
				return;
			String [] fields = result.split("\\|");
			TextView tv = (TextView) findViewById(R.id.txtLikes);
			tv.setText(String.format("%s Guests like this photo", fields[0]));
			tv = (TextView) findViewById(R.id.txtPhotoBy);
			tv.setText(String.format("Photo taken by %s", fields[1]));
			
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... params) {
			return new Webcalls().getData(params[0]);
		}
		
	}
}
