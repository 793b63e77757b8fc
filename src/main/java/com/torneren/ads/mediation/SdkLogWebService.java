/*
 * Sends one log request to the server and reports the base response through a callback.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import com.torneren.ads.base.BaseResponse;
import com.torneren.ads.base.WebServiceCallback;

public interface SdkLogWebService {
    void sendLog(@NonNull LogRequest request, @NonNull WebServiceCallback<BaseResponse> callback);
}
