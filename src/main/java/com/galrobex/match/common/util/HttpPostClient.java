/*
 * Sends a URL-encoded UTF-8 form by HTTP POST and returns the reply as a string, for subclasses to
 * build on. Each call makes a new client, routed through the system proxy selector. The request
 * runs on the calling thread and blocks until it finishes. Failures come back as one of the STATE_
 * strings or as null, not as exceptions.
 */
package com.galrobex.match.common.util;

import com.galrobex.match.common.debug.ViaDebug;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ProxySelector;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.util.EntityUtils;

public abstract class HttpPostClient {
	
	/**
	 * execute returns these in place of a response body, so callers compare the result against
	 * them to tell which failure happened.
	 */
	public static final String STATE_ClientProtocolException = "ClientProtocolException";
	public static final String STATE_IOException = "IOException";
	public static final String STATE_ParseException = "ParseException";
	public static final String STATE_UnsupportedEncodingException = "UnsupportedEncodingException";
	
	protected String execute(String postURL, List<NameValuePair> nameValuePairs){
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// The route follows the JVM's proxy settings, such as http.proxyHost and http.proxyPort
		httpClient.setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()));
		HttpPost httpPost = new HttpPost(postURL);
		// This stays null if the pairs cannot be encoded, and the request then goes out with no
		// body.
		UrlEncodedFormEntity formEntity = null;
		try {
			formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
			
			try {
				// The form holds ids, e-mail and nickname, so only where it goes and its size are logged
				ViaDebug.e(getClass().getName(), postURL + " (" + EntityUtils.toString(formEntity).length() + " bytes)");
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpPost.setEntity(formEntity);
		
		HttpResponse httpResponse;
		try {
			httpResponse = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			return STATE_ClientProtocolException;
		} catch (IOException e) {
			return STATE_IOException;
		}
		// Any status other than 200, or a 200 with no entity, returns null; for example, a 404
		// reply falls through to the final return.
		if(httpResponse.getStatusLine().getStatusCode() == 200){
			HttpEntity resultEntity = httpResponse.getEntity();
			if(resultEntity != null){
				try {
					return EntityUtils.toString(resultEntity);
				} catch (ParseException e) {
					return STATE_ParseException;
				} catch (IOException e) {
					return STATE_IOException;
				}
			}
		}
		return null;
	}
	
}
