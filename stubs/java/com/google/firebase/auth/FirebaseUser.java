// Stand-in for Firebase Auth (sign-in service; not served); the type of getCurrentUser only.
package com.google.firebase.auth;

public abstract class FirebaseUser {
}
