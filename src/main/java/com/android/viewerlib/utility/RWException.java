package com.android.viewerlib.utility;

/** A viewer failure with its code (401 bad page number, 402 missing page, 403 no page count, 404 missing values). */
public class RWException extends Exception {
    private final int code;

    public RWException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
