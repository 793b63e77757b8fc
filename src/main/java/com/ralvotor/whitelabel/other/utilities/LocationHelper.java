/*
 * Shows the subscription dialog on an activity, but only when the app-wide configuration turns
 * subscriptions on and supplies a dialog configuration that is also turned on.
 */
package com.ralvotor.whitelabel.other.utilities;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.AppSubscriptionConfig;
import com.ralvotor.whitelabel.entity.SubscriptionDialogConfig;

import dialogs.SubscriptionDialog;

public class LocationHelper {
    public LocationHelper(AppCompatActivity activity) { 
    }
    
    public void showSubscriptionDialog(AppCompatActivity activity) {
        // Walks the configuration chain from the singleton. Both the subscription config and its
        // dialog config must be non-null with status true, and a finishing activity is skipped, so
        // no dialog is attached to an activity that is closing.
        AppSubscriptionConfig appSubscriptionConfig = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.appSubscriptionConfig;
        
        if (appSubscriptionConfig != null && appSubscriptionConfig.isStatus()) {
            SubscriptionDialogConfig config = appSubscriptionConfig.getSubscriptionDialogConfig();
            
            if (config != null && config.isStatus() && !activity.isFinishing()) {
                SubscriptionDialog dialog = new SubscriptionDialog(activity, config);
                // The dialog's simple class name is used as the fragment tag.
                dialog.show(activity.getSupportFragmentManager(), SubscriptionDialog.class.getSimpleName());
            }
        }
    }
}
