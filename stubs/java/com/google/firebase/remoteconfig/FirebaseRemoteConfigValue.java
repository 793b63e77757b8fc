package com.google.firebase.remoteconfig;

/**
 * Stand-in: where a remote config value came from.
 */
public interface FirebaseRemoteConfigValue {
    int getSource();
}
