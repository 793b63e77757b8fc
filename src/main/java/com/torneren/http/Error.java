/*
 * Holds why a request failed: an optional throwable and an optional message. The package-private
 * constructors leave any field they are not given as null, so either getter may return null.
 */
package com.torneren.http;

import androidx.annotation.Nullable;

public class Error {

    private @Nullable Throwable exception;
    private @Nullable String message;

    Error(@Nullable Throwable exception,
          @Nullable String message) {
        this.exception = exception;
        this.message = message;
    }

    Error(@Nullable Throwable exception) {
        this.exception = exception;
    }

    Error(@Nullable String message) {
        this.message = message;
    }

    public @Nullable Throwable getException() {
        return exception;
    }

    public @Nullable String getMessage() {
        return message;
    }
}
