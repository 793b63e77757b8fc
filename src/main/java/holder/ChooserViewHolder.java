package holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;

/** One row of the app chooser: the app's icon and label. */
public class ChooserViewHolder extends RecyclerView.ViewHolder {

    public final ImageView icon;
    public final TextView label;

    private ChooserViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.chooserItemIcon);
        label = itemView.findViewById(R.id.chooserItemLabel);
    }

    public static ChooserViewHolder create(ViewGroup parent) {
        return new ChooserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chooser_item, parent, false));
    }
}
