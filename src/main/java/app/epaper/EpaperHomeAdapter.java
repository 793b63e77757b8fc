/*
 * Feeds an Android RecyclerView for the e-paper home screen, mixing header rows, an editions
 * strip, story cards and native ad slots in one list. getItemCount and getItemViewType work out
 * the row layout from hasHeader, hideEditions and adsEnabled. onCreateViewHolder inflates a layout
 * for each type, and bindStoryItem fills it, using adjustForAds to turn a list position back into
 * an index in stories. The carousel and horizontal scroll views are stored in fields when created
 * and read back when bound, so a row of those types must be created before it is bound. Clicks
 * open story, tag, subscription or share screens through Helper and activity intents.
 */
package app.epaper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.StoryListFromTagsActivity;
import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.EntitiesModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.BylineTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EpaperHomeAdapter extends RecyclerView.Adapter {

    /**
     * Holds NewsStory objects. The list passed in is used as is and not copied, so its current
     * size drives getItemCount on every call.
     */
    private ArrayList stories;
    private FragmentActivity activity;
    private boolean hasHeader;
    private boolean hideEditions;
    /**
     * Fixed at construction from the e-paper native ad flag and network availability. This keeps
     * getItemCount, getItemViewType and adjustForAds in agreement for the adapter's lifetime, even
     * if connectivity changes later.
     */
    private final boolean adsEnabled;

    /**
     * Editions shown in the carousel or horizontal strip; EpaperHorizontalSection casts them to
     * VolumeProduct. The list must be non-null when hasHeader is set, since the first title row
     * reads its size.
     */
    private ArrayList editions;

    /**
     * Set in onCreateViewHolder for types 1 and 3 and read in bindStoryItem instead of the
     * holder's own view. Each field therefore keeps only the most recently inflated view of its
     * type.
     */
    private View carouselView, horizontalScrollView;
    /**
     * Passed to Helper.shareCard when a story is shared, and stays null until setContainerLayout
     * is called.
     */
    private LinearLayout containerLayout;

    /**
     * hasHeaderView is unboxed into hasHeader, so passing a null Boolean throws
     * NullPointerException.
     */
    public EpaperHomeAdapter(FragmentActivity activity, ArrayList stories,ArrayList editions, Boolean hasHeaderView, boolean hideCurrentEditions) {
        this.activity = activity;
        this.stories = stories;
        this.hasHeader = hasHeaderView;
        this.hideEditions = hideCurrentEditions;
        this.editions = editions;
        this.adsEnabled = AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.nativeAdsEnabled
                && Helper.isNetworkAvailable(activity);
    }

    @Override
    public int getItemCount() {
        // The three header rows are the Your Editions title, the carousel or horizontal strip, and
        // the Top Headlines title.
        int count = this.hasHeader ? this.stories.size() + 3 : this.stories.size();

        // One ad row is added per getNativeAdsCount() stories, counted without the header rows as
        // adjustForAds does, for example 10 stories plus 3 header rows with a count of 5 gives
        // 13 + 2 = 15. A count of zero throws ArithmeticException here.
        count += (adsEnabled ? this.stories.size()/AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.listingNativeAdConfig.getNativeAdsCount() : 0);


        return count;
    }

    @Override
    public int getItemViewType(int position) {

        // With a header, positions 0 and 2 are both title rows of type 0, and bindStoryItem tells
        // them apart by position. Position 1 is the carousel (type 1), or the horizontal strip
        // (type 3) when hideEditions is set.
        if (hasHeader && position == 0) {
            return 0;
        } else if (hasHeader && position == 1 && !hideEditions) {
            return 1;
        } else if (hasHeader && position == 1 && hideEditions) {
            return 3;

        } else if (hasHeader && position == 2) {
            return 0;
        }

        if(adsEnabled){
            int nativeAdsCount = AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.listingNativeAdConfig.getNativeAdsCount();
            // Removes the 3 header rows when a header is present, so the ad check runs on the
            // same index that adjustForAds uses.
            if(hasHeader)
                position = position - 3;
            // With a count of 5 and a header, list position 8 becomes 5 and is an ad (type 4),
            // while position 3 becomes 0 and is a story, because index 0 is excluded.
            if(position != 0 && (position % nativeAdsCount) == 0) {
                return 4;
            }
        }

        // Any row that is neither a header nor an ad slot is a story card.
        return 2;

    }

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // Each type gets its own layout, and any type other than 0, 1, 3 or 4 falls back to the
        // story card layout.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate((R.layout.section_carousal_layout_epaper), parent, false);
            carouselView = view;

        } else if (viewType == 0) {

          view = LayoutInflater.from(parent.getContext())
                    .inflate((R.layout.epaper_header), parent, false);
        } else if (viewType == 3) {

            view = LayoutInflater.from(parent.getContext())
                    .inflate((R.layout.epaper_horizontal_scroll_layout), parent, false);
            horizontalScrollView = view;
        }else if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate((R.layout.item_native_ad), parent, false);
        }else {
             view = LayoutInflater.from(parent.getContext())
                    .inflate((R.layout.title_on_image_epaper), parent, false);}

        return new StoryViewHolder(view, activity,viewType);
    }
    /**
     * Supplies the layout later handed to Helper.shareCard. Until this is called, null is what
     * gets passed.
     */
    public void setContainerLayout(LinearLayout containerLayout) {
        this.containerLayout = containerLayout;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindStoryItem((StoryViewHolder) holder, position);
    }

    // Maps a list position to a story index by skipping the native ad slots.
    private int adjustForAds(int position){
        if(adsEnabled){
            // With a count of 5, ads sit at indexes 5 and 10, so position 6 gives 6 - 1 = 5 and
            // position 11 gives 11 - 2 = 9. Position 0, and every position when ads are disabled,
            // comes back unchanged.
            if(position > 0)
                return 	position - position /  AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.listingNativeAdConfig.getNativeAdsCount();
        }
        return position;
    }
    /**
     * Fills a holder according to its view type. The header offset is removed here in the same way
     * as in getItemViewType, so story indexes line up with the type chosen there.
     */
    public void bindStoryItem(final StoryViewHolder holder, final int position) {



        int viewType = getItemViewType(position);
        int adjustedPos;
        if (viewType == 2) {
            if (hasHeader) {
                // Story rows after the header start at list position 3, so 3 is subtracted before
                // the ad adjustment.
                adjustedPos = adjustForAds(position -3);
            } else {
                adjustedPos = adjustForAds(position);
            }
            final NewsStory story = (NewsStory) stories.get(adjustedPos);

            // Only a categoryType equal to videos, ignoring case, shows the play overlay; a null
            // category hides it.
            if (story.categoryType != null && story.categoryType.equalsIgnoreCase("videos")) {
                holder.playIcon.setVisibility(View.VISIBLE);
            } else {
                holder.playIcon.setVisibility(View.GONE);
            }


            List<EntitiesModel> entitiesArrayList = story.getEntitiesArrayList();
            // Only the first entity is shown, prefixed with #, using its original name when that
            // is non-empty and its plain name otherwise. The click always searches by the plain
            // name.
            if (entitiesArrayList != null && entitiesArrayList.size() > 0) {
                holder.entityView.setVisibility(View.VISIBLE);

                if(Helper.isNonEmpty(entitiesArrayList.get(0).getOriginal_name()))
                    holder.entityView.setText("#" + entitiesArrayList.get(0).getOriginal_name());
                else
                    holder.entityView.setText("#" + entitiesArrayList.get(0).getName());
                bindEntityClick(holder.entityView, entitiesArrayList.get(0).getName(), entitiesArrayList.get(0).getOriginal_name());

            } else {

                holder.entityView.setVisibility(View.GONE);
            }

            holder.titleView.setText(story.getTitle());
            // A new CardConfig is built on every bind, with white byline and date colours and a "
            // | " separator, rather than taken from the app design config.
            CardConfig cardConfig = new CardConfig();
            cardConfig.byLineAndDateSeprator = " | ";
            cardConfig.dateFontColor = "#FFFFFF";
            cardConfig.byLineColor = "#FFFFFF";
            cardConfig.isByLineEnable = true;
            cardConfig.isDateLabelEnable = true;
            holder.dateView.setText(Helper.buildByLineDateText(story, cardConfig, activity));
            loadStoryImage(holder, story);
            IconDrawable iconDrawable = new IconDrawable(activity,
                    Iconify.IconValue.fa_share)
                    .color(activity.getResources()
                            .getColor(R.color.white)).sizeDp(20);

            holder.shareButton.setImageDrawable(iconDrawable);

            // The click receives the story index rather than the list position, so
            // Helper.openStoryAtPosition can index stories directly.
            bindEpaperClick(holder.itemView,adjustedPos);
            holder.shareButton.setOnClickListener(view -> {
                shareStory(story, view);
            });

            Helper.applyRippleEffect(activity, holder.cardLayout);

        } else if (viewType == 1) {


            // Binds the most recently created carousel view from onCreateViewHolder, not
            // holder.itemView.
            new EpaperCarousel(activity).bindItems(carouselView, editions);

        } else if (viewType == 3) {

            new EpaperHorizontalSection(activity).showItems(horizontalScrollView,editions);

        } else if (viewType == 0 && position == 2) {
            holder.headerView.setText("Top Headlines");
            holder.editView.setVisibility(View.GONE);
            if (hasHeader) {
                if (stories == null || stories.size() < 1) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }

            holder.headerView.setVisibility(View.VISIBLE);
        } else if (viewType == 0 && position == 0) {
            // For the Your Editions title, having no editions hides both the title and the edit
            // link. Otherwise the edit link, which opens SubscribeEpaperCollection, shows only
            // when hideEditions is false.
            if (editions.size() > 0) {
                holder.headerView.setText("Your Editions");

                holder.headerView.setVisibility(View.VISIBLE);
                if (hideEditions) {

                    holder.editView.setVisibility(View.GONE);

                } else {


                    holder.editView.setVisibility(View.VISIBLE);
                }
                holder.editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(activity, SubscribeEpaperCollection.class);
                        activity.startActivity(intent);

                    }
                });

            } else {
                holder.headerView.setVisibility(View.GONE);
                holder.editView.setVisibility(View.GONE);
            }

        }else if (viewType == 4) {
            CardConfig cardConfig = AppConfiguration.getInstance().design.newsCategoryConfig.featuredCardConfig;
            // Each bound ad row creates a NativeAdLoader. If the loader is idle and holds fewer
            // than 3 ads, it is asked to load 3 using the application context. Any exception is
            // printed and not rethrown.
            try {
                NativeAdLoader nativeAdLoader = new NativeAdLoader();
                Collection nativeAds = nativeAdLoader.getLoadedAds();

                if (!nativeAdLoader.isLoading() && (nativeAdLoader.getLoadedAds() == null || nativeAdLoader.getLoadedAds().size() < 3))
                    nativeAdLoader.loadAds(activity.getApplicationContext(), 3, null,false,true);

                if(nativeAds != null&& !nativeAds.isEmpty()){}

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens StoryListFromTagsActivity with the entity name as tag and from set to entities. The
     * originalName extra is added only when it is non-empty.
     */
    private void bindEntityClick(TextView button, final String tag, final String originalName) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, StoryListFromTagsActivity.class);

                i.putExtra("tag", tag);
                i.putExtra("from", "entities");
                if (Helper.isNonEmpty(originalName)){
                    i.putExtra("originalName", originalName);
                }
                activity.startActivity(i);
            }
        });
    }

    /**
     * A null or empty fullImage sets the placeholder directly. Otherwise Picasso loads the URL and
     * shows the same placeholder until the image arrives.
     */
    private void loadStoryImage(final StoryViewHolder holder, final NewsStory story) {

        String imageUrl = story.fullImage;

        if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
            Picasso.get().load(imageUrl).placeholder(R.drawable.placeholder_default_image).into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.placeholder_default_image);
        }
    }
    /**
     * position is already the story index from adjustForAds, and the E-Paper label is passed on to
     * Helper.openStoryAtPosition.
     */
    private void bindEpaperClick(final View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.openStoryAtPosition(activity,stories,position,null,"E-Paper");
            }

        });
    }




    private void shareStory(NewsStory story, View view) {
        Helper.shareCard(story, activity, containerLayout);
    }

    /**
     * Looks up every view id used by any row type, whichever layout was inflated. Any id missing
     * from that layout leaves its field null.
     */
    public class StoryViewHolder extends RecyclerView.ViewHolder {

        private Activity activity;
        public CardView cardLayout;
        public TextView titleView;
        public TextView descriptionView;
        public TitleTextView headerView;
        public TextView categoryView;
        public PercentageCropImageView imageView;
        public ImageView shareButton;
        public TextView dateView;
        public TextView entityView;
        public TextView editView;
        public ProgressBar progressBar;
        public ImageView playIcon;
        public FrameLayout adPlaceholder;

        public StoryViewHolder(View view, Activity activity,int viewType) {
            super(view);

            this.activity = activity;
            cardLayout = (CardView) view.findViewById(R.id.cardLayout);
            titleView = (TitleTextView) view.findViewById(R.id.featuredCellTitle);
            imageView = (PercentageCropImageView) view.findViewById(R.id.featuredCellImageView);
            playIcon = (ImageView) view.findViewById(R.id.playImage);
            shareButton = (ImageView) view.findViewById(R.id.shareIV);
            dateView = (BylineTextView) view.findViewById(R.id.featuredCellDate);
            descriptionView = (TextView) view.findViewById(R.id.description);
            entityView = (TextView) view.findViewById(R.id.entityTV);
            categoryView = (TitleTextView) view.findViewById(R.id.categoryLabelTV);
            headerView = (TitleTextView) view.findViewById(R.id.headerTV);
            editView = (TextView) view.findViewById(R.id.editTV);
            progressBar = (ProgressBar) view.findViewById(R.id.headerProgresBar);
            // The ad placeholder is looked up only for ad rows.
            if (viewType == 4)
                adPlaceholder = (FrameLayout) view.findViewById(R.id.fl_adplaceholder);
        }
    }

}
