package com.torneren.ads.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Some platforms have API to get an advertising id. If this class is implemented, the implementation will be used to obtain the ad id.
 */
public interface AdIdService {
    /**
     * Receives the lookup result. A null id means no id could be obtained, and callers must still
     * proceed with it.
     */
    interface AdIdListener {
        /**
         * Called after the ad id has been retrieved.
         *
         * @param adId The ad id as a string. Can be null.
         */
        void onAdId(@Nullable String adId);
    }

    /**
     * @param listener The listener to be called when the ad id is retrieved.
     */
    void getAdId(@NonNull AdIdListener listener);
}
