/*
 * Final subclass of AdMediationSDK that adds no members and cannot itself be extended.
 */
package com.torneren.ads.mediation;

public final class Torneren extends AdMediationSDK {
}
