/*
 * Marker interface with no methods; ForbiddenResult and RemoteDefaultResult implement it.
 */
package com.zendevia.authentication.internal.repo.remote;

public interface RemoteResult {
}
