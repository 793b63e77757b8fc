// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package resources;

import com.ralvotor.whitelabel.eightpmprimetime.R;

/** The player's texts (values/strings_jwplayer.xml). */
public final class StringRes {
    public static final int adPodCountFormat = R.string.jw_ad_pod_count_format;
    public static final int adImpressionText = R.string.jw_ad_impression_text;

    private StringRes() {
    }
}
