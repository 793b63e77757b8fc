// Stand-in for the Facebook SDK's CallbackManager (sign-in service; the SDK is not on this build):
// the login stand-in answers its callback directly, so no activity result is the SDK's.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
