/*
 * Receives the outcome of a request, either an Error or a Response.
 */
package com.torneren.http;

import androidx.annotation.NonNull;

public interface Callback {

    void onError(@NonNull Error error);
    void onSuccess(@NonNull Response response);
}
