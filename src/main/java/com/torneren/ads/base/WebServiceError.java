/*
 * Holds what went wrong in a web service call as a cause, a message, or both; a field a
 * constructor leaves unset stays null.
 */
package com.torneren.ads.base;

import androidx.annotation.Nullable;

/**
 * Basic Error class for web service calls.
 */
public class WebServiceError {
    private Throwable exception;
    private String message;

    public WebServiceError(final Throwable exception, final String message) {
        this.exception = exception;
        this.message = message;
    }

    public WebServiceError(final Throwable exception) {
        this.exception = exception;
    }

    /**
     * executeRequest uses this form when the body cannot be parsed, so getException returns null
     * then.
     */
    public WebServiceError(final String message) {
        this.message = message;
    }

    @Nullable
    public Throwable getException() {
        return exception;
    }

    @Nullable
    public String getMessage() {
        return message;
    }
}
