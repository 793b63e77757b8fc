package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.ralvotor.whitelabel.eightpmprimetime.R;

/** View binding of layout/dialog_share_save.xml (the story's share / save options sheet). */
public final class ShareSaveBinding implements ViewBinding {

    private final View root;
    public final View closeButton;
    public final RecyclerView optionsRecyclerView;

    private ShareSaveBinding(View root) {
        this.root = root;
        closeButton = root.findViewById(R.id.closeButton);
        optionsRecyclerView = root.findViewById(R.id.optionsRecyclerView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    public static ShareSaveBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_share_save, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ShareSaveBinding(root);
    }
}
