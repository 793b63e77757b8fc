package com.torneren.http;

/**
 * The HTTP code and the body text of a response; the body is null for codes outside 2xx and 3xx.
 */
public final class Response {

    private final int httpCode;
    private final String text;

    public Response(int httpCode, String text) {
        this.httpCode = httpCode;
        this.text = text;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getText() {
        return text;
    }
}
