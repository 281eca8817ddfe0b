/*
 * Looks up a device's address on a DDNS server by its id. getQueryResult calls connect, which
 * sends an HTTP GET for the id and passes a 200 response body to xmlParse. xmlParse copies the
 * RemoteIP, LocalIP, MediaPort and ChannelNum elements into a map. The request, client and
 * response are fields shared between the calling thread and the worker, so an instance serves one
 * query at a time.
 */
package com.norrazo.oldraysharp.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import timber.log.Timber;

public class DDNSHttpQuery {
	
	private static final String TAG = "DDNSHttpQuery";
	
	private final String SERVER = "http://ddns-query.example";
	/**
	 * The device id is appended without URL encoding and sent as given.
	 */
	private static final String queryStr = "/queryinfo.php?DevID=";
	
	
	private HttpGet httpGet;
	private HttpClient httpClient;
	private HttpResponse httpRes;
	
	/**
	 * Returns the two-element list [RemoteIP, MediaPort], or null when connect reports -1; either
	 * entry is null if its element was missing from the reply.
	 */
	public ArrayList<String> getQueryResult(String strDDNSID){
		Map<String, String> paramPlayMap = new HashMap<String, String>();
		ArrayList<String> retArray = null;
		if(connect(strDDNSID, paramPlayMap) != -1){
			retArray = new ArrayList<String>();
			
			retArray.add(paramPlayMap.get("RemoteIP"));
			retArray.add(paramPlayMap.get("MediaPort"));
		}else{
			retArray = null;
		}

		return retArray;
	}
	
	private int connect(String strDDNSID, Map<String, String> paramPlayMap){
		// Stays -1 on any failure and becomes 0 only after the body parses without an exception.
		int nRetCode = -1;
		
		httpGet = new HttpGet(SERVER+ queryStr + strDDNSID);
		httpClient = new DefaultHttpClient();
		// the request runs on its own thread and is awaited with join()
		Runnable myRunnable = new Runnable() {  
		    
	        public void run() {  
	        	         
	           	try {
	   				// Network or protocol errors are only printed, which leaves httpRes unchanged.
	   				httpRes = httpClient.execute(httpGet);
	   			} catch (ClientProtocolException e) {
	   				e.printStackTrace();
	   			} catch (IOException e) {
	   				e.printStackTrace();
	   			}
	           	return;
	        }
	    };
	    
	    Thread myThread = new Thread(myRunnable);
	    myThread.start();
	    try {
			// An interrupt ends the wait early, and the check below may then find no response yet.
			myThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	    
        if(httpRes == null)
        	return -1;
		
		StatusLine states = httpRes.getStatusLine();
		if (states == null) {
			Timber.i("HttpResponse is null");
			return nRetCode;
		}
		
		HttpEntity entry;
		String requestRet = null;
		// Any status other than 200 returns -1 without reading the body.
		if (states.getStatusCode() == HttpURLConnection.HTTP_OK) {
			try {
				entry = httpRes.getEntity();
				if (entry == null) {
					return nRetCode;
				}
				requestRet = EntityUtils.toString(entry);
				requestRet = requestRet.trim();
				// A result element containing "Error" makes xmlParse throw, and the catches below
				// turn that into -1 even if some fields are already in the map.
				xmlParse(requestRet, paramPlayMap);
				nRetCode = 0;
				
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return nRetCode;
	}

	/**
	 * Walks the pull-parser events and reacts only to START_TAG. Tag names match
	 * case-insensitively, and nextText moves the parser to the element's end tag.
	 */
	private void xmlParse(String xmlStr, Map<String, String> paramPlayMap) throws Exception, IOException, XmlPullParserException{
		XmlPullParser parser = Xml.newPullParser();
		// Drops the first three characters of the trimmed body before parsing; a shorter body
		// throws StringIndexOutOfBoundsException, which connect catches.
		parser.setInput(new StringReader(xmlStr.substring(3)));
		int evtCode = parser.getEventType();
		String localName = null;
		
		while(evtCode != XmlPullParser.END_DOCUMENT){
			switch(evtCode){
			case XmlPullParser.START_TAG:
				localName = parser.getName();
				if(localName.equalsIgnoreCase("result")){
					localName = parser.nextText();
					if(localName.contains("Error"))
						throw new Exception();
				}else if(localName.equalsIgnoreCase("RemoteIP")){
					localName = parser.nextText();
					paramPlayMap.put("RemoteIP", localName);
				}else if(localName.equalsIgnoreCase("LocalIP")){
					localName = parser.nextText();
					paramPlayMap.put("LocalIP", localName);
				}else if(localName.equalsIgnoreCase("MediaPort")){
					localName = parser.nextText();
					paramPlayMap.put("MediaPort",localName);
				}else if(localName.equalsIgnoreCase("ChannelNum")){
					localName = parser.nextText();
					paramPlayMap.put("ChannelNum", localName);
				}
				break;
			}
			evtCode = parser.next();
		}
		
	}
	
	/**
	 * Returns strTarget unchanged when no case-insensitive match of strFrom exists; otherwise it
	 * runs replaceAll with strFrom as given, without the (?i) flag.
	 */
	private String eregi_replace (String strFrom, String strTo, String strTarget){
		String strPattern = "(?i)"+strFrom;
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strTarget);
		if(m.find()){
			return strTarget.replaceAll(strFrom, strTo);
		}else{
			return strTarget;
		}
	}	
	
}
