/*
 * Dialog that asks for an event code. When its button is pressed, it stores the trimmed code under
 * "event_code" in the default shared preferences and dismisses itself.
 * AsyncGetLiveEvents.checkProximity reads that key to match an event regardless of distance.
 */
package com.elvomex.basic.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elvomex.basic.R;

public class KeyCodeDialog extends Dialog implements android.view.View.OnClickListener {

	private EditText txtEventCode;
	private Button btnJoinEvent;
	private Context context;
	
	public KeyCodeDialog(Context context) {
		super(context);
		this.context = context;
		setTitle("Event Code");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.dlg_key_code);
		
		txtEventCode = (EditText)findViewById(R.id.txtEventCode);
		btnJoinEvent = (Button)findViewById(R.id.btnEvent);
		btnJoinEvent.setOnClickListener(this);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("event_code", txtEventCode.getText().toString().trim());
		// commit writes synchronously, so the code is stored before dismiss fires any dismiss
		// listener that reads it.
		editor.commit();

		dismiss();
	}
}
