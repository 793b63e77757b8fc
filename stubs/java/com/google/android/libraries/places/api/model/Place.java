// Stand-in for the Google Places SDK: the registry serves only 6.x, whose Compose and Kotlin 2
// dependencies the build cannot take. Only the members the app calls.
package com.google.android.libraries.places.api.model;

public abstract class Place {
    public enum Field {
        ID, NAME
    }
}
