/*
 * Drives one feed section that shows video stories in a carousel pager. bind must come first:
 * bindViews stores the views and the category in fields, then fetchStories requests page 1 with 20
 * records, and the response callback reads those fields. On a non-empty result the container is
 * sized from the category, shown, and given a new FabricationPagerAdapter. On an empty or failed
 * result the container is hidden. A view-all button and an edit link each open another screen.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.FabricateAllPostActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.entity.designConfigs.FabricationCategory;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.InfiniteViewPager;
import com.ralvotor.whitelabel.other.utilities.CarouselPageTransformer;

import network.RequestManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FabricationSectionHolder {

    /**
     * Computed by updateLayoutHeight and reset to 0 on each bind; it is passed to the adapter as
     * its source count.
     */
    private int viewPagerHeight;
    private  Context context;
    private FabricationCategory category;
    private ImageView backImage;
    private InfiniteViewPager viewPager;
    private RelativeLayout container;
    private TextView titleView;
    private TextView editView;
    /**
     * The category as passed to bind, kept even when it is not a FabricationCategory; it supplies
     * the title and the post count.
     */
    private Category currentCategory;
    /**
     * Kept so that the previous listener can be removed when the pager is set up again on a later
     * bind.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public FabricationSectionHolder(Context context) {
        this.context = context;
    }

    private void fetchStories(String url) {
        // The response arrives later, so it uses whatever views and category the most recent bind
        // stored in the fields.
        RequestManager.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response1) {
                try {
                    ArrayList stories = parseStories(response1);

                    // parseStories returns null for a missing or empty data array, and that case
                    // is handled the same as an empty list.
                    if (stories != null && stories.size() > 0) {
                        // The height is computed before the adapter is built, so viewPagerHeight
                        // is current when it is passed on.
                        updateLayoutHeight();
                        container.setVisibility(View.VISIBLE);
                        setupViewPager(stories);
                    } else {
                        container.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A failure while setting up the pager leaves the container's visibility as it
                    // was.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any network error hides the whole section.
                container.setVisibility(View.GONE);
            }
        }, true, false);
    }

    private void bindViews(View view, Category categoryMenu) {
        currentCategory = categoryMenu;
        // category is cleared if the new menu is not a FabricationCategory.
        // updateLayoutHeight reads that field.
        this.category = categoryMenu instanceof FabricationCategory
                ? (FabricationCategory) categoryMenu : null;

        // Reset so that a category without a FabricationCategory type leaves the value at 0
        // instead of reusing the previous bind's height.
        viewPagerHeight = 0;
        backImage = (ImageView) view.findViewById(R.id.backIV);
        viewPager = (InfiniteViewPager) view.findViewById(R.id.epaperRV);
        container = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        titleView = (TextView) view.findViewById(R.id.titleTV);
        editView = (TextView) view.findViewById(R.id.editTV);
        Button button = (Button) view.findViewById(R.id.viewAllButton);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FabricateAllPostActivity.class);
                context.startActivity(intent);
            }
        });


    }

    private ArrayList parseStories(JSONObject jsonResponse) {

        ArrayList stories = new ArrayList();

        if (jsonResponse != null) {

            JSONArray resultsArray = jsonResponse.optJSONArray("data");

            if (resultsArray != null && resultsArray.length() > 0) {

                // Elements that are not JSON objects are skipped, so the list can be shorter than
                // the array. Missing fields become empty strings through optString.
                for (int i = 0; i < resultsArray.length(); i++) {

                    JSONObject epaper = null;
                    try {
                        epaper = resultsArray.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (epaper != null) {
                        String videoId = epaper.optString("video_id");
                        String thumbnailImageUrl = epaper.optString("cover_image");
                        String title = epaper.optString("title");
                        String videoUrl = epaper.optString("video_url");
                        String createdOn = epaper.optString("created_on");
                        String shareLink = epaper.optString("share_url");

                        FabricationModel FabricationModel = new FabricationModel(videoId, thumbnailImageUrl, title, videoUrl, createdOn, shareLink);
                        stories.add(FabricationModel);
                    }
                }

                // A non-empty array can still give an empty list if no element parses, and
                // fetchStories then hides the container.
                return stories;
            }

        }

        return null;
    }

    private void setupViewPager(ArrayList stories) {

        // Falls back to a fixed title when there is no category or its name is empty.
        if (currentCategory != null && Helper.isNonEmpty(currentCategory.Name))
            titleView.setText(currentCategory.Name);
        else
            titleView.setText("Photo Stories");

        viewPager.setPageTransformer(false, new CarouselPageTransformer(context));
        viewPager.setPageMargin(40);
        DisplayMetrics metrics = Helper.getDisplayMetrics2(context);
        int height = metrics.heightPixels;

        // A null category gives a count of 0, which is replaced by the default of 5, the same as a
        // configured count of 0.
        Category category = currentCategory;
        int maximumPostCount = 0;
        if (category != null) {
            maximumPostCount = category.postCount;
        }
        if(maximumPostCount==0)
            maximumPostCount=5;

        // Builds a fresh adapter on every response, so its set of tracked positions starts empty
        // again.
        FabricationPagerAdapter adapter = new FabricationPagerAdapter(context, stories, viewPagerHeight, maximumPostCount, category);
        viewPager.setAdapter(adapter);
        // Removing the old listener first keeps repeated binds from stacking listeners on the same
        // pager.
        if (pageChangeListener != null)
            viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            private int realPosition;
            private int position;
            @Override
            public void onPageSelected(int position) {
                this.position = position;
                // Maps a pager position back into the story list: position 7 with 5 stories gives
                // 2.
                this.realPosition = position % stories.size();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SubscribeEpaperCollection.class);
                intent.putExtra("screen_name","MainActivity");
                context.startActivity(intent);
            }
        });
    }

    private void updateLayoutHeight() {

        // Runs only when bindViews stored a FabricationCategory. Otherwise the margins and height
        // stay as laid out, and viewPagerHeight stays 0.
        if (category != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            // The four margin array entries go to setMargins in the order left, top, right,
            // bottom.
            layoutParams.setMargins((int) ((BannerCategory) category).margin[0],
                    (int) ((BannerCategory) category).margin[1],
                    (int) ((BannerCategory) category).margin[2],
                    (int) ((BannerCategory) category).margin[3]);
            int maxHeight = container.getMinimumHeight();

            // The height used is the larger of the container's minimum height and the configured
            // height.
            if (((BannerCategory) category).height > maxHeight)
                maxHeight = ((BannerCategory) category).height;
            layoutParams.height = maxHeight;
            // Keeps a 400:628 ratio with integer division: 628 gives 400, and 300 gives 191.
            viewPagerHeight = (maxHeight * 400) / 628;

        }
    }

    public void bind(View view, Category category) {

        bindViews(view, category);
        // Always asks for page 1 with 20 records; the category's post count only caps how many
        // pages the adapter shows.
        String url = AppConfiguration.FABRICATED_API_URL + AppConfiguration.getInstance().websiteKey + "/page/1/record/20";
        fetchStories(url);
    }


}
