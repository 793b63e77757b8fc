// Stand-in: the WebEngage SDK is not served by any registry. Only the members the app calls.
package com.webengage.sdk.android;

import java.util.Map;

/** Stand-in for WebEngage's event tracker: records nothing. */
public final class Analytics {

    Analytics() {
    }

    public void track(String eventName, Map<String, ? extends Object> attributes) {
    }
}
