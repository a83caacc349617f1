/*
 * Holds one live event as parsed by AsyncGetLiveEvents and travels to Main as a Parcelable intent
 * extra. The Parcel constructor reads fields in exactly the order writeToParcel writes them:
 * thirteen strings, then lat, lng and proximity as doubles, then seven reseller strings. Adding,
 * removing or reordering a field means changing both methods the same way, or every later value
 * shifts into the wrong field.
 */
package com.elvomex.basic.helpers;

import android.os.Parcel;
import android.os.Parcelable;

public class EventDetails implements Parcelable{

	public String marqui1;
	public String marqui2;
	public String billboard;
	public String eventCode;
	public String eventId;
	public String venueName;
	public double lat;
	public double lng;
	public double proximity;
	public String eventName;
	public String clientId;
	public String eventIndexId;
	public String venueName1;
	public String venueCity;
	public String venueState;
	public String eventStart;
	
	/**
	 * Joins the seven reseller fields with '|' in a fixed order. A null field prints as "null",
	 * since String.format's %s renders null that way.
	 */
	public String getSponsorDetails(){
		return String.format("%s|%s|%s|%s|%s|%s|%s", resellerHeaderId, tradeName, resellerTelephone, resellerEmail, 
				resellerWebsite, resellerSalesParagraph, resellerTagLine);
	}
	
	public String resellerHeaderId;
	public String tradeName;
	public String resellerTelephone;
	public String resellerEmail;
	public String resellerWebsite;
	public String resellerSalesParagraph;
	public String resellerTagLine;
	
	public EventDetails(){}
	
	/**
	 * Parcel data carries no field names, so this sequence must mirror writeToParcel one read per
	 * write.
	 */
	public EventDetails(Parcel p){
		marqui1= p.readString(); 
		marqui2= p.readString(); 
		billboard= p.readString(); 
		eventCode= p.readString(); 
		eventId= p.readString(); 
		venueName= p.readString(); 
		eventName= p.readString(); 
		clientId= p.readString(); 
		eventIndexId= p.readString(); 
		venueName1= p.readString(); 
		venueCity= p.readString(); 
		venueState= p.readString(); 
		eventStart= p.readString();
		lat=p.readDouble(); 
		lng=p.readDouble();
		proximity= p.readDouble();
		resellerHeaderId= p.readString();
		tradeName= p.readString(); 
		resellerTelephone= p.readString(); 
		resellerEmail= p.readString(); 
		resellerWebsite= p.readString(); 
		resellerSalesParagraph= p.readString();
		resellerTagLine= p.readString();
		
	}
	/**
	 * The platform calls this creator to rebuild an instance from a parcel, for example when an
	 * intent extra holding one is read back.
	 */
	public static final Creator<?> CREATOR = new Creator(){
		@Override
		public EventDetails createFromParcel(Parcel p){
			return new EventDetails(p);
		}
		@Override
		public EventDetails[] newArray(int size) {
			return null;
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Strings come first, then the three doubles, then the reseller strings, matching the read
		// order in the Parcel constructor.
		dest.writeString(marqui1); 
		dest.writeString(marqui2); 
		dest.writeString(billboard); 
		dest.writeString(eventCode); 
		dest.writeString(eventId); 
		dest.writeString(venueName); 
		dest.writeString(eventName); 
		dest.writeString(clientId); 
		dest.writeString(eventIndexId); 
		dest.writeString(venueName1); 
		dest.writeString(venueCity); 
		dest.writeString(venueState); 
		dest.writeString(eventStart);
		dest.writeDouble(lat); 
		dest.writeDouble(lng); 
		dest.writeDouble(proximity);
		dest.writeString(resellerHeaderId);
		dest.writeString(tradeName); 
		dest.writeString(resellerTelephone); 
		dest.writeString(resellerEmail); 
		dest.writeString(resellerWebsite); 
		dest.writeString(resellerSalesParagraph);
		dest.writeString(resellerTagLine);
		
	}
}
