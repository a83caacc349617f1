/*
 * Shows the sponsor's details from the "sponsor_details" preference, a pipe-delimited record: logo
 * id, trade name, phone, email, website HTML, paragraph and tag line, in that order. The logo is
 * loaded from affiliate_logo_url plus the id and ".jpg". Each text field is shown when present and
 * hidden otherwise, so "12|Shop|||<a>site</a>|Text|" hides the phone, email and tag line views.
 * Without the preference the activity finishes at once.
 */
package com.elvomex.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.raptureinvenice.webimageview.image.WebImageView;

public class SponsorActivity extends Activity implements View.OnClickListener
{
	private final Context context=this;
	private TextView txtTradeName,txtPhone,txtEmail,txtWebsite,txtParagraph,txtTagLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sponsor);	
		
		String details=PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("sponsor_details", null);
		
		if(details==null)
			finish();
		else
		{
			// keep trailing empty fields so every index below exists
			String[] arr=details.split("\\|", -1);
			WebImageView img=(WebImageView)findViewById(R.id.imgSponsor);
			img.setImageWithURL(context, getString(R.string.affiliate_logo_url) + arr[0] + ".jpg");
		
			txtTradeName=(TextView)findViewById(R.id.txtTradeName);
			if(!isNullOrEmpty(arr[1]))
				txtTradeName.setText(arr[1]);
			else
				txtTradeName.setVisibility(View.GONE);
			
			txtPhone=(TextView)findViewById(R.id.txtPhone);
			if(!isNullOrEmpty(arr[2]))
				txtPhone.setText(String.format("Call: %s", arr[2]));
			else
				txtPhone.setVisibility(View.GONE);
			
			txtEmail=(TextView)findViewById(R.id.txtEmail);
			if(!isNullOrEmpty(arr[3]))
				txtEmail.setText(arr[3]);
			else
				txtEmail.setVisibility(View.GONE);
			
			txtWebsite=(TextView)findViewById(R.id.txtWebsite);
			// The website field is rendered as HTML, so markup such as links is displayed rather
			// than shown as raw text.
			if(!isNullOrEmpty(arr[4]))
				txtWebsite.setText(Html.fromHtml(arr[4]));
			else
				txtWebsite.setVisibility(View.GONE);
			
			txtParagraph=(TextView)findViewById(R.id.txtParagraph);
			if(!isNullOrEmpty(arr[5]))
				txtParagraph.setText(arr[5]);
			else
				txtParagraph.setVisibility(View.GONE);
			
			txtTagLine=(TextView)findViewById(R.id.txtTagLine);
			if(!isNullOrEmpty(arr[6]))
				txtTagLine.setText(arr[6]);
			else
				txtTagLine.setVisibility(View.GONE);
		}					
	}
	
	/**
	 * Treats the literal text "null" as empty as well, since a missing value can arrive as that
	 * word in the stored record.
	 */
	public static boolean isNullOrEmpty(String data)
	{
		return data==null || data.equals("") || data.equals("null");
	}

	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
		case R.id.txtPhone:
			break;
		}
	}
}
