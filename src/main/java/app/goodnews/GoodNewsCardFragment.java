/*
 * Shows one news story as a card in a fragment, with actions to share it, bookmark it, or mark it
 * as not good news. newInstance puts the story, card configuration, position and category-link
 * flag into fields and into the arguments. onCreateView inflates the layout once, restores those
 * values from the arguments when the story field is null, and calls populateCard, which binds
 * text, colours, margins, height and images as cardConfig directs. loadThumbnail picks the image
 * URL and placeholder and passes them to loadImage or to Picasso directly. The storage permission
 * flows from checkStoragePermission through the confirm dialog's onAccept to
 * onRequestPermissionsResult, using request code 112.
 */
package app.goodnews;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.BookmarkManager;
import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SeparatorConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.textviews.BylineTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import com.ralvotor.whitelabel.other.utilities.NoiseTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import network.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.feed.ConfirmDialogHelper;
import logging.AppLog;

/**
 * Implements the dialog listener so the storage-permission confirm dialog built in
 * checkStoragePermission can call onAccept and onDeny on this fragment.
 */
public class GoodNewsCardFragment extends Fragment implements ConfirmDialogHelper.DialogListener {
    /**
     * Set from getActivity() in onCreateView, and used as the context by nearly every other
     * method, so those methods depend on onCreateView having run first.
     */
    private Activity activity;
    /**
     * The view with id inflatedLL, found in populateCard; ShareImageIntent receives it as the view
     * to share as an image.
     */
    private LinearLayout inflatedLayout;
    /**
     * The shared manager is fetched inside populateCard's null check; the save listener is
     * attached in the same block, so toggleBookmark always finds it set.
     */
    private BookmarkManager bookmarks;
    private boolean bookmarked;
    private ArrayList stories=null;
    /**
     * Only used to tag the card view; position 3, for example, gives the tag "card3".
     */
    private int position;
    /**
     * Inflated on the first onCreateView call and kept, so later calls return the same view
     * instead of building a new one.
     */
    RelativeLayout rootView;
    /**
     * Copied from story at the start of each populate; the listeners, share and category actions
     * read this field, so they act on the story from the latest populate.
     */
    private NewsStory currentStory;
    /**
     * Supplies visibility flags, colours, font sizes, margins, height, image ratio and card type
     * for every binding step.
     */
    private CardConfig cardConfig;
    /**
     * Together with a non-empty category name, decides whether the "More good news from" line is
     * shown.
     */
    private boolean showCategoryLink;
    /**
     * Set by newInstance; onCreateView reloads it from the arguments only when it is still null,
     * for example after the system re-creates the fragment.
     */
    public NewsStory story;

