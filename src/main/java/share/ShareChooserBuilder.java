package share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The system share sheet for an intent, where one app (by package name) gets the extras of its
 * own intent instead, e.g. text only for an app that can't take the image.
 */
public class ShareChooserBuilder {

    private final Activity activity;
    private Intent intent;
    private final Bundle replacements = new Bundle();

    public ShareChooserBuilder(Activity activity) {
        this.activity = activity;
    }

    public ShareChooserBuilder setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public ShareChooserBuilder setPackageIntent(Intent packageIntent, String packageName) {
        Bundle extras = packageIntent.getExtras();
        replacements.putBundle(packageName, extras != null ? extras : new Bundle());
        return this;
    }

    public void show() {
        Intent chooser = Intent.createChooser(intent, null);
        if (!replacements.isEmpty()) {
            chooser.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, replacements);
        }
        activity.startActivity(chooser);
    }
}
