/*
 * Final class with no declared members, so it holds no state or behaviour.
 */
package com.zendevia.authentication.internal;

public final class AuthenticationInternals {
}
