/*
 * Runs a two-step password reset screen: the user first enters an email or mobile identifier so a
 * code is sent, then enters that code with a new password so the password is updated. setupViews
 * binds the views and reads the SSO login design config from AppConfiguration, and showEmailForm,
 * showOtpForm and showBackToLoginForm switch the visible step by toggling view visibility. Network
 * calls go through SsoLoginHelper, which reports back through onSuccess2 and onError2; these route
 * on the Volley tag string to the request or update handlers. The identifier stored by
 * requestPassword is reused by updatePassword, which refuses to run while it is empty.
 */
package com.ralvotor.whitelabel.ssologin

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.android.volley.VolleyError
import com.google.android.material.snackbar.Snackbar
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.SsoFields
import com.ralvotor.whitelabel.entity.designConfigs.SsoLogin
import com.ralvotor.whitelabel.other.helper.Helper
import databinding.SsoForgotPasswordBinding
import logging.AppLog
import org.json.JSONObject
import settings.BaseActivity
import java.util.regex.Pattern

/**
 * Implements SsoLoginHelper.SsoCallback so the helper created in setupViews can deliver results
 * for both requests back to this screen.
 */
class SsoForgotPasswordActivity : BaseActivity(), SsoLoginHelper.SsoCallback {
    private val tag = SsoForgotPasswordActivity::class.java.simpleName

    private lateinit var context : Context
    private lateinit var emailInput : TextView
    private lateinit var codeInput : EditText
    private lateinit var passwordInput : TextView
    private lateinit var rePasswordInput : TextView
    private lateinit var progressBar : ProgressBar
    private lateinit var submitButton : Button
    private lateinit var submitCodeButton : Button
    private lateinit var codeMessageView : TextView
    private lateinit var resendOtpButton : Button
    private lateinit var binding: SsoForgotPasswordBinding

    private var min_pwd_length: Int = 6
    /**
     * Sent with both the code request and the password update; setupViews fills it from config or
     * from the package name.
     */
    private var ssoSource = ""
    /**
     * Written by requestPassword before validation and read by updatePassword, so the second step
     * always uses the identifier typed in the first step.
     */
    private var email = ""
    /**
     * Both validation flags are overwritten from config on every requestPassword call, so these
     * initial values are only defaults.
     */
    private var validateEmail: Boolean = true
    private var validateMobile: Boolean = false

    private var ssoLogin: SsoLogin? = null
    private var forgotPasswordFields: SsoFields? = null
    private var forgotPasswordOtpFields: SsoFields? = null
    private lateinit var ssoLoginHelper: SsoLoginHelper

