/*
 * Holds the two text lines of one guest book entry, filled by AsyncLoadGuestBook.
 */
package com.elvomex.basic.helpers;

public class GuestBook
{
	public String line1;
	public String line2;
}
