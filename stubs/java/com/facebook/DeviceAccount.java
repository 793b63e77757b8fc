// Stand-in only, no class of the Facebook SDK: the Facebook account the device's Facebook app would
// sign in. There is none (no Facebook app here) unless a test's own call sets one; the login
// stand-in then issues it a token, and Firebase Auth's stand-in reads its profile by that token.
package com.facebook;

public final class DeviceAccount {
    private static DeviceAccount current;
    public final String id;
    public final String name;
    public final String email;
    public final String photoUrl;

    public DeviceAccount(String id, String name, String email, String photoUrl) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public static synchronized void set(DeviceAccount account) {
        current = account;
    }

    public static synchronized DeviceAccount get() {
        return current;
    }

    /** The account whose token this is, or null. */
    public static synchronized DeviceAccount forToken(String token) {
        return current != null && current.token().equals(token) ? current : null;
    }

    public String token() {
        return "fb-token-" + id;
    }
}
