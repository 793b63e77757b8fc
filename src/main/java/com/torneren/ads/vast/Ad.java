/*
 * Holds one ad entry of a VAST response as an immutable value: a required id and sequence number
 * plus an optional InLine body and an optional Wrapper. The constructor is private, so instances
 * come only from the nested Builder. Callers create a Builder with id and sequence, optionally set
 * inLine or wrapper, then call build; both may be left null or both set, and they are passed
 * through unchanged.
 */
package com.torneren.ads.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Ad {
    @Nullable
    private final InLine inLine;
    private final int sequence;
    @NonNull
    private final String id;
    @Nullable
    private final Wrapper wrapper;

    private Ad(@NonNull String id, int sequence, @Nullable InLine inLine, @Nullable Wrapper wrapper) {
        this.id = id;
        this.sequence = sequence;
        this.inLine = inLine;
        this.wrapper = wrapper;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public InLine getInLine() {
        return inLine;
    }

    public int getSequence() {
        return sequence;
    }

    @Nullable
    public Wrapper getWrapper() {
        return wrapper;
    }

    /**
     * Each setter returns this so calls chain. build may be called more than once, and each call
     * makes a new Ad from the current fields.
     */
    public static class Builder {
        @NonNull
        private final String id;
        private final int sequence;
        @Nullable
        private InLine inLine = null;
        @Nullable
        private Wrapper wrapper = null;

        public Builder(@NonNull String id, int sequence) {
            this.id = id;
            this.sequence = sequence;
        }

        @NonNull
        public Ad build() {
            return new Ad(id, sequence, inLine, wrapper);
        }

        @NonNull
        public Builder inLine(@Nullable InLine inLine) {
            this.inLine = inLine;
            return this;
        }

        @NonNull
        public Builder wrapper(@Nullable Wrapper wrapper) {
            this.wrapper = wrapper;
            return this;
        }
    }
}
