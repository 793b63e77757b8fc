package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.UUID;

/**
 * A new session id for one waterfall: a random id followed by the ids of its networks in order.
 */
final class SessionIdGenerator {

    private SessionIdGenerator() {
    }

    @NonNull
    static String generateSessionId(@NonNull List<Integer> adNetworkIds) {
        StringBuilder builder = new StringBuilder(UUID.randomUUID().toString());
        for (Integer id : adNetworkIds) {
            builder.append('-').append(id);
        }
        return builder.toString();
    }
}
