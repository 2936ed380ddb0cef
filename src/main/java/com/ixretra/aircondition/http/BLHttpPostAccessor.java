/*
 * Sends one blocking POST with a JSON body over HttpURLConnection and reads the whole reply as
 * UTF-8 text; any failure becomes null.
 */
package com.ixretra.aircondition.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts a JSON body to the app service. Blocking: call it off the main thread.
 */
public class BLHttpPostAccessor {

    /**
     * Ten seconds for connecting and again for each read, so a whole call can take longer than ten
     * seconds.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * Returns the reply body as a String (callers ask for String.class and parse it themselves);
     * null when the request fails or the reply is not HTTP 200.
     */
    public static <T> T execute(String url, Map<String, String> headers, String jsonBody, Class<T> responseType) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            // This is set before the caller's headers, so a Content-Type passed in headers
            // replaces it.
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Getting the output stream connects, and setting request properties after this point
            // would throw.
            OutputStream out = connection.getOutputStream();
            out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
            out.close();
            // getResponseCode waits for the reply; any status other than 200, other 2xx codes
            // included, yields null without the body being read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            String reply = new String(body.toByteArray(), StandardCharsets.UTF_8);
            // The cast succeeds only for String.class or a supertype of String; any other type
            // throws ClassCastException, which the catch below turns into null.
            return responseType.cast(reply);
        } catch (Exception e) {
            // A null url or jsonBody, a timeout and an I/O error all end here alike.
            return null;
        } finally {
            // This runs on every path, the early null return included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
