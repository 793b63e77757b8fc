// Stand-in for the Facebook SDK's FacebookCallback (sign-in service; the SDK is not on this build).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
