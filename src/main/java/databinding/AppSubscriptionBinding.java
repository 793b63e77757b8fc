package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.ralvotor.whitelabel.eightpmprimetime.R;

/** View binding of layout/activity_app_subscription.xml (the app subscription screen). */
public final class AppSubscriptionBinding implements ViewBinding {

    private final View root;
    public final TextView badge;
    public final TextView heading;
    public final TextView subheading;
    public final TextView description;
    public final RecyclerView featuresList;
    public final RadioGroup planRadioGroup;
    public final RadioButton monthlyPlanRadioButton;
    public final RadioButton yearlyPlanRadioButton;
    public final LinearLayout payLayout;
    public final TextView payButton;
    public final Button continueButton;
    public final Button subscribeButton;

    private AppSubscriptionBinding(View root) {
        this.root = root;
        badge = root.findViewById(R.id.badge);
        heading = root.findViewById(R.id.heading);
        subheading = root.findViewById(R.id.subheading);
        description = root.findViewById(R.id.description);
        featuresList = root.findViewById(R.id.featuresList);
        planRadioGroup = root.findViewById(R.id.planRadioGroup);
        monthlyPlanRadioButton = root.findViewById(R.id.monthlyPlanRadioButton);
        yearlyPlanRadioButton = root.findViewById(R.id.yearlyPlanRadioButton);
        payLayout = root.findViewById(R.id.payLayout);
        payButton = root.findViewById(R.id.payButton);
        continueButton = root.findViewById(R.id.continueButton);
        subscribeButton = root.findViewById(R.id.subscribeButton);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    public static AppSubscriptionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AppSubscriptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_app_subscription, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new AppSubscriptionBinding(root);
    }
}
