package com.elvomex.basic.loaders;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls to the event server; callers run them off the UI thread.
 */
public class Webcalls
{
	private static final String BOUNDARY = "----ElvoMexBoundary";

	/**
	 * GETs url and returns the body as text, or null when the request fails.
	 */
	public String getData(String url)
	{
		try
		{
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may take up to 10 s and each read up to 30 s; after that the call fails
			// and returns null.
			con.setConnectTimeout(10000);
			con.setReadTimeout(30000);
			return read(con);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * POSTs the file at filePath as multipart/form-data, with the image id, user name and
	 * orientation as form fields. Returns the reply, or null when the upload fails.
	 */
	public String postPhoto(String imageId, String url, String filePath, String userName, String orientation)
	{
		try
		{
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			// Opening the output stream sends the request headers, so every request property has
			// to be set before it.
			DataOutputStream out = new DataOutputStream(con.getOutputStream());
			field(out, "imageId", imageId);
			field(out, "userName", userName);
			field(out, "orientation", orientation);
			// The file part comes last. Its filename is the last segment of the path, and it is
			// labelled image/jpeg whatever the file holds.
			out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"photo\"; filename=\""
					+ new File(filePath).getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n");
			InputStream in = new FileInputStream(filePath);
			copy(in, out);
			in.close();
			// The closing boundary carries two trailing dashes, which mark the end of the body.
			out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
			out.close();
			// Reading the reply completes the request. An error status makes getInputStream throw,
			// so the caller gets null.
			return read(con);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static void field(DataOutputStream out, String name, String value) throws Exception
	{
		out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
		// Values are written as UTF-8 bytes, because writeBytes keeps only the low byte of each
		// char; that is fine only for the ASCII headers.
		out.write(value.getBytes("UTF-8"));
		out.writeBytes("\r\n");
	}

	private static String read(HttpURLConnection con) throws Exception
	{
		InputStream in = con.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		copy(in, body);
		in.close();
		// The body is decoded as UTF-8, whatever charset the server names.
		return body.toString("UTF-8");
	}

	private static void copy(InputStream in, java.io.OutputStream out) throws Exception
	{
		byte[] buf = new byte[8192];
		// The loop ends at end of stream, where read returns -1.
		for (int n; (n = in.read(buf)) > 0; )
			out.write(buf, 0, n);
	}
}
