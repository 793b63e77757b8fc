/*
 * Supplies the pages of a horizontal pager that shows video stories. Each page inflates a layout
 * with a cover image and a title, loads the image with Picasso and, when tapped, opens a video
 * playlist screen. The page count is the smaller of the item list size and the maximum passed in,
 * so the positions given to instantiateItem stay inside the list. The first time each position is
 * built, an analytics event is logged, and a map remembers which positions were already reported.
 * Each page object is its own view: instantiateItem adds and returns it, and destroyItem removes
 * it.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.mvvm.videoplaylist.VideoPlaylistActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import logging.AppLog;

class FabricationPagerAdapter extends PagerAdapter {

    private int sourceCount;
    private  Context context;
    private  ArrayList items;
    private final Category category;
    private final int maxCount;
    /**
     * Keys are page positions, autoboxed to Integer, and values are true once reported. The map
     * lives as long as the adapter, so a page that is destroyed and built again is not logged a
     * second time.
     */
    HashMap trackedPositions = new HashMap();

    public FabricationPagerAdapter(Context context, ArrayList items, int sourceCount, int maximumPostCount, Category category) {
        this.context = context;
        this.items = items;
        this.sourceCount = sourceCount;
        this.category = category;
        this.maxCount = maximumPostCount;
    }

    /**
     * Logs a sub-section event the first time a position is shown.
     */
    private void trackView(int position) {

        // Any exception is printed and swallowed so page creation goes on. With a null category,
        // for example, the position is already marked as reported before category.Name throws.
        try {

            // A missing entry and a false value both count as not yet reported.
            if (trackedPositions.get(position) == null || !(Boolean) trackedPositions.get(position)) {

                trackedPositions.put(position, true);
                String nameSection = category.Name;
                String section_type = "";
                // The section label prefers the category name and falls back to the design type
                // when the name is empty.
                if (Helper.isNonEmpty(nameSection)) {
                    section_type = nameSection;
                } else {
                    section_type = category.designType;
                }

                AnalyticsTracker.getInstance(context).
                        logSectionIndexEvent("sub_section_track", section_type, position, "");

                AppLog.debug("events_sub", "org position- " + position + " sectionNumber- " + position
                        + " nameSection- " + category.Name);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setClickAction(View view, ArrayList items, FabricationModel item, int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked when the tap happens; when offline, only a short toast
                // is shown.
                boolean check = Helper.isNetworkAvailable(context);
                if (check) {
                    ArrayList<FabricationModel> videos = new ArrayList<>();
                    // With a null or empty list the tap does nothing, not even a message.
                    if (items != null && items.size() > 0) {
                        // Collects at most ten items starting at the tapped position, so tapping
                        // position 3 of 8 items gives items 3 to 7. Null entries are skipped, so
                        // the list can be shorter.
                        for (int i = 0; i < 10; i++) {

                            if (position + i < items.size()) {
                                if (items.get(position + i) != null) {
                                    videos.add((FabricationModel) items.get(position + i));
                                }
                            }
                        }
                        // The playlist screen receives the collected list plus the tapped item's
                        // own video URL.
                        Intent mIntent = new Intent(context, VideoPlaylistActivity.class);
                        mIntent.putParcelableArrayListExtra("videos", videos);
                        mIntent.putExtra("video_url", item.getVideoUrl());
                        mIntent.putExtra("video_url_type", "native");
                        mIntent.putExtra("PLAYLIST_NAME", "");
                        context.startActivity(mIntent);

                    }
                } else {
                    Toast.makeText(context, "No Internet Available", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Caps the page count: 12 items with a maximum of 5 gives 5 pages, and 3 items gives 3.
        if (items.size() > maxCount) {
            return maxCount;
        } else {
            return items.size();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so the view can be added explicitly at the end and
        // returned as the page key.
        View imageLayout = inflater.inflate(R.layout.items_fabrication, view, false);
        trackView(position);
        ImageView epaperIV = (ImageView) imageLayout.findViewById(R.id.epaperIV);
        TextView titleTV = (TextView) imageLayout.findViewById(R.id.titleTV);
        epaperIV.requestLayout();

        if (items != null && items.size() > 0) {
            // position is below getCount, which never exceeds items.size(), so this lookup stays
            // in range.
            FabricationModel item = (FabricationModel) items.get(position);
            titleTV.setText(item.getTitle());
            epaperIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The placeholder drawable shows until Picasso finishes loading the cover.
            Picasso.get().load(item.getCoverImage()).placeholder(R.drawable.placeholder_default_image).into(epaperIV);
            setClickAction(imageLayout, items, item, position);
        }

        view.addView(imageLayout);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the page view itself, so an identity comparison is enough.
        return view == object;
    }
}
