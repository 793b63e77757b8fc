package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The pages of the zoom-in carousel: one story per page, its image with the title over it. A tap
 * on the page in front opens the story; a tap on a neighbouring page asks, through the
 * PageCallback, for the pager to move to it.
 */
public class StoryCarouselAdapter extends PagerAdapter {

    /** Asks the host to bring the page at this pager position to the front. */
    public interface PageCallback {
        void onPageRequested(int position);
    }

    private final Context context;
    private final ArrayList posts;
    private final Category category;
    private final PageCallback pageCallback;
    private ArrayList stories;
    // One-based number of the page in front; the first page is in front until told otherwise.
    private int currentPage = 1;

    public StoryCarouselAdapter(Context context, ArrayList posts, SectionZoomInCarousalPostLayout parentLayout, Category category, PageCallback pageCallback) {
        this.context = context;
        this.posts = posts;
        this.category = category;
        this.pageCallback = pageCallback;
    }

    /** The list the story screen pages through when a story is opened. */
    public void setStories(ArrayList stories) {
        this.stories = stories;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final NewsStory story = (NewsStory) posts.get(position);

        FrameLayout page = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(story.thumbImage)) {
            Picasso.get().load(story.thumbImage).placeholder(R.drawable.placeholder_default_image).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.placeholder_default_image);
        }

        TextView titleView = new TextView(context);
        titleView.setText(story.title);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(Color.parseColor("#80000000"));
        titleView.setMaxLines(3);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        int padding = (int) Helper.dpToPx(context, 8);
        titleView.setPadding(padding, padding, padding, padding);
        page.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPageTap(story, position);
            }
        });
        container.addView(page);
        return page;
    }

    private void onPageTap(NewsStory story, int position) {
        int frontIndex = (currentPage - 1) % posts.size();
        if (position != frontIndex) {
            // A neighbouring page: move by the same step the pager would, from the page in front.
            pageCallback.onPageRequested(currentPage - 1 + (position - frontIndex));
            return;
        }
        ArrayList list = stories != null && stories.size() > 0 ? stories : posts;
        int storyPosition = list.indexOf(story);
        Helper.openStoryDetail((Activity) context, list, storyPosition < 0 ? 0 : storyPosition, 2, category, 1, "Zoom Carousel");
    }
}
