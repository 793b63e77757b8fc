// Stand-in for the Facebook SDK's AccessToken (sign-in service; the SDK is not on this build): the
// token a login issued for the device's account, for the app's id.
package com.facebook;

public final class AccessToken {
    private final String token;
    private final String applicationId;
    private final String userId;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
