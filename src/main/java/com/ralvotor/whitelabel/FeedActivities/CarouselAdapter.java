/*
 * Builds the pages of a story carousel for a ViewPager, each page a card inflated and styled from
 * a CardConfig. instantiateItem calls buildCard, which reads the story at that position and logs a
 * section-view analytics event once per position. It then applies margins, colours, text, icons
 * and menus, and calls bindImage to size the image views from the configured aspect ratio and load
 * the picture through Picasso. Tapping a card opens the story detail or, for photo posts, the
 * photo gallery. readStories and overrideStories can be set from outside and affect only cards
 * built or tapped afterwards.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SeparatorConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.BylineTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import com.ralvotor.whitelabel.other.utilities.NoiseTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import logging.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class CarouselAdapter extends PagerAdapter {

    /**
     * Raw list expected to hold NewsStory objects; buildCard casts each element it reads.
     */
    final ArrayList stories;
    int cardSlot;
    CardConfig cardConfig;
    Activity activity;
    LinearLayout parentLayout;
    private Context context;
    private ArrayList overrideStories;

    /**
     * Captured once in the constructor, so stories added to the list later are not counted by
     * getCount.
     */
    private int storyCount;
    private final int maxCount;
    private Category category;
    private ArrayList readStories = new ArrayList();
    private boolean videoCategory;
    /**
     * Positions already reported to analytics, keyed by boxed Integer position, so each position's
     * section event is logged at most once per adapter.
     */
    HashMap trackedPositions = new HashMap();

    public CarouselAdapter(Context context, ArrayList stories, LinearLayout parentLayout, CardConfig cardConfig, int cardSlot, Category category, int maxCount)

    {
        this.context = context;
        this.stories = stories;
        this.cardConfig = cardConfig;
        this.parentLayout = parentLayout;
        this.cardSlot = cardSlot;
        // The context must be an Activity; anything else fails with a ClassCastException here.
        activity = (Activity) context;
        this.category = category;
        this.maxCount = maxCount;
        this.storyCount = stories.size();
    }

    // The top-story carousel shows every story it is given.
    public CarouselAdapter(Context context, ArrayList stories, LinearLayout parentLayout, CardConfig cardConfig, int cardSlot, Category category) {
        // Passing the list size as the cap makes getCount return every story present at
        // construction.
        this(context, stories, parentLayout, cardConfig, cardSlot, category, stories.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the card view that instantiateItem returned, which is also the key object
        // matched in isViewFromObject.
        container.removeView((View) object);
    }

    /**
     * Only cards built after this call get the faded read-story style; existing pages keep their
     * look until rebuilt.
     */
    public void setReadStories(ArrayList readStories) {
        this.readStories = readStories;
    }

    @Override
    public int getCount() {
        // Smaller of story count and cap: 12 stories with a cap of 5 give 5 pages, and 3 stories
        // with a cap of 5 give 3.
        return storyCount < maxCount ? storyCount : maxCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself serves as the key object, so identity comparison is enough.
        return view == object;
    }

    public void setOverrideStories(ArrayList storis) {
        // Used only when a card is tapped, and only if non-empty; otherwise the adapter's own
        // stories are passed on.
        overrideStories = storis;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = buildCard(position);
        container.addView(view);
        return view;
    }

    /**
     * With a blur view, the main image gets the noise and blur-radius-25 transformations while the
     * blur view gets the plain picture. Without one, the plain picture goes straight into
     * imageView. A null or empty URL leaves both views untouched.
     */
    private void loadImage(final ImageView imageView, final ImageView blurImageView, final String imageUrl, final int res) {
        if (imageUrl == null || TextUtils.isEmpty(imageUrl))
            return;
        if (blurImageView != null) {
            try {
                blurImageView.setVisibility(View.VISIBLE);
                List<Transformation> transformations = new ArrayList<>();
                transformations.add(new NoiseTransformation(Picasso.get(), R.drawable.noise));
                transformations.add(new BlurTransformation(context, 25));
                if (!TextUtils.isEmpty(imageUrl))
                    Picasso.get().load(imageUrl).transform(transformations).placeholder(R.drawable.placeholder_default_image).into(imageView);
                else
                    imageView.setImageResource(R.drawable.bg_shadow_s);
            } catch (Exception ex) {
                // If building the transformations fails, the main image falls back to the shadow
                // drawable, and the blur view below is still loaded.
                ex.printStackTrace();
                imageView.setImageResource(R.drawable.bg_shadow_s);
            }
            Picasso.get().load(imageUrl).placeholder(res).into(blurImageView);
        } else {
            Picasso.get().load(imageUrl).placeholder(res).into(imageView);
        }

    }

    private void trackSectionView(int sectionNumber) {
        // tracking section
        try {
            // A missing key counts as not yet logged; a stored true returns early, so scrolling
            // back to a card sends no second event.
            if (trackedPositions.get(sectionNumber) != null
                    && (Boolean) trackedPositions.get(sectionNumber))
                return;
            // Marked before logging, so a failure in the analytics call still prevents a retry for
            // this position.
            trackedPositions.put(sectionNumber, true);
            String nameSection = category.Name;
            // An empty category Name falls back to the category's designType as the section label.
            if (!Helper.isNonEmpty(nameSection)) {
                nameSection = category.designType;
            }
            AnalyticsTracker.getInstance(context).logSectionIndexEvent(
                    "sub_section_track", nameSection, sectionNumber, "");
            AppLog.debug("events_sub",
                    "org position- " + sectionNumber + " sectionNumber- " + sectionNumber + " nameSection- " + category.Name);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private View buildCard(final int storyPosition) {

        // Getting the Story
        final NewsStory story = (NewsStory) stories.get(storyPosition);

        // Logged when the card is built for the pager, not when the page actually becomes visible.
        trackSectionView(storyPosition);


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cardView = null;
        cardView = inflater.inflate(R.layout.title_on_image_my_feed, parentLayout, false);

        final TextView title = (TitleTextView) cardView.findViewById(R.id.featuredCellTitle);
        final TextView categoryNameTV = (TitleTextView) cardView.findViewById(R.id.categoryLabelTV);
        final PercentageCropImageView imageBgGrad = (PercentageCropImageView) cardView.findViewById(R.id.featuredCellImageView);
        final ImageView blurImage = (ImageView) cardView.findViewById(R.id.featuredCellCentreImageView);
        final TextView pinPost = (TextView) cardView.findViewById(R.id.pinPostTV);
        final TextView excerpt = (TextView) cardView.findViewById(com.ironsource.sdk.mediation.R.id.description);
        final CardView cardLayout = (CardView) cardView.findViewById(R.id.cardLayout);
        // A tag such as "card3" for position 3 lets the card be found again by its position.
        cardLayout.setTag("card" + storyPosition);

        final LinearLayout separatorView = (LinearLayout) cardView.findViewById(R.id.separator);
        separatorView.setVisibility(View.GONE);
        final RelativeLayout separatorRl = (RelativeLayout) cardView.findViewById(R.id.separator_rl);

        // category and meta
        final TextView categoryButton = (TextView) cardView.findViewById(R.id.categoryButton);
        final ImageView galleryBedge = (ImageView) cardView.findViewById(R.id.playImage);
        final BylineTextView dateText = (BylineTextView) cardView.findViewById(R.id.featuredCellDate);
        final Toolbar toolbar = (Toolbar) cardView.findViewById(R.id.toolbar_menu);
        PulsatorLayout livePulsator = cardView.findViewById(R.id.livePulsatorTop);
        CardView liveCardLayout = cardView.findViewById(R.id.liveCardLayout);
        // Live stories start the pulsing animation and show the live badge; other stories hide the
        // badge when the layout has one.
        if (livePulsator != null && story.isLiveStory()) {
            livePulsator.start();
            if (livePulsator != null)
                livePulsator.start();
            liveCardLayout.setVisibility(View.VISIBLE);
        } else if (liveCardLayout != null)
            liveCardLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();

        float[] marginArray = cardConfig.margin;
        // setMargins takes left, top, right, bottom, so margin must hold at least four values in
        // that order, truncated to whole pixels.
        params.setMargins((int) marginArray[0], (int) marginArray[1], (int) marginArray[2], (int) marginArray[3]);

        // Recomputed for every card from the category type, case-insensitively, and passed to the
        // media-icon helper.
        if (category != null && Helper.isNonEmpty(category.type) && category.type.equalsIgnoreCase("videos")) {
            videoCategory = true;
        } else {
            videoCategory = false;
        }
        Helper.applyStoryMediaIcon(story, galleryBedge, videoCategory, context,
                cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable);

        Helper.applyPinPostStyle(story, pinPost);

        if (cardConfig.separatorConfig != null && cardConfig.separatorConfig.status) {
            separatorRl.setVisibility(View.VISIBLE);
            // separatorColor must be a string that Color.parseColor accepts, such as "#RRGGBB", or
            // parsing throws.
            separatorView.setBackgroundColor(Color.parseColor(cardConfig.separatorConfig.separatorColor));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) separatorView.getLayoutParams();
            // Fixes the separator line at one pixel high.
            lp.height = 1;
        } else {
            separatorRl.setVisibility(View.GONE);
        }


        // The card wraps its content here, before bindImage adjusts heights again.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        cardLayout.setLayoutParams(params);
        // Shows a placeholder until bindImage's load replaces it.
        imageBgGrad.setImageResource(R.drawable.placeholder_default_image);

        cardLayout.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));

        if (cardConfig.isExcerptEnable) {
            excerpt.setVisibility(View.VISIBLE);
            // if exerpt is blank then show body
            if (story.excerpt.equalsIgnoreCase("")) {
                excerpt.setText(Html.fromHtml(story.body).toString());
            } else {
                excerpt.setText(Html.fromHtml(story.excerpt).toString());
            }
            excerpt.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
            // setTextSize with a bare float uses scaled pixels.
            excerpt.setTextSize(cardConfig.excerptFontSizeiPhone);
        } else {
            excerpt.setVisibility(View.GONE);
        }
        if (cardConfig.isDateLabelEnable) {
            dateText.setVisibility(View.VISIBLE);

        } else {
            dateText.setVisibility(View.GONE);
        }
        //Corner Redius
        if (cardConfig.cornerRadius != 0)
            cardLayout.setRadius(cardConfig.cornerRadius);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // storyPosition is used as an index into whichever list is chosen, so an override
                // list must line up with the carousel positions.
                final ArrayList result = overrideStories != null && overrideStories.size() > 0 ? overrideStories : stories;
                if (story.postType.equalsIgnoreCase("videos")) {
                    Helper.openStoryDetail(activity, result, storyPosition, 2, category, 1, "My Feed");
                } else if (story.postType.equalsIgnoreCase("photos")) {
                    Intent intent = new Intent(context, PhotoGalleryActivity.class);
                    int pos = 0;
                    intent.putExtra("post", story);
                    // With multi-gallery on, the gallery gets only news, videos, photos and astro
                    // posts from the adapter's own stories, shared through StoryListHolder. pos is
                    // the tapped story's index in that filtered list. For example, stories [news,
                    // other, photo] filter to [news, photo], so tapping the photo at position 2
                    // sends pos 1.
                    if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null
                            && AppConfiguration.getInstance().platFormConfig.featuresConfig.isMultiGallery) {
                        ArrayList<NewsStory> photoStories = new ArrayList<>();
                        ArrayList storiesGallery = stories;
                        for (int i = 0; i < storiesGallery.size(); i++) {
                            NewsStory rawStory = (NewsStory) storiesGallery.get(i);

                            if (rawStory.postType.equalsIgnoreCase("news")
                                    || rawStory.postType.equalsIgnoreCase("videos")
                                    || rawStory.postType.equalsIgnoreCase("photos")
                                    || rawStory.postType.equalsIgnoreCase("astro")) {
                                photoStories.add(rawStory);
                            }
                        }

                        pos = (story != null) ? photoStories.indexOf(story) : 0;
                        StoryListHolder.setData(photoStories);
                        intent.putExtra("pos", pos);
                    } else
                        intent.putExtra("pos", 0);

                    intent.putExtra("title", story.title);
                    context.startActivity(intent);
                } else {
                    Helper.openStoryDetail(activity, result, storyPosition, 2, category, 1, "My Feed");

                }

            }
        });

        // Image sizing and loading run before the title is set; see bindImage for the height
        // rules.
        bindImage(imageBgGrad, story, cardLayout, cardConfig, blurImage);


        title.setText(story.title);
        title.setTextColor(Color.parseColor(cardConfig.titleFontColor));
        title.setTextSize(cardConfig.titleFontSizeiPhone);

        // text Category
        if (categoryNameTV != null) {
            // Prefers the display name and falls back to the raw category name; the label shows
            // only when a name exists and the config enables category labels.
            String categoryName = Helper.isNonEmpty(story.categoryNameDisplay) ? story.categoryNameDisplay : story.categoryName;
            if (Helper.isNonEmpty(categoryName) && cardConfig.isCategoryLabel) {
                categoryNameTV.setText(categoryName);
                categoryNameTV.setVisibility(View.VISIBLE);
                categoryButton.setTextColor(Color.RED);
                // The category label reuses the excerpt font size.
                categoryNameTV.setTextSize(cardConfig.excerptFontSizeiPhone);
            } else {
                categoryNameTV.setVisibility(View.GONE);

            }
        }

        dateText.setText(Helper.buildByLineDateText(story, cardConfig, context));
        dateText.setTextSize(cardConfig.bylineFontSizeiPhone);
        // set fade color for read story
        Helper.applyReadStoryStyle(imageBgGrad, blurImage, title, dateText, story, context, readStories);

        // apply toolbar menu
        try {
            // A failure while setting up the card menu is printed and ignored, so the card is
            // still returned.
            Helper.setupCardToolbarMenu(toolbar, story, cardConfig, activity, true, null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cardView;
    }

    /**
     * Binds image to imageview
     */
    private void bindImage(PercentageCropImageView imageBgGrad, NewsStory story, CardView cardLayout, CardConfig cardConfig, ImageView blurImage) {
        String imgUrl = story.thumbImage;
        double percentageRatio;
        ImageView.ScaleType scaleType = null;
        int res;
        DisplayMetrics displayMetrics = Helper.getDisplayMetrics2(context);
        int maxHeight = displayMetrics.heightPixels;
        // Adding to adjust image size
        int maxWidth = (int) (displayMetrics.widthPixels - (Helper.dpToPx(context, 50) + cardConfig.margin[0] + cardConfig.margin[2]));

        // "4,3" is used when no ratio is configured, and in that case only, the blur view later
        // gets FIT_CENTER scaling.
        String imageRatio = "4,3";
        if (Helper.isNonEmpty(cardConfig.imageRatio)) {
            imageRatio = cardConfig.imageRatio;
        } else
            scaleType = ImageView.ScaleType.FIT_CENTER;

        // The ratio string is "width,height" and must contain two numbers. Converting both to
        // pixels cancels out, so the image height is maxWidth * height / width: "4,3" with 870
        // gives 652.5, truncated to 652 below.
        String[] values = imageRatio.split(",");
        float dp1 = Helper.dpToPx(context, Float.parseFloat(values[1]));
        float dp2 = Helper.dpToPx(context, Float.parseFloat(values[0]));
        percentageRatio = dp1 / (double) dp2;
        percentageRatio *= maxWidth;
        double ratio = percentageRatio;

        float height = cardConfig.height;

        // Banner card types keep the thumbnail URL and square placeholder and skip height sizing;
        // every other type uses the full image with ratio-based heights.
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") ||
                cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") ||
                cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            res = R.drawable.placeholder_default_image_square;
        } else {
            imgUrl = story.fullImage;
            res = R.drawable.placeholder_default_image;
            // A non-zero height sets both image views to that pixel height; a zero result, such as
            // a "4,0" ratio, makes them fill their parent instead.
            if (ratio != 0) {
                int r = (int) ratio;
                imageBgGrad.getLayoutParams().height = r;
                imageBgGrad.requestLayout();
                if (blurImage != null) {
                    blurImage.getLayoutParams().height = r;
                    blurImage.requestLayout();
                }

                // set card layout height
                if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImage") ||
                        cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImageGrad")) {
                    cardLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    cardLayout.getLayoutParams().height = (int) cardConfig.height;
                }
                cardLayout.requestLayout();
            } else {
                imageBgGrad.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                imageBgGrad.requestLayout();
                if (blurImage != null) {
                    blurImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    blurImage.requestLayout();
                }
            }
        }
        // This runs for every card type, so the card always ends up wrap-content whatever height
        // was set above.
        cardLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        cardLayout.requestLayout();

        // fill image
        if (imgUrl.equalsIgnoreCase("")) {
            // With no image URL, a YouTube link containing "?v=" supplies a thumbnail: everything
            // after "?v=" becomes the id, so a link ending "?v=abc123" gives "abc123".
            if (!story.youTubeUrl.equalsIgnoreCase("") && story.youTubeUrl.contains("?v=")) {
                String theUrl = story.youTubeUrl;
                String idOfVideo = theUrl.substring(theUrl.indexOf("?v=") + 3, story.youTubeUrl.length());
                String finalURL = "http://img.youtube.com/vi/" + idOfVideo + "/default.jpg";
                // A configured ratio loads the picture straight into the image; without one,
                // loadImage adds the blurred background treatment.
                if (Helper.isNonEmpty(cardConfig.imageRatio))
                    Picasso.get().load(finalURL).placeholder(res).into(imageBgGrad);
                else
                    loadImage(imageBgGrad, blurImage, finalURL, res);
            } else {
                imageBgGrad.setImageResource(res);
            }
        } else {
            // The placeholder shows immediately and Picasso replaces it once the picture arrives.
            imageBgGrad.setImageResource(res);

            if (Helper.isNonEmpty(cardConfig.imageRatio))
                Picasso.get().load(imgUrl).placeholder(res).into(imageBgGrad);
            else
                loadImage(imageBgGrad, blurImage, imgUrl, res);
        }

        // scaleType is set only when no ratio was configured, and it is applied to the blur view.
        if (scaleType != null) {
            blurImage.setScaleType(scaleType);
        }

        imageBgGrad.setVisibility(View.VISIBLE);
    }

}
