/*
 * Fills a misc section row. When bound to a CustomMiscCategory, it shows the row, styles an
 * optional header from the category's header config, sizes the horizontal list to the section
 * height and gives the list a fresh MiscCategoryAdapter over the sub sections. A row bound without
 * such a category while none is stored is hidden. bind must run first, because setupViews reads
 * the category it stores.
 */
package app.misc;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.CustomMiscCategory;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

/**Shows a misc section as a horizontal list of its sub sections*/
public class MiscSectionView {

    private RecyclerView recyclerView;
    private Activity activity;
    /**
     * Assigned only when bind receives a CustomMiscCategory; no path resets it to null.
     */
    private CustomMiscCategory category;
    private MiscCategoryAdapter adapter;

    public MiscSectionView(Activity activity) {
        this.activity = activity;
    }

    public void bind(View convertView, Category cat) {
        try {
            if (cat instanceof CustomMiscCategory) {
                category = (CustomMiscCategory) cat;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (category != null) {
            convertView.setVisibility(View.VISIBLE);
            setupViews(convertView);
        } else {
            convertView.setVisibility(View.GONE);
        }
    }

    private void setupViews(View viewItem) {
        recyclerView = (RecyclerView)viewItem.findViewById(R.id.miscRV);
        TextView headerTV = (TextView)viewItem.findViewById(R.id.headerTV);
        if (Helper.isNonEmpty(category.getSectionHeaderName())) {
            headerTV.setVisibility(View.VISIBLE);
            headerTV.setText(category.getSectionHeaderName());
            HeaderConfig headerConfig = category.headerConfig;
            if (headerConfig != null) {
                headerTV.setTextSize(headerConfig.headerFontSizeMobile);
                // Color.parseColor throws IllegalArgumentException on a malformed color string.
                headerTV.setTextColor(Color.parseColor(category.headerConfig.headerFontColor));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins go in left, top, right, bottom order and are applied as raw pixels with
                // no dp conversion.
                params.setMargins(
                        (int)category.headerConfig.margin[0],
                        (int)category.headerConfig.margin[1],
                        (int)category.headerConfig.margin[2],
                        (int)category.headerConfig.margin[3]);
                headerTV.setLayoutParams(params);
            }
        } else {
            headerTV.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // sectionHeight is in dp; the same value goes to the adapter as its sizing base.
        layoutParams.height = (int) Helper.dpToPx(activity, category.sectionHeight);
        recyclerView.setLayoutParams(layoutParams);
        SnapHelper snapHelper = new PagerSnapHelper();
        // attachToRecyclerView throws IllegalStateException if a fling listener is already set,
        // which happens when the same RecyclerView is set up again on a reused row.
        if(recyclerView.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(recyclerView);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // A new adapter on every setup, so its once-per-position tracking starts empty each time.
        adapter =new MiscCategoryAdapter(activity, category.sub_section_list, category.sectionHeight);
        recyclerView.setAdapter(adapter);
    }


}
