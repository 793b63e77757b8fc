package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.ralvotor.whitelabel.entity.SubscriptionDialogConfig;

/**
 * The subscription prompt a story shows to a reader without access: the configured image and a
 * button that opens the subscription screen.
 */
public class SubscriptionDialog extends DialogFragment {

    private Context context;
    private SubscriptionDialogConfig config;

    public SubscriptionDialog() {
    }

    /** The config is also kept in the arguments, so a dialog the system re-creates gets it back. */
    public SubscriptionDialog(Context context, SubscriptionDialogConfig config) {
        this.context = context;
        this.config = config;
        Bundle args = new Bundle();
        args.putSerializable("config", config);
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (config == null && getArguments() != null) {
            context = requireActivity();
            config = (SubscriptionDialogConfig) getArguments().getSerializable("config");
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        if (!TextUtils.isEmpty(config.getImageUrl())) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            Glide.with(context).load(config.getImageUrl()).into(image);
            layout.addView(image);
        }
        Button button = new Button(context);
        button.setText(config.getButtonText());
        try {
            button.setTextColor(Color.parseColor(config.getButtonTextColor()));
            button.setBackgroundColor(Color.parseColor(config.getButtonBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        button.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClassName(context, "com.ralvotor.whitelabel.mvvm.subscription.AppSubscriptionActivity");
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismiss();
        });
        layout.addView(button);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        return dialog;
    }
}
