package templates;

import android.app.Activity;
import android.view.View;

import com.ralvotor.whitelabel.entity.Category;

import app.misc.MiscSectionView;

/** Binds the misc template section (custom_miscellaneous_layout) the same way as the misc section. */
public class MiscLayoutView {

    private final Activity activity;

    public MiscLayoutView(Activity activity) {
        this.activity = activity;
    }

    public void bind(View convertView, Category category) {
        new MiscSectionView(activity).bind(convertView, category);
    }
}
