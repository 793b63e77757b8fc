package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.ralvotor.whitelabel.eightpmprimetime.R;

/** View binding of layout/item_video_play_list_view.xml (a row of the video playlist). */
public final class ItemVideoPlayListViewBinding implements ViewBinding {

    private final CardView root;
    public final CardView card;
    public final ImageView thumbnail;
    public final ImageView playIcon;
    public final TextView title;
    public final TextView time;

    private ItemVideoPlayListViewBinding(CardView root) {
        this.root = root;
        card = root;
        thumbnail = root.findViewById(R.id.thumbnail);
        playIcon = root.findViewById(R.id.playIcon);
        title = root.findViewById(R.id.title);
        time = root.findViewById(R.id.time);
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return root;
    }

    public static ItemVideoPlayListViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_video_play_list_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemVideoPlayListViewBinding((CardView) root);
    }
}
