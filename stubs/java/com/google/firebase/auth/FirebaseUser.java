// Stand-in for Firebase Auth (sign-in service; not served); the type of getCurrentUser and the
// profile getters the drawer and the profile screen read.
package com.google.firebase.auth;

import android.net.Uri;

public abstract class FirebaseUser {
    public abstract Uri getPhotoUrl();

    public abstract String getDisplayName();

    public abstract String getEmail();
}
