/*
 * Draws one story as a styled card inside a single inflated layout and, on tap, opens the matching
 * detail or gallery screen. newInstance stores the card configuration, the full story list and
 * this card's position in fields. onCreateView inflates the layout once, captures the host
 * activity and calls bindCard. bindCard looks the story up by position, applies the CardConfig
 * colours, sizes, margins and visibility flags, wires the click handler, and hands image work to
 * loadThumbnail. loadThumbnail picks the URL and placeholder by card type, and loadCardImage
 * layers a noisy, blurred background behind a centred copy when a centre image view exists.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SeparatorConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.BylineTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import com.ralvotor.whitelabel.other.utilities.NoiseTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import logging.AppLog;

import java.util.ArrayList;
import java.util.List;

public class NewsStoryFragment extends Fragment{

    /**
     * Must be set through newInstance before the view is created, since bindCard and loadThumbnail
     * read it directly.
     */
    private CardConfig cardConfig;
    /**
     * Captured in onCreateView before the first bind; used for dp conversion, the blur transform,
     * the detail helpers and starting the gallery screen.
     */
    private Activity activity;
    /**
     * Stored by newInstance, but bindCard binds stories.get(position) rather than this field.
     */
    public NewsStory story;
    /**
     * Passed together with the position to Helper.openStoryDetail when the card is tapped.
     */
    private ArrayList stories = new ArrayList();
    /**
     * Starts empty and is handed to Helper.applyReadStoryStyle on every bind.
     */
    private ArrayList shownStories = new ArrayList();
    /**
     * Inflated once and kept, so every bindCard call writes into the same view tree.
     */
    RelativeLayout rootView;
    /**
     * Index of this card's story within stories, also forwarded to the detail screen.
     */
    private int position;

    public NewsStoryFragment() {
        AppLog.debug("Popular", "PopularNewsFragment: ");
    }

    /**
     * Returns at once on a null or empty url, leaving both views untouched. With a centre view,
     * that view is shown with the plain image and the given placeholder, while imageView gets a
     * noised and blurred (radius 25) version behind it. If building that chain throws, imageView
     * falls back to a shadow drawable. Without a centre view the plain image goes straight into
     * imageView.
     */
    private void loadCardImage(ImageView imageView, ImageView centerImageView, String url, int placeholderResource) {
        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (centerImageView != null) {
            centerImageView.setVisibility(View.VISIBLE);
            try {
                List<Transformation> transformations = new ArrayList<>();
                // Picasso applies the list in order, so noise is added first and the result is
                // then blurred.
                transformations.add(new NoiseTransformation(Picasso.get(), R.drawable.placeholder_default_image));
                transformations.add(new BlurTransformation(activity, 25));
                if (!TextUtils.isEmpty(url)) {
                    Picasso.get().load(url).transform(transformations).placeholder(R.drawable.placeholder_default_image).into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.bg_shadow_s);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                imageView.setImageResource(R.drawable.bg_shadow_s);
            }
            Picasso.get().load(url).placeholder(placeholderResource).into(centerImageView);
        } else {
            Picasso.get().load(url).placeholder(placeholderResource).into(imageView);
        }
    }

    /**
     * Chooses the URL, placeholder and sizing for the card's main image and delegates the loading.
     * Banner types (banner, leftImageBanner, rightImageBanner) keep thumbImage with a square
     * placeholder. Every other type switches to fullImage and makes the image fill a wrap-content
     * card. story.youTubeUrl must be non-null whenever the chosen URL is empty.
     */
    private void loadThumbnail(ImageView imageView, ImageView centerImageView, NewsStory story, CardView layout, CardConfig card) {
        int targetHeight;
        int targetWidth;

        String url = story.thumbImage;

        int height1 = Helper.getDisplayMetrics2(activity).heightPixels;
        Helper.dpToPx(activity, 75f);
        float left = card.margin[0];
        float right = card.margin[2];
        String ratio;
        ImageView.ScaleType scaleType = null;
        // Without a configured ratio the default "4,3" is used and the centre image is switched to
        // FIT_CENTER at the end.
        if (Helper.isNonEmpty(cardConfig.imageRatio)) {
            ratio = cardConfig.imageRatio;
        } else {
            ratio = "4,3";
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        // The ratio is read as "width,height" and must hold two numbers, e.g. "4,3" gives
        // targetWidth from 4 dp and targetHeight from 3 dp, each converted to pixels.
        String[] arr = ratio.split(",");
        targetHeight = (int) Helper.dpToPx(activity, Float.parseFloat(arr[1]));
        targetWidth = (int) Helper.dpToPx(activity, Float.parseFloat(arr[0]));


        float scalableHeight = cardConfig.height;

        int placeHolderImageResource;
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") ||
                cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") ||
                cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            placeHolderImageResource = R.drawable.placeholder_default_image_square;
        } else {
            placeHolderImageResource = R.drawable.placeholder_default_image;
            url = story.fullImage;
            imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.requestLayout();
            layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layout.requestLayout();
        }
        // The chosen URL must not be null; an empty one triggers the video thumbnail fallback, or
        // just the placeholder when there is no video link either.
        if (url.equalsIgnoreCase("")) {
            if (!story.youTubeUrl.equalsIgnoreCase("")) {
                // The video id, e.g. "watch?v=abcdefghijk" or "youtu.be/abcdefghijk" gives
                // "abcdefghijk".
                String id = Helper.extractYoutubeVideoId(story.youTubeUrl);
                url = "http://img.youtube.com/vi/" + id + "/default.jpg";
                // With an explicit ratio the image is loaded straight into imageView; without one,
                // loadCardImage adds the blurred backdrop and centre copy.
                if (Helper.isNonEmpty(cardConfig.imageRatio)) {
                    Picasso.get().load(url).placeholder(placeHolderImageResource).into(imageView);
                } else {
                    loadCardImage(imageView, centerImageView, url, placeHolderImageResource);
                }
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageResource(placeHolderImageResource);
                imageView.setVisibility(View.VISIBLE);

            }
        } else {
            // The placeholder is shown immediately, before Picasso starts the load chosen below
            // with the same ratio rule as the video branch.
            imageView.setImageResource(placeHolderImageResource);
            if (Helper.isNonEmpty(cardConfig.imageRatio)) {
                Picasso.get().load(url).placeholder(placeHolderImageResource).into(imageView);
            } else {
                loadCardImage(imageView, centerImageView, url, placeHolderImageResource);
            }
            imageView.setVisibility(View.VISIBLE);
        }
        // Only the no-ratio default sets scaleType, and centerImageView must then exist in the
        // layout.
        if (scaleType != null)
            centerImageView.setScaleType(scaleType);
    }

    /**
     * Fills the card with the story at position and returns the root view. If stories is null or
     * empty, no story is chosen: only the tag, the hidden separator and the toolbar menu reset are
     * applied, and all styling, click handling and image loading are skipped. On first creation it
     * may run twice, so each step overwrites state rather than adding to it.
     */
    private View bindCard(int position){
        NewsStory story = null;
        if (this.stories != null && this.stories.size() > 0) {
            story = ((NewsStory) this.stories.get(position));
        }
        NewsStory selectedStory = story;

        View layout;
        try {
            layout = rootView;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        TextView headline = (TitleTextView) layout.findViewById(R.id.featuredCellTitle);
        final ImageView imageView = (ImageView) layout.findViewById(R.id.featuredCellImageView);
        ImageView centerImageView = (ImageView) layout.findViewById(R.id.featuredCellCentreImageView);

        TextView description = (TextView) layout.findViewById(com.ironsource.sdk.mediation.R.id.description);
        final CardView cardLayout = (CardView) layout.findViewById(R.id.cardLayout);
        // Gives each card a distinct tag, e.g. "card3" for position 3.
        cardLayout.setTag("card"+position);
        LinearLayout separator = (LinearLayout) layout.findViewById(R.id.separator);
        separator.setVisibility(View.GONE);
        RelativeLayout separator_rl = (RelativeLayout) layout.findViewById(R.id.separator_rl);
        TextView categoryButton = (TextView) layout.findViewById(R.id.categoryButton);
        ImageView play_image = (ImageView) layout.findViewById(R.id.playImage);
        BylineTextView featuredCellDate = (BylineTextView) layout.findViewById(R.id.featuredCellDate);
        Toolbar toolbar = (Toolbar) layout.findViewById(R.id.toolbar_menu);
        // Clearing before inflating stops repeated binds from adding the menu items a second time.
        if (toolbar != null) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.share_save_menu);
        }
        if (selectedStory != null) {
            categoryButton.setTag(selectedStory);
            categoryButton.setText(selectedStory.categoryName);
            String color = selectedStory.categoryColor;
            // The category background is only changed when a colour string is present.
            if (color != null && !TextUtils.isEmpty(color))
                categoryButton.setBackgroundColor(Color.parseColor(selectedStory.categoryColor));
            if (this.cardConfig.isCardLabelEnable) {
                categoryButton.setVisibility(View.VISIBLE);
            } else {
                categoryButton.setVisibility(View.GONE);
            }
            // setMargins takes left, top, right, bottom, so margin[0] to margin[3] must follow
            // that order and are truncated to whole pixels.
            RelativeLayout.LayoutParams relativeLayoutLayoutParams = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
            relativeLayoutLayoutParams.setMargins((int) cardConfig.margin[0], (int) cardConfig.margin[1], (int) cardConfig.margin[2], (int) cardConfig.margin[3]);

            Helper.applyStoryMediaIcon(selectedStory, play_image,false, activity, cardConfig.isGalleryIconEnable,cardConfig.isVideoIconEnable);

            if (cardConfig.separatorConfig != null && cardConfig.separatorConfig.status) {
                separator_rl.setVisibility(View.VISIBLE);
                separator.setBackgroundColor(Color.parseColor(cardConfig.separatorConfig.separatorColor));
                RelativeLayout.LayoutParams relativeLayoutLayoutParams11 = (RelativeLayout.LayoutParams) separator.getLayoutParams();
                // A visible separator is forced to a height of 1 pixel.
                relativeLayoutLayoutParams11.height = 1;
            } else {
                separator_rl.setVisibility(View.GONE);
            }

            int everHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Banner cards and cards without an image ratio use the configured height, at least the minimum height
            if (!Helper.isNonEmpty(cardConfig.imageRatio)||
                    cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner")||
                    cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")||
                    cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
                int mh = cardLayout.getMinimumHeight();
                // For example, a configured height of 180 with a minimum of 120 gives 180, and 90
                // with 120 gives 120; otherwise the card keeps WRAP_CONTENT.
                everHeight = cardConfig.height>mh?(int)cardConfig.height:mh;
            }
            relativeLayoutLayoutParams.height = everHeight;
            cardLayout.setLayoutParams(relativeLayoutLayoutParams);
            cardLayout.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));

            if (this.cardConfig.isExcerptEnable) {
                description.setVisibility(View.VISIBLE);
                // An empty excerpt falls back to the body converted from HTML to text with blank
                // and whitespace-only lines removed, e.g. "a\n  \nb" becomes "a\nb".
                if (selectedStory.excerpt.equalsIgnoreCase("")) {
                    description.setText(Html.fromHtml(story.body).toString().replaceAll("(?m)^[ \t]*\r?\n", ""));
                } else {
                    description.setText(selectedStory.excerpt);
                }
                description.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                // TextView.setTextSize(float) treats the value as sp.
                description.setTextSize(cardConfig.excerptFontSizeiPhone);
            } else {
                description.setVisibility(View.GONE);
            }

            if (this.cardConfig.isDateLabelEnable) {
                featuredCellDate.setVisibility(View.VISIBLE);
            } else {
                featuredCellDate.setVisibility(View.GONE);
            }

            // The handler captures this story and the position argument. Videos and ordinary posts
            // both open the story detail with the full list and that position. Photo posts open
            // PhotoGalleryActivity with the story and title, or show a toast when the story has no
            // gallery images.
            final NewsStory clickedStory = story;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickedStory.postType.equalsIgnoreCase("videos")) {
                        Helper.openStoryDetail(getHostActivity(NewsStoryFragment.this),
                                getStories(NewsStoryFragment.this), position, 2, null,
                                1, "Popular Posts");
                    } else if (clickedStory.postType.equalsIgnoreCase("photos")) {
                        if (clickedStory.galleries.size() > 0) {
                            Intent galleryIntent = new Intent(getHostActivity(NewsStoryFragment.this), PhotoGalleryActivity.class);
                            galleryIntent.putExtra("post", clickedStory);
                            galleryIntent.putExtra("title", clickedStory.title);
                            getHostActivity(NewsStoryFragment.this).startActivity(galleryIntent);
                        } else {
                            Toast.makeText(getHostActivity(NewsStoryFragment.this), "No gallery photos to show", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Helper.openStoryDetail(getHostActivity(NewsStoryFragment.this),
                                getStories(NewsStoryFragment.this), position, 2, null,
                                1, "Popular Posts");
                    }
                }
            });

            loadThumbnail(imageView, centerImageView, selectedStory, cardLayout, cardConfig);

            headline.setText(selectedStory.title);
            headline.setTextColor(Color.parseColor(cardConfig.titleFontColor));
            headline.setTextSize(cardConfig.titleFontSizeiPhone);

            featuredCellDate.setText(Helper.buildByLineDateText(selectedStory, this.cardConfig, activity));
            featuredCellDate.setTextSize(cardConfig.bylineFontSizeiPhone);
            // Runs after the title and date are styled so that its changes are not overwritten by
            // them.
            Helper.applyReadStoryStyle(imageView, centerImageView, headline, featuredCellDate, selectedStory, activity, shownStories);
            // A failure while setting up the toolbar menu is printed and ignored so the rest of
            // the card stays usable.
            try {
                Helper.setupCardToolbarMenu(toolbar, selectedStory, cardConfig, getActivity(),true,null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return layout;
    }

    /**
     * Static accessor the click handler in bindCard uses to reach the private activity field.
     */
    static Activity getHostActivity(NewsStoryFragment newsStoryFragment) {
        return newsStoryFragment.activity;
    }

    /**
     * Static accessor the click handler uses to pass the private stories list to the detail
     * screen.
     */
    static ArrayList getStories(NewsStoryFragment newsStoryFragment) {
        return newsStoryFragment.stories;
    }

    /**
     * Sets every field bindCard relies on; when allStories is non-empty, position must be a valid
     * index into it.
     */
    public static NewsStoryFragment newInstance(NewsStory story,ArrayList allStories,CardConfig cardConfig,int position){
        NewsStoryFragment fragment = new NewsStoryFragment();
        fragment.cardConfig = cardConfig;
        fragment.story = story;
        fragment.stories = allStories;
        fragment.position = position;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the first bind happen once per instance, and activity is captured before
        // bindCard because its image and click code use it.
        if(rootView == null) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.popular_news_card, container, false);
            activity = getActivity();
            bindCard(position);
        }
        // A user-visible fragment is bound again on every call, so on first creation a visible
        // page is bound twice.
        if(getUserVisibleHint()){
            bindCard(position);
        }

        return rootView;
    }

    /**
     * This and the remaining lifecycle overrides only call super and add no behaviour of their
     * own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
