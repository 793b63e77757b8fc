/*
 * Binds a feed banner card: bind() attaches a click handler and, for banner-type categories, sizes
 * the card from the screen width, image ratio and margins and loads the image with Picasso. A tap
 * goes to onBannerClick, which routes on the category's designType, compared case-insensitively.
 * The Context and Category from the constructor are shared by both paths, and the livetv and
 * horoscope_banner branches cast the Context to Activity.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.ralvotor.whitelabel.audio.RadioActivity;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.CustomCategoryBanner;
import com.ralvotor.whitelabel.entity.designConfigs.E_PaperCategory;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvCategory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

public class BannerViewBinder {

    private Category category;
    private Context context;
    private CardView cardView;
    private ImageView imageView;

    public BannerViewBinder(Context context, Category category) {
        this.context = context;
        this.category = category;
    }


    /**
     * A designType that matches no branch does nothing, and a null one throws
     * NullPointerException. bannerCategory is null for non-banner categories, which sends radio a
     * null url extra and makes web_link_banner do nothing.
     */
    private void onBannerClick(BannerCategory bannerCategory, View view) {
        if (category.designType.equalsIgnoreCase("epaper")) {
            openEPaper();
            return;
        } else if (category.designType.equalsIgnoreCase("livetv")) {
            Helper.openLiveTv((Activity) context);
        } else if (category.designType.equalsIgnoreCase("notification_hub")) {
            context.startActivity(new Intent(context, NotificationHubActivity.class));
        } else if (category.designType.equalsIgnoreCase("radio")) {
            context.startActivity(new Intent(context, RadioActivity.class).putExtra("url", bannerCategory != null ? bannerCategory.tvUrl : null));
        } else if (category.designType.equalsIgnoreCase("horoscope_banner")) {
            ((Activity)context).startActivityForResult(new Intent(context, HoroscopeDetailsActivity.class),103);
            ((Activity)context).overridePendingTransition( R.anim.slide_in_from_bottom,R.anim.bottom_up);
            return;

        } else if (category.designType.equalsIgnoreCase("popularPost")) {
            context.startActivity(new Intent(context, PopularNewsActivity.class));

        } else if (category.designType.equalsIgnoreCase("web_link_banner")) {
            if (bannerCategory != null) {

                // YouTube links, and links whose openNative is 0, go to whatever app handles
                // ACTION_VIEW; any other URL opens inside WebViewActivity.
                if (Helper.isYoutubeUrl(bannerCategory.tvUrl) || bannerCategory.openNative == 0) {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerCategory.tvUrl));
                    context.startActivity(in);
                } else {
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", bannerCategory.tvUrl));
                }
            }
        } else if (category.designType.equalsIgnoreCase("custom_cat")) {
            // Only a CustomCategoryBanner carries the nested category to open; for any other
            // Category type this branch does nothing.
            CustomCategoryBanner cat = category instanceof CustomCategoryBanner ? (CustomCategoryBanner) category : null;
            if (cat != null) {
                Category customCatObj = cat.customCatObj;
                if (customCatObj != null) {
                    context.startActivity(new Intent(context, CustomCategoryActivity.class).putExtra("custom_cat_object", customCatObj));
                } else {
                    try {
                        Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    private void openEPaper() {
        Helper.openEpaperHome(context);
    }

    /**
     * The click listener is set for every category, but sizing and image loading happen only for
     * E_PaperCategory, CustomCategoryBanner or LiveTvCategory; the card's layout params must be
     * RelativeLayout.LayoutParams or the cast throws.
     */
    public void bind(CardView cardView, ImageView imageView) {
        this.cardView = cardView;
        this.imageView = imageView;
        BannerCategory cat = (category instanceof E_PaperCategory) || (category instanceof CustomCategoryBanner) || (category instanceof LiveTvCategory) ? (BannerCategory) category : null;

        cardView.setOnClickListener((v) -> onBannerClick(cat, v));
        if (cat != null) {

            int width = Helper.getDisplayMetrics2(context).widthPixels;
            String ratio = cat.imageRatio;
            if (!Helper.isNonEmpty(ratio)) {
                ratio = "16,9";
            }
            // The ratio must read width,height: without a comma splitRatio[1] throws
            // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
            String[] splitRatio = ratio.split(",");

            // Only the quotient of the two dpToPx results matters: the height is the screen width
            // minus the left and right margins, times height/width. With 16,9, a 1080-pixel screen
            // and 20-pixel side margins, that is 1040 * 9/16 = 585, if dpToPx scales both parts
            // alike.
            double height13 = Helper.dpToPx(context, Float.parseFloat(splitRatio[1]));
            double width13 = Helper.dpToPx(context, Float.parseFloat(splitRatio[0]));

            //This height we need to make the height of the image aligned
            double height = (width - ((cat.margin[0]) + (cat.margin[2]))) * (height13 / width13);

            //For aligning images
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView.getLayoutParams();

            // Margins go in left, top, right, bottom order from margin[0] to margin[3], truncated
            // to int.
            params.setMargins((int) cat.margin[0], (int) cat.margin[1], (int) cat.margin[2], (int) cat.margin[3]);
            int height12 = cardView.getMinimumHeight();
            // The card never goes below its minimum height; a smaller computed height is replaced
            // by that minimum.
            params.height = height > height12 ? (int) height : height12;
            if (cat.banner != null && !TextUtils.isEmpty(cat.banner)) {
                Picasso.get().load(cat.banner).into(imageView);
            }
        }
    }
}
