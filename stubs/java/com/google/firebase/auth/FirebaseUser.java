// Stand-in for Firebase Auth (sign-in service; not served); the type of getCurrentUser and the
// profile getters the drawer reads.
package com.google.firebase.auth;

import android.net.Uri;

public abstract class FirebaseUser {
    public abstract Uri getPhotoUrl();

    public abstract String getDisplayName();
}
