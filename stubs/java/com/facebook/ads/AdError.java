// Stand-in for the Meta Audience Network SDK (the served versions predate the load-config API the app
// calls): only the members the app calls. It serves no ads: a banner load reports no fill.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
