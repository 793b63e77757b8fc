/*
 * Three-state consent flag; UNDEFINED separates no answer from an explicit refusal.
 */
package com.torneren.ads.mediation.common;

public enum GDPRUserConsent {
    UNDEFINED,
    CONSENT,
    NOT_CONSENT
}
