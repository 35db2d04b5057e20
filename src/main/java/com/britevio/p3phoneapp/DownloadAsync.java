/*
 * Downloads the file at the first argument's URL in the background and writes it under a fixed app
 * data directory, named after the URL's last path segment. It returns null on success or the
 * exception text on failure; progress and completion hooks do nothing.
 */
package com.britevio.p3phoneapp;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadAsync extends AsyncTask<String, String, String>
{
	@Override
	protected String doInBackground(String... across) 
	{
		try
		{
			URL url = new URL(across[0]);
			URLConnection connection = url.openConnection();
			connection.connect();
			
			// Takes the text after the last slash, e.g. ".../files/rates.db" gives "rates.db"; a
			// URL ending in a slash gives an empty name.
			String fileName = across[0].substring(across[0].lastIndexOf("/")+1);

			
			// openStream opens its own connection, separate from the one connected above.
			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = new FileOutputStream("/data/data/com.example.ppp_hvacflatrate/"+fileName);

			byte data[] = new byte[1024];
			int count;
			// read returns -1 at the end of the stream, and only count bytes are written because
			// the last chunk may be shorter than 1024.
			while ((count = input.read(data)) != -1) 
			{
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();
		}
		catch(Exception e)
		{
			Log.e("DownloadAsync", "Download failed: " + across[0], e);
			return e.toString();
		}
		
		return null;
	}	
	
	@Override
	protected void onProgressUpdate(String... sPos) {}
	@Override
	protected void onPostExecute(String result){}
}