    /**
     * Must run after the content view is set, because it looks views up by id; it also creates
     * context and ssoLoginHelper, which every later method uses.
     */
    private fun setupViews() {
        context = this
        ssoLoginHelper = SsoLoginHelper(this, this)

        //getting sso source for logging in
        ssoLogin = AppConfiguration.getInstance(context).design.ssoLogin
        ssoLogin?.let {
            // When an ssoLogin config exists, isSsoEnable and, if enabled, ssoSource must be
            // non-null, otherwise the !! throws.
            if (it.isSsoEnable!!) {
                ssoSource = it.ssoSource!!
            }
        }
        // If SSO is disabled or no source is configured, ssoSource stays empty and falls back to
        // the app package name here.
        if (Helper.isNonEmpty(ssoSource).not()) {
            ssoSource = context.packageName
        }

        // getting forgot password fields
        try {
            // Any missing level in the safe-call chain leaves the field null; the later !! reads
            // in this class then throw if they reach it.
            forgotPasswordFields = ssoLogin?.formConfig?.forgotPasswordConfig?.forgotPasswordFields
        } catch (e: Exception) {

        }

        // getting forgot password otp fields
        try {
            forgotPasswordOtpFields =
                ssoLogin?.formConfig?.forgotPasswordOtpConfig?.forgotPasswordOtpFields
        } catch (e: Exception) {

        }

        setupToolbar()
        emailInput = findViewById(R.id.et_email)
        codeInput = findViewById(R.id.et_code)
        passwordInput = findViewById(R.id.et_password)
        rePasswordInput = findViewById(R.id.et_repassword)
        progressBar = findViewById(R.id.pbProgressFull)
        submitButton = findViewById(R.id.btn_submit)
        submitCodeButton = findViewById(R.id.btn_submit_code)
        codeMessageView = findViewById(R.id.tv_code_message)
        resendOtpButton = findViewById(R.id.btn_resend_otp)

        // otp
        forgotPasswordOtpFields?.let {
            // For example, an otp length of 6 installs LengthFilter(6), which caps the code field
            // at 6 characters; a length of 0 skips the filter and leaves the field unbounded.
            val length = it.otp!!.length
            val filterArray = arrayOfNulls<InputFilter>(1)
            filterArray[0] = InputFilter.LengthFilter(length)
            if (it.otp!!.length > 0)
            codeInput.filters = filterArray
            val inputType = it.otp!!.inputType
            // Only the exact value "char" gives a text keyboard; every other value, including
            // null, gives a numeric one.
            if (inputType == "char") {
                codeInput.inputType = InputType.TYPE_CLASS_TEXT
            } else {
                codeInput.inputType = InputType.TYPE_CLASS_NUMBER
            }

        }

        // resend otp label
        forgotPasswordOtpFields?.resendOtp?.let {
            it.label?.let {
                resendOtpButton.text = it
            }
        }

        // resend otp style
        ssoLoginHelper.styleButton(
            resendOtpButton,
            forgotPasswordOtpFields?.resendOtp?.backgroundColor,
            forgotPasswordOtpFields?.resendOtp?.textColor,
            forgotPasswordOtpFields?.resendOtp?.btnCornerRadius!!
        )
    }

