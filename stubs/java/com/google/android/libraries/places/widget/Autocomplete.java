// Stand-in for the Google Places SDK: the registry serves only 6.x, whose Compose and Kotlin 2
// dependencies the build cannot take. Only the members the app calls.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    private Autocomplete() {
    }

    /** Builds the intent of the place picker; the stand-in has no picker screen, so it names none. */
    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
        }

        public Intent build(Context context) {
            return new Intent("com.google.android.libraries.places.AUTOCOMPLETE").putExtra("mode", mode.name());
        }
    }
}
