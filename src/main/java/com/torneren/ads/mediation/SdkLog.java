/*
 * Log record for one ad event: format, zone, provider ids, waterfall position, outcome, error and
 * session data. Records come only from Builder, whose build copies the values that were set. Build
 * also adds a timestamp in seconds and a SHA-1 signature of that timestamp. Getters are
 * package-private, so only classes in this package can read the fields.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.toolkit.Cryptography;

import java.util.Date;

public class SdkLog {
    private int errorCode;
    private String errorText;
    private String format;
    private boolean isClicked;
    private boolean isOK;
    private int providerId;
    private int rtbProviderId;
    private String sessionId;
    /**
     * Session length in seconds as passed by the caller; SessionLoggerService fills it from its
     * resume and pause times.
     */
    private long sessionTime;
    /**
     * Signature of the timestamp, set only inside build; Builder has no setter for it or for the
     * timestamp.
     */
    private String sk;
    /**
     * Time in whole seconds at the moment build ran.
     */
    private long timestamp;
    private int waterfallIndex;
    private String zone;

    int getErrorCode() {
        return this.errorCode;
    }

    @Nullable
    String getErrorText() {
        return this.errorText;
    }

    @Nullable
    String getFormat() {
        return this.format;
    }

    int getProviderId() {
        return this.providerId;
    }

    int getRtbProviderId() {
        return this.rtbProviderId;
    }

    @Nullable
    String getSessionId() {
        return this.sessionId;
    }

    long getSessionTime() {
        return this.sessionTime;
    }

    @Nullable
    String getSk() {
        return this.sk;
    }

    long getTimestamp() {
        return this.timestamp;
    }

    int getWaterfallIndex() {
        return this.waterfallIndex;
    }

    @Nullable
    String getZone() {
        return this.zone;
    }

    boolean isClicked() {
        return this.isClicked;
    }

    boolean isOK() {
        return this.isOK;
    }

    /**
     * Private so that instances come only from Builder.build.
     */
    private SdkLog() {
    }

    /**
     * Fields left unset keep Java defaults: 0 for numbers, false for flags and null for strings.
     */
    public static class Builder {
        private int errorCode;
        private String errorText;
        private String format;
        private boolean isClicked;
        private boolean isOK;
        private int providerId;
        private int rtbProviderId;
        private String sessionId;
        private long sessionTime;
        private int waterfallIndex;
        private String zone;

        public Builder() {
        }

        /**
         * Each call makes a new record stamped with the current time, so one Builder can produce
         * several records that differ only in timestamp and signature.
         */
        @NonNull
        public SdkLog build() {
            SdkLog sdkLog = new SdkLog();
            sdkLog.errorCode = errorCode;
            sdkLog.errorText = errorText;
            sdkLog.providerId = providerId;
            sdkLog.rtbProviderId = rtbProviderId;
            sdkLog.waterfallIndex = waterfallIndex;
            sdkLog.isClicked = isClicked;
            sdkLog.isOK = isOK;
            // Integer division drops the fraction of a second, e.g. 12345 ms becomes 12 s.
            sdkLog.timestamp = new Date().getTime() / 1000;
            // Must run after the timestamp is set, because it signs that value; moving it earlier
            // would sign 0.
            sdkLog.sk = Cryptography.signSha1(sdkLog.timestamp);
            sdkLog.format = format;
            sdkLog.zone = zone;
            sdkLog.sessionId = sessionId;
            sdkLog.sessionTime = sessionTime;
            return sdkLog;
        }

        @NonNull
        public Builder errorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        @NonNull
        public Builder errorText(String errorText) {
            this.errorText = errorText;
            return this;
        }

        @NonNull
        public Builder format(String format) {
            this.format = format;
            return this;
        }

        @NonNull
        public Builder isClicked(boolean clicked) {
            isClicked = clicked;
            return this;
        }

        @NonNull
        public Builder isOK(boolean ok) {
            isOK = ok;
            return this;
        }

        @NonNull
        public Builder providerId(int providerId) {
            this.providerId = providerId;
            return this;
        }

        @NonNull
        public Builder rtbProviderId(int rtbProviderId) {
            this.rtbProviderId = rtbProviderId;
            return this;
        }

        @NonNull
        public Builder sessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        @NonNull
        public Builder sessionTime(long sessionTime) {
            this.sessionTime = sessionTime;
            return this;
        }

        @NonNull
        public Builder waterfallIndex(int waterfallIndex) {
            this.waterfallIndex = waterfallIndex;
            return this;
        }

        @NonNull
        public Builder zone(String zone) {
            this.zone = zone;
            return this;
        }
    }
}
