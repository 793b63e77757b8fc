/*
 * Pages through clips for the gallery activity, one full-size image per page. instantiateItem
 * inflates a page, loads the original image with Picasso and fills caption, title, subtitle and
 * relative date. It also wires three taps: the title broadcasts an open-title action, the add
 * button opens the clip book popup after network and login checks, and the image opens a full
 * image screen. Each page's root view is its own key; it is added to the container on creation and
 * removed on destroy. The view fields are overwritten on every instantiateItem call, so they
 * always refer to the most recently created page.
 */
package app.clips;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ralvotor.whitelabel.EPaper.coreClasses.Clips;
import com.android.viewerlib.clips.RWClipGalleryActivity;
import com.android.viewerlib.clips.RWClipImageActivity;
import com.android.viewerlib.clips.RWClipbookListPopupActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import logging.AppLog;
import app.settings.AppConfig;
import app.settings.ClipIds;
import app.settings.ClipLayouts;
import constants.IntentActions;
import app.util.AppUtils;

public class ClipPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private static String TAG = "com.ralvotor.app.v3.adapter.ClipAdapter";
    private ArrayList clips = new ArrayList<>();
    private Context context;
    private RWClipGalleryActivity galleryActivity;
    private RelativeLayout clipLayout;
    private LinearLayout metaLayout;
    private TextView titleView, captionView;
    private Button addButton;
    private TextView subtitleView, dateView;
    private String publicationId;

    public ClipPagerAdapter(RWClipGalleryActivity activity, ArrayList clips, String publicationId) {
        this.galleryActivity = activity;
        this.context = activity;
        // The list is held as given; getCount and instantiateItem read it, and each element must
        // be a Clips instance.
        this.clips = clips;
        this.publicationId = publicationId;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj){
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return (v == obj);
    }

    @Override
    public int getCount(){
        return clips.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position){
        Clips clip = (Clips)clips.get(position);
        AppLog.debug(TAG, " instantiateItem position = " + position);
        // Pages always load the original image URL, while the grid may load the thumbnail.
        final String url = ((Clips) clips.get(position)).getOriginalUrl();
        AppLog.debug(TAG,"clip url>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+url);
        inflater = (LayoutInflater) galleryActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching and added to the container by hand below, as a PagerAdapter
        // page must be before it is returned.
        final View view = inflater.inflate(ClipLayouts.clip_pager_item,
                container, false);
        ImageView imgDisplay = (ImageView) view.findViewById(ClipIds.clip_image);
        clipLayout = (RelativeLayout)view.findViewById(ClipIds.clip_layout);
        metaLayout = (LinearLayout)view.findViewById(ClipIds.clip_meta_layout);
        captionView = (TextView)view.findViewById(ClipIds.clip_caption);
        addButton = (Button)view.findViewById(ClipIds.add_to_clipbook);
        // The add button follows the app-wide clipbook setting for every page.
        if(AppConfig.getInstance().isClipbookEnabled()){
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
        titleView = (TextView)view.findViewById(ClipIds.clip_title);
        subtitleView = (TextView)view.findViewById(ClipIds.clip_subtitle);
        dateView = (TextView) view.findViewById(ClipIds.clip_date);
        Picasso.get().load(url).into(imgDisplay, new Callback() {
            @Override
            public void onSuccess() {
                View prog = view.findViewById(ClipIds.clip_image_progress);
                prog.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {

            }
        });
        AppLog.debug(TAG," clip caption >>>>"+ clip.getCaption()+"    "+clip.getTitleName());
        // Shown only when present, non-empty and not the literal text null in any letter case;
        // otherwise the layout's own visibility stands.
        if(clip.getCaption()!=null && !clip.getCaption().isEmpty() && !clip.getCaption().equalsIgnoreCase("null")) {
            captionView.setVisibility(View.VISIBLE);
            captionView.setText(clip.getCaption());
        }
        titleView.setText(clip.getTitleName());
        subtitleView.setText(clip.getSubtitle());
        CharSequence dateStr = AppUtils.getRelativeTime(clip.getCreated());
        dateView.setText(dateStr);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.debug(TAG, "opening title screen>>");
                Intent intent = new Intent(IntentActions.ACTION_OPEN_TITLE);
                // The publication id sent is the clip's title id, and the broadcast goes out
                // through the context to any receiver registered for ACTION_OPEN_TITLE.
                intent.putExtra("publication_id",clip.getTitleId());
                getContext(ClipPagerAdapter.this).sendBroadcast(intent);
            }
        });


        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: network, then a session key, then the popup; a missing key
                // redirects to the configured login class, when one is set, instead.
                if (!AppUtils.isNetworkAvailable(getContext(ClipPagerAdapter.this))) {
                    AppUtils.showToast(getGalleryActivity(ClipPagerAdapter.this), "Sorry, no internet connectivity.");
                } else if (AppUtils.getStoredAccount(getContext(ClipPagerAdapter.this))==null) {
                    AppUtils.showToast(getGalleryActivity(ClipPagerAdapter.this), "Please login to add clip to clipbook.");
                    if (AppConfig.getInstance().getLoginClass() != null)
                        getGalleryActivity(ClipPagerAdapter.this).startActivity(new Intent(getGalleryActivity(ClipPagerAdapter.this), AppConfig.getInstance().getLoginClass()));
                } else {
                    AppLog.debug(TAG, "opening clipbook list pop up>>");
                    // The popup receives the clip id under the clip_id key.
                    Intent intent = new Intent(getContext(ClipPagerAdapter.this), RWClipbookListPopupActivity.class);
                    intent.putExtra("clip_id", clip.getId());
                    getContext(ClipPagerAdapter.this).startActivity(intent);
                }
            }
        });

        imgDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.debug(TAG, "opening clip webview>>");
                Intent intent = new Intent(getContext(ClipPagerAdapter.this), RWClipImageActivity.class);
                // The image screen gets the same original URL that the page loaded.
                intent.putExtra("clip_image_url", url);
                getContext(ClipPagerAdapter.this).startActivity(intent);
            }
        });



        container.addView(view);
        // Registered right after the page is added, while metaLayout still points at this page's
        // view.
        observeMetaHeight();
        return view;
    }

    /**
     * The listener removes itself on its first call, so it runs once per page. It reads the
     * metaLayout field at that moment, multiplies the measured height by the screen density and
     * logs it: a 120 pixel measure at density 2.0 logs 240.
     */
    private void observeMetaHeight(){
        metaLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getMetaLayout(ClipPagerAdapter.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                float mHeight = getMetaLayout(ClipPagerAdapter.this).getMeasuredHeight();
                int pixels = (int) (mHeight * getContext(ClipPagerAdapter.this).getResources().getDisplayMetrics().density);
                AppLog.debug(getTag(), "clip meta height >>" + pixels);
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        // The page root must be a RelativeLayout, or this cast throws.
        container.removeView((RelativeLayout) object);
    }

    static String getTag() {
        return TAG;
    }

    static RWClipGalleryActivity getGalleryActivity(ClipPagerAdapter instance) {
        return instance.galleryActivity;
    }

    static Context getContext(ClipPagerAdapter instance) {
        return instance.context;
    }

    static LinearLayout getMetaLayout(ClipPagerAdapter instance) {
        return instance.metaLayout;
    }
}
