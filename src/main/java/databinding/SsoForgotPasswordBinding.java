package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvotor.whitelabel.eightpmprimetime.R;

/**
 * The data binding of layout/activity_sso_forgot_password (what the build's data binding would
 * write; the layout binds no variables).
 */
public class SsoForgotPasswordBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView taglineText;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextInputLayout emailInputLayout;
    @NonNull
    public final TextInputLayout codeInputLayout;
    @NonNull
    public final TextInputLayout passwordInputLayout;
    @NonNull
    public final TextInputLayout rePasswordInputLayout;
    @NonNull
    public final TextView didNotReceiveOtpText;
    @NonNull
    public final ImageView successIconView;
    @NonNull
    public final TextView successTitleView;
    @NonNull
    public final TextView successMessageView;
    @NonNull
    public final Button backToLoginButton;

    public SsoForgotPasswordBinding(@NonNull View root) {
        super((Object) null, root, 0);
        titleView = root.findViewById(R.id.titleView);
        taglineText = root.findViewById(R.id.taglineText);
        subtitleView = root.findViewById(R.id.subtitleView);
        emailInputLayout = root.findViewById(R.id.emailInputLayout);
        codeInputLayout = root.findViewById(R.id.codeInputLayout);
        passwordInputLayout = root.findViewById(R.id.passwordInputLayout);
        rePasswordInputLayout = root.findViewById(R.id.rePasswordInputLayout);
        didNotReceiveOtpText = root.findViewById(R.id.didNotReceiveOtpText);
        successIconView = root.findViewById(R.id.successIconView);
        successTitleView = root.findViewById(R.id.successTitleView);
        successMessageView = root.findViewById(R.id.successMessageView);
        backToLoginButton = root.findViewById(R.id.backToLoginButton);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
