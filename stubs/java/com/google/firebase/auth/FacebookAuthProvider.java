// Stand-in for Firebase Auth (sign-in service; not served): the credential of a Facebook token.
package com.google.firebase.auth;

public final class FacebookAuthProvider {
    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
