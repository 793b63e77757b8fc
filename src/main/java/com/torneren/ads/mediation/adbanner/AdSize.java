package com.torneren.ads.mediation.adbanner;

/**
 * The banner sizes the mediation serves (width x height in dp); BANNER_NOT_DEFINED lets any
 * provider answer.
 */
public enum AdSize {
    BANNER_NOT_DEFINED,
    BANNER_300x50,
    BANNER_320x50,
    BANNER_300x250,
    BANNER_728x90
}
