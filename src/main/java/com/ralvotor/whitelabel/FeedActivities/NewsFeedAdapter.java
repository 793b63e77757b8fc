/*
 * Binds a shared list of news stories and native-ad entries into a RecyclerView, styling every
 * card from one CardConfig (sizes, margins, colours, fonts and which parts show). getItemViewType
 * splits items into ad rows (type 1) and story rows (type 2), onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder first logs a one-time analytics event for the position,
 * then either fills the ad view through NativeAdLoader or runs the story binding. Story binding
 * sizes the card, sets icons, texts, byline, rating and source views, loads the image with Picasso
 * and installs a click handler that opens the matching screen. The owner may swap in a filtered
 * list or extra stories through the two setters; both are read only at bind or click time.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsSourceModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SeparatorConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.textviews.BylineTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import com.ralvotor.whitelabel.other.utilities.NoiseTransformation;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import app.feed2.NativeAdViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import logging.AppLog;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * Adapter over a raw list whose items are cast to NewsStory wherever they are read, so every entry
 * the owner adds must be a NewsStory.
 */
public class NewsFeedAdapter extends RecyclerView.Adapter {
    /**
     * Maps an adapter position to true once its section event has been logged. Nothing in this
     * class clears it, so each position is logged at most once per adapter instance, even if the
     * item at that position later changes.
     */
    HashMap trackedPositions = new HashMap<>();
    /**
     * Created on the first bind of an ad row that carries a native ad, then reused for all later
     * ad rows.
     */
    private NativeAdLoader nativeAdHelper;
    /**
     * Handed to Helper.applyReadStoryStyle on every story bind; starts empty until setExtraStories
     * replaces it.
     */
    private ArrayList<NewsStory> extraStories = new ArrayList<>();

    /**
     * Holds the views of one story card. Card layouts differ by card type, so some lookups can
     * come back null; the binding code null-checks the pulsator, toolbar, read-time, source, menu
     * and category views but uses the others directly, so those ids must exist in every story
     * layout.
     */
    public class StoryViewHolder extends RecyclerView.ViewHolder{
        public TitleTextView title;
        public CardView card;
        public ImageView image;
        public ImageView centreImage;
        public TextView pinPostLabel;
        public TextView description,categoryButton;
        public LinearLayout separator;
        public BylineTextView dateView;
        public RelativeLayout separatorLayout;
        public ImageView playImage;
        public RelativeLayout rightLayout;
        public Toolbar menuToolbar;
        public PulsatorLayout livePulsator;
        public CardView liveCard;
        public TextView readTimeView;

        public RelativeLayout galleryIconLayout;
        public ImageView sourceIcon;
        public TextView  sourceName;
        public TextView  sourceDot;

        public ImageView menuOptions;
        public TextView categoryLabel;
        public RatingBar ratingBar;
        public TitleTextView ratingText;
        public RelativeLayout ratingLayout;



        public StoryViewHolder(View itemView) {
            super(itemView);
            // Each story row is sized to the card config's width and height, truncated to whole
            // pixels. The inner class reads the adapter's cardConfig, which the constructor has
            // already set before any holder is created.
            itemView.setLayoutParams(new RecyclerView.LayoutParams((int) getCardConfig().width, (int) getCardConfig().height));
            image = (ImageView) itemView.findViewById(R.id.featuredCellImageView);
            centreImage =  itemView.findViewById(R.id.featuredCellCentreImageView);
            pinPostLabel =  itemView.findViewById(R.id.pinPostTV);
            title =  itemView.findViewById(R.id.featuredCellTitle);
            description =  itemView.findViewById(com.ironsource.sdk.mediation.R.id.description);
            card =  itemView.findViewById(R.id.cardLayout);
            separator =  itemView.findViewById(R.id.separator);
            separatorLayout =  itemView.findViewById(R.id.separator_rl);
            rightLayout =  itemView.findViewById(R.id.rightRL);
            categoryButton =  itemView.findViewById(R.id.categoryButton);
            playImage =  itemView.findViewById(R.id.playImage);
            galleryIconLayout =  itemView.findViewById(R.id.galleryIconRL);

            dateView = (BylineTextView) itemView.findViewById(R.id.featuredCellDate);
            menuToolbar = itemView.findViewById(R.id.toolbar_menu);
            livePulsator = itemView.findViewById(R.id.livePulsatorTop);
            liveCard = itemView.findViewById(R.id.liveCardLayout);
            readTimeView = itemView.findViewById(R.id.storyReadTime);
            sourceIcon = (ImageView) itemView.findViewById(R.id.srcIconIV);
            sourceName = (TextView) itemView.findViewById(R.id.srcTV);
             sourceDot = (TextView) itemView.findViewById(R.id.dotTV);

            menuOptions = itemView.findViewById(R.id.menuOptionsIV);
            categoryLabel = (TextView) itemView.findViewById(R.id.categoryLabelTV);
            ratingBar = itemView.findViewById(com.ironsource.sdk.mediation.R.id.rating);
            ratingText = (TitleTextView) itemView.findViewById(R.id.tvRating);
            ratingLayout = (RelativeLayout) itemView.findViewById(R.id.rlRating);


        }
    }
    /**
     * The adapter's data; the reference is fixed but its contents belong to the owner, and every
     * count, type and bind call reads it afresh.
     */
    final ArrayList stories;
    private Context context;
    private CardConfig cardConfig;
    private Category category;
    /**
     * Set in the constructor and refreshed on each getItemCount call.
     */
    private int itemCount ;
    /**
     * When non-null and non-empty, the click handler opens detail screens from this list instead
     * of from stories.
     */
    private ArrayList filteredStories;
    Activity activity;

