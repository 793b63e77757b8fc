/*
 * Declares how to turn a possibly null JSON string into a possibly null value.
 */
package com.torneren.toolkit;

import androidx.annotation.Nullable;

public interface JsonStringDeserialization<T> {

    @Nullable T deserialize(@Nullable String input);
}
