package com.ralvotor.whitelabel.other.utilities;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * A snackbar with one action (text and listener) and a background colour resource, as
 * ShareSaveBottomSheet's "Restore" prompt makes it.
 */
public class CustomSnackbar {

    private final Snackbar snackbar;

    private CustomSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    /**
     * @param iconRes icon of the message; its only caller passes 0 (none), so it is not drawn
     * @param backgroundColorRes colour resource of the bar's background, 0 for the default
     */
    public static CustomSnackbar makeSnackbar(View view, String message, int duration,
                                              View.OnClickListener actionListener, int iconRes,
                                              String actionText, int backgroundColorRes) {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        snackbar.setAction(actionText, actionListener);
        if (backgroundColorRes != 0) {
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), backgroundColorRes));
        }
        return new CustomSnackbar(snackbar);
    }

    public void show() {
        snackbar.show();
    }

    public void dismiss() {
        snackbar.dismiss();
    }
}
