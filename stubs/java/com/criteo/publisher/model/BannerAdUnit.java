// Stand-in for the Criteo publisher SDK (not served by the registry): only the members the app calls.
// It serves no ads: a banner load reports no fill.
package com.criteo.publisher.model;

public class BannerAdUnit extends AdUnit {
    public BannerAdUnit(String adUnitId, AdSize size) {
    }
}
