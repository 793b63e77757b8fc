package com.torneren.ads.rtb;

import androidx.annotation.NonNull;

import com.torneren.ads.base.WebServiceCallback;

/**
 * Requests one RTB ad; the callback gets the raw JSON answer.
 */
public interface AdWebService {
    void getRtbAd(@NonNull RtbAdRequest request, @NonNull WebServiceCallback<String> callback);
}
