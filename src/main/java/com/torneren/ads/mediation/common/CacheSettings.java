/*
 * Immutable holder of three integers, a cache size and two thread counts, fixed in the constructor
 * and read back through getters.
 */
package com.torneren.ads.mediation.common;

public class CacheSettings {

    private int cacheSize;
    private int nthreads0;
    private int nthreads;

    public CacheSettings(int cacheSize, int nthreads0, int nthreads) {
        this.cacheSize = cacheSize;
        this.nthreads0 = nthreads0;
        this.nthreads = nthreads;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public int getNthreads() {
        return nthreads;
    }

    public int getNthreads0() {
        return nthreads0;
    }


}
