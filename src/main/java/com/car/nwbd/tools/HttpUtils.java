package com.car.nwbd.tools;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

/**
 * Plain HTTP calls over HttpURLConnection, answered as an Apache HttpResponse so the body can be
 * read with EntityUtils. Used for the plate recognition service. Blocking: call it off the main
 * thread.
 */
public class HttpUtils {

    /**
     * Sends body as UTF-8 JSON to host + path (+ the URL-encoded querys) with the given method
     * (e.g. "POST") and headers. Any HTTP status is returned as a response (error statuses carry
     * the error body); a network failure throws.
     */
    public static HttpResponse doPost(String host, String path, String method, Map<String, String> headers,
                                      Map<String, String> querys, String body) throws Exception {
        StringBuilder url = new StringBuilder(host + path);
        char separator = '?';
        for (Map.Entry<String, String> query : querys.entrySet()) {
            url.append(separator).append(URLEncoder.encode(query.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(query.getValue(), "UTF-8"));
            separator = '&';
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body.getBytes("UTF-8"));
        } finally {
            out.close();
        }

        int code = connection.getResponseCode();
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, connection.getResponseMessage());
        if (in != null) {
            // EntityUtils reads the body to its end and closes it; without a charset it would
            // fall back to ISO-8859-1, and the services answer UTF-8.
            InputStreamEntity entity = new InputStreamEntity(in);
            String type = connection.getContentType();
            entity.setContentType(type != null && type.toLowerCase(Locale.US).contains("charset")
                    ? type : "application/json; charset=UTF-8");
            response.setEntity(entity);
        }
        return response;
    }
}
