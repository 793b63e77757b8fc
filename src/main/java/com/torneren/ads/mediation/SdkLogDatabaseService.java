/*
 * Local store for log records: save writes a batch, and shiftExactly takes a limit and reports the
 * records it loads. Both report their outcome through optional callbacks.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface SdkLogDatabaseService {
    void save(@NonNull List<SdkLog> logs, @Nullable OnSdkLogSaveCallback callback);
    void shiftExactly(int limit, @Nullable OnSdkLogDataLoadCallback callback);

    interface OnSdkLogDataLoadCallback {
        void onSdkLogDataLoadFailed(String error);
        void onSdkLogDataLoaded(@NonNull List<SdkLog> logs);
    }

    interface OnSdkLogSaveCallback {
        void onSdkLogSaveFailed(@NonNull String error);
        void onSdkLogSaveSuccessed();
    }
}
