package cricket;

import android.app.Activity;
import android.view.View;

import com.ralvotor.whitelabel.entity.Category;

/** Binds the home feed's cricket section (frag_cricket): hidden without a category. */
public class CricketSectionView {

    private final Activity activity;

    public CricketSectionView(Activity activity) {
        this.activity = activity;
    }

    public void bind(View convertView, Category category) {
        convertView.setVisibility(category == null ? View.GONE : View.VISIBLE);
    }
}
