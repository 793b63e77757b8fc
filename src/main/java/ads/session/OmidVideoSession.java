/*
 * Declares the video session contract, adding ad start with a format and VAST properties string,
 * an e_2 listener, and player states.
 */
package ads.session;

import com.pubmatic.sdk.common.e_2;

/**interface for video ad sessions*/
public interface OmidVideoSession extends OmidSession {
    enum AdFormat {
        GENERIC,
        VIDEO
    }

    void startAd(AdFormat adFormat, String vastPropertiesString);

    void setOmidListener(e_2 listener);
    enum PlayerState {
        FULLSCREEN,
        MINIMIZED,
        COLLAPSED,
        NORMAL,
        EXPANDED,
    }

}
