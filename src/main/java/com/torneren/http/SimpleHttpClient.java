/*
 * Runs Requests over HttpURLConnection, either on the caller's thread or as a task on an executor.
 * Each run opens a connection and sets the method. It then sets headers, writes any body and reads
 * the status. For 2xx and 3xx codes it also reads the body text, and it disconnects in every case.
 * Asynchronous runs report a Response or an Error to an optional Callback from the executor
 * thread.
 */
package com.torneren.http;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpleHttpClient implements HttpClient {

    /**
     * Created on first use by getDefaultExecutorService and then reused. Async calls without an
     * explicit executor share this single thread and run one after another in submission order.
     */
    private ExecutorService executorService;

    private Response execute(Request request) throws IOException {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = prepareConnection(request.getMethod().name(), request.getUrl());
            // Headers must be set before prepareBody. getOutputStream connects, and request
            // properties can no longer be changed after that.
            prepareHeaders(urlConnection, request.getHeaders());
            prepareBody(urlConnection, request.getBody());
            return processResponse(urlConnection);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private ExecutorService getDefaultExecutorService() {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        return executorService;
    }

    private String getStringFromStream(InputStream is) throws IOException {
        StringBuilder result = new StringBuilder();
        // readLine drops line breaks, so multi-line bodies come back joined without separators. A
        // read error ends reading and is passed on to the caller.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) { String line; while ((line = reader.readLine()) != null) { result.append(line); } }
        return result.toString();
    }

    private void prepareBody(HttpURLConnection urlConnection, String body) throws IOException {
        if (body == null) {
            return;
        }
        urlConnection.setDoOutput(true);
        // Uses the platform default charset for the body bytes. Write errors stop the request and
        // are passed on to the caller.
        try (OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream())) { writer.write(body); }
    }

    private HttpURLConnection prepareConnection(String method, String url) throws IOException {
        HttpURLConnection urlConnection =
                (HttpURLConnection) new URL(url).openConnection();
        urlConnection.setRequestMethod(method);
        return urlConnection;
    }

    private void prepareHeaders(HttpURLConnection urlConnection, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    private Response processResponse(HttpURLConnection urlConnection) throws IOException {
        String responseString = null;
        int responseCode = urlConnection.getResponseCode();
        // Only codes 200 to 399 read the body. For any other code, such as 404, the Response
        // carries the code and a null string. getResponseCode itself throws IOException when no
        // valid reply arrives.
        if (200 <= responseCode && responseCode < 400) {
            responseString = getStringFromStream(new BufferedInputStream(urlConnection.getInputStream()));
        }
        return new Response(responseCode, responseString);
    }

    @Override
    public void executeAsync(Request request) {
        executeAsync(request, null);
    }

    @Override
    public Response executeSync(Request request) throws IOException {
        return execute(request);
    }

    /**
     * Runs on the executor thread, so both callbacks are called from there. A null callback simply
     * drops the result or error.
     */
    private void executeSync(Request request, Callback callback) {
        try {
            Response response = executeSync(request);
            if (callback != null) {
                callback.onSuccess(response);
            }
        } catch (IOException e) {
            if (callback != null) {
                // Only IOException is turned into an Error, carrying both the exception and its
                // message.
                callback.onError(new Error(e, e.getMessage()));
            }
        }
    }

    @Override
    public void executeAsync(Request request, Callback callback) {
        executeAsync(request, callback, getDefaultExecutorService());
    }

    @Override
    public void executeAsync(final Request request, final Callback callback,
                             ExecutorService executorService) {
        // The returned Future is not kept. The call returns at once, and the outcome reaches the
        // caller only through the callback.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                executeSync(request, callback);
            }
        });
    }
}
