/*
 * Wraps a two-button AlertDialog: buildDialog creates it with the stored title, message and custom
 * theme, showDialog displays it, and dismissDialog closes it and drops the reference. Calls must
 * follow that order, because showDialog does nothing when no dialog has been built. Accept and
 * Deny each call the listener and then dismiss the dialog.
 */
package app.feed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.view.ContextThemeWrapper;

import com.ralvotor.whitelabel.eightpmprimetime.R;

public class ConfirmDialogHelper {
    private Context context;
    private String title, message;
    private AlertDialog dialog;
    private DialogListener listener;

    public interface DialogListener {
        void onAccept();

        void onDeny();
    }

    public ConfirmDialogHelper(Context context1,String title, String msg) {
        this.title = title;
        this.message = msg;
        this.context=context1;
    }

    /**
     * Requires setListener to have run before the user taps a button; the listener is called
     * before the dialog closes.
     */
    private void onAcceptClicked(DialogInterface dialog, int which) {
        listener.onAccept();
        dialog.dismiss();
    }

    private void onDenyClicked(DialogInterface dialog, int which) {
        listener.onDeny();
        dialog.dismiss();
    }

    /**
     * After this the reference is null, so showDialog does nothing until buildDialog runs again.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.hide();
            dialog = null;
        }
    }

    public boolean isDialogShowing() {
        if (dialog != null)
            return dialog.isShowing();
        return false;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void buildDialog() {

        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.accept, (dialog, which) -> onAcceptClicked(dialog, which))
                .setNegativeButton(R.string.deny, (dialog, which) -> onDenyClicked(dialog, which));
        dialog = builder.create();
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
    }


}
