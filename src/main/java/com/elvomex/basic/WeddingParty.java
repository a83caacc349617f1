/*
 * Shows the wedding party screen for the "client_id" passed in the intent. It loads a faint couple
 * image from the couple_url resource plus that id and ".png", and AsyncLoadWeddingParty fills in
 * the party names.
 */
package com.elvomex.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.elvomex.basic.loaders.AsyncLoadWeddingParty;
import com.raptureinvenice.webimageview.image.WebImageView;

public class WeddingParty extends Activity
{
	private final Context context = this;
	private String clientId;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.wedding_party);
		clientId = getIntent().getStringExtra("client_id");
		
		WebImageView img = (WebImageView)findViewById(R.id.imgCoupleTrans);
	    img.setImageWithURL(context, getString(R.string.couple_url)+clientId+".png");
		img.setAlpha(50);
		
		// This runs after setContentView because the task's onPostExecute looks up text views and
		// layouts in this activity.
		new AsyncLoadWeddingParty(context).execute(clientId);
		
		super.onCreate(savedInstanceState);
	}
}
