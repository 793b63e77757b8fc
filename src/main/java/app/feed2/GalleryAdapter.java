/*
 * Shows a news story's gallery images as a horizontal row of cards, sized and styled from a
 * CardConfig. Each bind passes the gallery image URL to configureImage. That method sizes the
 * image views from the screen width and either the configured ratio or the card height, then picks
 * a placeholder. It then loads the image through Picasso as a plain, circular, or
 * blurred-background-plus-centre image. A tap on the card reports action 1 and a tap on the right
 * layout reports action 2, both with the bound position. Item count and image URLs both come from
 * newsStory.getGalleries(), which must hold Gallery objects.
 */
package app.feed2;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Gallery;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import com.ralvotor.whitelabel.other.utilities.NoiseTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter {

    private Context context;
    private NewsStory newsStory;
    private OnGalleryClickListener listener;
    private CardConfig cardConfig;
    /**
     * Controls only whether the right-hand layout is visible; its click handler is attached either
     * way.
     */
    private boolean showRightLayout;

    public interface OnGalleryClickListener {
        /**
         * isLeftAction is 1 for a tap on the whole card and 2 for a tap on the right layout.
         */
        void onGalleryAction(int position, int isLeftAction);
    }

    public static class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, overlayImageView;
        public CircleImageView circleImageView;
        public RelativeLayout rightLayout, iconLayout;

        public GalleryViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.featuredCellImageView);
            overlayImageView = (ImageView) view.findViewById(R.id.featuredCellCentreImageView);
            circleImageView = (CircleImageView) view.findViewById(R.id.featuredCellCircleImageView);
            rightLayout = (RelativeLayout) view.findViewById(R.id.rightRL);
            iconLayout = (RelativeLayout) view.findViewById(R.id.galleryIconRL);
        }
    }

    public GalleryAdapter(Context context, CardConfig cardConfig, NewsStory newsStory, boolean showRightLayout,OnGalleryClickListener listener) {
        this.context = context;
        this.cardConfig = cardConfig;
        this.newsStory = newsStory;
        this.listener = listener;
        this.showRightLayout = showRightLayout;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_gallery_item, parent, false);
        return new GalleryViewHolder(itemView);
    }

    /**
     * With a centre view, the background gets the URL with noise and a radius-25 blur while the
     * centre shows it plain; without one, the background shows it plain. resize(0, 200) targets a
     * 200 px height, and Picasso derives the width from the aspect ratio when one side is 0. A
     * null or empty URL loads nothing.
     */
    private void loadImages(ImageView imageBackground, ImageView imageCentre, String imageUrl, int placeholder) {
        if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {

            if (imageCentre != null) {
                imageCentre.setVisibility(View.VISIBLE);
                try {
                    List<Transformation> transformations = new ArrayList<>();
                    transformations.add(new NoiseTransformation(Picasso.get(), R.drawable.placeholder_default_image));
                    transformations.add(new BlurTransformation(context, 25));

                    if (!TextUtils.isEmpty(imageUrl))
                        Picasso.get().load(imageUrl).transform(transformations).placeholder(R.drawable.placeholder_default_image).resize(0, 200).into(imageBackground);
                    else
                        imageBackground.setImageResource(R.drawable.bg_shadow_s);

                } catch (Exception e) {
                    // If building or starting the blurred request throws, the background falls
                    // back to the shadow drawable, and the centre load below still runs.
                    e.printStackTrace();
                    imageBackground.setImageResource(R.drawable.bg_shadow_s);
                }


                Picasso.get().load(imageUrl).placeholder(placeholder).resize(0, 200).into(imageCentre);
            } else {
                Picasso.get().load(imageUrl).placeholder(placeholder).resize(0, 200).into(imageBackground);
            }
        }
    }

    /**
     * canLoadImages selects the blurred two-layer path. Otherwise the centre view is hidden, and
     * the image goes into the circle view when the shape is round and one exists, else into the
     * rectangular view with the given scale type.
     */
    private void loadGalleryImage(ImageView imageView, ImageView centreImage, ImageView.ScaleType scaleType, boolean canLoadImages, int placeHolder,
                                  String imageURL, GalleryViewHolder viewHolder, boolean isRound) {

        if (canLoadImages) {
            loadImages(imageView, centreImage, imageURL, placeHolder);
            if (scaleType != null && centreImage != null)
                centreImage.setScaleType(scaleType);
        } else {
            if (centreImage != null)
                centreImage.setVisibility(View.GONE);

            if (!isRound || viewHolder.circleImageView == null) {
                imageView.setVisibility(View.VISIBLE);
                loadImageInto(scaleType, placeHolder, imageURL, imageView);
            } else {
                viewHolder.circleImageView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                Picasso.get().load(imageURL).placeholder(placeHolder).resize(0, 200).into(viewHolder.circleImageView);
            }
        }
    }

    /**
     * A null scaleType leaves the view's current scale type in place.
     */
    private void loadImageInto(ImageView.ScaleType scaleType,int placeHolder,String imageURL, ImageView imageView) {
        Picasso.get().load(imageURL).placeholder(placeHolder).resize(0,200).into(imageView);
        if (scaleType != null)
            imageView.setScaleType(scaleType);
    }

    /**
     * For a round shape with a circle view, shows the placeholder there and hides the rectangular
     * view. Otherwise puts the placeholder CENTER_CROP into the rectangular view, doing nothing if
     * that view is null.
     */
    private void setPlaceholder(CircleImageView visibleImage, ImageView hiddenImage, int placeHolder, boolean isRound) {
        if (!isRound || visibleImage == null) {
            if (hiddenImage != null) {
                hiddenImage.setImageResource(placeHolder);
                hiddenImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                hiddenImage.setVisibility(View.VISIBLE);
            }
        } else {
            visibleImage.setVisibility(View.VISIBLE);
            visibleImage.setImageResource(placeHolder);
            if (hiddenImage != null)
                hiddenImage.setVisibility(View.GONE);
        }
    }

    public void bindGallery(GalleryViewHolder viewHolder, final int position) {
        configureImage(viewHolder, ((Gallery) newsStory.getGalleries().get(position)).getImage_url(), cardConfig);
        // The icon layout is hidden on every bind.
        viewHolder.iconLayout.setVisibility(View.GONE);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGalleryAction(position,1);
            }
        });

        viewHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGalleryAction(position,2);
            }
        });

        if (showRightLayout) {
            viewHolder.rightLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rightLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return newsStory.getGalleries().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;
        bindGallery(galleryViewHolder, position);
    }

    /**
     * Sizes the views before any load, so placeholders and images appear at their final size.
     * imageURL must be non-null because equalsIgnoreCase is called on it. The ratio must be
     * "width,height" with two numbers, or parseFloat throws.
     */
    public void configureImage(GalleryViewHolder viewHolder, String imageURL, CardConfig catConfig) {

        ImageView imageView, overlayImageView;
        imageView = viewHolder.imageView;
        overlayImageView = viewHolder.overlayImageView;

        final DisplayMetrics displayMetrics = Helper.getDisplayMetrics2(context);

        final float screenWidth = displayMetrics.widthPixels;

        int maxWidth;

        boolean canLoadImages;
        ImageView.ScaleType scaleType;


        String ratio = catConfig.imageRatio;
        // A configured ratio uses CENTER_CROP scale; without one, ratio defaults to "3,2" with
        // FIT_CENTER.
        if (Helper.isNonEmpty(catConfig.imageRatio)) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
        } else {
            scaleType = ImageView.ScaleType.FIT_CENTER;
            ratio = "3,2";
        }

        // Items take two thirds of the screen width
        maxWidth = (int) screenWidth;
        // E.g. a 1080 px screen gives 1080/3 = 360, so maxWidth is 720. Integer division drops
        // remainders, so 1000 gives 1000 - 333 = 667.
        int reducedWidth = maxWidth / 3;
        maxWidth = maxWidth - reducedWidth;

        String ratioValues[] = ratio.split(",");

        // Both ratio parts go through dpToPx, and only their quotient is used below.
        double height = Helper.dpToPx(context, Float.parseFloat(ratioValues[1]));
        double width = Helper.dpToPx(context, Float.parseFloat(ratioValues[0]));

        float maxHeight = catConfig.height;

        // heightPercentage fits the card height to maxWidth, and widthPercentage fits the card
        // width to the configured height. E.g. converted width 300 and height 200 with maxWidth
        // 720 give a height of 480; with a configured height of 240 they give a width of 360.
        double heightPercentage = maxWidth * (height / width);
        double widthPercentage = maxHeight * (width / height);

        int placeHolder;

        // Banner card types get a square placeholder, a width derived from the configured height,
        // and never the blurred path. A zero width keeps the layout's own width.
        if (catConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || catConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || catConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            placeHolder = R.drawable.placeholder_default_image_square;
            if (widthPercentage != 0) {
                imageView.getLayoutParams().width = (int) widthPercentage;
            }
            imageView.requestLayout();
            canLoadImages = false;
        } else {
            placeHolder = R.drawable.placeholder_default_image;
            // The blurred two-layer path runs only when no ratio is configured, i.e. in the
            // FIT_CENTER default case, and only then is the overlay resized.
            canLoadImages = !Helper.isNonEmpty(catConfig.imageRatio);
            if (heightPercentage != 0) {
                int rHeight = (int) heightPercentage;
                imageView.getLayoutParams().height = rHeight;
                if (overlayImageView != null && canLoadImages)
                    overlayImageView.getLayoutParams().height = rHeight;
            } else {
                imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (overlayImageView != null && canLoadImages)
                    overlayImageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            }
            imageView.requestLayout();
        }

        // An empty URL cancels pending Picasso requests on every image view, so a recycled card
        // does not later receive an earlier item's image; placeholders are then shown.
        if (imageURL.equalsIgnoreCase("")) {
            Picasso.get().cancelRequest(imageView);
            if (overlayImageView != null)
                Picasso.get().cancelRequest(overlayImageView);
            if (viewHolder.circleImageView != null)
                Picasso.get().cancelRequest(viewHolder.circleImageView);
            if (Helper.isNonEmpty(imageURL)) {
                setPlaceholder(viewHolder.circleImageView, imageView, placeHolder, catConfig.isShapeRound());
                imageView.setVisibility(View.VISIBLE);
            } else {
                setPlaceholder(viewHolder.circleImageView, imageView, placeHolder, catConfig.isShapeRound());
                setPlaceholder(viewHolder.circleImageView, overlayImageView, placeHolder, catConfig.isShapeRound());
            }
        } else {
            // The placeholder is set on the rectangular view before the request so it shows at
            // once, even when the image later goes into the circle view.
            imageView.setImageResource(placeHolder);
            imageView.setVisibility(View.VISIBLE);
            loadGalleryImage(imageView, overlayImageView, scaleType, canLoadImages, placeHolder, imageURL, viewHolder, catConfig.isShapeRound());
        }
    }
}
