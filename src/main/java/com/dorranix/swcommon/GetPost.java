/*
 * Sends the pairs as a form-encoded POST through HttpURLConnection, with 10-second connect and
 * read timeouts, and reads the whole reply back as UTF-8 text. Any exception ends in the empty
 * string: a timeout, a refused connection, or an error status that makes getInputStream throw. A
 * caller can't tell these apart from an empty reply.
 */
package com.dorranix.swcommon;

import java.io.BufferedInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.util.ByteArrayBuffer;

public class GetPost {
	/**
	 * Posts the pairs as a form, a pair without a value as its name alone, and returns the reply's
	 * body, or "" when anything fails.
	 */
	public static String post(String pUrl, List<NameValuePair> pContent) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : pContent) {
				// The '&' goes only between pairs, so one pair gives no separator.
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				if (pair.getValue() != null) form.append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpURLConnection con = (HttpURLConnection) new URL(pUrl).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The body must be written before getInputStream, which is what sends the request and
			// waits for the reply.
			OutputStream os = con.getOutputStream();
			os.write(form.toString().getBytes("UTF-8"));
			os.close();

			BufferedInputStream bis = new BufferedInputStream(con.getInputStream());
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			// The bytes are collected first and decoded all at once, so a UTF-8 character split
			// across reads stays whole.
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			bis.close();
			return new String(baf.toByteArray(), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
