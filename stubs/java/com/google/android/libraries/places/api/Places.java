// Stand-in for the Google Places SDK: the registry serves only 6.x, whose Compose and Kotlin 2
// dependencies the build cannot take. Only the members the app calls.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }
}
