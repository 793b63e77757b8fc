package pg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ralvotor.whitelabel.eightpmprimetime.R;

/**
 * The data binding of layout/activity_torneren (what the build's data binding would write; the
 * layout binds no variables).
 */
public class ActivityTornerenBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final TextView titleText;

    public ActivityTornerenBinding(@NonNull View root) {
        super((Object) null, root, 0);
        closeButton = root.findViewById(R.id.closeButton);
        titleText = root.findViewById(R.id.titleText);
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
