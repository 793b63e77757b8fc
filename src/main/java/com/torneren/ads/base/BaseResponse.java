package com.torneren.ads.base;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Basic information for the response to backend calls. At the moment, only the status is returned.
 */
public class BaseResponse {
    /**
     * Compared case-sensitively by isStatusOk, so "OK" is not treated as success.
     */
    public static final String STATUS_OK = "ok";
    @NonNull
    private String status;

    /**
     * Basic constructor.
     *
     * @param status The status of the response. Use {@link #STATUS_OK} as a valid status.
     */
    public BaseResponse(@NonNull String status) {
        this.status = status;
    }

    /**
     * Equality and hash use only the status, so two responses with the same status are
     * interchangeable.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseResponse that = (BaseResponse) o;
        return status.equals(that.status);
    }

    @NonNull
    public String getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        return Objects.hash(status);
    }

    /**
     * @return True if the status is {@link #STATUS_OK}
     */
    public boolean isStatusOk() {
        return status.equals(STATUS_OK);
    }
}
