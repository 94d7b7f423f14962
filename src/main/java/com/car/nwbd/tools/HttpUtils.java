package com.car.nwbd.tools;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Plain HTTP calls over HttpURLConnection, answered as an Apache HttpResponse so the body can be
 * read with EntityUtils. Used for the plate recognition service. Blocking: call it off the main
 * thread.
 */
public class HttpUtils {

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * Sends body to host + path (+ the URL-encoded querys) with the given method (e.g. "POST") and
     * headers. Without a Content-Type header, a body starting with '{' or '[' is sent as JSON,
     * anything else as plain text, both UTF-8. Any HTTP status is returned as a response (error
     * statuses carry the error body); a network failure throws.
     */
    public static HttpResponse doPost(String host, String path, String method, Map<String, String> headers,
                                      Map<String, String> querys, String body) throws Exception {
        URL url = new URL(buildUrl(host, path, querys));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setUseCaches(false);
            connection.setRequestMethod(method == null || method.length() == 0
                    ? "POST" : method.toUpperCase(Locale.US));
            boolean hasContentType = false;
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() == null || header.getValue() == null) {
                        continue;
                    }
                    connection.setRequestProperty(header.getKey(), header.getValue());
                    if ("content-type".equalsIgnoreCase(header.getKey())) {
                        hasContentType = true;
                    }
                }
            }
            if (body != null && body.length() > 0) {
                byte[] bytes = body.getBytes("UTF-8");
                if (!hasContentType) {
                    String trimmed = body.trim();
                    boolean json = trimmed.startsWith("{") || trimmed.startsWith("[");
                    connection.setRequestProperty("Content-Type",
                            (json ? "application/json" : "text/plain") + "; charset=UTF-8");
                }
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                    out.flush();
                } finally {
                    out.close();
                }
            }

            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] content = readAll(in);

            String reason = connection.getResponseMessage();
            BasicHttpResponse response = new BasicHttpResponse(
                    new BasicStatusLine(HttpVersion.HTTP_1_1, code, reason == null ? "" : reason));
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() == null || field.getValue() == null) {
                    continue; // the status line
                }
                for (String value : field.getValue()) {
                    response.addHeader(field.getKey(), value);
                }
            }
            ByteArrayEntity entity = new ByteArrayEntity(content);
            // EntityUtils falls back to ISO-8859-1 without a charset; the services answer UTF-8.
            String contentType = connection.getContentType();
            if (contentType == null || contentType.length() == 0) {
                contentType = "text/plain; charset=UTF-8";
            } else if (!contentType.toLowerCase(Locale.US).contains("charset")) {
                contentType = contentType + "; charset=UTF-8";
            }
            entity.setContentType(contentType);
            response.setEntity(entity);
            return response;
        } finally {
            connection.disconnect();
        }
    }

    private static String buildUrl(String host, String path, Map<String, String> querys) throws IOException {
        StringBuilder url = new StringBuilder();
        url.append(host == null ? "" : host);
        if (path != null && path.length() > 0) {
            url.append(path);
        }
        if (querys != null && !querys.isEmpty()) {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : querys.entrySet()) {
                if (entry.getKey() == null || entry.getKey().length() == 0) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                if (entry.getValue() != null) {
                    query.append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            if (query.length() > 0) {
                url.append(url.indexOf("?") >= 0 ? '&' : '?').append(query);
            }
        }
        return url.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
