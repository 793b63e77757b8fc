/*
 * Tests array membership by a linear scan using elementToFind.equals. Null array elements
 * therefore compare as unequal without throwing.
 */
package com.torneren.toolkit;

import androidx.annotation.NonNull;

public class ArrayExt {

    public static <T> boolean contains(@NonNull T[] array, @NonNull T elementToFind) {
        for (T element : array) {
            if (elementToFind.equals(element)) {
                return true;
            }
        }
        return false;
    }
}
