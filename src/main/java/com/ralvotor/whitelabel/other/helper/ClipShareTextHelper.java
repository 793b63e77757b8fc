/*
 * Builds share links and share messages for e-paper clips, titles and volumes. Each builder starts
 * from a fixed default link ending in the item id. If the configured EPAPER_SHARE_URL is
 * non-empty, it uses that base plus a one-letter segment and the id instead. It then places the
 * link and the app name into a sentence. The base is joined without a separator, so a configured
 * value must end with one.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ralvotor.whitelabel.EPaper.coreClasses.Clips;
import com.ralvotor.whitelabel.entity.AppConfiguration;

import app.volume.Publication;

public abstract class ClipShareTextHelper {
    public static String buildClipShareUrl(Clips clip, Context context) {
        String clipUrl = "http://www.newsportal.example/read/c/" + clip.getId();
        if (AppConfiguration.getInstance(context).EPAPER_SHARE_URL != null && !TextUtils.isEmpty(AppConfiguration.getInstance(context).EPAPER_SHARE_URL)) {
            // For example, clip id 42 gives the configured base followed by "c/42".
            clipUrl = AppConfiguration.getInstance(context).EPAPER_SHARE_URL + "c/" + clip.getId();
        }
        return clipUrl;
    }

    public static String buildTitleShareText(String titleName, String titleId, final Context context) {
        String mainUrl = "https://www.newsportal.example/goto/t/" + titleId;
        if (AppConfiguration.getInstance(context).EPAPER_SHARE_URL != null && !TextUtils.isEmpty(AppConfiguration.getInstance(context).EPAPER_SHARE_URL)) {
            mainUrl = AppConfiguration.getInstance(context).EPAPER_SHARE_URL + "t/" + titleId;
        }
        return "Read " + titleName + " edition of " + AppConfiguration.getInstance(context).appName + " on " + mainUrl + " ";
    }

    public static String buildVolumeShareText(final String titleName, final Publication VolumeProduct, final Context context) {
        String mainUrl = "https://www.newsportal.example/goto/v/" + VolumeProduct.getVolumeId();
        if (AppConfiguration.getInstance(context).EPAPER_SHARE_URL != null && !TextUtils.isEmpty(AppConfiguration.getInstance(context).EPAPER_SHARE_URL)) {
            // The configured link uses the "r/" segment for volumes, while the default link uses a
            // different path.
            mainUrl = AppConfiguration.getInstance(context).EPAPER_SHARE_URL + "r/" + VolumeProduct.getVolumeId();
        }
        // The text ends with a trailing space after the link.
        return "Reading " + VolumeProduct.getVolumeName() + " of " + titleName + " by " + AppConfiguration.getInstance(context).appName + " on " + mainUrl + " ";
    }

    public static String buildCheckOutText(String titleName, String titleId, final Context context) {


        return "Check out " + AppConfiguration.getInstance(context).appName ;
    }

    public static String buildPageShareText(final String titleName, final Publication VolumeProduct, final Context context) {
        // The link is built the same way as for buildVolumeShareText. Only the sentence wording
        // differs.
        String mainUrl = "https://www.newsportal.example/goto/v/" + VolumeProduct.getVolumeId();
        if (AppConfiguration.getInstance(context).EPAPER_SHARE_URL != null && !TextUtils.isEmpty(AppConfiguration.getInstance(context).EPAPER_SHARE_URL)) {
            mainUrl = AppConfiguration.getInstance(context).EPAPER_SHARE_URL + "r/" + VolumeProduct.getVolumeId();
        }
        return "Check out " + VolumeProduct.getVolumeName() + " of " + titleName + " by " + AppConfiguration.getInstance(context).appName + " on " + mainUrl + " ";
    }
}
