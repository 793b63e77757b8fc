/*
 * Holds references to the child views of one feed list row, looked up once when the holder is
 * built so later code can reach them without searching the view tree again. The constructor picks
 * which ids to look up from the integer view type; each type matches a row layout, and any field a
 * type does not fill stays null, so code reading a field must know which types set it. Rows of
 * type 45 keep no view fields; instead their thumbs-up and thumbs-down buttons are wired here.
 * Thumbs-down saves feedback preferences and opens a feedback form, while thumbs-up saves
 * preferences and opens the app's store listing.
 */
package app.feed2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendevia.videofeed.FwVideoFeedView;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.HorizontalScrollPostsLayout;
import com.ralvotor.whitelabel.FeedActivities.SectionCarouselMyFeedLayout;
import com.ralvotor.whitelabel.FeedActivities.SectionCarouselPostsLayout;
import com.ralvotor.whitelabel.FeedActivities.SectionZoomInCarousalPostLayout;
import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.FeedbackConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.BylineTextView;
import com.ralvotor.whitelabel.other.textviews.DescriptionTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.FeedBackFormActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * The fields are public and have no accessors, so other code reads and writes them directly.
 */
public class FeedViewHolder extends RecyclerView.ViewHolder {
    /**
     * These header views are filled only for view types 0, 59 and 48, which look up the same
     * header ids.
     */
    public ImageView verticalIcon;
    public TextView sectionName;
    public ImageView newspaperImage;
    public DescriptionTextView descriptionText;
    public TitleTextView titleText;
    public LinearLayout titleDateLayout;
    public TitleTextView labelText;
    public TitleTextView labelButtonText;
    public AppCompatButton readMoreButton;
    public Button viewAllButton;
    public TextView viewAllText;
    public RelativeLayout noInternetContainer;
    public RelativeLayout sectionHeader;
    public TextView noDataText;
    public ProgressBar progressBar;
    /**
     * Filled only for view type 1. Type 42 looks up the same id, carousel, but stores it in
     * carouselMyFeedLayout instead.
     */
    public SectionCarouselPostsLayout carouselPostsLayout;
    /**
     * Filled only for view type 48, next to the shared section header views.
     */
    public FwVideoFeedView fireworkVideoView;
    public LinearLayout labelLayout;
    public SectionCarouselMyFeedLayout carouselMyFeedLayout;
    public HorizontalScrollPostsLayout horizontalScrollPostsLayout;
    public SectionZoomInCarousalPostLayout zoomInCarouselPost;
    public TextView categoryButton;
    public TextView pinPostText;
    public TextView categoryLabel;
    public FrameLayout frameImage;
    public ImageView srcIconImage;
    public TextView srcText;
    public TextView dotText;
    public TextView numberText;
    /**
     * Looked up from the activity rather than the row, so it is set for every view type. It is
     * null when the activity's layout has no view with this id.
     */
    public FrameLayout youtubeVideoContainer;
    public RelativeLayout rightLayout;
    public CardView liveCardLayout;
    public PulsatorLayout livePulsator;
    /**
     * youtubeLayout, youtubeContainer and youtubePlayerView are filled only for view type 59.
     */
    public RelativeLayout youtubeLayout;
    public LinearLayout youtubeContainer;
    public YouTubePlayerView youtubePlayerView;

