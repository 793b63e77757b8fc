/*
 * Declares an ad session contract that extends the base session with WebView startup and event
 * signalling.
 */
package ads.session;

import android.webkit.WebView;

/**interface for ad sessions*/

public interface OmidAdSession extends OmidSession {
    enum AdEventType {
        LOADED,
        IMPRESSION,
        CLICK,
        ACCEPT_INVITATION
    }

    void startAdSession(WebView webView);
    void signalAdEvent(AdEventType adEventType);

}
