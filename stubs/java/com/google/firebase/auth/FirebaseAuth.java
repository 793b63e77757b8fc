// Stand-in for Firebase Auth (sign-in service; not served): nobody is signed in until a Facebook
// credential is signed in with; its user's profile is the Facebook account's (the Facebook stand-in's
// DeviceAccount) that the credential's token was issued for.
package com.google.firebase.auth;

import android.net.Uri;

import com.facebook.DeviceAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        DeviceAccount account = DeviceAccount.forToken(credential.token);
        if (!"facebook.com".equals(credential.provider) || account == null) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed or has expired."));
        }
        FirebaseUser user = new FirebaseUser() {
            @Override
            public Uri getPhotoUrl() {
                return account.photoUrl == null ? null : Uri.parse(account.photoUrl);
            }

            @Override
            public String getDisplayName() {
                return account.name;
            }

            @Override
            public String getEmail() {
                return account.email;
            }
        };
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        currentUser = null;
    }
}
