package app.storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import logging.AppLog;

/**
 * Fetches one URL with a GET on the calling thread; the body is read once, on the first call of
 * fetchResponse or getResponse. A failed request gives null.
 */
public class HttpFetcher {
    private final Context context;
    private final String url;
    private String response;
    private boolean fetched;

    public HttpFetcher(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public String fetchResponse() {
        if (!fetched) {
            fetched = true;
            response = get(url);
        }
        return response;
    }

    public String getResponse() {
        return fetchResponse();
    }

    static String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            AppLog.error("app.storage.HttpFetcher", "get :: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
