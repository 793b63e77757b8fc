package com.torneren.ads.mediation.common;

/**
 * Indicates for AdProvider what needed to do with ad provider sdk
 *
 * @see PAUSE for example, when Activity pause
 * @see RESUME for example, when Activity resume
 * @see DESTROY for example, when need destroy AdProvider
 */
public enum ProviderUpdateAction {
    /**
     * Providers may ignore some actions; ProviderYandex acts only on DESTROY.
     */
    PAUSE,
    RESUME,
    DESTROY
}
