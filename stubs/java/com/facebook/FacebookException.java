// Stand-in for the Facebook SDK's FacebookException (sign-in service; the SDK is not on this build).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
