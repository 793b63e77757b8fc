/*
 * Declares how to turn a non-null value into a JSON string.
 */
package com.torneren.toolkit;

import androidx.annotation.NonNull;

public interface JsonStringSerialization<T> {

    @NonNull String serialize(@NonNull T input);
}
