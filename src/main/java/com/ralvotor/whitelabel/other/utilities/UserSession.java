package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The signed-in user's session, kept in the app's preferences. With no saved session key the
 * user is logged out.
 */
public class UserSession {
    private static final String PREFS = UserSession.class.getName();
    private final SharedPreferences prefs;

    public UserSession(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getSessionKey());
    }

    public boolean isLoggedInMode() {
        return isLoggedIn() && prefs.getInt("loginType", 0) != -1;
    }

    public String getSessionKey() {
        return prefs.getString("sessionKey", "");
    }

    public String getUserId() {
        return prefs.getString("userId", "");
    }

    public String getAccessToken() {
        return prefs.getString("accessToken", "");
    }

    public String getFirstName() {
        return prefs.getString("firstName", "");
    }

    public String getLastName() {
        return prefs.getString("lastName", "");
    }

    public String getFullName() {
        return (getFirstName() + " " + getLastName()).trim();
    }

    public String getEmail() {
        return prefs.getString("email", "");
    }

    public String getMobile() {
        return prefs.getString("mobile", "");
    }

    public String getProfileImageUrl() {
        return prefs.getString("image", "");
    }

    public String getProfileImage() {
        return getProfileImageUrl();
    }

    public String getGender() {
        return prefs.getString("gender", "");
    }

    public String getCountry() {
        return prefs.getString("country", "");
    }

    public String getDob() {
        return prefs.getString("dob", "");
    }

    public String getAbout() {
        return prefs.getString("about", "");
    }

    public boolean isActiveSubscriber() {
        return prefs.getBoolean("activeSubscriber", false);
    }

    public int getNotificationCount() {
        return prefs.getInt("notificationCount", 0);
    }

    public int getCredits() {
        return prefs.getInt("credits", 0);
    }

    public void setCredits(int credits) {
        prefs.edit().putInt("credits", credits).apply();
    }

    public void setLoginType(int loginType) {
        prefs.edit().putInt("loginType", loginType).apply();
    }

    public void saveUser(String sessionKey, String userId, String accessToken, String firstName, String lastName,
                         String email, String mobile, String image, boolean activeSubscriber, String gender,
                         String country, String dob, String about) {
        saveSsoLoginData(sessionKey, userId, accessToken, firstName, lastName, email, mobile, image,
                activeSubscriber, gender, country, dob, about);
    }

    public void saveSsoLoginData(String sessionKey, String userId, String accessToken, String firstName,
                                 String lastName, String email, String mobile, String image,
                                 boolean activeSubscriber, String gender, String country, String dob, String about) {
        prefs.edit()
                .putString("sessionKey", sessionKey)
                .putString("userId", userId)
                .putString("accessToken", accessToken)
                .putString("firstName", firstName)
                .putString("lastName", lastName)
                .putString("email", email)
                .putString("mobile", mobile)
                .putString("image", image)
                .putBoolean("activeSubscriber", activeSubscriber)
                .putString("gender", gender)
                .putString("country", country)
                .putString("dob", dob)
                .putString("about", about)
                .apply();
    }
}
