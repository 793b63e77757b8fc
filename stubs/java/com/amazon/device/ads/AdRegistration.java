// Stand-in for the Amazon ads SDK (not served by the registry): only the members the app calls, under
// the names the app calls them by. It serves no ads: loads and bids fail with no fill.
package com.amazon.device.ads;

public final class AdRegistration {
    /** Sets the application key. */
    public static void B(String appKey) {
    }
}
