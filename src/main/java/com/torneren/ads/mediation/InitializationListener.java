/*
 * Callback pair that reports initialization failure or success, each with an integer code.
 */
package com.torneren.ads.mediation;

public interface InitializationListener {
    void onInitializationFail(int errorCode);

    void onInitializationSuccess(int errorCode);
}
