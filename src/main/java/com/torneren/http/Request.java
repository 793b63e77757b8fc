/*
 * Describes an immutable HTTP request: method, URL, optional headers and optional text body. A
 * request is made only through Builder, which starts from a URL and lets method, headers and body
 * be set in any order before build.
 */
package com.torneren.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class Request {

    public static class Builder {

        private String url;
        /**
         * Without a call to method(), requests are sent as GET.
         */
        private Method method = Method.GET;
        private Map<String, String> headers;
        private String body;

        public Builder(String url) {
            this.url = url;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Request build() {
            return new Request(method, url, headers, body);
        }

        public Builder header(String key, String value) {
            // The map is created on the first header call, so a request with no headers carries
            // null rather than an empty map.
            if (headers == null) {
                headers = new HashMap<>();
            }
            // Setting the same key twice keeps only the last value.
            headers.put(key, value);
            return this;
        }

        public Builder method(Method method) {
            this.method = method;
            return this;
        }
    }

    public enum Method {
        GET,
        POST,
        PUT,
        DELETE
    }

    private final @Nullable String body;
    private final @Nullable Map<String, String> headers;
    private final @NonNull Method method;
    private final @NonNull String url;

    private Request(@NonNull Method method,
                    @NonNull String url,
                    @Nullable Map<String, String> headers,
                    @Nullable String body) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    /**
     * The getters are package-private and are read by the client when it prepares the connection.
     */
    @Nullable String getBody() {
        return body;
    }

    @Nullable Map<String, String> getHeaders() {
        return headers;
    }

    @NonNull Method getMethod() {
        return method;
    }

    @NonNull String getUrl() {
        return url;
    }
}
