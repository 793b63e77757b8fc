/*
 * Maps each list element through a Mapper into a new list, keeping input order. Null results are
 * dropped, so the output can be shorter: five inputs with two mapped to null give three outputs.
 */
package com.torneren.toolkit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ListExt {

    public interface Mapper<T1, T2> {

        @Nullable T2 map(@NonNull T1 input);
    }

    public static @NonNull <T1, T2> List<T2> map(
        @NonNull List<T1> list,
        @NonNull Mapper<T1, T2> mapper
    ) {
        List<T2> result = new ArrayList<>();

        for (T1 input : list) {
            T2 output = mapper.map(input);
            if (output != null) {
                result.add(output);
            }
        }

        return result;
    }
}
