package com.torneren.ads.base;

import androidx.annotation.NonNull;

/**
 * A basic callback for all BaseWebService web services calls.
 *
 * @param <ResponseType> The response that the service is retrieving if the operation is successful.
 */
public interface WebServiceCallback<ResponseType> {
    /**
     * Called after the operation was successfully completed.
     *
     * @param response The service response.
     */
    void onSuccess(@NonNull final ResponseType response);

    /**
     * Called if there was a problem while completing the operation.
     *
     * @param error The cause of the error.
     */
    void onError(@NonNull final WebServiceError error);
}
