// Stand-in for the Facebook SDK's FacebookSdk (sign-in service; the SDK is not on this build): keeps
// the app id and client token the app hands it; the login stand-in refuses without an app id.
package com.facebook;

public final class FacebookSdk {
    private static String applicationId;
    private static String clientToken;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void setClientToken(String token) {
        clientToken = token;
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
