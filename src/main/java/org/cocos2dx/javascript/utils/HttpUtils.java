/*
 * Fetches a URL with one blocking GET and returns the body decoded as UTF-8. Because it blocks the
 * calling thread, it belongs off the main thread.
 */
package org.cocos2dx.javascript.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * A synchronous GET: the body of a 200 answer, or "" on any failure.
     */
    public static String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 10 seconds, so an unreachable or stalled host gives up after about
            // that long in each phase.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200, including 204, returns "" without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, and each chunk of up to 4096 bytes is
            // appended as it arrives.
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The bytes are decoded once at the end, so a multi-byte UTF-8 character split across
            // chunks still decodes correctly.
            return body.toString("UTF-8");
        } catch (Exception e) {
            DebugLog.errorWithTag("HttpUtils", "get " + url + " failed: " + e);
            return "";
        } finally {
            // disconnect runs on every path, including the early non-200 return and the failure
            // path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