    /**
     * The context is cast to Activity here, so it must be an Activity or construction throws
     * ClassCastException; stories must be non-null since its size is read at once.
     */
    NewsFeedAdapter(Context context, ArrayList stories, CardConfig cardConfig, Category category) {
        this.context = context;
        this.stories = stories;
        this.cardConfig = cardConfig;
        this.activity = (Activity) context;
        this.category = category;
        this.itemCount = stories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ad rows are recognised only by a post type of "nativeAds", compared ignoring case, so
        // "NativeAds" also counts; a null item or an empty list falls through to the story type 2.
        if (stories !=null && stories.size()> 0 && stories.get(position)!=null && ((NewsStory)stories.get(position)).getPostType().equalsIgnoreCase("nativeAds")){
            return  1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        // Read from the list on every call so the count follows changes the owner makes to stories
        // before notifying the adapter.
        itemCount = stories.size();
        return itemCount;
    }

    /**
     * Replaces the list used for read-story styling; it takes effect on the next bind.
     */
    void setExtraStories(ArrayList<NewsStory> extraStories) {
        this.extraStories = extraStories;
    }

    /**
     * Replaces the list used by the click handler; existing listeners read the field at click
     * time, so they see the new list without rebinding.
     */
    void setFilteredStories(ArrayList filteredStories) {
        this.filteredStories = filteredStories;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the list rather than taken from the holder, so it must agree
        // with the type the holder was created for or the cast below fails.
        int type = getItemViewType(position);
        // Tracking runs before either kind of binding, so ad rows are logged too.
        trackSectionView(position);
        if (type == 2)
            loadCardWithTitleOnImage2((StoryViewHolder) holder,holder.getAdapterPosition());
        else {
            // An ad row with no native ad object is left as it is, keeping whatever its view
            // showed before.
            if (stories.get(position)!=null && ((NewsStory) stories.get(position)).getUnifiedNativeAd() !=null) {
                if (nativeAdHelper == null) {
                    nativeAdHelper = new NativeAdLoader();
                }
                nativeAdHelper.populateNativeAd(( Activity ) context, ( ( NativeAdViewHolder ) holder ).getNativeAdView(), ( ( NewsStory ) stories.get(position) ).getUnifiedNativeAd(), false, cardConfig, true);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 2) {
            // Both the story layout and the ad layout are chosen by Helper from the same card type
            // string, so ads match the look of the surrounding cards.
            View view = LayoutInflater.from(parent.getContext()).inflate(Helper.getCardLayoutRes(cardConfig.cardTypeForiPhone), parent, false);
            viewHolder = new StoryViewHolder(view);
        } else {
            viewHolder = new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(Helper.getAdsLayoutRes(cardConfig.cardTypeForiPhone), parent, false));
        }



        return viewHolder;
    }
   /**
    * Logs a sub_section_track event the first time a position is bound, with the section name and
    * the item's post type. The redirection type stays "" when the item is null or has an empty
    * post type. The section name falls back to the category's design type when its Name is empty.
    * Any exception is caught and printed, so a tracking failure never stops the bind that called
    * it.
    */
   private void trackSectionView(int pos) {
       try {
           String redirectionType = "";
           if (stories.get(pos)!=null && Helper.isNonEmpty(((NewsStory)stories.get(pos)).getPostType()))
               redirectionType = ((NewsStory)stories.get(pos)).getPostType();

                   // A missing entry or a stored false both count as not yet logged; the entry is
                   // set before logging, so a failing log call is not retried for that position.
                   if (trackedPositions.get(pos) == null || ( boolean ) trackedPositions.get(pos) == false) {
                       trackedPositions.put(pos, true);
                       String nameSection = category.Name;
                       if (!Helper.isNonEmpty(nameSection)) {
                           nameSection = ( ( Category ) category ).designType;
                       }
                       AnalyticsTracker.getInstance(context).logSectionIndexEvent("sub_section_track", nameSection, pos,redirectionType);
                       AppLog.debug("events_sub", "org position- " + pos + " sectionNumber- " + pos + " nameSection- " + category.Name);
                   }

       } catch (Exception e) {
           e.printStackTrace();
       }
   }

    /**
     * Hides the source row only when both the name and icon views exist; the dot view is assumed
     * present whenever those two are.
     */
    private void hideSourceViews(StoryViewHolder mHolder) {
        if (mHolder.sourceName != null && mHolder.sourceIcon != null) {
            mHolder.sourceName.setVisibility(View.GONE);
            mHolder.sourceIcon.setVisibility(View.GONE);
            mHolder.sourceDot.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one story card in a fixed order: live badge, menu, margins, media icons, separator,
     * size by card type, placeholder, excerpt, read time, source, click handler, image, title,
     * byline, read styling, rating. The index postion is captured by the click listener, so clicks
     * use the index from the last bind of this holder.
     */
    private void loadCardWithTitleOnImage2(StoryViewHolder mHolder, int postion) {
        AppLog.debug("LOG_TAG", "Horizontal Post Adapter loadCardWithTitleOnImage()");
        final NewsStory story = (NewsStory) stories.get(postion);

        // The live card view is assumed to exist whenever the pulsator does; non-live stories hide
        // it so a recycled live holder does not keep its badge.
        if (mHolder.livePulsator != null) {
            if (story.isLiveStory()) {
                mHolder.livePulsator.start();
                mHolder.liveCard.setVisibility(View.VISIBLE);
            } else {
                mHolder.liveCard.setVisibility(View.GONE);
            }
        }

        if (mHolder.menuToolbar != null) {
            // This runs on every bind, so a recycled toolbar's menu is cleared before it is
            // inflated again.
            mHolder.menuToolbar.getMenu().clear();
            mHolder.menuToolbar.inflateMenu(R.menu.share_save_menu);
        }


        // The card's params are cast to RelativeLayout.LayoutParams, so the card must sit inside a
        // RelativeLayout in every story layout or this throws ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) mHolder.card.getLayoutParams();

        // The margin array is read as left, top, right, bottom. With width 360 and margins [8, 4,
        // 8, 4], the image width becomes 360 - 8 - 8 = 344.
        int imageWidth = (int) getCardConfig().width ;
        imageWidth = imageWidth - (int) getCardConfig().margin[0] - (int) getCardConfig().margin[2];
        int imageHeight = (int) getCardConfig().height;
        int marginLeft = (int) getCardConfig().margin[0];
        int marginTop = (int) getCardConfig().margin[1];
        int marginRight = (int) getCardConfig().margin[2];
        int marginBottom = (int) getCardConfig().margin[3];

        // The margins are written into the card's own params object; the card-type branches below
        // decide which types also pass it back through setLayoutParams.
        marginLayoutParams.setMargins(marginLeft,marginTop,marginRight,marginBottom);

        // Reset on every bind, because the field is shared by all holders; it is true only when
        // the category type is "videos", ignoring case.
        isVideoCard = false;
        if (category !=null && Helper.isNonEmpty( category.type)) {
            isVideoCard = category.type.equalsIgnoreCase("videos");
        }
        try {
            // Where the play icon sits in a FrameLayout, the configured alignment is set as its
            // gravity; where it sits in a RelativeLayout, the gravity goes to the gallery icon
            // layout instead, and only if that layout's parent is a FrameLayout. An unrecognised
            // alignment leaves gravity unchanged, but the params are still set again.
            ViewGroup.LayoutParams params = mHolder.playImage.getLayoutParams();
            if(!TextUtils.isEmpty(cardConfig.playIconAlign) && (params instanceof FrameLayout.LayoutParams)) {
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) params;
                if(cardConfig.playIconAlign.equalsIgnoreCase("top|end")) {
                    p.gravity = Gravity.TOP|Gravity.END;
                }
                else if(cardConfig.playIconAlign.equalsIgnoreCase("bottom|end")) {
                    p.gravity = Gravity.BOTTOM|Gravity.END;
                }
                else if(cardConfig.playIconAlign.equalsIgnoreCase("top|start")) {
                    p.gravity = Gravity.TOP|Gravity.START;
                }
                else if(cardConfig.playIconAlign.equalsIgnoreCase("bottom|start")) {
                    p.gravity = Gravity.BOTTOM|Gravity.START;
                }
                else if(cardConfig.playIconAlign.equalsIgnoreCase("center")) {
                    p.gravity = Gravity.CENTER;
                }
                mHolder.playImage.setLayoutParams(params);
            }
            else if(!TextUtils.isEmpty(cardConfig.playIconAlign) && (params instanceof RelativeLayout.LayoutParams)) {
                ViewGroup.LayoutParams params2 = mHolder.galleryIconLayout.getLayoutParams();
                if(params2 instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) params2;
                    if(cardConfig.playIconAlign.equalsIgnoreCase("top|end")) {
                        p.gravity = Gravity.TOP|Gravity.END;
                    }
                    else if(cardConfig.playIconAlign.equalsIgnoreCase("bottom|end")) {
                        p.gravity = Gravity.BOTTOM|Gravity.END;
                    }
                    else if(cardConfig.playIconAlign.equalsIgnoreCase("top|start")) {
                        p.gravity = Gravity.TOP|Gravity.START;
                    }
                    else if(cardConfig.playIconAlign.equalsIgnoreCase("bottom|start")) {
                        p.gravity = Gravity.BOTTOM|Gravity.START;
                    }
                    else if(cardConfig.playIconAlign.equalsIgnoreCase("center")) {
                        p.gravity = Gravity.CENTER;
                    }
                    mHolder.galleryIconLayout.setLayoutParams(p);
                }

            }


        } catch (Exception e) {
            // keep the layout's default play icon position
        }
        // Helper gets both icon flags and both icon views and decides which media icon, if any,
        // shows for this story and category.
        Helper.showStoryMediaIcon(story, mHolder.playImage, isVideoCard, context,
                cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable, mHolder.galleryIconLayout);

        Helper.applyPinPostStyle(story, mHolder.pinPostLabel);

        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) mHolder.image.getLayoutParams();

        RelativeLayout.LayoutParams lp;
        // The separator shows only when its config exists and its status is true. Color.parseColor
        // throws IllegalArgumentException for a colour string it cannot parse, which would stop
        // the bind here. The 1-pixel height is written into the separator's existing params
        // object.
        if (cardConfig.separatorConfig !=null && cardConfig.separatorConfig.status == true) {
            mHolder.separatorLayout.setVisibility(View.VISIBLE);
            mHolder.separator.setBackgroundColor(Color.parseColor(cardConfig.separatorConfig.separatorColor));
            lp = ( RelativeLayout.LayoutParams ) mHolder.separator.getLayoutParams();
            lp.height = 1;
        } else {
            mHolder.separatorLayout.setVisibility(View.GONE);
        }

        // titleOnImage sizes the image and applies the card margins; imageThenTitle and
        // titleThenImage size the image only; rightImageBanner applies the margins only. Any other
        // type writes the size into the image params object without setting it back, then applies
        // the margins. loadThumbnail may later replace the image height set here.
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImage")) {
            layoutParams.height = imageHeight;
            layoutParams.width = imageWidth;
            mHolder.image.setLayoutParams(layoutParams);
            mHolder.card.setLayoutParams(marginLayoutParams);

        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("imageThenTitle")
                || cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleThenImage")) {
            layoutParams.height = imageHeight;
            layoutParams.width = imageWidth;
            mHolder.image.setLayoutParams(layoutParams);

        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            mHolder.card.setLayoutParams(marginLayoutParams);

        } else {
            layoutParams.height = imageHeight;
            layoutParams.width = imageWidth;
            mHolder.card.setLayoutParams(marginLayoutParams);

        }
        try {
            // Shows the placeholder first so a recycled holder does not keep the previous story's
            // picture while the new one loads.
            mHolder.image.setImageResource(R.drawable.placeholder_default_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHolder.card.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));

