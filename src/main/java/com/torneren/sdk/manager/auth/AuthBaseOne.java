/*
 * Declares an empty abstract base class with no members or behaviour.
 */
package com.torneren.sdk.manager.auth;

public abstract class AuthBaseOne {
}
