package com.zendevia.common;

public abstract class HashCombiner {

    /**
     * Combines a previously saved hash with the hash of a new value.
     *
     * @param savedHash - combined hash from previous steps
     * @param newValHash - value whose hash is added to [savedHash] in this step
     * @param prime - prime number (treat as multiplier) for combining hash values
     */
    public static int mixHash(String newValHash, int savedHash, int prime) {
        // Int overflow wraps silently; a null newValHash throws. Example: saved 1, hash 2, prime
        // 31 gives 93.
        return (savedHash + newValHash.hashCode()) * prime;
    }
}
