/*
 * Builds an off-screen share card for a news story, turns it into a bitmap, and hands it to a
 * share sheet or saves it to the gallery. The story constructors inflate the card into the given
 * container and start image loads; the callbacks in ImageTarget and GrayscaleImageTarget then call
 * captureAfterDelay. That method draws the card after 100 ms and routes the bitmap to a Firebase
 * dynamic link, to saveToPhotos, or straight to shareImage. The bitmap constructor skips the card
 * and shares at once. The share and save paths end by emptying and hiding the container.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import logging.AppLog;
import share.ShareChooserBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;


public class ShareImageIntent {

    /**
     * Platform feature flags; stays null when the configuration has none, which leaves nativeShare
     * false and skips the dynamic-link path.
     */
    private FeaturesConfig featuresConfig;
    /**
     * Image URL chosen in bindShareLayout, read by the image targets for logging and for the
     * background load.
     */
    String imageUrl;
    private NewsStory story;
    Activity activity;
    private LinearLayout container;
    /**
     * True sends the share through the system chooser, false through ShareChooserBuilder.
     */
    private boolean nativeShare = false;
    /**
     * Optional name such as fbShare or whatsappShare, matched case-insensitively in the intent
     * builders to pin the share to one installed app.
     */
    private String shareType;
    /**
     * When true, a captured card goes to the gallery instead of a share sheet, unless dynamic
     * links are enabled; savedMessage is the toast shown after a save.
     */
    private boolean saveToGallery = false;
    private String savedMessage = "";

    /**
     * The context must be an Activity, or the cast throws. Construction starts the whole flow:
     * bindShareLayout inflates the card and begins the image loads, and sharing follows
     * asynchronously.
     */
    public ShareImageIntent(Context context, NewsStory story, LinearLayout container, String shareType) {
        activity = (Activity) context;
        this.story = story;
        this.container = container;
        this.shareType = shareType;
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null) {
            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
            nativeShare = featuresConfig.isNativeShare;
        }
        bindShareLayout();
    }


    /**
     * Shares an already rendered bitmap using a stand-alone story with an empty title and share
     * URL. No card is inflated and container stays null, which shareImage checks before clearing
     * it.
     */
    public ShareImageIntent(Context context, Bitmap bitmap) {
        activity = (Activity) context;
        story = new NewsStory();
        story.title = "";
        story.shareUrl = "";
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null) {
            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
            nativeShare = featuresConfig.isNativeShare;
        }
        shareImage(bitmap, "");
    }

    /**
     * Same flow as the four-argument constructor, with saveToGallery and savedMessage set for the
     * gallery path.
     */
    public ShareImageIntent(Context context, NewsStory story, LinearLayout container, String shareType, boolean saveToGallery, String savedMessage) {
        activity = (Activity) context;
        this.story = story;
        this.container = container;
        this.shareType = shareType;
        this.saveToGallery = saveToGallery;
        this.savedMessage = savedMessage;
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null) {
            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
            nativeShare = featuresConfig.isNativeShare;
        }
        bindShareLayout();
    }

    /**
     * Reached only from captureAfterDelay, after it has checked that featuresConfig and its
     * dynamic-link config are present. The link wraps shareUrl, adds Android parameters for the
     * app package with minimum version 0, and adds iOS parameters only when a bundle id is
     * configured.
     */
    private void buildDynamicLink(Bitmap bitmap, String shareUrl) {
        AppLog.debug("LOG_TAG", "buildDynamicLink ");
        final DynamicLink.Builder builder = FirebaseDynamicLinks.getInstance().createDynamicLink();
        builder.setLink(Uri.parse(shareUrl));
        builder.setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.ralvotor.whitelabel.eightpmprimetime").setMinimumVersion(0).build());
        if (Helper.isNonEmpty(featuresConfig.getDynamicLinkingConfig().getDomainPreFix())) {
            builder.setDomainUriPrefix(featuresConfig.getDynamicLinkingConfig().getDomainPreFix());
        } else {
            builder.setDomainUriPrefix("https://" + activity.getString(R.string.deep_link_host));
        }
        if (Helper.isNonEmpty(featuresConfig.getDynamicLinkingConfig().getIosBundle())) {
            builder.setIosParameters(new DynamicLink.IosParameters.Builder(featuresConfig.getDynamicLinkingConfig().getIosBundle())
                    .setAppStoreId(featuresConfig.getDynamicLinkingConfig().getAppStoreId()).build());
        }
        // Short links need a round trip to Firebase: onSuccess shares the short link, while an
        // unsuccessful task or a null result falls back to the long link that shareFromBuilder
        // builds locally. The listeners are scoped to the activity, so they are removed if it
        // stops first.
        if (featuresConfig.getDynamicLinkingConfig().isShortLink()) {
            builder.buildShortDynamicLink()
                    .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                        @Override
                        public void onComplete(@NonNull Task<ShortDynamicLink> task1) {

                            // A successful task with a result only logs here; sharing for that
                            // case happens in onSuccess.
                            if (task1.isSuccessful()) {
                                if (task1.getResult() != null) {
                                    Uri shortLink = task1.getResult().getShortLink();
                                    Uri flowchartLink = task1.getResult().getPreviewLink();
                                    AppLog.debug("LOG_TAG", "shortLink: " + shortLink);
                                    AppLog.debug("LOG_TAG", "flowchartLink: " + flowchartLink);
                                } else {
                                    AppLog.debug("LOG_TAG", "error");
                                    shareFromBuilder(bitmap, builder);
                                }
                            } else {
                                AppLog.debug("LOG_TAG", "error");
                                shareFromBuilder(bitmap, builder);

                            }
                        }
                    }).addOnFailureListener(activity, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Only logs; the onComplete listener has already taken the long-link route for
                    // the failed task.
                    AppLog.debug("LOG_TAG", e.getLocalizedMessage());
                }
            }).addOnSuccessListener(activity, new OnSuccessListener<ShortDynamicLink>() {
                @Override
                public void onSuccess(ShortDynamicLink shortDynamicLink) {
                    AppLog.debug("LOG_TAG", "shortDynamic Link: " + shortDynamicLink.getShortLink());
                    shareImage(bitmap, shortDynamicLink.getShortLink().toString());
                }
            });
        } else {
            // Long link: share right away
            shareFromBuilder(bitmap, builder);
        }
    }

    /**
     * Builds an ACTION_SEND intent whose text is the title, share URL, download prompt and app URL
     * on separate lines. The title line is dropped only when featuresConfig exists and asks to
     * hide it. With a bitmap it attaches a cached JPEG as a content URI; without one it is plain
     * text.
     */
    private Intent createShareIntent(Bitmap bitmap) {
        String mainString = "";
        if (featuresConfig == null || !featuresConfig.hideStoryTitleFromShareText) {
            mainString = story.title + "\n" + story.shareUrl + "\n"
                    + Helper.getDownloadAppTextWithColon(activity) + "\n"
                    + AppConfiguration.getInstance(activity).appUrl;
        } else {
            mainString = story.shareUrl + "\n"
                    + Helper.getDownloadAppTextWithColon(activity) + "\n"
                    + AppConfiguration.getInstance(activity).appUrl;
        }

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(mainString)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, mainString);
        }
        if (!TextUtils.isEmpty(story.title)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, story.title);
        }
        if (bitmap != null) {
            shareIntent.setType("image/*");
            Uri uri = cacheBitmapUri(bitmap, activity);
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, cacheBitmapUri(bitmap, activity));
            // The read grant lets the receiving app open the FileProvider URI without holding a
            // permission of its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (uri != null) {
                shareIntent.setDataAndType(uri, activity.getContentResolver().getType(uri));

            }
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

        } else {
            shareIntent.setType("text/plain");
        }

        // Each known shareType maps to an app id. findSharePackage returns the first handling
        // package whose name contains that id, and setPackage then limits the intent to it. An
        // unknown type, or an app that is not installed, leaves the intent open to any handler.
        if (Helper.isNonEmpty(shareType)) {
            if (shareType.equalsIgnoreCase("fbShare")) {
                final String packageName = findSharePackage(shareIntent, "com.facebook.katana");
                if (packageName != null) {
                    shareIntent.setPackage(packageName);
                }
            } else if (shareType.equalsIgnoreCase("gmailShare")) {
                final String packageName = findSharePackage(shareIntent, "com.google.android.gm");
                if (packageName != null) {
                    shareIntent.setPackage(packageName);
                }
            } else if (shareType.equalsIgnoreCase("twitterShare")) {
                final String packageName = findSharePackage(shareIntent, "com.twitter.android");
                if (packageName != null) {
                    shareIntent.setPackage(packageName);
                }
            } else if (shareType.equalsIgnoreCase("whatsappShare")) {
                final String packageName = findSharePackage(shareIntent, "com.whatsapp");
                if (packageName != null) {
                    shareIntent.setPackage(packageName);
                }
            } else if (shareType.equalsIgnoreCase("instagramShare")) {

                final String packageName = findSharePackage(shareIntent, "com.instagram.android");
                if (packageName != null) {
                    shareIntent.setPackage(packageName);
                }
            }
        }

        return shareIntent;

    }

    /**
     * Used when a dynamic link exists: the text is the title and the link, or the link alone.
     * featuresConfig is read without a null check; this holds because every non-empty link
     * reaching shareImage comes from buildDynamicLink. Unlike createShareIntent, text and subject
     * are set even when empty.
     */
    private Intent createShareIntentWithText(Bitmap bitmap, String imageUrl) {
        String mainString = "";
        if (!featuresConfig.hideStoryTitleFromShareText) {
            mainString = story.title + "\n" + imageUrl;
        } else {
            mainString = imageUrl;
        }

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, mainString);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, story.title);
        if (bitmap != null) {
            shareIntent.setType("image/*");
            Uri uri = cacheBitmapUri(bitmap, activity);
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, cacheBitmapUri(bitmap, activity));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (uri != null) {
                shareIntent.setDataAndType(uri, activity.getContentResolver().getType(uri));

            }
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

        } else {
            shareIntent.setType("text/plain");
        }

        // Same package pinning as in createShareIntent.
        if (Helper.isNonEmpty(shareType)) {
            if (shareType.equalsIgnoreCase("fbShare")) {
                final String packageName = findSharePackage(shareIntent, "com.facebook.katana");
                if (packageName != null) {
                    shareIntent.setPackage(packageName);
                }
            } else if (shareType.equalsIgnoreCase("gmailShare")) {
                final String packageName = findSharePackage(shareIntent, "com.google.android.gm");
                if (packageName != null) {
                    shareIntent.setPackage(packageName);
                }
            } else if (shareType.equalsIgnoreCase("twitterShare")) {
                final String packageName = findSharePackage(shareIntent, "com.twitter.android");
                if (packageName != null) {
                    shareIntent.setPackage(packageName);
                }
            } else if (shareType.equalsIgnoreCase("whatsappShare")) {
                final String packageName = findSharePackage(shareIntent, "com.whatsapp");
                if (packageName != null) {
                    shareIntent.setPackage(packageName);
                }
            } else if (shareType.equalsIgnoreCase("instagramShare")) {

                final String packageName = findSharePackage(shareIntent, "com.instagram.android");
                if (packageName != null) {
                    shareIntent.setPackage(packageName);
                }
            }
        }

        return shareIntent;

    }


    /**
     * Writes the bitmap as a quality-90 JPEG to images/image.jpeg in the app cache, overwriting
     * the file from any earlier share. It returns a content URI from the FileProvider whose
     * authority is the package name plus .fileprovider; that provider must be declared for this
     * path, or getUriForFile throws. An IOException returns null.
     */
    private Uri cacheBitmapUri(Bitmap bitmap, Context context) {
        try {

            File cachePath = new File(context.getCacheDir(), "images");

            // If the folder cannot be made, opening the stream throws IOException and the method
            // returns null.
            if (!cachePath.isDirectory()) cachePath.mkdirs();

            FileOutputStream stream = new FileOutputStream(cachePath + "/image.jpeg");
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.close();
            File imagePath = new File(context.getCacheDir(), "images");
            File newFile = new File(imagePath, "image.jpeg");
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", newFile);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Renders the view through its drawing cache and returns a copy. Any exception, for instance
     * from a null cache, returns null, which the intent builders treat as a text-only share.
     */
    private Bitmap drawViewToBitmap(View view) {
        try {
            view.setDrawingCacheEnabled(true);

            //Clone created bitmap because of possible cache return
            Bitmap cache = view.getDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(cache);
            view.setDrawingCacheEnabled(false);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Text-only version of the card intent, with the same text and package pinning, passed to
     * ShareChooserBuilder as its per-package intent.
     */
    private Intent createDefaultShareIntent() {
        return createShareIntent(null);
    }

    /**
     * Queries the activities that can handle the intent and returns the first package whose
     * lowercased name contains targetApp. Because this is a substring match, a package whose name
     * extends the id also qualifies. No match, or any exception, returns null.
     */
    private String findSharePackage(Intent shareIntent, String targetApp) {
        try {

            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(shareIntent, 0);
            if (!activities.isEmpty()) {
                for (ResolveInfo app : activities) {
                    if ((app.activityInfo.packageName).toLowerCase().contains(targetApp)) {
                        return app.activityInfo.packageName;
                    }
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Saves the card as a quality-50 JPEG named after the story title. On Android 10 and later it
     * inserts into MediaStore under Pictures plus the app_name string, and writes on the calling
     * thread. Earlier versions write into a Photos folder of the app storage directory through
     * SaveImageTask, off the main thread.
     */
    private void saveToPhotos(Bitmap bitmap, Context context, String title) {
        File photosDirectory = new File(Helper.getAppStorageDirectory(context), "Photos");
        // The Photos folder is made on every call, but only the pre-Android-10 branch writes into
        // it.
        if (!photosDirectory.isDirectory()) photosDirectory.mkdirs();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, title + ".jpg");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + context.getResources().getString(com.ironsource.sdk.mediation.R.string.app_name));
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            try {
                // A null insert result makes requireNonNull throw; the catch absorbs it, so no
                // toast is shown, and the container is still cleared below.
                final OutputStream fos = resolver.openOutputStream(Objects.requireNonNull(imageUri));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50,
                        fos);
                Objects.requireNonNull(fos).close();
                Toast.makeText(context, savedMessage, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.removeAllViews();
            container.setVisibility(View.GONE);
        } else {
            new SaveImageTask(photosDirectory, title).execute(bitmap);
        }
    }


    /**
     * Writes the bitmap in doInBackground and reports on the main thread in onPostExecute; the
     * result string is ok on success and empty on failure.
     */
    class SaveImageTask extends AsyncTask<Bitmap, Void, String> {
        File folder;
        String fileName;

        public SaveImageTask(File photosDirectory, String title) {
            folder = photosDirectory;
            fileName = title;
        }

        protected String saveBitmap(Bitmap... bitmaps) {
            try {
                // Slashes in the title become underscores so the title cannot add path segments;
                // for example a/b is saved as a_b.jpg, and a null title as null.jpg.
                FileOutputStream fileOutputStream = new FileOutputStream(new File(folder, String.valueOf(fileName).replace('/', '_') + ".jpg"));
                bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 50,
                        fileOutputStream);
                fileOutputStream.close();
                return "ok";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Shows the toast only for a non-empty result, meaning a successful save; the card
         * container is cleared in both cases.
         */
        protected void showResult(String s) {
            super.onPostExecute(s);
            if (!TextUtils.isEmpty(s)) {
                Toast.makeText(activity, savedMessage, Toast.LENGTH_SHORT).show();
            }
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            return saveBitmap(bitmaps);
        }

        @Override
        protected void onPostExecute(String s) {
            showResult(s);
        }
    }

    /**
     * Called by the image targets and by bindShareLayout. The 100 ms delay on the current thread's
     * looper lets pending layout changes, such as the resized image frame, settle before the card
     * is drawn. With skipShare true the bitmap is drawn and dropped. Otherwise dynamic links take
     * precedence over saving, and saving over plain sharing.
     */
    void captureAfterDelay(final LinearLayout layout, final boolean skipShare) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = layout.getHeight();
                int width = layout.getWidth();
                int scaledHeight = layout.getMeasuredHeight();
                int scaledWidth = layout.getMeasuredWidth();
                // The container is INVISIBLE rather than GONE, so layout still gives the card a
                // size to draw.
                Bitmap bitmap = drawViewToBitmap(layout);
                if (!skipShare) {
                    if (featuresConfig != null && featuresConfig.getDynamicLinkingConfig() != null &&
                            featuresConfig.getDynamicLinkingConfig().isStatus()) {
                        buildDynamicLink(bitmap, story.shareUrl);
                    } else {

                        if (saveToGallery) {
                            saveToPhotos(bitmap, activity, story.title);
                        } else {
                            shareImage(bitmap, "");

                        }
                    }
                }
            }

        }, 100);
    }

    /**
     * A non-empty imageUrl here is a dynamic link and selects the text-plus-link intent; an empty
     * one selects the full text intent.
     */
    private void shareImage(Bitmap bitmap, String imageUrl) {
        if (story != null) {
            AnalyticsTracker.getInstance(activity).logShare(story);
        }
        Intent shareIntent = null;
        if (Helper.isNonEmpty(imageUrl)) {
            shareIntent = createShareIntentWithText(bitmap, imageUrl);
        } else {
            shareIntent = createShareIntent(bitmap);
        }

        // nativeShare uses the system chooser. Otherwise ShareChooserBuilder shows the card
        // intent, plus a text-only intent registered for one fixed package.
        if (nativeShare) {
            activity.startActivity(Intent.createChooser(shareIntent, "Share image via..."));
        } else {
            new ShareChooserBuilder(activity)
                    .setIntent(shareIntent)
                    .setPackageIntent(createDefaultShareIntent(), "com.twitter.android")
                    .show();
        }

        // The card is removed once sharing starts, since the image already lives in the cache
        // file; container is null on the bitmap constructor path.
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates share_story_layout into the container, fills it from the story and the app
     * configuration, and starts the image load whose callbacks capture the card. The container is
     * then made INVISIBLE, so the card is still laid out and drawable while staying off screen.
     */
    private void bindShareLayout() {
        container.setVisibility(View.VISIBLE);
        LayoutInflater inflater3 = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View viewCardView = inflater3.inflate(R.layout.share_story_layout, null, true);
        container.addView(viewCardView);
        //hide it
        container.setVisibility(View.INVISIBLE);

        TextView featuredCellTitle = (TextView) viewCardView.findViewById(R.id.featuredCellTitle);
        TextView description = (TextView) viewCardView.findViewById(com.ironsource.sdk.mediation.R.id.description);
        CardView cardView = (CardView) viewCardView.findViewById(R.id.cardLayout);
        ImageView featuredCellImageView = (ImageView) viewCardView.findViewById(R.id.featuredCellImageView);
        ImageView featuredCellCentreImageView = (ImageView) viewCardView.findViewById(R.id.featuredCellCentreImageView);
        ImageView bottomLogoIV = (ImageView) viewCardView.findViewById(R.id.bottomLogoIV);
        ImageView logoIV = (ImageView) viewCardView.findViewById(R.id.logoIV);
        ImageView appleIV = (ImageView) viewCardView.findViewById(R.id.appleIV);
        FrameLayout imageFrame = (FrameLayout) viewCardView.findViewById(R.id.imageFL);

        // The toolbar logo is preferred, with the app-level logo as the fallback. The same URL
        // fills both the top and the bottom logo views; which one shows is decided below.
        String appWideLogo = AppConfiguration.getInstance(activity).design.toolbarConfig.appWideLogo;
        if (TextUtils.isEmpty(appWideLogo))
            appWideLogo = AppConfiguration.getInstance(activity).appWideLogo;
        if (appWideLogo != null && !TextUtils.isEmpty(appWideLogo)) {
            Picasso.get()
                    .load(appWideLogo)
                    .placeholder(R.drawable.splash_text)
                    .into(logoIV);
            Picasso.get()
                    .load(appWideLogo)
                    .placeholder(R.drawable.splash_text)
                    .into(bottomLogoIV);

        }
        RelativeLayout topBannerRL = (RelativeLayout) viewCardView.findViewById(R.id.topBannerRL);
        LinearLayout parentLL = (LinearLayout) viewCardView.findViewById(R.id.parentLL);

        // share_card_logo picks the layout. 1 shows the top banner. 2 moves the banner and logo to
        // the bottom right and lets the description run to 30 lines. Any other value shows only
        // the bottom logo.
        String resourC = activity.getResources().getString(R.string.share_card_logo);
        if (resourC.equalsIgnoreCase("1")) {
            topBannerRL.setVisibility(View.VISIBLE);
            bottomLogoIV.setVisibility(View.GONE);
        } else if (resourC.equalsIgnoreCase("2")) {
            topBannerRL.setVisibility(View.VISIBLE);
            bottomLogoIV.setVisibility(View.GONE);
            //change to bottom layout
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoIV.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            logoIV.setLayoutParams(params);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topBannerRL.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM;
            topBannerRL.setLayoutParams(layoutParams);
            description.setMaxLines(30);
        } else {
            topBannerRL.setVisibility(View.GONE);
            bottomLogoIV.setVisibility(View.VISIBLE);
        }

        String resourceA = activity.getResources().getString(R.string.apple_card_logo);
        // Only the value 1 shows appleIV.
        if (resourceA.equalsIgnoreCase("1")) {
            appleIV.setVisibility(View.VISIBLE);
        } else {
            appleIV.setVisibility(View.GONE);
        }

        if (story.excerpt != null && !story.excerpt.isEmpty()) {
            description.setVisibility(View.VISIBLE);
            description.setText(story.excerpt);
        } else {
            description.setVisibility(View.GONE);
        }

        featuredCellTitle.setText(story.title);
        // The full image is preferred and the thumbnail is the fallback; the chosen URL stays in
        // imageUrl for ImageTarget and its background load.
        imageUrl = story.fullImage;
        if (!Helper.isNonEmpty(imageUrl)) {
            imageUrl = story.thumbImage;
        }
        if (Helper.isNonEmpty(imageUrl)) {
            try {
                // The tag keeps the target reachable while Picasso holds it weakly. ImageTarget's
                // callbacks then size the frame, start the blurred background load and trigger the
                // capture.
                Target target = new ImageTarget(this, featuredCellCentreImageView, imageFrame, parentLL, featuredCellImageView);
                featuredCellCentreImageView.setTag(target);
                Picasso.get()
                        .load(imageUrl)
                        .placeholder(R.drawable.placeholder_default_image)
                        .into(target);
            } catch (Exception e) {
                // If starting the load throws, the card is shared at once with the placeholder
                // image.
                e.printStackTrace();
                featuredCellCentreImageView.setImageResource(R.drawable.placeholder_default_image);
                captureAfterDelay(parentLL, false);
            }

        } else {
            // Without any image URL, both image views are hidden and the text-only card is
            // captured and shared right away.
            featuredCellCentreImageView.setVisibility(View.GONE);
            featuredCellImageView.setVisibility(View.GONE);
            captureAfterDelay(parentLL, false);
        }

    }

    /**
     * Builds the long dynamic link locally from the builder, without a network call, and shares
     * it. Used when short links are off or short-link creation did not succeed.
     */
    private void shareFromBuilder(final Bitmap bitmap, DynamicLink.Builder builder) {
        DynamicLink dynamicLinkData = builder.buildDynamicLink();
        Uri dynamicLink = dynamicLinkData.getUri();
        shareImage(bitmap, dynamicLink.toString());
    }


}
