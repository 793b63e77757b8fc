package polls;

import android.app.Activity;
import android.view.View;

import com.ralvotor.whitelabel.entity.Category;

import java.util.List;

/** Binds the home feed's poll section (frag_polls): shown only while there are polls to show. */
public class PollSectionView {

    private final Activity activity;

    public PollSectionView(Activity activity) {
        this.activity = activity;
    }

    public void bind(View convertView, Category category, List itemList) {
        if (category == null || itemList == null || itemList.isEmpty()) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
    }
}
