/*
 * Outcome of a remote call carrying one flag, renewBasedOnRefreshToken; equality, hash and text
 * all depend on that flag alone.
 */
package com.zendevia.authentication.internal.repo.remote;

public final class ForbiddenResult implements RemoteResult {
    public final boolean renewBasedOnRefreshToken;

    public ForbiddenResult(boolean renewBasedOnRefreshToken) {
        this.renewBasedOnRefreshToken = renewBasedOnRefreshToken;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ForbiddenResult)) {
            return false;
        }
        ForbiddenResult other = (ForbiddenResult) obj;
        return this.renewBasedOnRefreshToken == other.renewBasedOnRefreshToken;
    }

    /**
     * The hash is 1 when the flag is true and 0 when false, since 31*0 + 1 = 1. This matches
     * equals, which compares just the flag.
     */
    public int hashCode() {
        int result = 0;
        result = (31 * result) + (this.renewBasedOnRefreshToken ? 1 : 0);
        return result;
    }

    public String toString() {
        return "Forbidden(renewBasedOnRefreshToken=" + this.renewBasedOnRefreshToken + ")";
    }
}
