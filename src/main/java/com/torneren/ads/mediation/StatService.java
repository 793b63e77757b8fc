/*
 * Single entry point that sends device statistics; it takes no arguments, so the data must come
 * from the implementation's own state.
 */
package com.torneren.ads.mediation;

public interface StatService {
    void send();
}
