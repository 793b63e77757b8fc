/*
 * Binds a RecyclerView list of NewsStory items into cards with an image, a hashtag, a title, a
 * byline date with optional read time, a news source and a menu button. The card look comes from a
 * CardConfig chosen once in the constructor from the app design settings; bindStory falls back to
 * the news category card config when none was found. onBindViewHolder hands each row to bindStory,
 * which delegates image sizing, the source line and the click handlers for the card, the tag and
 * the menu to private helpers. The layout given to setParentLayout is only passed on to the share
 * and save bottom sheet.
 */
package app.feed2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.FeedActivities.StoryListFromTagsActivity;
import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsSourceModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.ShareSaveBottomSheet;
import com.squareup.picasso.Picasso;

import logging.AppLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Raw adapter type. The stories list is expected to hold NewsStory objects, which are cast on each
 * use, so any other element fails with ClassCastException at bind or click time.
 */
public class TrendingStoriesAdapter extends RecyclerView.Adapter{
    private ArrayList stories;
    private Context context;
    private CardConfig cardConfig;
    /**
     * Reset and refilled on every bind, so it only ever holds the tag of the most recently bound
     * row.
     */
    private String tagName;
    private LinearLayout parentLayout;
    private SectionConfig sectionConfig;

    /**
     * Picks the section design. If other categories are enabled and catIdList contains
     * "key_id_for_search_trending", the design at the same index in otherConfigModelList is used.
     * For example, ["x", "key_id_for_search_trending"] gives index 1. Otherwise the news category
     * design is used.
     */
    public TrendingStoriesAdapter(Context context, ArrayList stories) {
        this.context = context;
        this.stories = stories;
        try {
            OtherCategoryConfig otherCategoryConfig = AppConfiguration.getInstance(context).design.otherCategoryConfig;
            ArrayList<String> catIdList = otherCategoryConfig.catIdList;
            if(otherCategoryConfig.isOtherCatEnable && catIdList.size() > 0 && catIdList
                    .contains("key_id_for_search_trending")){
                int index = catIdList.indexOf("key_id_for_search_trending");
                sectionConfig = otherCategoryConfig.otherConfigModelList.get(index).otherCategoryConfigDesign;
            }else{
                sectionConfig = AppConfiguration.getInstance(context).design.newsCategoryConfig;
            }
            // Any exception in this block is caught below and only printed, which leaves
            // cardConfig null until bindStory fills it in.
            cardConfig = sectionConfig.otherCardConfig;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() { return stories.size(); }

    @NonNull
    @Override
    public TrendingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trending_stories_right_image, parent, false);
        return new TrendingViewHolder(view);
    }

    public void setParentLayout(LinearLayout parentLayout) {
        this.parentLayout = parentLayout;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates TrendingViewHolder instances.
        bindStory((TrendingViewHolder) holder,position);
    }

    /**
     * Caches the row's child views once per inflated layout. Views that may be absent from the
     * layout, such as menuIcon, readTimeText and the source views, are null-checked before use.
     */
    public class TrendingViewHolder extends RecyclerView.ViewHolder{
        PercentageCropImageView storyImage;
        TextView tagText;
        TextView titleText;
        RelativeLayout parentLayout;
        ImageView sourceIcon;
        TextView sourceText;
        TextView dotText;
        ImageView menuIcon;
        TextView dateText;
        TextView readTimeText;
        ImageView playIcon;
        RelativeLayout overlayLayout;
        CardView cardLayout;

        public TrendingViewHolder(@NonNull View itemView) {
            super(itemView);
            storyImage = itemView.findViewById(R.id.storyIV);
            // Clips the image to its view outline, for example a rounded background shape.
            storyImage.setClipToOutline(true);
            tagText = itemView.findViewById(R.id.tagTV);
            titleText = itemView.findViewById(R.id.titleTV);
            parentLayout = itemView.findViewById(R.id.parentRL);
            sourceIcon = itemView.findViewById(R.id.srcIconIV);
            sourceText = itemView.findViewById(R.id.srcTV);
            dotText = itemView.findViewById(R.id.dotTV);
            menuIcon = itemView.findViewById(R.id.menuOptionsIV);
            dateText = itemView.findViewById(R.id.featuredCellDate);
            readTimeText = itemView.findViewById(R.id.storyReadTime);
            playIcon  = itemView.findViewById(R.id.playImage);
            cardLayout = itemView.findViewById(R.id.cardLayout);
        }
    }