    public View underLineView;
    public TextView description;
    public CardView cardLayout;
    public RelativeLayout cardRelativeLayout;
    public RelativeLayout separatorLayout;
    public TextView featuredCellDate;
    public TextView featuredCellDate2;
    public TextView storyReadTime;
    public TextView featuredCellTitle;
    /**
     * Declared as ImageView because types 22, 6 and 56 store a plain ImageView here. Types 4, 3,
     * 51, 55, 36, 7, 11 and 5 cast it to PercentageCropImageView, so their layouts must use that
     * class at this id or the cast throws.
     */
    public ImageView featuredCellImage;
    public ImageView featuredCellCentreImage;
    public ImageView playImage;
    public RelativeLayout galleryIconLayout;
    public RecyclerView galleryRecyclerView;
    /**
     * Both double images are filled only for view type 23.
     */
    public ImageView customDoubleImage1;
    public ImageView customDoubleImage2;
    /**
     * Types 28 and 31 both look up the id linearLayout. Type 28 stores it here and type 31 stores
     * it in secondLinearLayout.
     */
    public LinearLayout linearLayout;
    public LinearLayout secondLinearLayout;
    public RelativeLayout shareSaveLayout;
    public LinearLayout shareSaveLinearLayout;
    public RelativeLayout ratingLayout;
    /**
     * shareImage and bookmarkImage are filled only for types 3, 51, 55 and 36, from the ids
     * btnShare and btnBookmark. Types 11, 5, 6 and 56 store those same ids in shareButton and
     * bookmarkButton instead.
     */
    public ImageView shareImage, menuOptionsImage, bookmarkImage;
    /**
     * Which id this field holds depends on the type: shareIV for types 3, 51, 55 and 36, and
     * btnShare for types 11, 5, 6 and 56.
     */
    public ImageView shareButton;
    public ImageView bookmarkButton;
    public LinearLayout saveLayout, shareLayout;
    /**
     * Each branch that looks this up hides it at once when the layout contains it, so it starts
     * out gone.
     */
    public Toolbar toolbarMenu;
    //adplaceholder
    public FrameLayout adPlaceholder;

    /**
     * Filled only for types 3, 51, 55 and 36.
     */
    public TextView authorNameText;
    //Movie layout
    public ConstraintLayout childLayout, movieLayout;
    /**
     * castText, ratingText, listStyleText, ratingBar and circleImage are filled only for types 6
     * and 56.
     */
    public DescriptionTextView castText;
    public TitleTextView ratingText;
    public TextView listStyleText;

    public CircleImageView circleImage;
    public AppCompatRatingBar ratingBar;
    /**
     * rlCardLayout is filled only for types 6 and 56, and imageLayout only for types 3, 51, 55 and
     * 36.
     */
    public RelativeLayout rlCardLayout,imageLayout;
    /**
     * cVImage comes from types 6 and 56, and cardImageRight comes from type 7.
     */
    public CardView cVImage, cardImageRight;

