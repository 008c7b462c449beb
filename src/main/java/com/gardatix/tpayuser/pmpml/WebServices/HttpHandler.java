package com.gardatix.tpayuser.pmpml.WebServices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET of a URL; the reply body is returned as UTF-8 text.
 */
public class HttpHandler {

    private static final int TIMEOUT_MS = 10000;

    public HttpHandler() {
    }

    /**
     * Returns the body of the reply, also for an error status (the error body then, or "" when
     * the server sent none).
     */
    public String makeServiceCall(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            InputStream in;
            if (conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                in = conn.getInputStream();
            } else {
                in = conn.getErrorStream();
            }
            if (in == null) {
                return "";
            }
            return convertStreamToString(in);
        } finally {
            conn.disconnect();
        }
    }

    private String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        try {
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }
}
