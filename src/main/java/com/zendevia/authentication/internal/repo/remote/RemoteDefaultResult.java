/*
 * Stateless RemoteResult exposed as one shared INSTANCE, created when the class initializes.
 */
package com.zendevia.authentication.internal.repo.remote;

public final class RemoteDefaultResult implements RemoteResult {
    public static final RemoteDefaultResult INSTANCE;

    static {
        RemoteDefaultResult remoteDefaultResult = new RemoteDefaultResult();
        INSTANCE = remoteDefaultResult;
    }
}
