/*
 * Holds the batch of SdkLog entries sent in one upload; the list reference is stored as given.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import java.util.List;

public class LogRequest {

    @NonNull
    private final List<SdkLog> sdkLogs;

    public LogRequest(@NonNull List<SdkLog> sdkLogs) {
        this.sdkLogs = sdkLogs;
    }

    @NonNull
    public List<SdkLog> getSdkLogs() {
        return sdkLogs;
    }
}
