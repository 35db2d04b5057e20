/*
 * Sends blocking HTTP POST requests with URL-encoded form fields and returns the response body as
 * a string, or null when the request or the read fails. posthttpconnection reads the body line by
 * line. CustomerSearchCloud decompresses gzip-encoded responses and decodes them as UTF-8. Each
 * call builds its own DefaultHttpClient, so calls share no connection state, and they must run off
 * the main thread because Android forbids network access there.
 */
package com.britevio.control.util;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class Webconnection_detector {
	
	private String  TAG="Webconnection_detector";

	public Webconnection_detector()

	{
		
	}

	/**
	 * Returns null if executing the POST or opening the body throws an IOException.
	 */
	public String posthttpconnection(String webURL,
			List<NameValuePair> pairs) {

		String res = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(webURL);

			httpPost.setEntity(new UrlEncodedFormEntity(pairs));

			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();

			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				StringBuilder sBuilder = new StringBuilder();

				String line = null;
				// readLine strips line breaks, so a body of "a\nb" comes back as "ab"; each pass
				// logs the text gathered so far.
				while ((line = reader.readLine()) != null) {
					sBuilder.append(line);
					Log.i(TAG + ":", sBuilder.toString());
				}
				res = sBuilder.toString();
				
				Log.i(TAG + " response:", res);

			} 
			catch (RuntimeException e) 
			{
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return res;

	}

	public String CustomerSearchCloud(String webURL,
			List<NameValuePair> pairs) {

		String res = null;
		InputStream ungzippedContent = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(webURL);

			httpPost.setEntity(new UrlEncodedFormEntity(pairs));
			HttpResponse response = httpClient.execute(httpPost);

            if (response != null)
            {
                try {
                    // getUngzippedContent wraps the stream in a gzip decoder only when the
                    // response declares gzip encoding, and otherwise returns it as is.
                    ungzippedContent = AndroidHttpClient
                            .getUngzippedContent(response.getEntity());
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // Decodes the whole body as UTF-8; a failure here is printed and leaves res
                    // null.
                    res = IOUtils.toString(ungzippedContent, HTTP.UTF_8);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return res;

	}


}
