/*
 * Renders related-story cards in a RecyclerView, styled entirely from the app-wide design
 * configuration. getItemViewType and bindItem both read the related card config, falling back to
 * the "other" card config, so layout choice and styling always agree. Binding flows from
 * onBindViewHolder through bindItem into bindCard, which delegates images to
 * bindImage/applyImageRatio and the source row to bindNewsSource. A card tap, when online,
 * notifies the listener, shows a spinner and routes to a web story, shorts or the story pager by
 * the tapped story's category type. getItemCount caps rows at maxItems unless maxItems is zero.
 */
package app.feed2;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsSourceModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.ShareSaveBottomSheet;
import com.ralvotor.whitelabel.other.utilities.kprogresshud.ProgressHud;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class RelatedNewsAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private ArrayList<NewsStory> items;
    /**
     * Notified on every online card tap, before the story is opened.
     */
    private RelatedActionListener callback;
    private boolean isDarkMode;
    /**
     * The list is stored as given, not copied, so later changes to it show up here; maxItems of
     * zero means no row cap.
     */
    public RelatedNewsAdapter(int maxItmems, ArrayList<NewsStory> items, Activity activity, boolean isDarkMode, RelatedActionListener callback) {
        this.items = items;
        this.activity = activity;
        this.isDarkMode = isDarkMode;
        this.callback = callback;
        this.maxItems = maxItmems;
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored: every row gets the same view type, chosen from the config alone.
        SectionConfig sectionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
        CardConfig cellConfig = sectionConfig.relatedCardConfig;
        if (Objects.isNull(cellConfig)){
            cellConfig = sectionConfig.otherCardConfig;
        }
        // Only the "rightImageBanner" card type gets type 7; any other value, or no config at all,
        // gets 6. cardTypeForiPhone is expected to be non-null whenever a config exists.
        if (Objects.nonNull(cellConfig) && cellConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")){
            return 7;
        }
        return 6;
    }

    @NonNull
    @Override
    public NewsCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view_item;
        // Both layouts must carry the ids NewsCardViewHolder looks up; the optional ones
        // (pulsator, live badge, read time, menu, source views) may be absent and are null-checked
        // during binding.
        if (viewType == 7){
            view_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_post_items_right_banner, parent, false);
        }else {
            view_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_post_items, parent, false);
        }
        return new NewsCardViewHolder(view_item, activity);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((NewsCardViewHolder) holder, position);
    }

    public void bindItem(NewsCardViewHolder holder, int position) {

        NewsStory story = items.get(position);
        // The config is re-read on each bind, so a changed AppConfiguration takes effect on the
        // next bind.
        SectionConfig sectionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
        CardConfig cellConfig = sectionConfig.relatedCardConfig;
        if (cellConfig == null){
            cellConfig = sectionConfig.otherCardConfig;
        }

        // bindCard can throw on a malformed config value, such as a bad colour string passed to
        // Color.parseColor. The exception is only logged, so the card may be partly styled but
        // still gets its click listener below.
        try{
            bindCard(holder,cellConfig, story);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Set on every bind because holders are recycled; the listener captures the position of
        // this bind.
        setCardClickListener(holder.cardLayout,position);
    }

    private void setCardClickListener(View view, int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Helper.isNetworkAvailable(activity)) {
                    callback.onAction();
                    // The spinner is cancellable, is shown before navigation starts and is
                    // dismissed as soon as the Helper call returns.
                    ProgressHud progressHud = ProgressHud.create(activity).setStyle(ProgressHud.ProgressHudStyle.SPIN_INDETERMINATE)
                            .setLabel("Please wait..")
                            .setDetailsLabel("")
                            .setCancellable(true).setAnimationSpeed(2)
                            .setDimAmount(0.5f);
                    progressHud.show();

                    ArrayList<NewsStory> stories = items;
                    Category category = null;
                    // The Category is built from the tapped story's own category id, name and
                    // type, not from the screen that hosts the list.
                    if(items.size()>0){
                        NewsStory story = items.get(position);

                        String categoryId = story.categoryId;
                        String categoryName = story.categoryName;
                        String categoryType = story.categoryType;

                        category = new Category(categoryId, categoryName, categoryType, "", null, null);
                    }


                    // "web_story" opens the single story and "shorts" opens the shorts viewer at
                    // this position. Any other type opens the pager over the whole list, starting
                    // at the tapped index and labelled "Related News".
                    if(category.type.equalsIgnoreCase("web_story")){
                        Helper.openWebStory(activity, items.get(position));
                    }else if(category.type.equalsIgnoreCase("shorts")){
                        Helper.openShortsFromStart(activity, items, position);

                    }else {
                        Helper.openStoryAtPosition(activity, stories, position, category, "Related News");
                    }

                    // Checked because the user may already have cancelled the cancellable spinner.
                    if (progressHud.isShowing())
                        progressHud.dismiss();


                } else {
                    try {
                        // The Snackbar is anchored on the activity content view; if that fails, a
                        // Toast carries the same message.
                        Snackbar snackbar = Snackbar
                                .make(activity.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT);

                        snackbar.show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void bindCard(NewsCardViewHolder holder, CardConfig config, NewsStory story) {
        // live pulsator
        if (holder.livePulsator != null){
            // The pulsator starts only for live stories. If the layout has no pulsator, the live
            // badge is hidden even for a live story.
            if (story.isLiveStory()){
                holder.livePulsator.start();
                holder.liveCardLayout.setVisibility(View.VISIBLE);
            }else {
                if (holder.liveCardLayout != null){
                    holder.liveCardLayout.setVisibility(View.GONE);
                }
            }
        }else { if (holder.liveCardLayout != null){
            holder.liveCardLayout.setVisibility(View.GONE);
        } }
        // margin
        RelativeLayout.LayoutParams customMarginCell = (RelativeLayout.LayoutParams) holder.cardLayout.getLayoutParams();
        // setMargins takes left, top, right, bottom, so margin[0..3] follow that order; each value
        // is cast to int, which truncates any fraction.
        customMarginCell.setMargins((int) config.margin[0], (int) config.margin[1], (int) config.margin[2], (int) config.margin[3]);

        // height

        int height = (int) holder.cardLayout.getMinimumHeight();
        // The height is the larger of the configured height and the card's minimum height. For
        // example, a config of 90 with a minimum of 120 gives 120, and a config of 0 falls back to
        // the minimum.
        customMarginCell.height = Math.max((int) config.height, height);
        holder.cardLayout.setLayoutParams(customMarginCell);

        // android ripple
        Helper.applyRippleEffect(activity, holder.cardLayout);

        // separator
        if (config.separatorConfig != null && config.separatorConfig.status) {
            holder.separatorLayout.setVisibility(View.VISIBLE);
            // The separator colour, its four margins (same left, top, right, bottom order) and a
            // fixed 1dp height are applied only when the separator config exists and its status is
            // on.
            holder.separatorLayout.setBackgroundColor(Color.parseColor(config.separatorConfig.separatorColor));

            RelativeLayout.LayoutParams separator = (RelativeLayout.LayoutParams) holder.separatorLayout.getLayoutParams();
            separator.setMargins((int) config.separatorConfig.margin[0], (int) config.separatorConfig.margin[1], (int) config.separatorConfig.margin[2], (int) config.separatorConfig.margin[3]);
            separator.height = (int) Helper.dpToPx(activity, 1);
            holder.separatorLayout.setLayoutParams(separator);
        } else {
            holder.separatorLayout.setVisibility(View.GONE);
        }

        // title
        holder.titleView.setText(story.getTitle());

        // title font size
        holder.titleView.setTextSize(config.titleFontSizeiPhone);

        // title max lines
        holder.titleView.setMaxLines(config.titleMaxLine);

        // font color
        if (isDarkMode) {
            // Dark mode ignores the configured colours and uses fixed ones. Light mode uses the
            // configured title colour and applies cardBgColor to the card, related and main
            // layouts alike.
            holder.titleView.setTextColor(Color.parseColor("#ffffff"));
            holder.cardLayout.setCardBackgroundColor(Color.parseColor("#000000"));
            holder.relatedLayout.setBackgroundColor(Color.parseColor("#121212"));
            holder.mainLayout.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            holder.titleView.setTextColor(Color.parseColor(config.titleFontColor));
            holder.cardLayout.setCardBackgroundColor(Color.parseColor(config.cardBgColor));
            holder.relatedLayout.setBackgroundColor(Color.parseColor(config.cardBgColor));
            holder.mainLayout.setBackgroundColor(Color.parseColor(config.cardBgColor));
        }


        // play icon alignment

        FrameLayout.LayoutParams iconLayoutParam = null;

        try {
            // The cast assumes the gallery icon layout sits in a FrameLayout. A failed cast or
            // missing view is logged, params stay null and alignment is skipped.
            iconLayoutParam = (FrameLayout.LayoutParams) holder.galleryIconLayout.getLayoutParams();
        }catch (Exception exception){
            logging.AppLog.error(exception.getMessage());
        }

        if (!TextUtils.isEmpty(config.playIconAlign) && iconLayoutParam != null){
            // Accepted values are "top|end", "bottom|end", "top|start", "bottom|start" and
            // "center", matched case-insensitively. Any other value leaves gravity unchanged,
            // though the params are still reapplied.
            if (config.playIconAlign.equalsIgnoreCase("top|end")) {
                iconLayoutParam.gravity = Gravity.TOP | Gravity.END;
            }else if (config.playIconAlign.equalsIgnoreCase("bottom|end")){
                iconLayoutParam.gravity = Gravity.BOTTOM | Gravity.END;
            }else if (config.playIconAlign.equalsIgnoreCase("top|start")){
                iconLayoutParam.gravity = Gravity.TOP | Gravity.START;
            }else if (config.playIconAlign.equalsIgnoreCase("bottom|start")){
                iconLayoutParam.gravity = Gravity.BOTTOM | Gravity.START;
            }else if (config.playIconAlign.equalsIgnoreCase("center")){
                iconLayoutParam.gravity = Gravity.CENTER ;
            }
            holder.galleryIconLayout.setLayoutParams(iconLayoutParam);
        }

        // A value of 1 gives the image card square corners; otherwise the layout's radius is kept.
        if (config.isNewLayout == 1) {
            holder.imageCardView.setRadius(Helper.dpToPx(activity, 0));
        }

        // image
        holder.imageView.setVisibility(View.VISIBLE);
        Helper.showStoryMediaIcon(story, holder.playImageView, false, activity, config.isGalleryIconEnable, config.isVideoIconEnable, holder.galleryIconLayout);
        bindImage(holder.imageView, story, config);

        // description
        if (config.isExcerptEnable) {
            holder.descriptionView.setText(story.getExcerpt());
            holder.descriptionView.setVisibility(View.VISIBLE);
        } else {
            holder.descriptionView.setVisibility(View.GONE);
        }

        // date
        holder.dateView.setText(Helper.buildByLineDateText(story, config, activity));
        holder.dateView2.setText(Helper.buildByLineDateText(story, config, activity));

        // readtime
        if (holder.readTimeView != null) {
            // Live stories never get read time. The read-time view itself stays hidden either way;
            // the text is appended to the date views set above instead, after " | " when they
            // hold a byline or date.
            if (config.isReadTime && !story.isLiveStory()) {
                logging.AppLog.debug(story.postType);
                holder.readTimeView.setVisibility(View.GONE);
                holder.dateView.append((holder.dateView.length() > 0 ? " | " : "") + Helper.getReadTimeText(story.wordCount));
                holder.dateView2.append((holder.dateView2.length() > 0 ? " | " : "") + Helper.getReadTimeText(story.wordCount));
            } else {
                holder.readTimeView.setVisibility(View.GONE);
            }
        }

        // share, save
        if (holder.menuOptionsView != null) {
            // The menu opens the share/save sheet for this story with this card's config. The
            // activity must be an AppCompatActivity, since its support fragment manager hosts the
            // sheet.
            holder.menuOptionsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LinearLayout container = new LinearLayout(activity);
                    ShareSaveBottomSheet shareSaveBottomSheet = ShareSaveBottomSheet.Factory.newInstance(RelatedNewsAdapter.class.getSimpleName() + "", story, container, config, false);
                    AppCompatActivity compatActivity = (AppCompatActivity) activity;
                    shareSaveBottomSheet.show(compatActivity.getSupportFragmentManager(), ShareSaveBottomSheet.class.getSimpleName());
                }
            });
        }

        // The source row needs three things: a platform features config, the news-source feature
        // turned on, and this card's source config status set to true.
        boolean isNewsSourceCardEnable = AppConfiguration.getInstance().platFormConfig.featuresConfig != null &&
                AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource() &&
                config.getSourceConfig().isStatus();
        // With the source row shown, dateView is used; without it, dateView2 is used and all
        // source views are hidden.
        if (isNewsSourceCardEnable) {
            bindNewsSource(holder, story.newsSourceId, config);
            holder.dateView2.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.VISIBLE);
        } else {
            holder.dateView2.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.GONE);
            hideSourceViews(holder);
        }
    }

    /**
     * The source map is built afresh on every bind and looked up by the story's source id. A null
     * or empty map, or an unknown id, hides the source views.
     */
    private void bindNewsSource(NewsCardViewHolder holder, String newsSourceId, CardConfig cellConfig) {
        NewsSourceDataParser newsSourceDataParser = new NewsSourceDataParser(activity);
        HashMap<String, NewsSourceModel> map = newsSourceDataParser.getMapNewsSourceModel();
        NewsSourceModel newsSourceModel = null;
        if (map != null && !map.isEmpty()) {
            newsSourceModel = map.get(newsSourceId);
        }

        if (newsSourceModel != null && holder.sourceNameView != null && holder.sourceIconView != null) {
            holder.sourceNameView.setVisibility(View.VISIBLE);
            holder.dotView.setVisibility(View.VISIBLE);
            holder.sourceLayout.setVisibility(View.VISIBLE);
            holder.sourceNameView.setText(newsSourceModel.getName());
            if (isDarkMode) {
                // Dark mode forces a fixed colour for the source name and dot; otherwise both use
                // the source config's font colour.
                holder.sourceNameView.setTextColor(Color.parseColor("#FFFFFF"));
                holder.dotView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.sourceNameView.setTextColor(Color.parseColor(cellConfig.getSourceConfig().getFontColor()));
                holder.dotView.setTextColor(Color.parseColor(cellConfig.getSourceConfig().getFontColor()));
            }
            holder.sourceNameView.setTextSize(cellConfig.getSourceConfig().getFontSize());
            // The icon is loaded only when its URL is non-empty; otherwise its visibility is left
            // as it was.
            if (Helper.isNonEmpty(newsSourceModel.getIcon())) {
                holder.sourceIconView.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(newsSourceModel.getIcon())
                        .placeholder(R.drawable.placeholder_default_image_square)
                        .into(holder.sourceIconView);
            }
        } else {
            hideSourceViews(holder);
        }
    }

    private void hideSourceViews(NewsCardViewHolder holder) {
        // Views are hidden only when both the name and icon views exist; dotView and sourceLayout
        // are assumed present alongside them.
        if (holder.sourceNameView != null && holder.sourceIconView != null) {
            holder.sourceNameView.setVisibility(View.GONE);
            holder.sourceIconView.setVisibility(View.GONE);
            holder.dotView.setVisibility(View.GONE);
            holder.sourceLayout.setVisibility(View.GONE);
        }
    }

    private void bindImage(ImageView imageView, NewsStory story, CardConfig cellConfig) {
        // Banner types ("banner", "leftImageBanner", "rightImageBanner") use the medium image,
        // falling back to the thumbnail, with a square placeholder. All other types use the full
        // image instead.
        String image = Helper.isNonEmpty(story.mediumImage) ? story.mediumImage : story.thumbImage;
        int imageHolder = R.drawable.placeholder_default_image;
        if (cellConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cellConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cellConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            imageHolder = R.drawable.placeholder_default_image_square;
        } else {
            image = story.getFullImage();
        }
        // With no image URL, a story that has a YouTube link gets that video's default thumbnail,
        // built from the extracted video id. Otherwise the placeholder is shown centre-cropped.
        if (image.equalsIgnoreCase("")) {

            if (Helper.isNonEmpty(story.getYouTubeUrl())) {
                String video = "http://img.youtube.com/vi/";
                String videoId = Helper.extractYoutubeVideoId(story.getYouTubeUrl());
                String videoRef = video + "" + videoId + "/default.jpg";
                if (videoRef != null && !TextUtils.isEmpty(videoRef)) {
                    Picasso.get()
                            .load(videoRef)
                            .placeholder(imageHolder)
                            .into(imageView);
                }
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageResource(imageHolder);
                imageView.setVisibility(View.VISIBLE);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

        } else {
            if (!TextUtils.isEmpty(image)) {
                Picasso.get()
                        .load(image)
                        .placeholder(imageHolder)
                        .into(imageView);
            }
            imageView.setAdjustViewBounds(true);
            String scaleTypeForImage = cellConfig.scaleTypeForImage;
            // A null or empty scale type keeps the layout's own scale type. An unrecognised value
            // falls back to CENTER_CROP.
            if (scaleTypeForImage == null || TextUtils.isEmpty(scaleTypeForImage)) {
                // do nothing
            } else {
                if (scaleTypeForImage.equalsIgnoreCase("FIT_XY")) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else if (scaleTypeForImage.equalsIgnoreCase("FIT_CENTER")) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else if (scaleTypeForImage.equalsIgnoreCase("CENTER_INSIDE")) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
            imageView.setVisibility(View.VISIBLE);
        }

        applyImageRatio(cellConfig, imageView);
    }

    /**
     * The ratio string is "width,height" and defaults to "4,3". Both parts go through dpToPx, so
     * screen density cancels out in the division. The image width becomes ratio times the
     * configured height: "4,3" with height 90 gives 120. Only banner types get this width, and a
     * zero result is skipped.
     */
    private void applyImageRatio(CardConfig cellConfig, ImageView imageView) {
        DisplayMetrics displayMetrics = Helper.getDisplayMetrics2(activity);
        int screenWidth = displayMetrics.widthPixels;
        String ratio = Helper.isNonEmpty(cellConfig.imageRatio) ? cellConfig.imageRatio : "4,3";
        String[] items = ratio.split(",");
        double widthRatio = Helper.dpToPx(activity, Float.parseFloat(items[0]));
        double heightRatio = Helper.dpToPx(activity, Float.parseFloat(items[1]));

        double laterWidth = (widthRatio / heightRatio) * (cellConfig.height);
        if (cellConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cellConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cellConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            if (laterWidth != 0) {
                imageView.getLayoutParams().width = (int) laterWidth;
            }
            imageView.requestLayout();
        }
    }

    @Override
    public int getItemCount() {
        // Rows are the list size, capped at maxItems unless maxItems is 0. For example, 8 stories
        // with maxItems 5 gives 5, 3 stories gives 3, and an empty list gives 0.
        int itemsSize = items.size();
        if (items != null && itemsSize >= 1) {
            if (maxItems == 0){
                return items.size();
            }
            if (itemsSize>=maxItems){
                return maxItems;
            }else {
                return items.size();
            }
        } else {
            return 0;
        }
    }

    /**
     * Each view is looked up once per inflated layout. A field is null when the layout lacks that
     * id, which is why bindCard null-checks the optional ones.
     */
    public class NewsCardViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView playImageView;
        private TitleTextView titleView;
        public TextView descriptionView;
        public RelativeLayout separatorLayout;
        public CardView cardLayout;
        public RelativeLayout galleryIconLayout;
        public TextView dateView;
        public TextView dateView2;
        private RelativeLayout relatedLayout;
        private RelativeLayout mainLayout;
        private Activity activity;
        public PulsatorLayout livePulsator;
        private CardView liveCardLayout;
        public ImageView sourceIconView;
        public TextView sourceNameView;
        public TextView dotView;
        public ImageView menuOptionsView;
        public TextView readTimeView;
        private ConstraintLayout sourceLayout;
        private CardView imageCardView;

        public NewsCardViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            this.cardLayout = itemView.findViewById(R.id.cardLayout);
            this.titleView = itemView.findViewById(R.id.featuredCellTitle);
            this.imageView = itemView.findViewById(R.id.featuredCellImageView);
            this.playImageView = itemView.findViewById(R.id.playImage);
            this.descriptionView = itemView.findViewById(com.ironsource.sdk.mediation.R.id.description);
            this.separatorLayout = itemView.findViewById(R.id.separator_rl);
            this.dateView = itemView.findViewById(R.id.featuredCellDate);
            this.dateView2 = itemView.findViewById(R.id.featuredCellDate2);
            this.relatedLayout = itemView.findViewById(R.id.realtedRL);
            this.mainLayout = itemView.findViewById(R.id.mainRV);
            this.liveCardLayout = itemView.findViewById(R.id.liveCardLayout);
            this.livePulsator = itemView.findViewById(R.id.livePulsatorTop);
            this.galleryIconLayout = itemView.findViewById(R.id.galleryIconRL);
            this.sourceIconView = itemView.findViewById(R.id.srcIconIV);
            this.sourceNameView = itemView.findViewById(R.id.srcTV);
            this.dotView = itemView.findViewById(R.id.dotTV);
            this.menuOptionsView = itemView.findViewById(R.id.menuOptionsIV);
            this.readTimeView = itemView.findViewById(R.id.storyReadTime);
            this.sourceLayout = itemView.findViewById(R.id.sourceCL);
            this.imageCardView = itemView.findViewById(R.id.cardImage);

        }
    }

    /**
     * Called on a card tap, only when a network is available, before the story is opened.
     */
    public interface RelatedActionListener {
        public void onAction();
    }

    /**
     * Row cap read by getItemCount; zero disables it.
     */
    private int maxItems;
}