    /**
     * Binds one row and does nothing when the list is null or empty. Everything after the card
     * sizing runs inside one try block, so an exception there, for instance from a bad color
     * string, leaves the rest of the row as it was.
     */
    public void bindStory(TrendingViewHolder holder, int position){
        if (stories != null && stories.size() > 0) {

            SectionConfig sectionConfig = AppConfiguration.getInstance(context).design.newsCategoryConfig;
            // This local section config only serves as the fallback when the constructor could not
            // resolve a card config.
            if (cardConfig == null) {
                cardConfig = sectionConfig.otherCardConfig;
            }
            if(cardConfig != null) {
                //Card layout
                RelativeLayout.LayoutParams cardParam = (RelativeLayout.LayoutParams) holder.cardLayout.getLayoutParams();
                // The margin array is read as left, top, right, bottom, and the values are
                // truncated to int.
                cardParam.setMargins((int)cardConfig.margin[0],
                        (int)cardConfig.margin[1],
                        (int)cardConfig.margin[2],
                        (int)cardConfig.margin[3]);
                int minimumHeight = holder.cardLayout.getMinimumHeight();
                cardParam.height = (int) cardConfig.height;
                // The card is never shorter than its minimum height. For example, a configured
                // height of 0 with a minimum of 120 gives 120.
                cardParam.height = Math.max(cardParam.height,minimumHeight);
                holder.cardLayout.setLayoutParams(cardParam);
                //Card layout ends
            }
            try {
                NewsStory story = (NewsStory) stories.get(position);
                // The tag comes from the first entity, preferring its original name, else from the
                // first comma-separated tag, e.g. "a,b" gives "a". A story with neither has no tag.
                tagName = null;
                if(story.entitiesArrayList != null && story.entitiesArrayList.size() > 0){
                    if(Helper.isNonEmpty(story.entitiesArrayList.get(0).getOriginal_name())) {
                        tagName = story.entitiesArrayList.get(0).getOriginal_name();
                    }else {
                        tagName = story.entitiesArrayList.get(0).getName();
                    }
                }else if(Helper.isNonEmpty(story.tags)) {
                    if(story.tags.contains(",")) {
                        tagName = story.tags.split(",")[0];
                    }else {
                        tagName = story.tags;
                    }
                }

                if (Helper.isNonEmpty(tagName)) {
                    holder.tagText.setText("#" + tagName);
                    holder.tagText.setVisibility(View.VISIBLE);
                }else{
                    // Stories without a tag hide the tag view.
                    holder.tagText.setVisibility(View.GONE);
                }
                holder.titleText.setText(story.title);


                // Chooses the image URL and placeholder, then sizes the image through
                // adjustImageRatio.
                loadImage(holder.storyImage,story,cardConfig);

                //set click listener for tag textview
                setTagClickListener(holder.tagText,(NewsStory) stories.get(position));

                //set click listener for parent layout to open detail page
                setStoryClickListener(position,holder.parentLayout);

                //set date and time
                holder.dateText.setText(Helper.buildByLineDateText(story,cardConfig,context));

                //set readtime
                if (holder.readTimeText != null) {
                    // Read time is appended to the date text set above.
                    if (cardConfig.isReadTime && !story.isLiveStory()) {
                        // The read time text is appended to the date line already set above, and
                        // the separate read time view stays hidden in both branches.
                        AppLog.debug(story.postType);
                        holder.readTimeText.setVisibility(View.GONE);
                        holder.dateText.append(Helper.getReadTimeText(story.wordCount));
                    } else {
                        holder.readTimeText.setVisibility(View.GONE);
                    }
                }

                //set visibility of play and icon
                Helper.showStoryMediaIcon(story, holder.playIcon, false, context,
                        cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable, holder.overlayLayout);

                //set source
                if(AppConfiguration.getInstance().platFormConfig.featuresConfig != null && com.ralvotor.whitelabel.entity.AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource()){
                    // The source line shows only when a features config exists and the news source
                    // feature is on; otherwise the source views are hidden.
                    bindSource(holder,story.newsSourceId,cardConfig);
                }else{
                    hideSourceViews(holder);
                }

                //set menu option
                if (holder.menuIcon != null) {
                    // The lambda captures this bind's story, and rebinding the row replaces the
                    // listener.
                    holder.menuIcon.setOnClickListener(view -> {
                        showStoryMenu(story,view);
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new parser on every bind and looks the source up by id. A missing map, an unknown
     * id or absent views hide the whole source line. Color.parseColor throws on a malformed color
     * string, and bindStory's try block catches it.
     */
    private void bindSource(TrendingViewHolder holder,String newsSourceId,CardConfig cardConfig){
        NewsSourceDataParser newsSourceDataParser = new NewsSourceDataParser(this.context);
        HashMap<String, NewsSourceModel> mapNewsSourceModel = newsSourceDataParser.getMapNewsSourceModel();
        NewsSourceModel newsSourceModel = null;
        if(mapNewsSourceModel != null &&  !mapNewsSourceModel.isEmpty()){
            newsSourceModel = mapNewsSourceModel.get(newsSourceId);
        }
        if(newsSourceModel == null || holder.sourceText == null || holder.sourceIcon == null){
            hideSourceViews(holder);
            return;
        }

        holder.sourceText.setVisibility(View.VISIBLE);
        holder.dotText.setVisibility(View.VISIBLE);
        holder.sourceText.setText(newsSourceModel.getName());

        if(cardConfig != null){
            holder.sourceText.setTextColor(Color.parseColor(cardConfig.getSourceConfig().getFontColor()));
            holder.dotText.setTextColor(Color.parseColor(cardConfig.getSourceConfig().getFontColor()));
            holder.sourceText.setTextSize(cardConfig.getSourceConfig().getFontSize());
        }

        // The icon loads through Picasso with a square placeholder; a source without an icon hides
        // the icon view.
        if(Helper.isNonEmpty(newsSourceModel.getIcon())){
            holder.sourceIcon.setVisibility(View.VISIBLE);
            Picasso.get().load(newsSourceModel.getIcon()).placeholder(R.drawable
                    .placeholder_default_image_square).into(holder.sourceIcon);
        }else{
            holder.sourceIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Chooses which image to show and how to scale it, then always applies the ratio sizing at the
     * end.
     */
    private void loadImage(ImageView view,NewsStory story, CardConfig cardConfig){
        int placeholdar = R.drawable.placeholder_default_image;
        String imageUrl = Helper.isNonEmpty(story.mediumImage)? story.mediumImage : story.thumbImage;
        // The three banner card types keep the medium image, falling back to the thumbnail, and
        // use a square placeholder. Every other card type uses the full image with the default
        // placeholder.
        if(cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner")||cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")||cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            placeholdar = R.drawable.placeholder_default_image_square;
        }else{
            imageUrl = story.getFullImage();
        }
        // With no image URL, a story with a YouTube link shows the video's default thumbnail;
        // otherwise the placeholder is shown with center crop.
        if(imageUrl.equalsIgnoreCase("")){
            if(Helper.isNonEmpty(story.getYouTubeUrl())) {
                // The video id is taken from the YouTube URL.
                String videoid = Helper.extractYoutubeVideoId(story.getYouTubeUrl());
                String url = "http://img.youtube.com/vi/" + videoid + "/default.jpg";
                if (url != null && !TextUtils.isEmpty(url)) {
                    Picasso.get().load(url).placeholder(placeholdar).into(view);
                }
                view.setVisibility(View.VISIBLE);
            }else{
                view.setImageResource(placeholdar);
                view.setVisibility(View.VISIBLE);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } else {
            if (!TextUtils.isEmpty(imageUrl)) {
                Picasso.get().load(imageUrl).placeholder(placeholdar).into(view);
            }
            view.setAdjustViewBounds(true);
            String scaleTypeForImage = cardConfig.scaleTypeForImage;
            if(scaleTypeForImage != null && !TextUtils.isEmpty(scaleTypeForImage)){
                ImageView.ScaleType scaleType;
                // The config value is matched case-insensitively, and unrecognised names become
                // CENTER_CROP. A null or empty value leaves the view's current scale type
                // unchanged.
                if(scaleTypeForImage.equalsIgnoreCase("FIT_XY")) {
                    scaleType = ImageView.ScaleType.FIT_XY;
                } else if(scaleTypeForImage.equalsIgnoreCase("FIT_CENTER")) {
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                } else if(scaleTypeForImage.equalsIgnoreCase("CENTER_INSIDE")) {
                    scaleType = ImageView.ScaleType.CENTER_INSIDE;
                } else {
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                }
                view.setScaleType(scaleType);
            }
            view.setVisibility(View.VISIBLE);
        }
        adjustImageRatio(cardConfig,view);
    }

    /**
     * The story is looked up by the captured position when the tap happens. A post id that is
     * null, empty or "0" opens nothing.
     */
    private void setStoryClickListener(int position, RelativeLayout layout){
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String postId = ((NewsStory) stories.get(position)).postId;
                if (postId != null && !TextUtils.isEmpty(postId) && !postId.equalsIgnoreCase("0")) {
                    Helper.openStoryById((Activity) context, postId, true,
                            "", "trending_stories_search_screen");
                }
            }
        });
    }

    /**
     * Works out the tag on tap, slightly differently from bindStory. With entities, the entity's
     * name is sent as "tag", its original name (when present) as "originalName", and "from" is
     * "entities". Otherwise the first comma-separated tag is sent with "from" set to "tags". A
     * story with neither sends empty strings.
     */
    private void setTagClickListener(TextView tagTextView, NewsStory story){
        tagTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Helper.isNetworkAvailable(context)) {
                    try {
                        String tag = "";
                        String from = "";
                        String originalName = "";
                        if(story.entitiesArrayList != null && story.entitiesArrayList.size() > 0){
                            if(Helper.isNonEmpty(story.entitiesArrayList.get(0).getOriginal_name())) {
                                originalName = (story.entitiesArrayList.get(0).getOriginal_name());
                            }
                            tag = story.entitiesArrayList.get(0).getName();
                            from = "entities";
                        }else{
                            if(Helper.isNonEmpty(story.tags)) {
                                tag = story.tags;
                                from = "tags";
                                if(tag.contains(",")){
                                    tag = tag.split(",")[0];
                                }
                            }
                        }
                        Intent tagsIntent = new Intent(context, StoryListFromTagsActivity.class);
                        tagsIntent.putExtra("tag", tag);
                        tagsIntent.putExtra("from",from);
                        if(Helper.isNonEmpty(originalName)) {
                            tagsIntent.putExtra("originalName", originalName);
                        }
                        context.startActivity(tagsIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // If Snackbar.make throws, the same message falls back to a Toast.
                        Snackbar.make(tagTextView, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Opens the share and save sheet for this story. The context must be an AppCompatActivity so
     * its fragment manager can host the sheet.
     */
    private void showStoryMenu(NewsStory story,View view) {

        ShareSaveBottomSheet.Factory.newInstance(TrendingStoriesAdapter.class.getSimpleName()+"",
                story,parentLayout,null
        ,false).show(((AppCompatActivity) context).getSupportFragmentManager(),ShareSaveBottomSheet.class.getSimpleName());
    }

    /**
     * When either source view is absent, nothing is hidden, and that includes dotText.
     */
    private void hideSourceViews(TrendingViewHolder holder){
        if(holder.sourceText == null || holder.sourceIcon == null){
            return;
        }
        holder.sourceText.setVisibility(View.GONE);
        holder.sourceIcon.setVisibility(View.GONE);
        holder.dotText.setVisibility(View.GONE);
    }

    /**
     * Scales the image from a "w,h" ratio string, defaulting to "4,3". Both parts go through
     * dpToPx, so the ratio keeps about w/h. For example, with "4,3" and a card height of 90, the
     * computed size is 90 × 4/3 = 120. Only the three banner card types apply it, setting the
     * image width to 120 px. A height of 0 leaves the width unchanged.
     */
    private void adjustImageRatio(CardConfig cardConfig,final ImageView imageView){
        String imageRatio;
        ImageView.ScaleType baseScaleType;
        DisplayMetrics displayMetrics = Helper.getDisplayMetrics2(context);
        int width = displayMetrics.widthPixels;
        if(Helper.isNonEmpty(cardConfig.imageRatio)){
            imageRatio = cardConfig.imageRatio;
            baseScaleType = ImageView.ScaleType.MATRIX;
        }else{
            imageRatio = "4,3";
            baseScaleType = ImageView.ScaleType.FIT_CENTER;
        }
        String[] imageRatioAry = imageRatio.split(",");
        // Both parts must parse as floats and the string must contain a comma, or parsing throws
        // and bindStory's try block catches it.
        double deniminator = Helper.dpToPx(context,Float.parseFloat(imageRatioAry[1]));
        double nuinator = Helper.dpToPx(context,Float.parseFloat(imageRatioAry[0]));
        double ratio = nuinator/deniminator;
        double height = cardConfig.height * ratio;
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner")||cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")||cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            if(height != 0){
                imageView.getLayoutParams().width = (int) height;
            }
            imageView.requestLayout();
        }
    }
}
