/*
 * Delivers SDK log entries to a web service, using a local database as a fallback queue. send
 * first saves a log to the database. If the save succeeds, it starts a retry pass that loads a
 * batch of stored logs and uploads them; if it fails, the single log is uploaded directly. A
 * failed upload saves its logs back to the database, so a later send can pick them up. The
 * volatile isRetryInProgress flag makes send skip a new pass while one is marked in progress.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import com.torneren.ads.base.BaseResponse;
import com.torneren.ads.base.WebServiceCallback;
import com.torneren.ads.base.WebServiceError;
import com.torneren.ads.mediation.logger.AdsATALog;

import java.util.Collections;
import java.util.List;

public final class LogService {
    public static final int WF_SESSION = -91;
    public static final int WF_INDEX_ALL_PROVIDERS_FAILED_WILL_RETRY = -1;
    public static final int WF_INDEX_ALL_PROVIDERS_FAILED_AFTER_RETRY = -2;
    public static final int WF_INDEX_PROVIDER_FAILED_TO_INITIALIZE = -3;

    public static final int ERROR_PROVIDER_CACHING_NOT_STARTED = 72411;
    public static final int ERROR_PROVIDER_CACHING_NOT_FINISHED = 72412;
    public static final int ERROR_PROVIDER_CACHING_TIMED_OUT = 72413;
    public static final int ERROR_PROVIDER_NOT_SHOWN = 72414;
    public static final int ERROR_PROVIDER_INTERNAL = 72415;
    public static final int ERROR_PROVIDER_EMPTY_QUEUE = 72416;
    public static final int ERROR_SDK_NOT_STARTED = 72417;
    public static final int ERROR_PROVIDER_NOT_INITIALIZED = 72418;
    public static final int ERROR_SDK_SESSION = 73628;

    public static final int PSEUDOERROR_BANNER_LOAD = 92785;
    public static final int PSEUDOERROR_BANNER_FAILED_TO_LOAD = 92786;


    /**
     * Batch size passed to shiftExactly: each retry pass asks the database for 50 stored logs at
     * once.
     */
    private static final int LIMIT_TO_SEND = 50;

    private final @NonNull SdkLogWebService sdkLogWebService;
    private final @NonNull SdkLogDatabaseService sdkLogDatabaseService;
    /**
     * Set before a database load and cleared when the load fails or the batch upload completes
     * either way. Direct single-log uploads from send never touch it.
     */
    private volatile boolean isRetryInProgress;

    public LogService(@NonNull SdkLogWebService sdkLogWebService,
                      @NonNull SdkLogDatabaseService sdkLogDatabaseService) {
        this.sdkLogWebService = sdkLogWebService;
        this.sdkLogDatabaseService = sdkLogDatabaseService;
    }

    /**
     * Returns at once if a pass is already marked in progress. On load failure the flag is cleared
     * and the error logged. On success the batch goes to upload with isRetry true, so the flag
     * stays set until the web call finishes.
     */
    private void tryResendRequest() {
        if (isRetryInProgress) {
            return;
        }
        isRetryInProgress = true;
        sdkLogDatabaseService.shiftExactly(LIMIT_TO_SEND, new SdkLogDatabaseService.OnSdkLogDataLoadCallback() {
            @Override
            public void onSdkLogDataLoadFailed(String error) {
                isRetryInProgress = false;
                AdsATALog.e("Log: " + error);
            }

            @Override
            public void onSdkLogDataLoaded(@NonNull List<SdkLog> sdkLogs) {
                upload(sdkLogs);
            }
        });
    }

    private void upload(@NonNull final List<SdkLog> sdkLogs) {
        upload(sdkLogs, true);
    }

    /**
     * Only uploads that belong to a retry pass clear isRetryInProgress on completion, so a direct
     * upload cannot release the flag while a batch is still in flight.
     */
    private void upload(@NonNull final List<SdkLog> sdkLogs, final boolean isRetry) {
        LogRequest request = new LogRequest(sdkLogs);
        sdkLogWebService.sendLog(request, new WebServiceCallback<BaseResponse>() {
            @Override
            public void onError(@NonNull WebServiceError error) {
                if (isRetry) {
                    isRetryInProgress = false;
                }
                // Failed logs are saved back with no callback, so a failed re-save is not reported
                // and starts no new pass.
                sdkLogDatabaseService.save(sdkLogs, null);
            }

            @Override
            public void onSuccess(@NonNull BaseResponse baseResponse) {
                if (isRetry) {
                    isRetryInProgress = false;
                }
            }
        });
    }

    /**
     * Example: the save succeeds, so tryResendRequest asks for LIMIT_TO_SEND stored logs and
     * uploads whatever the database returns as one request.
     */
    public void send(final SdkLog sdkLog) {
        final List<SdkLog> sdkLogs = Collections.singletonList(sdkLog);
        sdkLogDatabaseService.save(sdkLogs, new SdkLogDatabaseService.OnSdkLogSaveCallback() {
            @Override
            public void onSdkLogSaveFailed(@NonNull String error) {
                // When the log cannot be stored, it is sent alone and bypasses the retry flag; if
                // that upload fails, onError still tries to save it again.
                AdsATALog.d("Log upload start");
                upload(sdkLogs, false);
            }

            @Override
            public void onSdkLogSaveSuccessed() {
                AdsATALog.d("Log was added to queue");
                tryResendRequest();
            }
        });
    }
}
