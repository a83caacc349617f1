/*
 * Lists a client's guest book and lets the user sign it. onCreate reads the client id and creates
 * the entry list, each resume hands that same list to AsyncLoadGuestBook with the guest book
 * address, and Sign opens SignGuestBook for the same client.
 */
package com.elvomex.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvomex.basic.loaders.AsyncLoadGuestBook;

import java.util.ArrayList;

public class GuestBook extends Activity implements View.OnClickListener {
	private String client_id;
	private final Context context = this;
	/**
	 * The helper type is fully qualified because this activity is also named GuestBook.
	 */
	private ArrayList<com.elvomex.basic.helpers.GuestBook> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.guest_book);
		
		findViewById(R.id.btnSign).setOnClickListener(this);
		findViewById(R.id.btnDone).setOnClickListener(this);
		
		// Get the client id from the previous activity
		client_id = getIntent().getStringExtra("client_id");
		
		items = new ArrayList<com.elvomex.basic.helpers.GuestBook>();

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Loading in onResume rather than onCreate fetches the book again whenever the user
		// returns, such as after SignGuestBook closes.
		new AsyncLoadGuestBook(context, items).execute(getString(R.string.guest_book_url) + client_id);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSign:
				// Start the new Activity
				Intent intent = new Intent(context, SignGuestBook.class);
				intent.putExtra("client_id", client_id);
				startActivity(intent);
				break;
			case R.id.btnDone:
				finish();
				break;
		}		
	}
}