    /**
     * Expects itemView to be already inflated from the layout that matches viewType. The activity
     * is used to read preferences, to wire the type 45 buttons and to find the activity-level
     * video container. The branches exclude each other, so a type with no branch, such as 9,
     * leaves every field null except youtubeVideoContainer.
     */
    public FeedViewHolder(Activity activity, final View itemView, int viewType) {

        // Java requires the superclass constructor to run before any field is assigned. It keeps
        // itemView for the holder.
        super(itemView);
        // Type 0 is the plain section header: its name, view-all controls, empty and no-internet
        // states, a progress bar and an underline.
        if (viewType == 0) {
            verticalIcon = (ImageView) itemView.findViewById(R.id.verticalIcon);
            sectionName = (TextView) itemView.findViewById(R.id.sectionName);
            viewAllButton = (Button) itemView.findViewById(R.id.viewAllButton);
            viewAllText = (TextView) itemView.findViewById(R.id.viewAll_tv);
            noDataText = (TextView) itemView.findViewById(R.id.noData_tv);
            sectionHeader = (RelativeLayout) itemView.findViewById(R.id.sectionHeader);
            noInternetContainer = itemView.findViewById(R.id.no_internet_goto_saved_article);
            progressBar = itemView.findViewById(R.id.progressBar);
            underLineView = itemView.findViewById(R.id.underLineVW);
        }
        else if (viewType == 59) {
            // Type 59 adds the embedded player views to the same header lookups that type 0 does.
            youtubePlayerView = (YouTubePlayerView) itemView.findViewById(R.id.youtube_view);
            youtubeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_yt);
            youtubeContainer = (LinearLayout) itemView.findViewById(R.id.youtube_container);
            verticalIcon = (ImageView) itemView.findViewById(R.id.verticalIcon);
            sectionName = (TextView) itemView.findViewById(R.id.sectionName);
            viewAllButton = (Button) itemView.findViewById(R.id.viewAllButton);
            viewAllText = (TextView) itemView.findViewById(R.id.viewAll_tv);
            noDataText = (TextView) itemView.findViewById(R.id.noData_tv);
            sectionHeader = (RelativeLayout) itemView.findViewById(R.id.sectionHeader);
            noInternetContainer = itemView.findViewById(R.id.no_internet_goto_saved_article);
            progressBar = itemView.findViewById(R.id.progressBar);
            underLineView = itemView.findViewById(R.id.underLineVW);
        }
        else if (viewType == 1) {
            // Type 1 holds only the carousel of posts. The rest of the row is handled inside that
            // layout class.
            carouselPostsLayout = itemView.findViewById(R.id.carousel);


        } else if (viewType == 2) {

            // Type 2 holds only the horizontally scrolling posts layout.
            horizontalScrollPostsLayout = itemView.findViewById(R.id.horizontalScrollPostsLayout);


        } else if (viewType == 35 || viewType == 43) {

            // Types 35 and 43 share one layout and one field.
            zoomInCarouselPost = itemView.findViewById(R.id.zoomInCarousal);
        } else if (viewType == 20) {

            // Type 20 keeps only the frame that serves as the ad slot.
            adPlaceholder = (FrameLayout) itemView.findViewById(R.id.fl_adplaceholder);

        } else if (viewType == 22) {

            // Type 22 keeps only the card and its image.
            cardLayout = itemView.findViewById(R.id.cardLayout);
            featuredCellImage = (ImageView) itemView.findViewById(R.id.featuredCellImageView);

        } else if (viewType == 4) {
            // Type 4 is a card with a title, image, overlay icons, byline, category, source and
            // live indicator. It has no share or save controls.
            cardRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.cardRL);
            cardLayout = itemView.findViewById(R.id.cardLayout);
            featuredCellTitle = (TitleTextView) itemView.findViewById(R.id.featuredCellTitle);
            featuredCellImage = (PercentageCropImageView) itemView.findViewById(R.id.featuredCellImageView);
            featuredCellCentreImage = (ImageView) itemView.findViewById(R.id.featuredCellCentreImageView);
            playImage = (ImageView) itemView.findViewById(R.id.playImage);
            galleryIconLayout = (RelativeLayout) itemView.findViewById(R.id.galleryIconRL);
            description = itemView.findViewById(R.id.description);
            featuredCellDate = (BylineTextView) itemView.findViewById(R.id.featuredCellDate);
            storyReadTime = (TextView) itemView.findViewById(R.id.storyReadTime);
            separatorLayout = (RelativeLayout) itemView.findViewById(R.id.separator_rl);
            categoryButton=(TextView)itemView.findViewById(R.id.categoryButton);
            toolbarMenu=(Toolbar) itemView.findViewById(R.id.toolbar_menu);
            menuOptionsImage=(ImageView)itemView.findViewById(R.id.menuOptionsIV);
            pinPostText=(TextView)itemView.findViewById(R.id.pinPostTV);
            categoryLabel=(TitleTextView) itemView.findViewById(R.id.categoryLabelTV);
            srcIconImage=(ImageView)itemView.findViewById(R.id.srcIconIV);
            srcText=(TextView) itemView.findViewById(R.id.srcTV);
            dotText=(TextView) itemView.findViewById(R.id.dotTV);
            rightLayout =(RelativeLayout)itemView.findViewById(R.id.rightRL);
            livePulsator=(PulsatorLayout)itemView.findViewById(R.id.livePulsatorTop);
            liveCardLayout=(CardView) itemView.findViewById(R.id.liveCardLayout);
            // The null check lets a layout without a toolbar pass. When the toolbar is present, it
            // starts hidden.
            if (toolbarMenu != null)
                toolbarMenu.setVisibility(View.GONE);

        }

        else if (viewType == 3 || viewType == 51 || viewType == 55 || viewType == 36) {
            // Types 3, 51, 55 and 36 share the fullest card lookup. Beyond the usual card views,
            // it adds share and save controls, an author name, an inline gallery list and a rating
            // area.
            cardRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.cardRL);
            cardLayout = itemView.findViewById(R.id.cardLayout);
            featuredCellTitle = (TitleTextView) itemView.findViewById(R.id.featuredCellTitle);
            categoryLabel=(TitleTextView) itemView.findViewById(R.id.categoryLabelTV);
            featuredCellImage = (PercentageCropImageView) itemView.findViewById(R.id.featuredCellImageView);
            featuredCellCentreImage = (ImageView) itemView.findViewById(R.id.featuredCellCentreImageView);
            playImage = (ImageView) itemView.findViewById(R.id.playImage);
            galleryIconLayout = (RelativeLayout) itemView.findViewById(R.id.galleryIconRL);
            description = itemView.findViewById(R.id.description);
            featuredCellDate = (BylineTextView) itemView.findViewById(R.id.featuredCellDate);
            storyReadTime = (TextView) itemView.findViewById(R.id.storyReadTime);
            separatorLayout = (RelativeLayout) itemView.findViewById(R.id.separator_rl);
            categoryButton=(TextView)itemView.findViewById(R.id.categoryButton);
            pinPostText=(TextView)itemView.findViewById(R.id.pinPostTV);
            toolbarMenu=(Toolbar) itemView.findViewById(R.id.toolbar_menu);
            menuOptionsImage=(ImageView)itemView.findViewById(R.id.menuOptionsIV);
            imageLayout=(RelativeLayout)itemView.findViewById(R.id.imageRL);
            rightLayout =(RelativeLayout)itemView.findViewById(R.id.rightRL);
            shareSaveLinearLayout=(LinearLayout)itemView.findViewById(R.id.shareNsaveLL);
            shareSaveLayout=(RelativeLayout)itemView.findViewById(R.id.shareNsaveRL);
            // Here btnShare and btnBookmark go into shareImage and bookmarkImage, while shareIV
            // and saveIV below go into shareButton and bookmarkButton.
            shareImage=(ImageView)itemView.findViewById(R.id.btnShare);
            bookmarkImage=(ImageView)itemView.findViewById(R.id.btnBookmark);
            authorNameText=(TextView)itemView.findViewById(R.id.tvAuthorName);
            saveLayout=(LinearLayout)itemView.findViewById(R.id.saveLL);
            shareLayout=(LinearLayout)itemView.findViewById(R.id.shareLL);
            bookmarkButton=(ImageView)itemView.findViewById(R.id.saveIV);
            shareButton=(ImageView)itemView.findViewById(R.id.shareIV);
            livePulsator=(PulsatorLayout)itemView.findViewById(R.id.livePulsatorTop);
            liveCardLayout=(CardView) itemView.findViewById(R.id.liveCardLayout);
            galleryRecyclerView=(RecyclerView)itemView.findViewById(R.id.recyGalleryView);
            srcIconImage=(ImageView)itemView.findViewById(R.id.srcIconIV);
            srcText=(TextView) itemView.findViewById(R.id.srcTV);
            dotText=(TextView) itemView.findViewById(R.id.dotTV);
            ratingLayout=(RelativeLayout)itemView.findViewById(R.id.rlRating);
            if (toolbarMenu != null)
                toolbarMenu.setVisibility(View.GONE);

        }
        else if (viewType == 7) {
            // Type 7 adds a right-side image card, a second date view and frameImage to the card
            // lookups. featuredCellDate is not cast to BylineTextView here, so any TextView at
            // that id works for this type.
            cardRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.cardRL);
            cardLayout = itemView.findViewById(R.id.cardLayout);
            featuredCellTitle = itemView.findViewById(R.id.featuredCellTitle);
            srcIconImage=(ImageView)itemView.findViewById(R.id.srcIconIV);
            srcText=(TextView) itemView.findViewById(R.id.srcTV);
            dotText=(TextView) itemView.findViewById(R.id.dotTV);
            featuredCellImage = (PercentageCropImageView) itemView.findViewById(R.id.featuredCellImageView);
            featuredCellCentreImage = (ImageView) itemView.findViewById(R.id.featuredCellCentreImageView);
            playImage = (ImageView) itemView.findViewById(R.id.playImage);
            galleryIconLayout = (RelativeLayout) itemView.findViewById(R.id.galleryIconRL);
            description = itemView.findViewById(R.id.description);
            cardImageRight = (CardView)itemView.findViewById(R.id.cardImageRight);
            featuredCellDate2 = (TextView) itemView.findViewById(R.id.featuredCellDate2);
            separatorLayout = (RelativeLayout) itemView.findViewById(R.id.separator_rl);
            featuredCellDate = itemView.findViewById(R.id.featuredCellDate);
            storyReadTime = (TextView) itemView.findViewById(R.id.storyReadTime);
            pinPostText=(TextView)itemView.findViewById(R.id.pinPostTV);
            this.toolbarMenu=(Toolbar) itemView.findViewById(R.id.toolbar_menu);
            menuOptionsImage=(ImageView)itemView.findViewById(R.id.menuOptionsIV);
            frameImage=(FrameLayout)itemView.findViewById(R.id.frameImage);
            categoryButton=(TextView)itemView.findViewById(R.id.categoryButton);
            rightLayout =(RelativeLayout)itemView.findViewById(R.id.rightRL);
            if (this.toolbarMenu != null)
                this.toolbarMenu.setVisibility(View.GONE);
            livePulsator=(PulsatorLayout)itemView.findViewById(R.id.livePulsatorTop);
            liveCardLayout=(CardView) itemView.findViewById(R.id.liveCardLayout);


        }
        else if (viewType == 23) {

            // Type 23 keeps only the two side-by-side images.
            customDoubleImage1 = itemView.findViewById(R.id.customDoubleIV1);
            customDoubleImage2 = itemView.findViewById(R.id.customDoubleIV2);
        } else if (viewType == 28) {

            // Only type 28 fills this field.
            linearLayout = itemView.findViewById(R.id.linearLayout);
        } else if (viewType == 31) {

            secondLinearLayout = itemView.findViewById(R.id.linearLayout);

        }


        else if(viewType== 42){
            // Type 42 reuses the id carousel but stores it as a different layout class, in
            // carouselMyFeedLayout rather than carouselPostsLayout.
            carouselMyFeedLayout = itemView.findViewById(R.id.carousel);


        }

        else if(viewType== 45){

            // Type 45 keeps no fields. Its views are only given icons and click handlers here, so
            // nothing is left for binding code to update later.
            bindFeedbackButtons(activity, (TextView) itemView.findViewById(R.id.text), (ImageButton) itemView.findViewById(R.id.rateDownIB), (ImageButton) itemView.findViewById(R.id.rateUpIB));
        }

        else if(viewType== 48){
            // Type 48 adds a video feed view to the same header lookups used by types 0 and 59.
            fireworkVideoView = (FwVideoFeedView) itemView.findViewById(R.id.fireworkView);
            verticalIcon = (ImageView) itemView.findViewById(R.id.verticalIcon);
            sectionName = (TextView) itemView.findViewById(R.id.sectionName);
            viewAllButton = (Button) itemView.findViewById(R.id.viewAllButton);
            viewAllText = (TextView) itemView.findViewById(R.id.viewAll_tv);
            noDataText = (TextView) itemView.findViewById(R.id.noData_tv);
            sectionHeader = (RelativeLayout) itemView.findViewById(R.id.sectionHeader);
            noInternetContainer = itemView.findViewById(R.id.no_internet_goto_saved_article);
            progressBar = itemView.findViewById(R.id.progressBar);
            underLineView = itemView.findViewById(R.id.underLineVW);
        }
        else if(viewType== 11 || viewType== 5){
            // Types 11 and 5 use the card lookups plus titleDateLayout and the share and save
            // buttons.
            cardRelativeLayout=(RelativeLayout)itemView.findViewById(R.id.cardRL);
            cardLayout = itemView.findViewById(R.id.cardLayout);
            featuredCellTitle = (TitleTextView) itemView.findViewById(R.id.featuredCellTitle);
            categoryLabel=(TitleTextView) itemView.findViewById(R.id.categoryLabelTV);
            featuredCellImage = (PercentageCropImageView) itemView.findViewById(R.id.featuredCellImageView);
            featuredCellCentreImage = (ImageView) itemView.findViewById(R.id.featuredCellCentreImageView);
            playImage = (ImageView) itemView.findViewById(R.id.playImage);
            galleryIconLayout = (RelativeLayout) itemView.findViewById(R.id.galleryIconRL);
            description = itemView.findViewById(R.id.description);
            featuredCellDate = (BylineTextView) itemView.findViewById(R.id.featuredCellDate);
            storyReadTime = (TextView) itemView.findViewById(R.id.storyReadTime);
            separatorLayout = (RelativeLayout) itemView.findViewById(R.id.separator_rl);
            categoryButton=(TextView)itemView.findViewById(R.id.categoryButton);
            toolbarMenu=(Toolbar) itemView.findViewById(R.id.toolbar_menu);
            menuOptionsImage=(ImageView)itemView.findViewById(R.id.menuOptionsIV);
            pinPostText=(TextView)itemView.findViewById(R.id.pinPostTV);
            // This must be found before the language check further down, because that check calls
            // setGravity on it.
            titleDateLayout = itemView.findViewById(R.id.titleAndDate_ll);
            srcIconImage=(ImageView)itemView.findViewById(R.id.srcIconIV);
            srcText=(TextView) itemView.findViewById(R.id.srcTV);
            dotText=(TextView) itemView.findViewById(R.id.dotTV);
            rightLayout =(RelativeLayout)itemView.findViewById(R.id.rightRL);
            shareSaveLayout=(RelativeLayout)itemView.findViewById(R.id.shareNsaveRL);
            shareButton=(ImageView)itemView.findViewById(R.id.btnShare);
            bookmarkButton=(ImageView)itemView.findViewById(R.id.btnBookmark);
            // Reads the selected language from the preference file named after ChooseLanguage.
            // When the value matches the fixed code, the title and date row is aligned to its end
            // edge. Gravity.END follows the layout direction, so it means the left edge in a
            // right-to-left layout.
            String lang = Helper.getStringPref(activity, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY");
            if(lang.equalsIgnoreCase("826885342"))
                titleDateLayout.setGravity(Gravity.END);
            livePulsator=(PulsatorLayout)itemView.findViewById(R.id.livePulsatorTop);
            liveCardLayout=(CardView) itemView.findViewById(R.id.liveCardLayout);
            if (this.toolbarMenu != null)
                this.toolbarMenu.setVisibility(View.GONE);
        }



        else if(viewType== 60) {
            // Type 60 is a newspaper-style item with a title, description, label and read-more
            // button. It uses its own ids and none of the card ids.
            newspaperImage = (ImageView)itemView.findViewById(R.id.ivNewspaper);
            descriptionText = (DescriptionTextView) itemView.findViewById(R.id.tvDescription);
            titleText = (TitleTextView) itemView.findViewById(R.id.tvTitle);
            labelText = itemView.findViewById(R.id.tvLabel);
            labelButtonText = itemView.findViewById(R.id.tvLabelButton);
            readMoreButton = itemView.findViewById(R.id.btnReadMore);
            labelLayout = itemView.findViewById(R.id.llLabel);
            childLayout = itemView.findViewById(R.id.clChild);
        }
        else if(viewType== 6 || viewType== 56){
            // Types 6 and 56 are the movie-style card. On top of the usual card views, they add
            // cast text, rating text and bar, a list-style label, a number, a circle image and an
            // image card.
            cardRelativeLayout=(RelativeLayout)itemView.findViewById(R.id.cardRL);
            movieLayout = (ConstraintLayout)itemView.findViewById(R.id.clMovie);
            castText = (DescriptionTextView) itemView.findViewById(R.id.tvCast);
            ratingText = (TitleTextView) itemView.findViewById(R.id.tvRating);
            ratingBar = (AppCompatRatingBar) itemView.findViewById(R.id.ratingBar);
            listStyleText = (TextView)itemView.findViewById(R.id.listStyleTV);
            cardLayout = itemView.findViewById(R.id.cardLayout);
            // Cast only to TextView here, whereas the other card types cast this view to
            // TitleTextView.
            featuredCellTitle = (TextView) itemView.findViewById(R.id.featuredCellTitle);

            featuredCellImage = (ImageView) itemView.findViewById(R.id.featuredCellImageView);
            cVImage = (CardView)itemView.findViewById(R.id.cVImage);
            circleImage=(CircleImageView)itemView.findViewById(R.id.featuredCellCircleImageView);
            featuredCellCentreImage = (ImageView) itemView.findViewById(R.id.featuredCellCentreImageView);
            playImage = (ImageView) itemView.findViewById(R.id.playImage);
            description = itemView.findViewById(R.id.description);
            separatorLayout = (RelativeLayout) itemView.findViewById(R.id.separator_rl);
            featuredCellDate = (TextView) itemView.findViewById(R.id.featuredCellDate);
            shareSaveLayout=(RelativeLayout)itemView.findViewById(R.id.shareNsaveRL);
            shareButton=(ImageView)itemView.findViewById(R.id.btnShare);
            bookmarkButton=(ImageView)itemView.findViewById(R.id.btnBookmark);
            storyReadTime = (TextView) itemView.findViewById(R.id.storyReadTime);
            toolbarMenu=(Toolbar) itemView.findViewById(R.id.toolbar_menu);
            menuOptionsImage=(ImageView)itemView.findViewById(R.id.menuOptionsIV);
            categoryButton=(TextView)itemView.findViewById(R.id.categoryButton);
            pinPostText=(TextView)itemView.findViewById(R.id.pinPostTV);
            // Looked up before the language check below, which calls setGravity on it.
            titleDateLayout=(LinearLayout)itemView.findViewById(R.id.titleAndDate_ll);
            rightLayout =(RelativeLayout)itemView.findViewById(R.id.rightRL);
            this.rlCardLayout = (RelativeLayout) itemView.findViewById(R.id.rlCard);
            if (toolbarMenu != null)
                toolbarMenu.setVisibility(View.GONE);
            String lang = Helper.getStringPref(activity, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY");
            if(lang.equalsIgnoreCase("826885342"))
                titleDateLayout.setGravity(Gravity.END);
            livePulsator=(PulsatorLayout)itemView.findViewById(R.id.livePulsatorTop);
            liveCardLayout=(CardView) itemView.findViewById(R.id.liveCardLayout);
            this.frameImage=(FrameLayout)itemView.findViewById(R.id.frameImage);
            // Filled only for types 6 and 56.
            this.numberText = itemView.findViewById(R.id.tvNumber);



        }

        // Runs after the type branches, so every view type gets this lookup, including types with
        // no branch.
        youtubeVideoContainer = (FrameLayout) activity.findViewById(R.id.youtube_video_container);


    }

    /**
     * Opens the feedback form to take feedback from user
     */
    private static void openNegativeFeedback(Activity activity, String className, FeedbackConfig feedbackConfig, View view) {

        // Logs a down rating, tagged with the screen's class name, before any preference is
        // written or the screen changes.
        AnalyticsTracker.getInstance(activity).logAppRatingClick("down",className);

        // Marks feedback as submitted but sets the never-show flag to false. The thumbs-up path
        // sets that flag to true instead.
        Helper.saveBooleanPref(activity, "feedback-pref", "FEEDBACK_SUBMIT_FLAG", Boolean.TRUE);
        Helper.saveBooleanPref(activity, "feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW", Boolean.FALSE);

        // Saves the current time, in epoch milliseconds, under FEEDBACK_SUBMIT_TIME in the same
        // feedback-pref file.
        Helper.saveLongPref(activity, "feedback-pref", "FEEDBACK_SUBMIT_TIME", System.currentTimeMillis());
        Intent feedBackFormIntent = new Intent(activity, FeedBackFormActivity.class);

        // The configured title is used only when the config exists and its title is present and
        // non-empty. A null config, which comes from a failed lookup in bindFeedbackButtons, falls
        // back to the fixed default title.
        if (feedbackConfig != null && feedbackConfig.getTitleFromUserRating() != null &&!feedbackConfig.getTitleFromUserRating().isEmpty())
            feedBackFormIntent.putExtra("title", feedbackConfig.getTitleFromUserRating());
        else
            feedBackFormIntent.putExtra("title", "What went wrong?");
        // All preferences are written before this call, so they stay saved even if the user leaves
        // the form right away.
        activity.startActivity(feedBackFormIntent);
    }

    private static void openMarketRating(Activity activity,String className, View view) {

        // Thumbs-up sets both the submitted flag and the never-show flag to true, then logs an up
        // click. No submit time is stored on this path.
        Helper.saveBooleanPref(activity, "feedback-pref", "FEEDBACK_SUBMIT_FLAG", Boolean.TRUE);
        Helper.saveBooleanPref(activity, "feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW", Boolean.TRUE);
        AnalyticsTracker.getInstance(activity).logAppRatingClick("up",className);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (AppConfiguration.appTestPackageName.equals(""))
            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
        else
            intent.setData(Uri.parse("market://details?id=" + AppConfiguration.appTestPackageName));
        activity.startActivity(intent);
    }

    /**
     * bind up/down buttons and handle onClicks appropriately
     */
    private void bindFeedbackButtons(Activity activity, TextView text, ImageButton rateDown, ImageButton rateUp) {

        // The activity's simple class name is attached to every analytics event from these
        // buttons, so each event records which screen showed the prompt.
        String className = activity.getClass().getSimpleName();

        // Logs one prompt shown each time a type 45 holder is constructed. It does not log on each
        // bind, because this runs from the constructor.
        AnalyticsTracker.getInstance(activity).logAppRatingShow(className);

        FeedbackConfig feedbackConfig = null;
        // Any exception along this chain of config fields is caught and printed, which leaves
        // feedbackConfig null. openNegativeFeedback then uses its default title.
        try {
            feedbackConfig = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.feedbackConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both icons use the colorOnBackground color and the action bar icon size.
        IconDrawable thumbsDownDrawable = new IconDrawable(activity, Iconify.IconValue.fa_thumbs_down)
                .color(ContextCompat.getColor(activity, R.color.colorOnBackground));

        rateDown.setImageDrawable(thumbsDownDrawable.actionBarSize());

        // Copied into a new local because a lambda can capture only effectively final variables,
        // and feedbackConfig is reassigned inside the try block.
        FeedbackConfig finalFeedbackConfig = feedbackConfig;
        rateDown.setOnClickListener(v -> openNegativeFeedback(activity,className, finalFeedbackConfig, v));

        IconDrawable thumbsUpDrawable = new IconDrawable(activity, Iconify.IconValue.fa_thumbs_up)
                .color(ContextCompat.getColor(activity, R.color.colorOnBackground));
        rateUp.setImageDrawable(thumbsUpDrawable.actionBarSize());
        // The lambda captures the activity. The rating opens from this holder's activity and does
        // not depend on the clicked view.
        rateUp.setOnClickListener(v -> openMarketRating(activity,className, v));
    }
}
