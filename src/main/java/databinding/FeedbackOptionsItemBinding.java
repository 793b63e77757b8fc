package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ralvotor.whitelabel.eightpmprimetime.R;

/**
 * The data binding of layout/item_feedback_options_view (what the build's data binding would
 * write; the layout binds no variables).
 */
public class FeedbackOptionsItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView optionIconImageView;
    @NonNull
    public final TextView optionTitleTextView;

    public FeedbackOptionsItemBinding(@NonNull View root) {
        super((Object) null, root, 0);
        optionIconImageView = root.findViewById(R.id.optionIconImageView);
        optionTitleTextView = root.findViewById(R.id.optionTitleTextView);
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
