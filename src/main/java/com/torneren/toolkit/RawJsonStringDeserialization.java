/*
 * Passes the JSON string through unchanged, null included, for callers wanting raw text.
 */
package com.torneren.toolkit;

import androidx.annotation.Nullable;

public class RawJsonStringDeserialization implements JsonStringDeserialization<String> {

    @Override
    public @Nullable String deserialize(@Nullable String input) {
        return input;
    }
}
