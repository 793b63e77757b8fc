package settings;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Base of the app's activities. Once onCreate has run, the theme and icon colour hooks are
 * applied, unless a subclass cleared baseFeaturesEnabled first.
 */
public class BaseActivity extends AppCompatActivity {

    protected boolean baseFeaturesEnabled = true;
    /** Set once a screen has loaded its content; the home screen clears it when it starts. */
    protected boolean hasLoaded;
    private Toolbar toolbar;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (baseFeaturesEnabled) {
            applyTheme();
            applyIconColor();
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        this.toolbar = toolbar;
    }

    /**
     * Hook for subclasses that style their screen from the app config.
     */
    public void applyTheme() {
    }

    /**
     * Hook for subclasses that tint their toolbar icons; see setIconColor.
     */
    public void applyIconColor() {
    }

    public void setIconColor(int color) {
        if (toolbar == null) {
            return;
        }
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        if (toolbar.getOverflowIcon() != null) {
            toolbar.getOverflowIcon().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Shows the given icon, tinted, as the toolbar's up button.
     */
    public void applyCloseIcon(int color, int iconRes) {
        ActionBar actionBar = getSupportActionBar();
        Drawable icon = ContextCompat.getDrawable(this, iconRes);
        if (actionBar == null || icon == null) {
            return;
        }
        icon = icon.mutate();
        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        actionBar.setHomeAsUpIndicator(icon);
    }

    /**
     * Called when the toolbar's up button is not handled by onOptionsItemSelected.
     */
    public void onFinishRequested() {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onFinishRequested();
        return true;
    }

    public void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    /**
     * Shows the lost-connection message with the given text colour and icon.
     */
    public void showNetworkStatus(int textColor, int iconRes) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "No internet connection", Snackbar.LENGTH_LONG);
        snackbar.setTextColor(textColor);
        View content = ((ViewGroup) snackbar.getView()).getChildAt(0);
        if (content instanceof SnackbarContentLayout) {
            ((SnackbarContentLayout) content).getMessageView().setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        snackbar.show();
    }
}
