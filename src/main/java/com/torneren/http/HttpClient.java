/*
 * Declares a client that runs a Request in one of two ways. Run synchronously, it returns the
 * Response or throws IOException. Run asynchronously, it reports to an optional Callback, and the
 * caller may supply the executor.
 */
package com.torneren.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

public interface HttpClient {

    void executeAsync(@NonNull Request request);

    void executeAsync(@NonNull Request request,
                      @Nullable Callback callback);
    void executeAsync(@NonNull Request request,
                      @Nullable Callback callback,
                      @NonNull ExecutorService executorService);

    @NonNull
    Response executeSync(@NonNull Request request) throws IOException;
}
