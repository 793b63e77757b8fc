// Stand-in for the Amazon ads SDK (not served by the registry): only the members the app calls, under
// the names the app calls them by. It serves no ads: loads and bids fail with no fill.
package com.amazon.device.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    /** The error message. */
    public String b() {
        return message;
    }
}
