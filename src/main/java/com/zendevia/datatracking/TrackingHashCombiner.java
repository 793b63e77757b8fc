package com.zendevia.datatracking;

public abstract class TrackingHashCombiner {

    /**
     * Combines a previously saved hash with the hash of a new value.
     *
     * @param savedHash - combined hash from previous steps
     * @param newValHash - value whose hash is added to [savedHash] in this step
     * @param prime - prime number (treat as multiplier) for combining hash values
     */
    public static int mixHash(String newValHash, int savedHash, int prime) {
        // Int overflow wraps silently; a null newValHash throws. Example: saved 0, hash 5, prime
        // 31 gives 155.
        return (savedHash + newValHash.hashCode()) * prime;
    }
}
