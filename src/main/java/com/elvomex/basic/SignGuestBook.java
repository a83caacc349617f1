/*
 * Lets a guest sign an event's guest book. A tap on Sign checks the name and message, builds a GET
 * URL from the sign_guest_book_url resource, the "client_id" intent extra and the encoded fields,
 * saves the name for next time, and sends the request through AsyncSignGuestBook. onCreate
 * pre-fills the name from the "username" preference, which each sign attempt that passes
 * validation overwrites.
 */
package com.elvomex.basic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elvomex.basic.loaders.AsyncSignGuestBook;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SignGuestBook extends Activity implements View.OnClickListener
{
	private final Context context=this;
	private SharedPreferences prefs;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		setContentView(R.layout.sign_guestbook);
		
		findViewById(R.id.btnSign).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
		
		prefs=PreferenceManager.getDefaultSharedPreferences(context);
		((TextView)findViewById(R.id.txtName)).setText(prefs.getString("username", ""));
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
		case R.id.btnSign:
			if(isValid())
			{
				String name=((TextView)findViewById(R.id.txtName)).getText().toString().trim();
				// The message is encoded once here and the name when the URL is built, so both are
				// escaped exactly once.
				String message=encode(((TextView)findViewById(R.id.txtMessage)).getText().toString().trim());
				String client_id=getIntent().getStringExtra("client_id");
				
				String url=getString(R.string.sign_guest_book_url) + client_id
						+ "&newUserName=" + encode(name) + "&newGuestBookMessage=" + message;
				
				// Saved before the request is sent, so the next visit pre-fills the name whether
				// or not signing succeeds.
				SharedPreferences.Editor editor=prefs.edit();
				editor.putString("username", name);
				editor.commit();
				
				new AsyncSignGuestBook(context).execute(url);
			}
			break;
		case R.id.btnCancel:
			finish();
			break;
		}
	}
	
	// Encodes a query parameter value, keeping spaces as %20
	private static String encode(String value)
	{
		try {
			// URLEncoder writes spaces as '+', and each '+' is then turned into %20; a typed '+'
			// was already encoded to %2B, so it is not affected. "Hi there!" becomes
			// "Hi%20there%21".
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value.replace(" ", "%20");
		}
	}
	
	/**
	 * Checks the trimmed fields: a name of at least 2 characters, then a message of at least 3.
	 * Only the first failure is reported, so at most one toast appears per tap.
	 */
	private boolean isValid()
	{
		boolean isValid=true;
		
		String name=((TextView)findViewById(R.id.txtName)).getText().toString().trim();
		String message=((TextView)findViewById(R.id.txtMessage)).getText().toString().trim();
		
		if(name.length()<2)
		{
			Toast.makeText(context, "Please enter valid name", Toast.LENGTH_SHORT).show();
			isValid=false;
		}
		else if(message.length()<3)
		{
			Toast.makeText(context, "Please enter valid message", Toast.LENGTH_SHORT).show();
			isValid=false;
		}
		
		return isValid;
	}
}
