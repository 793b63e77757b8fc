// Stand-in for the Facebook SDK's LoginManager (sign-in service; the SDK is not on this build). A
// login answers the registered callback on the main thread, as the SDK's login screen does once it
// closes: an error without the app's id, cancelled when the device has no Facebook account (see
// DeviceAccount), else a token for that account. No Facebook session is kept here, so logging out
// has nothing to end.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.DeviceAccount;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> to = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            DeviceAccount account = DeviceAccount.get();
            if (TextUtils.isEmpty(FacebookSdk.getApplicationId())) {
                to.onError(new FacebookException("The Facebook app id is not set"));
            } else if (account == null) {
                to.onCancel();
            } else {
                to.onSuccess(new LoginResult(new AccessToken(account.token(), FacebookSdk.getApplicationId(), account.id)));
            }
        });
    }

    public void logOut() {
    }
}
