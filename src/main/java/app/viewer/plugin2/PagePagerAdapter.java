package app.viewer.plugin2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.views.TouchImageView;

import java.util.ArrayList;

import constants.IntentActions;

/**
 * The image reader's pages, one zoomable page image each (page n at position n - 1); a page not on
 * disk yet is downloaded in the background. A tap on a page shows or hides the reader's bars.
 */
public class PagePagerAdapter extends PagerAdapter {
    private final ImageViewerActivity activity;
    private final ArrayList pages;

    public PagePagerAdapter(ImageViewerActivity activity, ArrayList pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int pageNo = position + 1;
        FrameLayout page = new FrameLayout(activity);
        final TouchImageView image = new TouchImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setTag(pageNo);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.sendBroadcast(new Intent(IntentActions.TOGGLE_BARS));
            }
        });
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bitmap bitmap = PageBitmapLoader.load(activity, pageNo);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    return PageBitmapLoader.fetch(activity, pageNo);
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    if (result != null) {
                        image.setImageBitmap(result);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
