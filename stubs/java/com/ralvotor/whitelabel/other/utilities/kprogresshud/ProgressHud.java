// Stand-in for the KProgressHUD library the app bundles under its own package (not on this build):
// a plain dialog with a spinner; only the called members.
package com.ralvotor.whitelabel.other.utilities.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/** A modal spinner over the screen while a request runs. */
public class ProgressHud {
    public enum Style {SPIN_INDETERMINATE}

    public enum ProgressHudStyle {SPIN_INDETERMINATE}

    private final Dialog dialog;
    private float dimAmount;

    private ProgressHud(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
    }

    public static ProgressHud create(Context context) {
        return new ProgressHud(context);
    }

    public ProgressHud setStyle(Style style) {
        return this;
    }

    public ProgressHud setStyle(ProgressHudStyle style) {
        return this;
    }

    public ProgressHud setLabel(String label) {
        dialog.setTitle(label);
        return this;
    }

    public ProgressHud setDetailsLabel(String detailsLabel) {
        return this;
    }

    public ProgressHud setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public ProgressHud setAnimationSpeed(int speed) {
        return this;
    }

    public ProgressHud setCornerRadius(float radius) {
        return this;
    }

    public ProgressHud setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public ProgressHud show() {
        if (!isShowing()) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setDimAmount(dimAmount);
            }
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