    /**
     * Shows the server's "msg" from an error object, or a generic message when none was parsed;
     * optString gives an empty string when "msg" is absent.
     */
    private fun showError(errorJson: JSONObject?) {
        if (errorJson != null) {
            AppLog.error(tag, "error- " + errorJson)
            val msg = errorJson.optString("msg")
            Snackbar.make(findViewById<View>(android.R.id.content), msg, Snackbar.LENGTH_LONG).show()
        } else {
            Snackbar.make(findViewById<View>(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Shows the success message from the update response's data object and then moves to the final
     * success panel.
     */
    private fun handleResetSuccess(response: JSONObject?) {
        val msg = response?.optString("msg")
        AppLog.error(SsoLoginActivity::class.java.simpleName, "msg- " + msg)

        if (msg != null) {
            Snackbar.make(findViewById<View>(android.R.id.content), msg, Snackbar.LENGTH_LONG).show()
        }

        showBackToLoginForm()
    }

    /**
     * A response counts as success only when "status" is true and "data" is an object, for example
     * {"status":true,"data":{"msg":"sent"}}; anything else is treated as a failure and shows the
     * "error" object's message if there is one.
     */
    private fun handleRequestResponse(response: JSONObject?) {
        if (response != null) {
            AppLog.error(SsoLoginActivity::class.java.simpleName, "response- " + response)
            if (response.has("status") && response.getBoolean("status") && response.optJSONObject("data") != null) {
                handleRequestSuccess(response.optJSONObject("data"))
            } else {
                var error: JSONObject? = null
                if (response.has("error")) {
                    error = response.optJSONObject("error")
                }
                showError(error)

                // Shows the submit button again after requestPassword hid it, so the user can
                // correct the identifier and retry.
                emailInput.visibility = View.VISIBLE
                submitButton.visibility = View.VISIBLE
            }
        } else {
            showError(null)
        }
    }

    /**
     * Shows the data object's message and moves on to the code and password step.
     */
    private fun handleRequestSuccess(response: JSONObject?) {
        val msg = response?.optString("msg")
        AppLog.error(SsoLoginActivity::class.java.simpleName, "msg- " + msg)

        if (msg != null) {
            Snackbar.make(findViewById<View>(android.R.id.content), msg, Snackbar.LENGTH_LONG).show()
        }

        showOtpForm()
    }

    /**
     * Applies the same status/data/error rules as handleRequestResponse to the password update
     * reply.
     */
    private fun handleUpdateResponse(response: JSONObject?) {
        if (response != null) {
            AppLog.error(SsoLoginActivity::class.java.simpleName, "response- " + response)
            if (response.has("status") && response.getBoolean("status") && response.optJSONObject("data") != null) {
                handleResetSuccess(response.optJSONObject("data"))
            } else {
                var error: JSONObject? = null
                if (response.has("error")) {
                    error = response.optJSONObject("error")
                }
                showError(error)

                // Shows the buttons that updatePassword hid before sending, so the user can retry
                // or ask for a new code.
                submitCodeButton.visibility = View.VISIBLE
                resendOtpButton.visibility = View.VISIBLE
            }
        } else {
            showError(null)
        }
    }

    /**
     * Final state: hides every input and shows the success views. The progress bar is not touched
     * here because onSuccess2 has already hidden it.
     */
    private fun showBackToLoginForm() {
        binding.titleView.visibility = View.GONE
        binding.taglineText.visibility = View.GONE
        binding.subtitleView.visibility = View.GONE
        binding.emailInputLayout.visibility = View.GONE
        submitButton.visibility = View.GONE
        binding.codeInputLayout.visibility = View.GONE
        binding.passwordInputLayout.visibility = View.GONE
        binding.rePasswordInputLayout.visibility = View.GONE
        submitCodeButton.visibility = View.GONE
        binding.didNotReceiveOtpText.visibility = View.GONE
        binding.successIconView.visibility = View.VISIBLE
        binding.successTitleView.visibility = View.VISIBLE
        binding.successMessageView.visibility = View.VISIBLE
        binding.backToLoginButton.visibility = View.VISIBLE

        // Starts the login screen and finishes this one, so pressing back from login does not
        // return to the finished reset flow.
        binding.backToLoginButton.setOnClickListener {
            val intent = Intent(this, SsoLoginActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Initial step, called once from onCreate after setupViews; it resets every step-two view to
     * hidden and applies the label and button style from the forgot-password config.
     */
    private fun showEmailForm() {
        progressBar.visibility = View.GONE
        binding.emailInputLayout.visibility = View.VISIBLE
        binding.emailInputLayout.isEnabled = true
        submitButton.visibility = View.VISIBLE
        binding.codeInputLayout.visibility = View.GONE
        binding.passwordInputLayout.visibility = View.GONE
        binding.rePasswordInputLayout.visibility = View.GONE
        codeMessageView.visibility = View.GONE
        submitCodeButton.visibility = View.GONE
        resendOtpButton.visibility = View.GONE

        binding.emailInputLayout.hint = forgotPasswordFields?.userName?.label
        ssoLoginHelper.styleButton(
            submitButton,
            forgotPasswordFields?.signupButton?.backgroundColor,
            forgotPasswordFields?.signupButton?.textColor,
            forgotPasswordFields?.signupButton?.btnCornerRadius!!
        )
    }

    /**
     * Second step. The email field stays visible but disabled, so the shown identifier cannot
     * change while the code is entered; updatePassword still sends the stored email field.
     */
    private fun showOtpForm() {
        binding.emailInputLayout.isEnabled = false
        binding.codeInputLayout.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        submitButton.visibility = View.GONE
        // Made visible here unconditionally; the config block below may hide it again, but if
        // forgotPasswordOtpFields is null it stays visible.
        binding.didNotReceiveOtpText.visibility = View.VISIBLE
        submitCodeButton.visibility = View.VISIBLE
        binding.passwordInputLayout.visibility = View.VISIBLE
        binding.rePasswordInputLayout.visibility = View.VISIBLE

        binding.codeInputLayout.hint = forgotPasswordOtpFields?.otp?.label

        // Uses the configured message when it is non-empty and the string resource otherwise; if
        // forgotPasswordOtpConfig itself is null, the tagline is left unchanged.
        ssoLogin?.formConfig?.forgotPasswordOtpConfig?.let {
            if (it.message != null && it.message!!.length > 0) {
                binding.taglineText.text = it.message
            } else {
                binding.taglineText.text = getString(R.string.reset_password_enter_details_tagline)
            }
        }

        // did not receive otp
        forgotPasswordOtpFields?.let {
            if (it.didNotReceiveOtp != null && it.didNotReceiveOtp.isStatus) {
                it.didNotReceiveOtp.label?.let {
                    // Html.FROM_HTML_MODE_COMPACT exists only from API 24 (N), so older devices
                    // use the single-argument fromHtml.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        binding.didNotReceiveOtpText?.text = Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        binding.didNotReceiveOtpText?.text = Html.fromHtml(it)
                    }
                }

                binding.didNotReceiveOtpText.visibility = View.VISIBLE
            } else {
                binding.didNotReceiveOtpText.visibility = View.GONE
            }
        }

        // other styles
        ssoLoginHelper.styleButton(
            submitCodeButton,
            forgotPasswordOtpFields?.signupButton?.backgroundColor,
            forgotPasswordOtpFields?.signupButton?.textColor,
            forgotPasswordOtpFields?.signupButton?.btnCornerRadius!!
        )
    }

    /**
     * Clears the title and shows the up arrow; presses on it reach onOptionsItemSelected as
     * android.R.id.home.
     */
    private fun setupToolbar() {
        var toolbar = this.findViewById<Toolbar>(com.ironsource.sdk.mediation.R.id.toolbar)
        setSupportActionBar(toolbar)
        getSupportActionBar()?.setTitle("")

        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Hides the progress bar for every tag, then dispatches on the tag; a tag matching neither
     * string only hides the bar.
     */
    override fun onSuccess2(response: JSONObject?, tag: String?) {
        progressBar.visibility = View.GONE
        if (tag == "request.password.volley.tag") {
            handleRequestResponse(response)
        } else if (tag == "update.password.volley.tag") {
            handleUpdateResponse(response)
        }
    }

    /**
     * Closes the screen without sending anything.
     */
    fun cancel(view: View?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_sso_forgot_password)
        setContentView(binding.root)

        // setupViews has to come first, because showEmailForm uses ssoLoginHelper, progressBar and
        // the buttons that it initializes.
        setupViews()
        showEmailForm()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Any network failure shows the generic message and re-shows the controls that the matching
     * request had hidden, so the same step can be retried.
     */
    override fun onError2(error: VolleyError?, tag: String?) {
        progressBar.visibility = View.GONE
        showError(null)
        if (tag == "request.password.volley.tag") {
            emailInput.visibility = View.VISIBLE
            submitButton.visibility = View.VISIBLE
        } else if (tag == "update.password.volley.tag") {
            submitCodeButton.visibility = View.VISIBLE
            resendOtpButton.visibility = View.VISIBLE
        }
    }

    /**
     * Step one: checks connectivity and the identifier format, then asks the helper to send a
     * code. The reply arrives in onSuccess2 or onError2 under the request tag.
     */
    fun requestPassword(view: View?) {
        if (!Helper.isNetworkAvailable(context)){
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
            return
        }

        email = emailInput.text.toString().trim { it <= ' ' }

        //validating email
        if (email.length == 0) {
            binding.emailInputLayout.error = Html.fromHtml("<font color='red'>Enter email</font>")
            binding.emailInputLayout.requestFocus()
            return
        }

        // Both flags set accepts a value that is either a valid email or a phone number; neither
        // set skips format checks, so any non-empty value is sent. The userName config must be
        // present, or the !! throws.
        validateMobile = forgotPasswordFields?.userName?.shouldValidateMobile()!!
        validateEmail = forgotPasswordFields?.userName?.shouldValidateEmail()!!
        if (validateEmail && validateMobile) {
            if (ssoLoginHelper.isValidEmail(email).not() && ssoLoginHelper.isPhoneNumber(email).not()) {
                binding.emailInputLayout.error = Html.fromHtml("<font color='red'>Invalid email/mobile </font>")
                binding.emailInputLayout.requestFocus()
                return
            }
        } else if (validateEmail) {
            if (ssoLoginHelper.isValidEmail(email).not()) {
                binding.emailInputLayout.error = Html.fromHtml("<font color='red'>Invalid email </font>")
                binding.emailInputLayout.requestFocus()
                return
            }
        } else if (validateMobile) {
            if (ssoLoginHelper.isPhoneNumber(email).not()) {
                binding.emailInputLayout.error = Html.fromHtml("<font color='red'>Invalid mobile </font>")
                binding.emailInputLayout.requestFocus()
                return
            }
        }

        // Clears the error and hides the submit button, with the progress bar shown, until the
        // callback either moves on or restores the button.
        binding.emailInputLayout.error = null
        submitButton.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        ssoLoginHelper.requestPassword(email, ssoSource)
    }

    /**
     * Step two: validates the code, the password pattern and the confirmation, then asks the
     * helper to update the password with the stored identifier.
     */
    fun updatePassword(view: View?) {
        if (!Helper.isNetworkAvailable(context)){
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
            return
        }

        // An empty stored identifier means requestPassword has not read any input, so there is no
        // account to reset.
        if (email.length == 0) {
            Toast.makeText(context, "Please try later", Toast.LENGTH_SHORT).show()
            return
        }

        val code = codeInput.text.toString().trim { it <= ' ' }

        val password = passwordInput.text.toString().trim { it <= ' ' }

        val rePassword = rePasswordInput.text.toString().trim { it <= ' ' }

        // The OTP config must include password with minCharacterPwd, or the !! throws before any
        // field is checked.
        min_pwd_length = forgotPasswordOtpFields?.password?.minCharacterPwd!!

        //validating code
        if (code.length == 0) {
            binding.codeInputLayout.error = Html.fromHtml("<font color='red'>Enter code</font>")
            binding.codeInputLayout.requestFocus()
            return
        }

        binding.codeInputLayout.error = null
        val config = ssoLogin!!.formConfig!!
        // The default requires 8 to 16 non-whitespace characters with at least one digit, one
        // lowercase letter, one uppercase letter and one listed special character. "Abcdef1@"
        // passes, but "abcdef1@" fails because it has no uppercase letter. A non-empty regex from
        // the signup password config replaces this default.
        var regexValue = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#\$*%^&\\-+=()])(?=\\S+$).{8,16}\$"
        (config.signupConfig.ssoFields.password.regex).let {
            if (it != null && it.length != 0) {
                regexValue = it
            }
        }

        // The default text describes the default regex; a non-empty configured message from the
        // same signup password config replaces it.
        var errorMessage = "Use 8-16 characters with a mix of letters, one uppercase, numbers & special characters."
        config.signupConfig.ssoFields.password.errorMessage?.let {
            if (it != null && it.length != 0) {
                errorMessage = it!!
            }
        }

        // matches() needs the whole password to fit the pattern; MULTILINE only changes how ^ and
        // $ behave around line breaks.
        val pattern = Pattern.compile(regexValue, Pattern.MULTILINE) //password_pattern
        val matcher2 = pattern.matcher(password)
        if (!matcher2.matches()) {
            binding.passwordInputLayout.error = Html.fromHtml("<font color='red'>" + errorMessage + "</font>")
            binding.passwordInputLayout.requestFocus()
            return
        }

        binding.passwordInputLayout.error = null
        // This is the only path that sends the update. Hiding both buttons prevents a second
        // submission until onSuccess2 or onError2 runs.
        if (rePassword.length != 0 && rePassword == password) {
            binding.rePasswordInputLayout.error = null
            submitCodeButton.visibility = View.GONE
            resendOtpButton.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            ssoLoginHelper.updatePassword(email, code, password, ssoSource)
            return
        }

        var rePwdErrorMessage = "Passwords must match"
        // An empty confirmation asks for the password again; a non-empty mismatch keeps
        // "Passwords must match".
        if (rePassword.length == 0) {
            rePwdErrorMessage = "Enter password again"
        }

        binding.rePasswordInputLayout.error = Html.fromHtml("<font color='red'>" + rePwdErrorMessage + "</font>")
        binding.rePasswordInputLayout.requestFocus()
    }
}
