package com.taldera.talisman;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Fetches the address given as the "URL" pair off the main thread and hands the body to the
 * listener on the main thread. Where there is no URL or the fetch fails, the body is empty.
 */
public class ServerHandler extends AsyncTask<Void, Void, String> {

	public interface OnPostExecuteListener {
		void onPostExecute(String result);
	}

	private ArrayList<NameValuePair> nameValuePairs;
	private OnPostExecuteListener listener;

	public ServerHandler(ArrayList<NameValuePair> nameValuePairs, OnPostExecuteListener listener) {
		this.nameValuePairs = nameValuePairs;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		for (NameValuePair pair : nameValuePairs) {
			if ("URL".equals(pair.getName()) && pair.getValue() != null) {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse response = httpClient.execute(new HttpGet(pair.getValue()));
					return EntityUtils.toString(response.getEntity(), "UTF-8");
				} catch (Exception e) {
					Log.d("ServerHandler", "fetch failed: " + e);
				}
			}
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		listener.onPostExecute(result);
	}
}
