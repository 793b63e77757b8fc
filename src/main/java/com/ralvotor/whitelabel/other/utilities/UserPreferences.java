package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;

/**
 * The signed-in user as the reading and e-paper screens ask for it: the same stored session as
 * UserSession.
 */
public class UserPreferences extends UserSession {
    public UserPreferences(Context context) {
        super(context);
    }

    public boolean isUserLoggedIn() {
        return isLoggedIn();
    }
}
