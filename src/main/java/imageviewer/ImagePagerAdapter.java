/*
 * Supplies ViewPager pages from a list of image URL strings, one page per entry. Each page is
 * inflated from a layout resource, and its image view and progress bar are handed to the image
 * loader. The inflated view is added to the container and returned as the page key, which the
 * other overrides rely on.
 */
package imageviewer;

import logging.AppLog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import app.settings.ClipIds;
import app.settings.ClipLayouts;

import app.util.AppUtils;

public class ImagePagerAdapter extends PagerAdapter {
    private static String TAG = "com.android.viewerlib.views.ImageAdapter";
    private ArrayList imageUrls = new ArrayList();
    private LayoutInflater inflater;
    private Activity activity;
    private Context context;

    public ImagePagerAdapter(Activity activity, ArrayList imageUrls) {
        this.activity = activity;
        context = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // The cast needs every page key to be the view built in instantiateItem, so that layout's
        // root must be a RelativeLayout.
        container.removeView(((RelativeLayout) object));
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        // Entries are cast to String, so the list must hold only strings or nulls. A null entry
        // still gets a page but loads no image.
        String image_url = (String) imageUrls.get(position);

        AppLog.debug(TAG, " instantiateItem position = " + position);
        AppLog.debug(TAG, " instantiateItem image_url() = " + image_url);

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing false gives the view the container's layout params but leaves attaching to the
        // explicit addView below.
        View viewLayout = inflater.inflate(ClipLayouts.pagerImageItem, view,
                false);

        ImageView imgDisplay = (ImageView) viewLayout.findViewById(ClipIds.imgDisplay);
        final ProgressBar progressBar = (ProgressBar) viewLayout.findViewById(ClipIds.progressBar);


        if (image_url != null)
            AppUtils.loadImage(context, image_url, imgDisplay, progressBar);

        view.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page keys are the page views themselves, so a plain identity check is enough.
        return view == object;
    }
}
