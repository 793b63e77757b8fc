/*
 * Models the form-based login setup from JSON: a top-level flag, label, icon and colour, plus six
 * nested sections. The sections cover signup, skip, signup verification, forgot password, forgot
 * password by OTP and login. The JSON constructor reads the top-level keys, then builds each
 * section from its own sub-object. Section classes are inner classes with private constructors, so
 * only this outer class can create them; each passes its "fields" sub-object to SsoFields and
 * keeps its own titles, messages and flags.
 */
package com.ralvotor.whitelabel.entity;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormLoginConfig {
    private boolean status;
    private String label;
    private String icon;
    private String backgroundColor;
    /**
     * All six sections stay null after the no-argument constructor or a null JSON object;
     * otherwise the JSON constructor always creates each one, even when its key is absent.
     */
    private SignupConfig signupConfig;
    private SkipConfig skipConfig;
    private SignupVerificationConfig signupVerificationConfig;
    private ForgotPasswordConfig forgotPasswordConfig;
    private ForgotPasswordOtpConfig forgotPasswordOtpConfig;
    private LoginConfig loginConfig;

    /**
     * Leaves every field at its default, so all section getters return null.
     */
    public FormLoginConfig() {
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public ForgotPasswordConfig getForgotPasswordConfig() {
        return forgotPasswordConfig;
    }

    public ForgotPasswordOtpConfig getForgotPasswordOtpConfig() {
        return forgotPasswordOtpConfig;
    }

    public String getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public SignupConfig getSignupConfig() {
        return signupConfig;
    }

    public SignupVerificationConfig getSignupVerificationConfig() {
        return signupVerificationConfig;
    }

    public SkipConfig getSkipConfig() {
        return skipConfig;
    }

    public boolean isStatus() {
        return status;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    public void setStatus(boolean status) {
        this.status = status;
    }

    public FormLoginConfig(JSONObject formLoginObj) {
        if (formLoginObj != null) {
            // The form is enabled only when "s" is 1; a missing label, icon or colour reads as an
            // empty string.
            setStatus(formLoginObj.optInt("s", 0) == 1);
            setLabel(formLoginObj.optString("b_label"));
            setIcon(formLoginObj.optString("icon"));
            setBackgroundColor(formLoginObj.optString("b_color"));
            // optJSONObject gives null for an absent or non-object key, and each section
            // constructor shown here checks for null itself, so a missing section does not stop
            // parsing.
            signupConfig = new SignupConfig(formLoginObj.optJSONObject("signup"));
            skipConfig = new SkipConfig(formLoginObj.optJSONObject("skip"));
            signupVerificationConfig = new SignupVerificationConfig(formLoginObj.optJSONObject("v_signup"));
            forgotPasswordConfig = new ForgotPasswordConfig(formLoginObj.optJSONObject("f_pwd"));
            forgotPasswordOtpConfig = new ForgotPasswordOtpConfig(formLoginObj.optJSONObject("f_pwd_otp"));
            loginConfig = new LoginConfig(formLoginObj.optJSONObject("login"));
        }
    }

    private class MsgDetails {

    }

    /**
     * Signup section: fields passed to SsoFields, a tag text and a logo switch.
     */
    public class SignupConfig {
        private SsoFields ssoFields;
        private boolean isLogoEnable;
        private String tag;

        public SsoFields getSsoFields() {
            return ssoFields;
        }

        public String getTag() {
            return tag;
        }

        public boolean isLogoEnable() {
            return isLogoEnable;
        }

        public void setLogoEnable(boolean logoEnable) {
            isLogoEnable = logoEnable;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * Private, so only the outer constructor builds it; being a non-static inner class, it
         * also holds a reference to that FormLoginConfig.
         */
        private SignupConfig(JSONObject signupObj) {
            if (signupObj != null) {
                ssoFields = new SsoFields(signupObj.optJSONObject("fields"));
                setTag(signupObj.optString("tag"));
                // The logo shows only when "logo" is 1; absent means 0.
                setLogoEnable(signupObj.optInt("logo", 0) == 1);
            } else {
                // A missing signup object still gets SsoFields built from null and a fixed default
                // tag carrying inline HTML markup, so getTag and getSsoFields are set in both
                // branches.
                ssoFields = new SsoFields(null);
                setTag("Enter your information below <![CDATA[<b>or signup</b>]]> with the social account");
            }

        }
    }

    /**
     * Verification section holding status, fields, title and message; status has only private
     * accessors, so outside code cannot read it.
     */
    public class SignupVerificationConfig {
        private boolean status;
        private SsoFields signupVerificationFields;
        private String title;
        private String message;

        private boolean isStatus() {
            return status;
        }

        private void setStatus(boolean status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public SsoFields getSignupVerificationFields() {
            return signupVerificationFields;
        }

        public String getTitle() {
            return title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * With a null object nothing is set, so getSignupVerificationFields, getTitle and
         * getMessage all return null, unlike in SignupConfig.
         */
        private SignupVerificationConfig(JSONObject signupVerificationObj) {
            if (signupVerificationObj != null) {
                setStatus(signupVerificationObj.optInt("s") == 1);
                signupVerificationFields = new SsoFields(signupVerificationObj.optJSONObject("fields"));
                setTitle(signupVerificationObj.optString("t"));
                setMessage(signupVerificationObj.optString("msg"));
            }

        }
    }

    /**
     * Forgot-password section; forgotPasswordFields is package-private, so classes in this package
     * can reach it without the getter.
     */
    public class ForgotPasswordConfig {
        private boolean status;
        SsoFields forgotPasswordFields;
        private String msg;

        private boolean isStatus() {
            return status;
        }

        private void setStatus(boolean status) {
            this.status = status;
        }

        public SsoFields getForgotPasswordFields() {
            return forgotPasswordFields;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        private ForgotPasswordConfig(JSONObject forgotPasswordObj) {
            if (forgotPasswordObj != null) {
                setStatus(forgotPasswordObj.optInt("s") == 1);
                forgotPasswordFields = new SsoFields(forgotPasswordObj.optJSONObject("fields"));
                // msg gets an explicit empty default; with a null object it stays null along with
                // the fields.
                setMsg(forgotPasswordObj.optString("msg", ""));
            }

        }
    }

    /**
     * Forgot-password-by-OTP section with its own fields, title and message, parsed from
     * "f_pwd_otp".
     */
    public class ForgotPasswordOtpConfig {
        private boolean status;
        SsoFields forgotPasswordOtpFields;
        private String message;
        private String title;

        private boolean isStatus() {
            return status;
        }

        private void setStatus(boolean status) {
            this.status = status;
        }

        public SsoFields getForgotPasswordOtpFields() {
            return forgotPasswordOtpFields;
        }

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Null input leaves status false and the fields, title and message null.
         */
        private ForgotPasswordOtpConfig(JSONObject forgotPasswordOtpObj) {
            if (forgotPasswordOtpObj != null) {
                setStatus(forgotPasswordOtpObj.optInt("s") == 1);
                forgotPasswordOtpFields = new SsoFields(forgotPasswordOtpObj.optJSONObject("fields"));
                setTitle(forgotPasswordOtpObj.optString("t"));
                setMessage(forgotPasswordOtpObj.optString("msg"));
            }

        }
    }

    /**
     * Login section: fields, floating-hint and logo switches, a tag, a title with gravity and
     * size, and a raw JSON array under "msg" kept unparsed.
     */
    public class LoginConfig {
        private boolean status;
        SsoFields loginFields;
        private boolean isFloatingHint;
        private boolean isLogoEnable;
        private String tag;
        private String title;
        private String titleGravity;
        private int titleTextSize;
        /**
         * Holds the "msg" array as given; it is null when the key is absent or not an array, so
         * callers must check before iterating.
         */
        private JSONArray msgDetailsList;

        private boolean isStatus() {
            return status;
        }

        private void setStatus(boolean status) {
            this.status = status;
        }

        public SsoFields getLoginFields() {
            return loginFields;
        }

        public JSONArray getMsgDetailsList() {
            return msgDetailsList;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleGravity() {
            return titleGravity;
        }

        public int getTitleTextSize() {
            return titleTextSize;
        }

        public boolean isFloatingHint() {
            return isFloatingHint;
        }

        public boolean isLogoEnable() {
            return isLogoEnable;
        }

        public void setFloatingHint(boolean floatingHint) {
            isFloatingHint = floatingHint;
        }

        public void setLogoEnable(boolean logoEnable) {
            isLogoEnable = logoEnable;
        }

        public void setMsgDetailsList(JSONArray msgDetailsList) {
            this.msgDetailsList = msgDetailsList;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleGravity(String titleGravity) {
            this.titleGravity = titleGravity;
        }

        public void setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
        }

        private LoginConfig(JSONObject loginObj) {
            if (loginObj != null) {
                setStatus(loginObj.optInt("s") == 1);
                setLogoEnable(loginObj.optInt("logo", 0) == 1);
                // Floating hints are on by default because a missing "f_hint" reads as 1, while
                // only an explicit 1 for "logo" enables the logo.
                setFloatingHint(loginObj.optInt("f_hint", 1) == 1);
                loginFields = new SsoFields(loginObj.optJSONObject("fields"));
                setTag(loginObj.optString("tag"));
                setTitle(loginObj.optString("t"));
                setTitleGravity(loginObj.optString("tg"));
                // Title text size falls back to 22 when "ts" is missing; gravity stays the raw
                // string from "tg".
                setTitleTextSize(loginObj.optInt("ts", 22));
                setMsgDetailsList(loginObj.optJSONArray("msg"));
                // Logs the whole login object at debug level each time one is parsed.
                Log.d("LoginConfig", loginObj.toString());
            }

        }
    }

}
