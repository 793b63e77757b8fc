/*
 * Sends one StatRequest and takes no callback, so the caller gets no result.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

public interface StatWebService {
    void sendStat(@NonNull StatRequest request);
}
