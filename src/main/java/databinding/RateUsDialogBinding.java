package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.ralvotor.whitelabel.eightpmprimetime.R;

/**
 * View binding of layout/activity_show_rate_us_dialog.xml (the rate-us dialog and bottom sheet).
 * The dialog calls the thumbs buttons thumbsDownButton/thumbsUpButton and the bottom sheet
 * thumbsDown/thumbsUp: both name the layout's one pair, rateDownIB and rateUpIB.
 */
public final class RateUsDialogBinding implements ViewBinding {

    private final View root;
    public final View ratingHeaderView;
    public final TextView titleTextView;
    public final TextView ratingTitle;
    public final TextView ratingSubtitle;
    public final RatingBar ratingBar;
    public final View thumbsLayout;
    public final ImageView thumbsDown;
    public final ImageView thumbsUp;
    public final View thumbsDownButton;
    public final View thumbsUpButton;
    public final View feedbackLayout;
    public final EditText feedbackEditText;
    public final View submitRatingButton;
    public final View remindLaterButton;
    public final View cancelFeedbackButton;
    public final View submitFeedbackButton;

    private RateUsDialogBinding(View root) {
        this.root = root;
        ratingHeaderView = root.findViewById(R.id.ratingHeaderView);
        titleTextView = root.findViewById(R.id.titleTextView);
        ratingTitle = root.findViewById(R.id.ratingTitle);
        ratingSubtitle = root.findViewById(R.id.ratingSubtitle);
        ratingBar = root.findViewById(R.id.ratingBar);
        thumbsLayout = root.findViewById(R.id.thumbsLayout);
        thumbsDown = root.findViewById(R.id.rateDownIB);
        thumbsUp = root.findViewById(R.id.rateUpIB);
        thumbsDownButton = thumbsDown;
        thumbsUpButton = thumbsUp;
        feedbackLayout = root.findViewById(R.id.feedbackLayout);
        feedbackEditText = root.findViewById(R.id.feedbackEditText);
        submitRatingButton = root.findViewById(R.id.submitRatingButton);
        remindLaterButton = root.findViewById(R.id.remindLaterButton);
        cancelFeedbackButton = root.findViewById(R.id.cancelFeedbackButton);
        submitFeedbackButton = root.findViewById(R.id.submitFeedbackButton);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    public static RateUsDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_show_rate_us_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new RateUsDialogBinding(root);
    }
}