        // A movie review with a non-empty actor shows "Cast : " plus the actor; otherwise an empty
        // excerpt falls back to the body text. story.excerpt must be non-null for this comparison.
        if (cardConfig.isExcerptEnable) {
            mHolder.description.setVisibility(View.VISIBLE);
            if (story.isMovieReview && Helper.isNonEmpty(story.actor)) {
                mHolder.description.setText("Cast : " + story.actor);
            } else
            if (story.excerpt.equalsIgnoreCase("")) {
                mHolder.description.setText(story.body);
            } else {
                mHolder.description.setText(story.excerpt);
            }
            mHolder.description.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
            mHolder.description.setTextSize(cardConfig.excerptFontSizeiPhone);

        } else {
            mHolder.description.setVisibility(View.GONE);
        }
        // A radius of zero leaves the layout's own corner radius in place.
        if (cardConfig.cornerRadius != 0.0f) {
            mHolder.card.setRadius(cardConfig.cornerRadius);
        }
        // The read-time text, size and colour are set, but the view stays hidden in both branches;
        // the read time reaches the screen through the byline further down.
        if (mHolder.readTimeView != null) {
            if (cardConfig.isReadTime) {
                mHolder.readTimeView.setVisibility(View.GONE);
                mHolder.readTimeView.setText(Helper.getReadTimeText(story.wordCount));
                mHolder.readTimeView.setTextSize(cardConfig.bylineFontSizeiPhone);
                mHolder.readTimeView.setTextColor(Color.parseColor(cardConfig.byLineColor));

            } else {
                mHolder.readTimeView.setVisibility(View.GONE);
            }
        }

