/*
 * Integer constants for the stages of an initialization: not started, started, failed, loaded.
 */
package com.torneren.ads.mediation.interstitialads;

public class InitializationState {
    public static final int NOT_STARTED = 0;
    public static final int STARTED = 1;
    public static final int FAILED = 2;
    public static final int LOADED = 3;
}
