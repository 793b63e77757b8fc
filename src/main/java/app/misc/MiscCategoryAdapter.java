/*
 * Shows each sub section of a misc section as a banner image in a RecyclerView row. Binding a row
 * logs an analytics event once per position, loads the banner with Picasso, sizes the image from
 * the sub section's margins and ratio, and sets a click handler that opens a screen chosen by the
 * sub section type. The list holds CustomMiscCategory.SubSection objects, cast at each use. The
 * width passed in is the base length that the ratio scales. When a sub section has no ratio, the
 * layout width captured as holders are created is used instead.
 */
package app.misc;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.WebSeriesDetailActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.CustomMiscCategory;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import logging.AppLog;

/**
 * Adapter showing the sub sections of a misc section
 */
public class MiscCategoryAdapter extends RecyclerView.Adapter {
    /**
     * A raw list of CustomMiscCategory.SubSection; every read casts, so any other element type
     * throws ClassCastException.
     */
    private ArrayList items;
    /**
     * The base length in dp that sizeItem scales by the image ratio; MiscSectionView passes the
     * section height here.
     */
    private int contentWidth;
    /**
     * The image view's width as inflated, written by each new holder and used when a sub section
     * has no ratio.
     */
    private int inflatedWidth;
    private Activity activity;
    /**
     * Maps a position to true once that position's event is logged; it lives as long as the
     * adapter, so scrolling back to a row does not log it again.
     */
    HashMap trackedPositions = new HashMap();
    public MiscCategoryAdapter(Activity activity, ArrayList arrayList, int width) {
        this.activity = activity;
        this.items = arrayList;
        this.contentWidth = width;
    }

    // track each item's position only once
    private void trackSection( int position, String nameSection) {
        // Any failure in tracking is printed and swallowed, so binding the row carries on.
        try {
            if (trackedPositions.get(position) != null && (boolean) trackedPositions.get(position)) {
                return;
            } else {
                trackedPositions.put(position, true);
            }
            AnalyticsTracker.getInstance(activity).
                    logSectionIndexEvent("sub_section_track", nameSection, position, "");
            AppLog.debug("events_sub","org position- "+position+" sectionNumber- "+position+" nameSection- "+nameSection);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public MiscViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_misc_view, parent, false);

        return new MiscViewHolder(itemView);
    }

    public class MiscViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public MiscViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.catImageView);
            // Every holder inflates the same layout, so each write stores that layout's own width
            // before sizeItem changes it.
            inflatedWidth = imageView.getLayoutParams().width;
        }
    }


    /**
     * Sets margins from the margin array in left, top, right, bottom order, then sets the width.
     * With imageRatio "16,9" and contentWidth 180, the width is 180 × 16 / 9 = 320 dp, converted
     * to pixels. Without a ratio the inflated width is written back, so a recycled view does not
     * keep a width set by an earlier item.
     */
    private void sizeItem(ImageView imageView,ArrayList items, int position) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The image's parent must be a FrameLayout; otherwise this cast throws.
        FrameLayout.LayoutParams newParams = (FrameLayout.LayoutParams)params;
        newParams.setMargins((int) ((CustomMiscCategory.SubSection) items.get(position)).margin[0], (int) ((CustomMiscCategory.SubSection) items.get(position)).margin[1],
                (int) ((CustomMiscCategory.SubSection) items.get(position)).margin[2], (int) ((CustomMiscCategory.SubSection) items.get(position)).margin[3]);
        if (Helper.isNonEmpty(((CustomMiscCategory.SubSection) items.get(position)).imageRatio)) {
            String imageRatio = ((CustomMiscCategory.SubSection) items.get(position)).imageRatio;
            // Expects two comma-separated numbers, with the width part first and the height part
            // second.
            String ratios[] = imageRatio.split(",");
            double verticalRatio = Float.parseFloat(ratios[1]);
            double horizontalRatio = Float.parseFloat(ratios[0]);
            // Named height, but it holds the resulting width in dp: the base length times the
            // width part over the height part.
            double height = contentWidth * (horizontalRatio / verticalRatio);
            newParams.width = (int)Helper.dpToPx(activity, (float)height);
        } else {
            newParams.width = inflatedWidth;
        }
    }

    /**
     * Does nothing for a null or empty list. Sizing and the click handler are set again on every
     * bind because views are recycled.
     */
    public void bindSection(final MiscViewHolder viewHolder, final int position) {
        if (items != null && items.size() > 0) {
            trackSection(position, ((CustomMiscCategory.SubSection) items.get(position)).category.Name);
            Picasso.get()
                    .load(((CustomMiscCategory.SubSection) items.get(position)).getBanner())
                    .into(viewHolder.imageView);

            sizeItem(viewHolder.imageView, items, position);
            setClickAction(viewHolder.imageView, items, position);
        }
    }

    private void setClickAction(ImageView imageView, ArrayList items, final int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(activity).logSectionName("misc_category");
                // Matched case-insensitively; with a null or unknown type, the click only logs the
                // analytics event.
                String type = ((CustomMiscCategory.SubSection) items.get(position)).getSectionType();
                if (type != null && type.equalsIgnoreCase("epaper")) {
                    Helper.openEpaperHome(activity);
                } else if (type != null && type.equalsIgnoreCase("livetv")) {
                    Helper.openLiveTv(activity);
                } else if (type != null && type.equalsIgnoreCase("weblink")) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", ((CustomMiscCategory.SubSection) items.get(position)).getUrl());
                    activity.startActivity(intent);
                } else if (type != null && type.equalsIgnoreCase("custom_cat")) {
                    // The sub section's category must be a Category with a non-null type, or this
                    // line throws.
                    if (((Category) ((CustomMiscCategory.SubSection) items.get(position)).category).type.equalsIgnoreCase("web_series")) {
                        // A web series category opens the detail screen with the banner shown and
                        // its image path passed along.
                        activity.startActivity(new Intent(activity, WebSeriesDetailActivity.class).putExtra("catData", ((CustomMiscCategory.SubSection) items.get(position)).category).putExtra("showBanner", true)
                                .putExtra("path", ((CustomMiscCategory.SubSection) items.get(position)).getBanner()));
                    } else {
                        activity.startActivity(new Intent(activity, CustomCategoryActivity.class).putExtra("custom_cat_object", ((CustomMiscCategory.SubSection) items.get(position)).category));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates MiscViewHolder, so this cast holds.
        MiscViewHolder tempHolder = (MiscViewHolder) holder;
        bindSection(tempHolder, position);
    }

}