        // The source row shows only when the platform's news-source feature is on and the card's
        // source config status is true; a missing features config counts as off.
        if(AppConfiguration.getInstance().platFormConfig.featuresConfig!=null && AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource()
                 && cardConfig.getSourceConfig().isStatus()){
            bindNewsSource(mHolder,story.newsSourceId,cardConfig);
        }else{
            hideSourceViews(mHolder);
        }

        // A new listener is set on every bind, replacing the one from this holder's previous
        // story.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // indexOf matches by equals and returns -1 when the story is not in the chosen
                // list.
                ArrayList listToOpen = stories;
                if (filteredStories != null && filteredStories.size() > 0) {
                    listToOpen = filteredStories;
                }
                int position = listToOpen.indexOf(story);
                // Web stories and shorts always open from the full stories list at the bound
                // index, even when a filtered list is set.
                if(story.categoryType.equalsIgnoreCase("web_story")){
                    Helper.openWebStoryAtPosition(activity, stories, postion);
                }else if(story.categoryType.equalsIgnoreCase("shorts")){
                    Helper.openShortsAtPosition(activity, stories, postion);
                }else if (story.postType.equalsIgnoreCase("videos")) {
                    Helper.openStoryDetail(activity, listToOpen, position, 2,category ,1, "Home");
                } else if (story.postType.equalsIgnoreCase("photos")) {
                    // Photo posts open the gallery directly, passing the story, its title and a
                    // start position.
                    Intent intent = new Intent(getContext(), PhotoGalleryActivity.class);
                    intent.putExtra("post", story);
                    if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null
                            && AppConfiguration.getInstance().platFormConfig.featuresConfig.isMultiGallery) {
                        // Gallery paging uses only news, videos, photos and astro items, in list
                        // order. For stories [news A, nativeAds X, photos B], the gallery list is
                        // [A, B] and pos is 1; the list is handed over through StoryListHolder
                        // before the activity starts.
                        int pos = 0;
                        ArrayList<NewsStory> stories2 = new ArrayList<>();
                        for (int i = 0; i < stories.size(); i++) {
                            NewsStory newsStory = (NewsStory) stories.get(i);
                            if (newsStory.postType.equalsIgnoreCase("news") ||
                                    newsStory.postType.equalsIgnoreCase("videos") ||
                                    newsStory.postType.equalsIgnoreCase("photos")
                                    || newsStory.postType.equalsIgnoreCase("astro")) {
                                stories2.add(newsStory);
                            }
                        }
                        if (story != null) {
                            pos = stories2.indexOf(story);
                        }
                        StoryListHolder.setData(stories2);
                        intent.putExtra("pos", pos);
                    } else {
                        // Without the multi-gallery feature the gallery always starts at 0.
                        intent.putExtra("pos", 0);
                    }
                    intent.putExtra("title", story.title);
                    getContext().startActivity(intent);
                } else {
                    Helper.openStoryDetail(activity, listToOpen, position, 2,category ,1, "Home");
                }
            }
        });

        // load the card's image
        loadThumbnail(cardConfig, story, mHolder.image, mHolder.card, mHolder.centreImage);

        // A story with an empty title shows its movie name instead.
        if (Helper.isNonEmpty(story.title)) {
            mHolder.title.setText(story.title);
        } else {
            mHolder.title.setText(story.movieName);
        }


        // Title colour, size and line limit come straight from the card config for every card.
        mHolder.title.setTextColor(Color.parseColor(cardConfig.titleFontColor));
        mHolder.title.setTextSize(cardConfig.titleFontSizeiPhone);
        mHolder.title.setMaxLines(cardConfig.titleMaxLine);

        mHolder.dateView.setText(Helper.buildByLineDateText(story, cardConfig, context));
        mHolder.dateView.setTextSize(cardConfig.bylineFontSizeiPhone);
        // With the date label off but read time on, the byline text is replaced by the read time
        // alone, in the date colour. Live stories never get a read time, and with the date label
        // off they hide the byline entirely. The byline is set back to visible when the read time
        // shows, so a holder hidden earlier shows it again.
        if (!cardConfig.isDateLabelEnable) {
            // if date is disabled but read time is enabled -> show read time only
            if (cardConfig.isReadTime && !story.isLiveStory()) {
                mHolder.dateView.setVisibility(View.VISIBLE);
                String readText = Helper.getReadTimeText(story.wordCount);
                SpannableString coloredRead = new SpannableString(readText);
                coloredRead.setSpan(
                        new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)),
                        0, readText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mHolder.dateView.setText(coloredRead);
            } else {
                mHolder.dateView.setVisibility(View.GONE);
            }
        } else {
            // With the date label on, the byline stays visible, and for non-live stories with read
            // time enabled the read time is appended after " | " in the date colour, giving
            // "byline | read time".
            mHolder.dateView.setVisibility(View.VISIBLE);
            if (cardConfig.isReadTime && !story.isLiveStory()) {
                String separator = " | ";
                String readText = separator.concat(Helper.getReadTimeText(story.wordCount));
                SpannableString coloredRead = new SpannableString(readText);
                coloredRead.setSpan(
                        new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)),
                        0, readText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mHolder.dateView.append(coloredRead);
            }
        }

        // Runs after the image, title and byline are set, so the styling Helper applies for this
        // story and the extra stories overrides them.
        Helper.applyReadStoryStyle(mHolder.image, mHolder.centreImage, mHolder.title, mHolder.dateView, story, context, extraStories);
        try {
            // Any failure while setting up the toolbar menu is printed and the rest of the card
            // still binds.
            Helper.setupCardToolbarMenu(mHolder.menuToolbar, story, cardConfig, activity,
                    true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hide the overflow icon and the category label
        if (mHolder.menuOptions != null) {
            mHolder.menuOptions.setVisibility(View.GONE);
            // The right-hand layout is hidden only when the overflow icon view exists.
            if (mHolder.rightLayout != null)
                mHolder.rightLayout.setVisibility(View.GONE);
        }
        if (mHolder.categoryLabel != null) {
            mHolder.categoryLabel.setVisibility(View.GONE);
        }

        // The rating row shows for any non-empty value other than the exact string "0". For "4.5",
        // the bar is set to 4.5 and the text reads "(4.5/5)"; "0.0" is not equal to "0", so it
        // shows a zero rating. A non-numeric value throws NumberFormatException from parseFloat.
        if (Helper.isNonEmpty(story.ratingValue) && !Objects.equals(story.ratingValue, "0")) {
            mHolder.ratingLayout.setVisibility(View.VISIBLE);
            mHolder.ratingBar.setRating(Float.parseFloat(story.ratingValue));
            mHolder.ratingText.setText("(" + story.ratingValue + "/5)");
        } else {
            mHolder.ratingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes and fills the card image. The height is the image width times the configured
     * "width,height" ratio, each side converted from dp to pixels. With width 344 and ratio
     * "16,9", the factor is about 0.5625, giving a height near 193 after truncation. Without a
     * ratio, "4,3" is used (factor 0.75, height 258) and the centre image gets FIT_CENTER.
     */
    private void loadThumbnail(CardConfig config, NewsStory story, ImageView image, View card, ImageView centerImage) {
        String thumb = story.thumbImage;

        int width = (int) (config.width - config.margin[0] - config.margin[2]);
        double h = 0;
        ImageView.ScaleType scaleType = null;

        if (Helper.isNonEmpty(config.imageRatio)) {
            String ratio = config.imageRatio;
            String r[] = ratio.split(",");
            double r1 =
                    (double) Helper.dpToPx(context, Float.parseFloat(r[1])) / Helper.dpToPx(context, Float.parseFloat(r[0]));
            double height = width * r1;
            h = height;

        } else {
            scaleType = ImageView.ScaleType.FIT_CENTER;
            String ratio = "4,3";
            String r[] = ratio.split(",");
            double r1 = (double) Helper.dpToPx(context, Float.parseFloat(r[1])) / Helper.dpToPx(context, Float.parseFloat(r[0]));
            double height = width * r1;
            h = height;

        }

        int placeHolder;
        // The banner types keep the thumbnail and the square placeholder and leave all sizes
        // alone; every other type switches to the full image and resizes the image, centre image
        // and card.
        if (config.cardTypeForiPhone.equalsIgnoreCase("banner")
                || config.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")
                || config.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            placeHolder = R.drawable.placeholder_default_image_square;
        } else {
            placeHolder = R.drawable.placeholder_default_image;
            thumb = story.fullImage;
            // h is zero only when the width works out to zero, in which case both images fill
            // their parent instead.
            if (h != 0) {
                image.getLayoutParams().height = (int) h;
                image.requestLayout();
                if (centerImage != null) {
                    centerImage.getLayoutParams().height = (int) h;
                    centerImage.requestLayout();
                }
                // Title-over-image cards wrap their content so the card grows to the computed
                // image height; other types keep the fixed configured height.
                if (config.cardTypeForiPhone.equalsIgnoreCase("titleOnImage")
                        || config.cardTypeForiPhone.equalsIgnoreCase("titleOnImageGrad")) {
                    card.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                } else {
                    card.getLayoutParams().height = ( int ) config.height;
                }
                card.requestLayout();

            } else {
                image.getLayoutParams().height = RecyclerView.LayoutParams.MATCH_PARENT;
                image.requestLayout();
                if (centerImage != null) {
                    centerImage.getLayoutParams().height = RecyclerView.LayoutParams.MATCH_PARENT;
                    centerImage.requestLayout();
                }
            }
        }

        // An empty image URL falls back to a YouTube thumbnail when the story has a video URL,
        // otherwise to the placeholder. The image URL and video URL must be non-null. A URL ending
        // in watch?v=abc gives the id abc, and one ending in /abc?t=5 also gives abc.
        if (thumb.equalsIgnoreCase("")) {
            if (!story.youTubeUrl.equalsIgnoreCase("")) {
                // The video id is the text after "?v=". When the URL has no "?v=", the id is the
                // text after the last "/", up to any "?".
                int vIndex = story.youTubeUrl.indexOf("?v=");
                String videoId = vIndex >= 0 ? story.youTubeUrl.substring(vIndex + 3, story.youTubeUrl.length())
                        : story.youTubeUrl.substring(story.youTubeUrl.lastIndexOf('/') + 1).split("\\?")[0];
                String url = "http://img.youtube.com/vi/" + videoId + "/default.jpg";
                // With a ratio configured, the thumbnail goes straight into the main image;
                // without one, it goes through the layered blur loading.
                if (Helper.isNonEmpty(config.imageRatio)) {
                    Picasso.get().load(url).placeholder(placeHolder).into(image);
                } else {
                    loadImage(image, centerImage, url, placeHolder);
                }
            } else {
                image.setImageResource(placeHolder);
            }
        } else {
            // The placeholder is set before the load starts so the old picture is cleared at once.
            image.setImageResource(placeHolder);
            if (Helper.isNonEmpty(config.imageRatio)) {
                Picasso.get().load(thumb).placeholder(placeHolder).into(image);
            } else {
                loadImage(image, centerImage, thumb, placeHolder);
            }
        }

        if (scaleType != null && centerImage != null) {
            // The scale type is set only when no ratio was given, and only when the centre image
            // view exists.
            centerImage.setScaleType(scaleType);
        }

        // Set visible on every bind, so a holder hidden elsewhere shows its image again.
        image.setVisibility(View.VISIBLE);

    }

    /**
     * Written at the start of each story bind and read only within that bind.
     */
    private boolean isVideoCard;

    /**
     * When a centre image view exists, the main image gets a noise-plus-blur copy of the picture
     * (blur radius 25) as a backdrop, and the centre view gets the plain picture with the given
     * placeholder. If building or starting the blurred load throws, the main image falls back to
     * bg_shadow_s, and the centre load still runs. Without a centre view, the plain picture goes
     * into the main image. A null or empty URL loads nothing.
     */
    private void loadImage(ImageView image, ImageView secondageImage, String url, int placeholder) {
        if (url != null && !TextUtils.isEmpty(url)) {
            if (secondageImage != null) {
                try {
                    secondageImage.setVisibility(View.VISIBLE);
                    List<Transformation> list = new ArrayList<>();
                    list.add(new NoiseTransformation( Picasso.get(), R.drawable.noise));
                    list.add(new BlurTransformation(context, 25));
                    if (!url.isEmpty()) {
                        Picasso.get().load(url)
                                .transform(list)
                                .placeholder(R.drawable.placeholder_default_image)
                                .into(image);
                    } else {
                        image.setImageResource(R.drawable.bg_shadow_s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    image.setImageResource(R.drawable.bg_shadow_s);
                }
                Picasso.get().load(url)
                        .placeholder(placeholder)
                        .into(secondageImage);
            }
            else {
                Picasso.get().load(url).placeholder(placeholder).into(image);
            }
        }
    }

    private Context getContext() {
        return context;
    }

    private CardConfig getCardConfig() {
        return cardConfig;
    }
    /**
     * Builds a new NewsSourceDataParser on each call and looks up the story's source id in its
     * map. If the map is null or empty, the id is unknown, or the name or icon view is missing,
     * the whole source row is hidden. Otherwise the name and dot are shown in the card's source
     * colour, and the name is also set in its font size.
     */
    private void bindNewsSource(StoryViewHolder mHolder, String newsSource, CardConfig cardConfig) {
        HashMap<String, NewsSourceModel> newsSourceModelHashMap = new  NewsSourceDataParser(context).getMapNewsSourceModel();
        NewsSourceModel sourceModel = null;
        if (newsSourceModelHashMap !=null && !newsSourceModelHashMap.isEmpty())
            sourceModel =  newsSourceModelHashMap.get(newsSource);

        if (sourceModel !=null && mHolder.sourceName !=null && mHolder.sourceIcon !=null){
            mHolder.sourceName.setVisibility(View.VISIBLE);
            mHolder.sourceDot.setVisibility(View.VISIBLE);
            mHolder.sourceName.setText(sourceModel.getName());
            mHolder.sourceName.setTextColor(Color.parseColor(getCardConfig().getSourceConfig().getFontColor()));
            mHolder.sourceDot.setTextColor(Color.parseColor(getCardConfig().getSourceConfig().getFontColor()));
            mHolder.sourceName.setTextSize(getCardConfig().getSourceConfig().getFontSize());
            // A source with no icon hides the icon view.
            if (Helper.isNonEmpty(sourceModel.getIcon())){
                mHolder.sourceIcon.setVisibility(View.VISIBLE);
                Picasso.get().load(sourceModel.getIcon()).placeholder(R.drawable.placeholder_default_image_square).into(mHolder.sourceIcon);
            } else {
                mHolder.sourceIcon.setVisibility(View.GONE);
            }
        } else{
            hideSourceViews(mHolder);
        }

    }


}