    /**
     * Does nothing when story is null. Otherwise it shows story, the one at position in the list.
     * cardConfig, activity and rootView must already be set.
     */
    private void populateCard() {
        if(story!=null) {

            // The bookmark manager is taken here, so bookmark actions only work once a populate
            // with a non-null story has run.
            bookmarks = BookmarkManager.getInstance(activity);

            currentStory = story;

             LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View root = rootView;

            final TextView title = (TitleTextView) root.findViewById(R.id.featuredCellTitle);
            final ImageView featuredCellImageView = (ImageView) root.findViewById(R.id.featuredCellImageView);
            final ImageView featuredCellCentreImageView = (ImageView) root.findViewById(R.id.featuredCellCentreImageView);

            final ImageView shareImage = (ImageView) root.findViewById(R.id.shareIV);
            final ImageView save_iv = (ImageView) root.findViewById(R.id.saveIV);
            final TextView notGoodNewsButton = root.findViewById(R.id.notGoodNewsTv);

            // updateBookmarkIcon treats true as "not bookmarked" and shows the outline icon, so a
            // bookmarked story passes false to get the filled icon.
            if (bookmarks.isBookmarked(story.postId)) {
                updateBookmarkIcon(false, save_iv);
                bookmarked = true;
            } else {
                updateBookmarkIcon(true, save_iv);
                bookmarked = false;
            }
            final TextView description = (TextView) root.findViewById(com.ironsource.sdk.mediation.R.id.description);
            final CardView cardLayout = (CardView) root.findViewById(R.id.cardLayout);
            // Tags the card with its position, so the card can be found by a tag such as "card0".
            cardLayout.setTag("card" + position);
            final LinearLayout separator = (LinearLayout) root.findViewById(R.id.separator);
            separator.setVisibility(View.GONE);
            final RelativeLayout separatorLayout = (RelativeLayout) root.findViewById(R.id.separator_rl);
            final TextView categoryName = (TextView) root.findViewById(R.id.categoryButton);
            final TextView moreFromTV =  root.findViewById(R.id.moreFromTV);
            final ImageView notGoodNewsIcon = root.findViewById(R.id.notGoodNewsIcon);
            final ImageView playImage = (ImageView) root.findViewById(R.id.playImage);
            final BylineTextView date = (BylineTextView) root.findViewById(R.id.featuredCellDate);
            inflatedLayout =  rootView.findViewById(R.id.inflatedLL);

            // The menu is inflated only when the layout has this toolbar; the toolbar, which may
            // be null, is still passed to setupCardToolbarMenu further down inside a try.
            Toolbar toolbar = root.findViewById(R.id.toolbar_menu);
            if (toolbar != null) {
                toolbar.inflateMenu(R.menu.share_save_menu);
            }



            // The category view carries the story as its tag as well as showing its name.
            categoryName.setTag(currentStory);
            categoryName.setText(currentStory.categoryName);
            // Reads the stored list under "GoodNews"/"bad_news" (an empty list when nothing is
            // stored), appends the story, and saves the list back. It then shows a snackbar, logs
            // the event and reports the story to the server. Repeated taps are not filtered, so
            // the same story can be added more than once.
            notGoodNewsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<NewsStory> badnews = new ArrayList<>();
                    if(Helper.getStoryListPref(activity,"GoodNews","bad_news",null)!=null){
                        badnews=Helper.getStoryListPref(activity,"GoodNews","bad_news",null);
                    }
                    badnews.add(currentStory);
                    Helper.saveListPref(activity,"GoodNews","bad_news",badnews);

                    Snackbar snackbar = Snackbar.make(root, "Your feedback has been recorded. Next time you won't be seeing this news.", Snackbar.LENGTH_SHORT);
                    snackbar.show();

                    AnalyticsTracker.getInstance(activity).logGoodNews("good_news_marked_not_good_news",currentStory.postId);
                    postUnmarkGoodNews(currentStory);
                }
            });

            // Has the same effect as the text button above: store, snackbar, analytics event and
            // server report.
            notGoodNewsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<NewsStory> badnews = new ArrayList<>();
                    if(Helper.getStoryListPref(activity,"GoodNews","bad_news",null)!=null){
                        badnews=Helper.getStoryListPref(activity,"GoodNews","bad_news",null);
                    }
                    badnews.add(currentStory);
                    Helper.saveListPref(activity,"GoodNews","bad_news",badnews);

                    Snackbar snackbar = Snackbar.make(root, "Your feedback has been recorded. Next time you won't be seeing this news.", Snackbar.LENGTH_SHORT);
                    snackbar.show();

                    AnalyticsTracker.getInstance(activity).logGoodNews("good_news_marked_not_good_news",currentStory.postId);
                    postUnmarkGoodNews(currentStory);
                }
            });




            // category label
            if (cardConfig.isCardLabelEnable) {
                // The label style is fixed: black text, white fill, 30px corner radius and a 2px
                // black border, whatever the card colours or dark mode.
                GradientDrawable gradientDrawable = new GradientDrawable();
                categoryName.setTextColor(Color.parseColor("#000000"));
                gradientDrawable.setColor(Color.parseColor("#ffffff")); // white background
                gradientDrawable.setCornerRadius(30);
                gradientDrawable.setStroke(2, Color.BLACK);
                categoryName.setBackground(gradientDrawable);
                categoryName.setVisibility(View.VISIBLE);
                categoryName.setOnClickListener(view -> {openCategory(view);});
            } else {
                categoryName.setVisibility(View.GONE);
            }



            // share and save button
            if(Helper.getInstance().isDarkModeOn(activity)) {

                shareImage.setImageDrawable(new IconDrawable(activity, Iconify.IconValue.fa_share_alt).color(Color.parseColor("#FFFFFF")).sizeDp(25));
            }else {

                shareImage.setImageDrawable(new IconDrawable(activity, Iconify.IconValue.fa_share_alt).color(Color.parseColor("#000000")).sizeDp(25));
            }



            shareImage.setOnClickListener(view -> {shareStory(view);

            });

            save_iv.setOnClickListener(view -> {onSaveClicked(save_iv, view);});


            // These layout params are changed in place; the margins and the height below take
            // effect when setLayoutParams is called after the height is chosen.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
            // Margins are read in the order left, top, right, bottom, and the cast drops
            // fractions, so 12.7 becomes 12.
            layoutParams.setMargins((int) cardConfig.margin[0], (int) cardConfig.margin[1], (int) cardConfig.margin[2], (int) cardConfig.margin[3]);


            // setup the play image icon.
            Helper.applyStoryMediaIcon(currentStory, playImage, false, activity, cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable);


            // A null separatorConfig counts as disabled. Color.parseColor throws
            // IllegalArgumentException if the configured colour string is not parseable.
            if (cardConfig.separatorConfig != null && cardConfig.separatorConfig.status) {
                separatorLayout.setVisibility(View.VISIBLE);
                separator.setBackgroundColor(Color.parseColor(cardConfig.separatorConfig.separatorColor));
                RelativeLayout.LayoutParams sep = (RelativeLayout.LayoutParams) separator.getLayoutParams();
                sep.height = 1;

            } else {
                separatorLayout.setVisibility(View.GONE);
            }


            // With no image ratio, or with any of the three banner types, the height is the larger
            // of the card's minimum height and the configured height, truncated to an int. For
            // example, a minimum of 0 and a configured 180.5 give 180. Any other case keeps
            // WRAP_CONTENT. For non-banner types loadThumbnail later resets the card height to
            // WRAP_CONTENT.
            int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            if (!Helper.isNonEmpty(cardConfig.imageRatio)) {
                height = cardLayout.getMinimumHeight();
                if ((int)cardConfig.height > height) height = (int) cardConfig.height;
            } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
                height = cardLayout.getMinimumHeight();
                if ((int)cardConfig.height > height) height = (int) cardConfig.height;
            }
            layoutParams.height = height;
            Log.d("Item: ", "simpleView: " + height);
            cardLayout.setLayoutParams(layoutParams);
            cardLayout.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));

            if (cardConfig.isExcerptEnable) {
                description.setVisibility(View.VISIBLE);
                // An empty excerpt falls back to the body: the HTML is turned into plain text,
                // then lines that hold only spaces or tabs are removed, so "A\n\nB" becomes
                // "A\nB".
                if (currentStory.excerpt.equalsIgnoreCase("")) {
                    final String fullstory = currentStory.body;
                    String result = Html.fromHtml(fullstory).toString();
                    // drop blank lines
                    result = result.replaceAll("(?m)^[ \t]*\r?\n", "");
                    description.setText(result);
                } else {
                    description.setText(currentStory.excerpt);
                }
                description.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                // TextView.setTextSize with a float uses scaled pixels, so the configured sizes
                // are read as sp.
                description.setTextSize(cardConfig.excerptFontSizeiPhone);
            } else {
                description.setVisibility(View.GONE);
            }
            if (cardConfig.isDateLabelEnable)
                date.setVisibility(View.VISIBLE);
            else date.setVisibility(View.GONE);

            // The image is loaded before the title and date are set; for non-banner cards this
            // call also resizes the image view and the card.
            loadThumbnail(featuredCellImageView, featuredCellCentreImageView, currentStory , cardLayout, cardConfig);


            title.setText(currentStory.title);
            title.setTextColor(Color.parseColor(cardConfig.titleFontColor));
            title.setTextSize(cardConfig.titleFontSizeiPhone);

            date.setText(Helper.buildByLineDateText(currentStory, cardConfig, activity));

            date.setTextSize(cardConfig.bylineFontSizeiPhone);
            // Failures while configuring the toolbar menu are printed and swallowed, so the rest
            // of the card still gets bound.
            try {
                Helper.setupCardToolbarMenu(toolbar,currentStory,cardConfig,activity,true,null);
            } catch(Exception e) {
                e.printStackTrace();
            }



            final ConstraintLayout pageIndicatorLayout = root.findViewById(R.id.pageIndicatorLayout);

            // The category name is wrapped in an HTML font tag so that only the name is coloured
            // inside the sentence.
            if (Helper.isNonEmpty(currentStory.categoryName) && showCategoryLink) {
                moreFromTV.setVisibility(View.VISIBLE);
                String cat = "<font color='#009dff'>" + currentStory.categoryName + "</font>";
                moreFromTV.setText(Html.fromHtml("More good news from- " + cat));
            } else {
                moreFromTV.setVisibility(View.GONE);
            }

            // A tap on the page indicator area opens GoodNewsActivity, passing the story's
            // category id and name as extras.
            pageIndicatorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(new Intent(activity, GoodNewsActivity.class).putExtra("CATEGORY_ID", currentStory.categoryId).putExtra("CATEGORY_NAME", currentStory.categoryName));
                }
            });
        }

    }

    private void requestStoragePermission() {
        // The result arrives in this fragment's onRequestPermissionsResult, which acts only on
        // this request code, 112.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
    }

    /**
     * Does nothing for a null or empty URL. When a centre view exists, the main view gets a noisy,
     * blurred (radius 25) copy of the image as a backdrop and the centre view gets the plain
     * image. Without a centre view, the plain image goes into the main view. If building the
     * transformations throws, the backdrop falls back to bg_shadow_s, while the centre image is
     * still loaded.
     */
    private  void loadImage(ImageView featuredCellImageView, ImageView featuredCellCentreImageView, String imageUrl,int errorImage){

        if(imageUrl!=null && !TextUtils.isEmpty(imageUrl)){

            if(featuredCellCentreImageView!=null){
                featuredCellCentreImageView.setVisibility(View.VISIBLE);
                try {
                    List<Transformation> transformations = new ArrayList<>();
                    transformations.add(new NoiseTransformation(Picasso.get(), R.drawable.placeholder_default_image));
                    transformations.add(new BlurTransformation(activity, 25));
                    if(!TextUtils.isEmpty(imageUrl)) {
                        Picasso.get().load(imageUrl).transform(transformations).placeholder(R.drawable.placeholder_default_image).into(featuredCellImageView);
                    } else {
                        featuredCellImageView.setImageResource(R.drawable.bg_shadow_s);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    featuredCellImageView.setImageResource(R.drawable.bg_shadow_s);
                }
                Picasso.get().load(imageUrl).placeholder(errorImage).into(featuredCellCentreImageView);
            } else {
                Picasso.get().load(imageUrl).placeholder(errorImage).into(featuredCellImageView);
            }
        }
    }

    /**
     * Decides from the manager's current state, not from the bookmarked field. It updates the icon
     * and shows a toast before changing the stored bookmarks.
     */
    private void toggleBookmark(NewsStory story, ImageView save_iv) {
        if (bookmarks.isBookmarked(story.postId)) {
            updateBookmarkIcon(true, save_iv);
            Toast.makeText(activity, "Removed from bookmarks", Toast.LENGTH_SHORT).show();
            bookmarks.removeBookmark(story.postId);
        } else {
            updateBookmarkIcon(false, save_iv);
            Toast.makeText(activity, "Add to bookmarks", Toast.LENGTH_SHORT).show();
            bookmarks.addBookmark(story);
        }
    }

    /**
     * Posts the site token, the story guid and the device's Android ID to the staging API base URL
     * plus v3/post/unmarkgoodnews. Success and failure are only logged and sent to analytics; the
     * user sees no result, and the locally stored list stays the same either way.
     */
    private void postUnmarkGoodNews(final NewsStory story) {
        String uri = AppConfiguration.API_BASE_STAGING +  "v3/post/unmarkgoodnews";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token",AppConfiguration.getInstance(getContext()).websiteKey);
        params.put("guid",story.guid);
        params.put("did",new AnalyticsTracker.DeviceInfo2(getContext()).getAndroidId());
        RequestManager.getInstance(getContext()).postRequest(uri, params, new RequestManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                AppLog.debug("TAG", "notifySuccess");
                AnalyticsTracker.getInstance(getContext()).logGoodNews("good_news_mark_not_good_news_api_success",story.postId);
            }

            @Override
            public void onError(VolleyError error) {
                AppLog.debug("TAG", "notifyError");
                AnalyticsTracker.getInstance(getContext()).logGoodNews("good_news_mark_not_good_news_api_failure",story.postId);
            }
        });
    }


    /**
     * Builds a Category from the story's id, name and type, with empty strings and an empty child
     * list, and passes it as the "custom_cat_object" extra; the clicked view is ignored.
     */
    private void openCategory(View v){

        Category customCategory = new Category(currentStory.categoryId, currentStory.categoryName, currentStory.categoryType, "", new ArrayList<Category>(), "");


        Intent intent = new Intent(activity, CustomCategoryActivity.class).putExtra("custom_cat_object", customCategory);
        startActivity(intent);
    }

    /**
     * Unless card sharing is disabled in the platform config, the rendered card (inflatedLayout)
     * is shared as an image; otherwise the story is shared as text.
     */
    private void shareStory(View v) {

        if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {

            new ShareImageIntent(activity, currentStory, inflatedLayout,"");

        } else {
            Helper.shareStoryText(story,activity);
        }
    }
    /**
     * Acts on currentStory, so the bookmark follows the story from the latest populate.
     */
    private void onSaveClicked(ImageView save_iv, View v) {
        toggleBookmark(currentStory,save_iv);
    }


    /**
     * The values are held in plain fields and, but for the list, also in the arguments Bundle, so
     * a fragment re-created by the system gets its story back.
     */
    public static GoodNewsCardFragment newInstance(NewsStory story, ArrayList stories, CardConfig cardConfig, int position, boolean showCategoryLink) {
        GoodNewsCardFragment f = new GoodNewsCardFragment();

        f.cardConfig = cardConfig;
        f.story = story;
        f.stories = stories;
        f.position = position;
        f.showCategoryLink = showCategoryLink;
        // These keys must match the ones read in onCreateView, which restores all four values from
        // them.
        Bundle args = new Bundle();
        args.putParcelable("story", story);
        args.putSerializable("cardConfig", cardConfig);
        args.putInt("position", position);
        args.putBoolean("showCategoryLink", showCategoryLink);
        f.setArguments(args);


        return f;
    }


    /**
     * true gives the outline icon (not bookmarked) and false gives the filled one; the colour
     * follows dark mode, at 25dp.
     */
    private void updateBookmarkIcon(boolean bookmarkState, ImageView save_iv) {
        Iconify.IconValue icon = bookmarkState ? Iconify.IconValue.fa_bookmark_o : Iconify.IconValue.fa_bookmark;
        if(Helper.getInstance().isDarkModeOn(activity)) {

            save_iv.setImageDrawable(new IconDrawable(activity, icon).color(Color.parseColor("#FFFFFF")).sizeDp(25));
        }else {
            save_iv.setImageDrawable(new IconDrawable(activity, icon).color(Color.parseColor("#000000")).sizeDp(25));
        }
    }

    /**
     * Banner types keep the thumbnail URL and a square placeholder. Other types switch to the full
     * image, stretch the image view to its parent's height, and reset the card height to
     * WRAP_CONTENT. A non-empty imageRatio must be two comma-separated numbers; otherwise
     * parseFloat or the array index throws.
     */
    private void loadThumbnail(ImageView featuredCellImageView, ImageView featuredCellCentreImageView, NewsStory thisStory, CardView cardBg, CardConfig cardConfig) {

        String thumbUrl = "";
        int errorImage = 0;


         thumbUrl = thisStory.thumbImage;

        DisplayMetrics dm = Helper.getDisplayMetrics2(activity);

        int height = dm.heightPixels;
        int imageVertical75dp = (int) Helper.dpToPx(activity, 75.0F);
        int imageHorizontal75dp = imageVertical75dp;

        float marginLeft = cardConfig.margin[0];
        float marginRight = cardConfig.margin[2];

        ImageView.ScaleType scaleType;
        String[] dimensions;

        if (Helper.isNonEmpty(this.cardConfig.imageRatio)) {
            dimensions = this.cardConfig.imageRatio.split(",");
            scaleType = null;
        } else {
            scaleType = ImageView.ScaleType.FIT_CENTER;
            dimensions = "4,3".split(",");
        }

        int widthOffset = (int) Helper.dpToPx(activity, Float.parseFloat(dimensions[1]));
        int heightOffset = (int) Helper.dpToPx(activity, Float.parseFloat(dimensions[0]));

        float fixedHeight = this.cardConfig.height;


        // The three banner type names are compared ignoring case, the same test populateCard uses
        // to choose the card height.
        if (this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            errorImage = R.drawable.placeholder_default_image_square;

        } else {
            errorImage = R.drawable.placeholder_default_image;

            thumbUrl = thisStory.fullImage;

            featuredCellImageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            featuredCellImageView.requestLayout();

            cardBg.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            cardBg.requestLayout();

        }


        // With no image URL, a video URL supplies a thumbnail built from its extracted id; with
        // neither, the placeholder stays visible.
        if (thumbUrl.equalsIgnoreCase("")) {
            if (thisStory.youTubeUrl.equalsIgnoreCase("")) {

                featuredCellImageView.setImageResource(errorImage);
                featuredCellImageView.setVisibility(View.VISIBLE);

            } else {
                String url = Helper.extractYoutubeVideoId(thisStory.youTubeUrl);

                String youtubeImage = "http://img.youtube.com/vi/" + url + "/default.jpg";


                // When an image ratio is configured, the image goes straight into the main view
                // with no blurred backdrop; otherwise loadImage builds the backdrop and centre
                // image.
                if (Helper.isNonEmpty(this.cardConfig.imageRatio)) {
                        Picasso.get().load(youtubeImage).placeholder(errorImage).into(featuredCellImageView);
                } else
                    loadImage(featuredCellImageView, featuredCellCentreImageView, youtubeImage, errorImage);

                featuredCellImageView.setVisibility(View.VISIBLE);

            }
        } else {
            // The placeholder is shown first, so the view shows something until Picasso delivers
            // the image.
            featuredCellImageView.setImageResource(errorImage);

            if (Helper.isNonEmpty(this.cardConfig.imageRatio)) {
                    Picasso.get().load(thumbUrl).placeholder(errorImage).into(featuredCellImageView);
            } else
                loadImage(featuredCellImageView, featuredCellCentreImageView, thumbUrl, errorImage);

            featuredCellImageView.setVisibility(View.VISIBLE);

        }
        // FIT_CENTER is set only when no image ratio is configured, and it applies to the centre
        // view.
        if (scaleType != null) {
            featuredCellCentreImageView.setScaleType(scaleType);
        }
    }

    /**
     * Returns the current grant state at once. When permission is missing it also shows the
     * confirm dialog and returns false without waiting; accepting the dialog leads to
     * requestStoragePermission through onAccept.
     */
    public boolean checkStoragePermission() {
        boolean hasPermission = (ContextCompat.checkSelfPermission(this.activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);

        if (!hasPermission) {
            final ConfirmDialogHelper ash = new ConfirmDialogHelper(this.activity,
                    "Access Storage",
                    this.activity.getString(R.string.external_storage_permission_text));
            ash.setListener(this);
            ash.buildDialog();
            ash.showDialog();

        }
        return hasPermission;
    }

    /**
     * Only the first call inflates and binds. Arguments are restored only when story is null, so a
     * fragment built by newInstance keeps the values from its fields. If the story is still null,
     * the screen-tracking line throws and the catch skips tracking.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.good_news_news_card, container, false);
            activity=getActivity();
            if (story == null && getArguments() != null) {
                story = getArguments().getParcelable("story");
                cardConfig = (CardConfig) getArguments().getSerializable("cardConfig");
                position = getArguments().getInt("position");
                showCategoryLink = getArguments().getBoolean("showCategoryLink");
            }
            populateCard();
            try {
                String title = "Good News Story : " + story.title;
                AnalyticsTracker.getInstance(activity).trackScreenIfEnabled(title, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        else
            System.out.println("called NONO NO CreateView");

        // While the page is marked visible, populateCard runs on every call, including right after
        // the first populate above.
        if(getUserVisibleHint()){
            populateCard();
        }

        return rootView;

    }


    /**
     * When code 112 is granted, the permission is checked again (no dialog appears, since it is
     * now granted), and the story is shared as an image or as text, as in shareStory. An empty or
     * denied result shows a long toast asking for the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 112) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (checkStoragePermission()) {
                    if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
                        if (checkStoragePermission()) {
                            new ShareImageIntent(activity, currentStory, inflatedLayout, "");
                        }

                    } else {
                        Helper.shareStoryText(story, activity);
                    }
                }

            } else {
                Toast.makeText(activity, "Please allow the permission to share this post", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Declining the dialog does nothing, so no permission request is made.
     */
    @Override
    public void onDeny() {

    }

    /**
     * Accepting the confirm dialog starts the system permission request with code 112.
     */
    @Override
    public void onAccept() {
        requestStoragePermission();
    }
}
