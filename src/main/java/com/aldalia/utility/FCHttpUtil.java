/*
 * Sends HTTP requests through Apache HttpClient and returns the response body as an unread stream.
 * The form-post, GET and upload helpers each get a fresh client from getHttpsClient, which sets
 * timeouts and registers the http and https schemes. httpPostTest instead uses a default client
 * with a JSON body. Each method returns null when anything fails, and none closes the stream it
 * returns.
 */
package com.aldalia.utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class FCHttpUtil {
	/**
	 * 3 × 60 × 1000 = 180000 ms, that is three minutes, used for the connect, socket-read and
	 * connection-manager waits.
	 */
	private static final int HTTP_TIMEOUT = 3 * 60 * 1000; // milliseconds

	public static InputStream httpPost(String sUrl, String[] data,
			String[] keys) {
		InputStream inputStream = null;
		try {
			HttpPost httppost = new HttpPost(sUrl);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Loops over data.length and indexes keys with the same i, so keys must be at least as
			// long as data. A shorter keys array throws, which is caught and yields null.
			for (int i = 0; i < data.length; i++) {
				nameValuePairs.add(new BasicNameValuePair(keys[i], data[i]));
			}
			// The pairs are sent as an application/x-www-form-urlencoded body with percent-encoded
			// values.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpClient client = getHttpsClient();
			HttpResponse response = client.execute(httppost);
			inputStream = response.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
			return inputStream;
		}
		return inputStream;
	}

	public static InputStream httpPostTest(String sUrl, String[] data,
			String[] keys) {
		InputStream inputStream = null;
		try {
			// This is a plain DefaultHttpClient, so none of the timeouts or scheme settings from
			// getHttpsClient apply here.
			HttpClient hc = new DefaultHttpClient();
			HttpPost hp = new HttpPost(sUrl);
			JSONObject joobject = new JSONObject();
			for (int i = 0; i < data.length; i++) {
				// Fields go into a JSON object instead of form pairs; a repeated key keeps only
				// its last value, because put replaces the earlier one.
				joobject.put(keys[i], data[i]);
			}
			// The body is encoded as UTF-8 and labelled application/json.
			StringEntity se = new StringEntity(joobject.toString(), "UTF-8");
			se.setContentType("application/json");
			hp.setEntity(se);
			HttpResponse response = hc.execute(hp);
			inputStream = response.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
			return inputStream;
		}
		return inputStream;
	}

	public static InputStream executeHttpGet(String sUrl) {
		InputStream inputStream = null;
		try {
			HttpClient client =  getHttpsClient();
			HttpGet request = new HttpGet(sUrl);
			HttpResponse response = client.execute(request);
			inputStream = response.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
			
			return inputStream;
		}
		return inputStream;
	}

	/**
	 * Builds a new client on every call. The first DefaultHttpClient only supplies its parameter
	 * object. The returned client runs on a SingleClientConnManager, which serves one connection
	 * at a time, and shares those parameters.
	 */
	public static HttpClient getHttpsClient() {
		final HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		HttpClient mHttpClient;
		final HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, HTTP_TIMEOUT);
		DefaultHttpClient client = new DefaultHttpClient(httpParameters);
		SchemeRegistry registry = new SchemeRegistry();
		SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
		// The cast is needed because setHostnameVerifier takes an X509HostnameVerifier, which the
		// browser-compatible verifier implements.
		socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
		// https goes through the SSL factory on port 443 and http through plain sockets on port
		// 80; only these two schemes can be executed by this client.
		registry.register(new Scheme("https", socketFactory, 443));
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
		mHttpClient = new DefaultHttpClient(mgr, client.getParams());
		HttpParams params = mHttpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, HTTP_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, HTTP_TIMEOUT);
		HttpConnectionParams.setTcpNoDelay(httpParameters, true);
		// Limits how long a request waits to obtain a connection from the manager, separate from
		// the connect and read timeouts above.
		ConnManagerParams.setTimeout(params, HTTP_TIMEOUT);
		return mHttpClient;
	}
	
	/**
	 * Sends the image string as the first form field, named "image", followed by the key/value
	 * pairs. Each field is logged to standard output before a form POST through getHttpsClient.
	 */
	public static InputStream ImageUploading(String image, String[] data,
			String[] keys,String sUrl) {
		InputStream inputStream = null;
		try {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("image", image));
			System.out.println("image     "+image);
			for (int i = 0; i < data.length; i++) {
				nameValuePairs.add(new BasicNameValuePair(keys[i], data[i]));
				System.out.println(keys[i]+"    working on   "+data[i]);
			}

			HttpClient httpclient = getHttpsClient();
			HttpPost httppost = new HttpPost(sUrl);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			inputStream = response.getEntity().getContent();

		} catch (Exception e) {
			e.printStackTrace();
			return inputStream;
		}
		return inputStream;
	}
	
	/**
	 * Works like ImageUploading, but the leading field is named "media". The same rule applies:
	 * keys must be at least as long as data, or the call returns null.
	 */
	public static InputStream VideoUploading(String media, String[] data,
			String[] keys,String sUrl) {
		InputStream inputStream = null;
		try {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("media", media));
			System.out.println("media"+media);
			for (int i = 0; i < data.length; i++) {
				nameValuePairs.add(new BasicNameValuePair(keys[i], data[i]));
				System.out.println(keys[i]+"    working on   "+data[i]);
			}

			HttpClient httpclient = getHttpsClient();
			HttpPost httppost = new HttpPost(sUrl);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			inputStream = response.getEntity().getContent();

		} catch (Exception e) {
			e.printStackTrace();
			return inputStream;
		}
		return inputStream;
	}

}
