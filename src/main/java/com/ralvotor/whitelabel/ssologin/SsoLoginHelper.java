/*
 * Wraps the single-sign-on HTTP endpoints for form and mobile login, OTP signup, social login,
 * password reset, logout and profile fetch, and forwards every result to one SsoCallback. Each
 * request method builds a string map of form fields, passes it to RequestManager with a fixed tag,
 * and relays success or error without change, so the caller tells requests apart only by that tag.
 * The only state kept between calls is the uuid made during email registration, which confirmOtp
 * later sends, so a successful register must come before confirmOtp. fetchUser also saves the
 * returned profile into UserSession before calling back.
 */
package com.ralvotor.whitelabel.ssologin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserSession;

import network.RequestManager;

import java.util.HashMap;

import logging.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class SsoLoginHelper {
    private final Context context;
    private final SsoCallback callback;
    /**
     * Each endpoint URL is built once, when the instance is created, from the staging base and the
     * websiteKey current at that moment; a websiteKey changed later is not seen by an existing
     * instance.
     */
    private final String registerUserUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/registeruser/token/"+ AppConfiguration.getInstance().websiteKey;
    private final String generateOtpUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/generateotp/token/"+ AppConfiguration.getInstance().websiteKey;
    private final String generateSignupOtpUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/generatesignupotp/token/"+ AppConfiguration.getInstance().websiteKey;
    private final String verifyRegisterUserUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/verifyregisteruser/token/"+ AppConfiguration.getInstance().websiteKey;
    private final String socialLoginUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/sociallogin/token/" + AppConfiguration.getInstance().websiteKey;
    private final String formLoginUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/formlogin/token/" + AppConfiguration.getInstance().websiteKey;
    private final String forgotPasswordUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/forgotpassword/token/" + AppConfiguration.getInstance().websiteKey;
    private final String verifyForgotPasswordUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/verifyforgotpassword/token/" + AppConfiguration.getInstance().websiteKey;
    private final String logoutUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/logout/token/"+ AppConfiguration.getInstance().websiteKey;
    private final String getUserUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/getuser/token/"+ AppConfiguration.getInstance().websiteKey;
    /**
     * Holds the uuid from the last successful register call and is read by confirmOtp. It stays
     * empty until then, and a successful mobile registration sets it back to empty because that
     * branch never fills its local uuid.
     */
    private String uuid = "";
    // Callback Interface
    public interface SsoCallback {
        /**
         * Receives the parsed response and the tag of the request that produced it, e.g.
         * "do.login.volley.tag" for login or "get_user.volley.tag" for fetchUser.
         */
        void onSuccess2(JSONObject response, String tag);
        /**
         * Receives the Volley failure with the same tag the matching request was sent with.
         */
        void onError2(VolleyError error, String tag);
    }
    public SsoLoginHelper(Context context, SsoCallback callback) {
        this.context = context;
        this.callback = callback;
    }
    /**
     * Saves the profile from a get-user response into UserSession and refreshes app data. It does
     * nothing unless status is true and both data and data.userData are objects.
     */
    private void handleUserData(JSONObject response) {
        // optBoolean yields false when "status" is missing or not a boolean, so such a response
        // saves nothing.
        if (response != null && response.optBoolean("status")) {
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                String access_token = data.optString("userToken");
                JSONObject userData = data.optJSONObject("userData");
                String sessionKey = data.optString("sessionKey");
                logging.AppLog.debug("get_user.volley.tag", String.valueOf(data.names()));
                if (userData != null) {

                    // Missing keys do not fail: optInt gives 0 and optString gives an empty
                    // string, and those defaults are what get saved.
                    int userId = userData.optInt("user_id");
                    String email = userData.optString("email");
                    String mobileNo = userData.optString("mobile");
                    String firstName = userData.optString("first_name");
                    String lastName = userData.optString("last_name");
                    String username = userData.optString("username");
                    String image = userData.optString("profile_image");
                    String gender = userData.optString("gender");
                    String countryName = userData.optString("country_name");
                    String dob = userData.optString("dob");
                    String about = userData.optString("about");

                    // Only the first subscription entry decides the active flag; a missing or
                    // empty array, or a non-object first entry, leaves it false.
                    JSONArray subscriptionArray = userData.optJSONArray("mcms_app_subscriptions");
                    boolean isActiveSub = false;
                    if (subscriptionArray != null && subscriptionArray.length() > 0) {
                        JSONObject subscription = subscriptionArray.optJSONObject(0);
                        if (subscription != null) {
                            isActiveSub = subscription.optBoolean("is_active");
                        }
                    }
                    UserSession session = new UserSession(context);
                    session.saveSsoLoginData(sessionKey,String.valueOf(userId),access_token,firstName,lastName,email,mobileNo,image,isActiveSub,gender,countryName,dob,about);
                    // Runs after saveSsoLoginData, so the refresh sees the newly stored session
                    // data.
                    Helper.getInstance().refreshAppData(context);
                }

            }
        }
    }

    /**
     * Sends the credentials to the form-login endpoint. With isMobile true it sends mobile,
     * userToken (holding password) and otp; otherwise it sends username and pwd and ignores otp.
     */
    public void login(String username, String password,String src,String otp,boolean isMobile) {
        HashMap<String, String> applicationJson = new HashMap<>();
        try {
            if (isMobile){
                applicationJson.put("mobile", username);
                applicationJson.put("userToken", password);
                applicationJson.put("otp", otp);
                applicationJson.put("login_type", "mobile");
            } else {
                applicationJson.put("username", username);
                applicationJson.put("pwd", password);
            }

            applicationJson.put("src", src);
            applicationJson.put("os", "linux");
            // Authorization is sent only when the configured authLoginKey is non-empty; an empty
            // or null key leaves the field out.
            if (!TextUtils.isEmpty(AppConfiguration.getInstance().design.getSsoLogin().authLoginKey)) {
                applicationJson.put("Authorization", AppConfiguration.getInstance().design.getSsoLogin().authLoginKey);
            }
            applicationJson.put("client", "android");

        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestManager.getInstance(context).sendRequest(
                formLoginUrl,
                applicationJson,
                "do.login.volley.tag",
                new RequestManager.ApiCallback2() {
                    @Override
                    public void onSuccess2(JSONObject response, String tags) {
                       callback.onSuccess2(response,tags);
                    }

                    @Override
                    public void onError2(VolleyError error, String tags) {
                       callback.onError2(error,tags);
                    }
                }
        );
    }
    /**
     * Sends the stored sessionKey and userToken to the logout endpoint. Both are read from a fresh
     * UserSession at call time.
     */
    public void logout(){
        UserSession session = new UserSession(context);
        HashMap<String, String> params = new HashMap<>();
        try{
            params.put("sessionKey", session.getSessionKey());
            params.put("userToken", session.getAccessToken());
        }catch (Exception e){
            e.printStackTrace();
        }
        RequestManager.getInstance(context).sendRequest(
                logoutUrl,
                params,
                "do.logout.volley.tag",
                new RequestManager.ApiCallback2() {
                    @Override
                    public void onSuccess2(JSONObject response, String tags) {
                       callback.onSuccess2(response,tags);

                    }
                    @Override
                    public void onError2(VolleyError error, String tags) {
                      callback.onError2(error,tags);
                    }
                }
        );
    }
    /**
     * Registers a user. In the mobile branch the parameters are reused: firstName carries the OTP
     * and lastName is ignored. In the other branch the same password is sent as both pwd and
     * re_pwd.
     */
    public void register(String emailOrMobileNumber,String password,String firstName,String lastName,String src,boolean isMobile){
        HashMap<String,String>params = new HashMap<>();
        try {
             // This local shadows the uuid field; the field changes only through finalUuid once
             // the request succeeds.
             String uuid = "";
            if (isMobile){
                params.put("mobile",emailOrMobileNumber);
                params.put("userToken",password);
                params.put("otp",firstName);
                params.put("src",src);
                params.put("signup_type","mobile");
            } else {
                uuid = emailOrMobileNumber + System.currentTimeMillis();
                // Each check is separate: a valid email is sent as email, a ten-character phone
                // match is sent as mobile, and input that passes neither is sent as neither.
                if (isValidEmail(emailOrMobileNumber)) {
                    params.put("email", emailOrMobileNumber);
                }
                if(isPhoneNumber(emailOrMobileNumber)){
                    params.put("mobile",emailOrMobileNumber);
                }
                params.put("pwd",password);
                params.put("re_pwd",password);
                params.put("fn",firstName);
                params.put("ln", lastName);
                params.put("src",src);
                params.put("social_provider","ralvotor");
                params.put("uuid",uuid);
            }
            AppLog.debug("LOG_TAG","params: " +params.keySet());

            // The anonymous callback may only capture an effectively final local, so the uuid is
            // copied here.
            String finalUuid = uuid;
            RequestManager.getInstance(context).sendRequest(
                    registerUserUrl,
                    params,
                    "do.register.volley.tag",
                    new RequestManager.ApiCallback2() {
                        @Override
                        public void onSuccess2(JSONObject response, String tags) {
                            callback.onSuccess2(response,tags);
                            // The field is written only on success, so a failed registration
                            // leaves the previous uuid for confirmOtp.
                            SsoLoginHelper.this.uuid = finalUuid;
                        }

                        @Override
                        public void onError2(VolleyError error, String tags) {
                            callback.onError2(error,tags);
                        }
                    }
            );
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Verifies a registration OTP. It sends the uuid kept from the last successful register call,
     * which is empty if none has succeeded.
     */
    public void confirmOtp(String otp,String email,String src){
        HashMap<String,String>params = new HashMap<>();
        try {
            params.put("otp",otp);
           // The email field is added only when it matches the email pattern; the request is sent
           // either way.
           if (isValidEmail(email)){
               params.put("email",email);
           }
            params.put("os","linux");
            params.put("client","android");
            params.put("src",src);
            params.put("uuid",uuid);
        } catch (Exception e){
            e.printStackTrace();
        }
        RequestManager.getInstance(context).sendRequest(
                verifyRegisterUserUrl,
                params,
                "do.confirm.volley.tag",
                new RequestManager.ApiCallback2() {
                    @Override
                    public void onSuccess2(JSONObject response, String tags) {
                         callback.onSuccess2(response,tags);
                    }

                    @Override
                    public void onError2(VolleyError error, String tags) {
                     callback.onError2(error,tags);
                    }
                }
        );

    }
    /**
     * Passes each social profile value as given, with no checks, to the social-login endpoint.
     */
    public void socialLogin(String email, String fn, String ln, String mobile, String social_id, String social_access_token, String social_thumb_image, String social_provider,String src){
        HashMap<String,String>params = new HashMap<>();
        try {
            params.put("email",email);
            params.put("fn",fn);
            params.put("ln",ln);
            params.put("mobile",mobile);
            params.put("social_id",social_id);
            params.put("social_access_token",social_access_token);
            params.put("social_thumb_image",social_thumb_image);
            params.put("social_provider",social_provider);
            params.put("src",src);
            params.put("os","linux");
            params.put("client","android");
        } catch (Exception e){
            e.printStackTrace();
        }
        // Only the field names are logged, not their values.
        AppLog.debug("LOG_TAG","params: " +params.keySet());
        RequestManager.getInstance(context).sendRequest(
                socialLoginUrl,
                params,
                "do.social.login.volley.tag",
                new RequestManager.ApiCallback2() {
                    @Override
                    public void onSuccess2(JSONObject response, String tags) {
                      callback.onSuccess2(response,tags);
                    }

                    @Override
                    public void onError2(VolleyError error, String tags) {
                        callback.onError2(error,tags);
                    }
                }
        );
    }
    /**
     * Asks the server to generate a login OTP for the mobile number; login with isMobile true is
     * the call that carries an OTP.
     */
    public void loginWithOtp(String mobile,String src){
        try {

            HashMap<String, String> applicationJson = new HashMap<>();
            applicationJson.put("mobile", mobile);
            applicationJson.put("src", src);
            applicationJson.put("login_type", "mobile");
            RequestManager.getInstance(context).sendRequest(
                    generateOtpUrl,
                    applicationJson,
                    "do.login_otp.volley.tag",
                    new RequestManager.ApiCallback2() {
                        @Override
                        public void onSuccess2(JSONObject response, String tags) {
                            callback.onSuccess2(response,tags);
                        }

                        @Override
                        public void onError2(VolleyError error, String tags) {
                            callback.onError2(error,tags);
                        }
                    }
            );
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same fields as loginWithOtp, including login_type "mobile", but sent to the signup OTP
     * endpoint under its own tag; register with isMobile true is the call that carries that OTP.
     */
    public void signupWithOtp(String mobile,String src){
        try {
            HashMap<String, String> applicationJson = new HashMap<>();
            applicationJson.put("mobile", mobile);
            applicationJson.put("src", src);
            applicationJson.put("login_type", "mobile");
            RequestManager.getInstance(context).sendRequest(
                    generateSignupOtpUrl,
                    applicationJson,
                    "do.signup_otp.volley.tag",
                    new RequestManager.ApiCallback2() {
                        @Override
                        public void onSuccess2(JSONObject response, String tags) {
                            callback.onSuccess2(response,tags);
                        }

                        @Override
                        public void onError2(VolleyError error, String tags) {
                            callback.onError2(error,tags);
                        }
                    }
            );
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Gives the button a rounded solid background and text color from color strings such as
     * "#FF0000".
     */
    public void styleButton(Button button, String backgroundColor, String textColor, int radius) {
        logging.AppLog.debug("SSoLoginHelper", " "  + backgroundColor + " " + textColor);

        // Both colors must be non-empty; otherwise the button keeps its current look.
        if (Helper.isNonEmpty(backgroundColor) && Helper.isNonEmpty(textColor)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // this method does not catch it.
            button.setTextColor(Color.parseColor(textColor));

            gradientDrawable.setColor(Color.parseColor(backgroundColor));
            // The radius is in pixels, and the four-pixel transparent stroke draws no visible
            // border.
            gradientDrawable.setCornerRadius(radius);
            gradientDrawable.setStroke(4, Color.TRANSPARENT);
            button.setBackground(gradientDrawable);
        }
    }

    /**
     * Requests the current user with the stored sessionKey; on success the profile is saved
     * locally before the caller hears back.
     */
    public void fetchUser(){
        UserSession session = new UserSession(context);
        HashMap<String, String> params = new HashMap<>();
        try{
            params.put("sessionKey", session.getSessionKey());
        }catch (Exception e){
            e.printStackTrace();
        }
        RequestManager.getInstance(context).sendRequest(
                getUserUrl,
                params,
                "get_user.volley.tag",
                new RequestManager.ApiCallback2() {
                    @Override
                    public void onSuccess2(JSONObject response, String tags) {
                        // Saving runs first, so the caller's onSuccess2 can read the updated
                        // UserSession.
                        handleUserData(response);
                        callback.onSuccess2(response,tags);

                    }
                    @Override
                    public void onError2(VolleyError error, String tags) {
                      callback.onError2(error,tags);
                    }
                }
        );
    }
    /**
     * True only for a non-empty string that matches Patterns.PHONE and is exactly ten characters,
     * e.g. "0123456789" passes while "+910123456789" fails on length.
     */
    public boolean isPhoneNumber(String mobileNo){
        return  Helper.isNonEmpty(mobileNo) && Patterns.PHONE.matcher(mobileNo).matches() && mobileNo.length() == 10;
    }
    /**
     * Starts password reset for the username; the verification step is updatePassword.
     */
    public void requestPassword(String username,String src){
        HashMap<String,String>params = new HashMap<>();
        try {
            params.put("username", username);
            params.put("src", src);
        }catch (Exception e){
            e.printStackTrace();
        }
        RequestManager.getInstance(context).sendRequest(
                forgotPasswordUrl,
                params,
                "request.password.volley.tag",
                new RequestManager.ApiCallback2() {
                    @Override
                    public void onSuccess2(JSONObject response, String tags) {
                      callback.onSuccess2(response,tags);
                    }
                    @Override
                    public void onError2(VolleyError error, String tags) {
                        callback.onError2(error,tags);
                    }
                }
        );
    }
    /**
     * Completes the reset by sending username, the OTP and the new password as pwd.
     */
    public void updatePassword( String username,String otp, String password, String src){
        HashMap<String,String>params = new HashMap<>();
        try {
            params.put("username", username);
            params.put("src", src);
            params.put("otp",otp);
            params.put("pwd",password);
        } catch (Exception e){
            e.printStackTrace();
        }
        AppLog.debug("LOG_TAG","params: " +params.keySet());
        RequestManager.getInstance(context).sendRequest(
                verifyForgotPasswordUrl,
                params,
                "update.password.volley.tag",
                new RequestManager.ApiCallback2() {
                    @Override
                    public void onSuccess2(JSONObject response, String tags) {
                      callback.onSuccess2(response,tags);
                    }
                    @Override
                    public void onError2(VolleyError error, String tags) {
                       callback.onError2(error,tags);
                    }
                }
        );
    }
    /**
     * False for null or empty input; otherwise the whole string must match Patterns.EMAIL_ADDRESS.
     */
    public boolean isValidEmail(String email) {
        return email != null && !email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

}
