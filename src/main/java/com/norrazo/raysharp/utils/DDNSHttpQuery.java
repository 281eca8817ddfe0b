/*
 * Looks up a device's remote address by id over HTTP. getQueryResult calls connect, which sends a
 * GET to the query endpoint on a worker thread and waits for it. connect accepts only a 200 reply
 * that has a body, and passes the text to xmlParse, which fills a map from the reply's XML.
 */
package com.norrazo.raysharp.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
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

    private HttpGet httpGet;
    private HttpClient httpClient;
    private HttpResponse httpRes;
    private final String SERVER = "http://ddns-query.example";
    private static final String queryStr = "/queryinfo.php?DevID=";
    private static final String TAG = DDNSHttpQuery.class.getSimpleName();

    public DDNSHttpQuery() {
    }


    public ArrayList<String> getQueryResult(String id) {
        Map<String, String> values = new HashMap<String, String>();
        int result = connect(id, values);
        // Any failure in connect yields null rather than an empty list.
        if (result == -1) {
            return null;
        } else {
            ArrayList<String> list = new ArrayList<String>();
            // Either entry is null when the reply lacked that tag, because the map then has no
            // such key.
            list.add(values.get("RemoteIP"));// 0
            list.add(values.get("MediaPort"));// 1
            return list;// list.get(0)返回IP地址，list.get(1)返回端口号
        }
    }


    /**
     * Returns 0 once the reply has been parsed into values. It returns -1 for every failure: no
     * response, a missing status line or body, a status other than 200, or any exception while
     * reading or parsing.
     */
    private int connect(String id, Map<String, String> values) {
        // The id is appended to the query path as given, without URL encoding.
        httpGet = new HttpGet(SERVER + queryStr + id);
        httpClient = new DefaultHttpClient();
        Runnable r = new Runnable() {

            @Override
            public void run() {
                try {
                    httpRes = httpClient.execute(httpGet);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        Thread thread = new Thread(r);
        thread.start();


        try {
            // join makes the caller block until the request finishes, so this method is
            // synchronous despite the separate thread.
            thread.join();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        if (httpRes == null) {
            return -1;
        }

        // check the response satuts line
        StatusLine statusLine = httpRes.getStatusLine();

        if (statusLine == null) {
            Timber.i("HttpResponse is null");
            return -1;
        }

        if (statusLine.getStatusCode() == 200) {
            try {
                HttpEntity entity = httpRes.getEntity();
                if (entity == null) {
                    return -1;
                }
                // The body is trimmed before parsing, so surrounding whitespace does not shift the
                // three characters that xmlParse skips.
                String result = EntityUtils.toString(entity).trim();

                xmlParse(result, values);
                return 0;
            } catch (ParseException e) {
                e.printStackTrace();
                return -1;
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                return -1;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }


        } else {
            return -1;
        }

    }


    /**
     * Tests for a case-insensitive match first and returns the input untouched when there is none.
     */
    private String eregi_replace(String regex, String replace,
                                 String inputString) {
        Pattern pattern = Pattern.compile("(?i)" + regex);
        Matcher matcher = pattern.matcher(inputString);
        if (matcher.find()) {
            return inputString.replaceAll(regex, replace);
        } else {
            return inputString;
        }
    }

    private void xmlParse(String xmlStr, Map<String, String> values) throws Exception {
        XmlPullParser xmlParser = Xml.newPullParser();
        // The first three characters of the body are dropped before parsing. A shorter body
        // throws, which connect reports as -1.
        xmlParser.setInput(new StringReader(xmlStr.substring(3)));
        int eventT = xmlParser.getEventType();

        String elemtname = "";
        // Walks every event to the end of the document and acts only on start tags, comparing
        // their names without regard to case.
        while (eventT != XmlPullParser.END_DOCUMENT) {
            switch (eventT) {
                case XmlPullParser.DOCDECL:
                    break;
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    elemtname = xmlParser.getName();
                    if (elemtname.equalsIgnoreCase("result")) {
                        // A result element whose text contains Error aborts the parse, so connect
                        // returns -1 even if address tags came earlier.
                        if (xmlParser.nextText().contains("Error")) {
                            throw new Exception();
                        }
                    } else if (elemtname.equalsIgnoreCase("RemoteIP")) {
                        // nextText consumes the element's text and its end tag, and a repeated tag
                        // overwrites the earlier value in the map.
                        values.put("RemoteIP", xmlParser.nextText());
                    } else if (elemtname.equalsIgnoreCase("LocalIP")) {
                        values.put("LocalIP", xmlParser.nextText());
                    } else if (elemtname.equalsIgnoreCase("MediaPort")) {
                        values.put("MediaPort", xmlParser.nextText());
                    } else if (elemtname.equalsIgnoreCase("ChannelNum")) {
                        values.put("ChannelNum", xmlParser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;
            }
            eventT = xmlParser.next();
        }
    }
}
