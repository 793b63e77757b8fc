package player.bridge;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import listeners.NoOpListener;

import jsonmapper.PlaylistItemMapper;

/**
 * JavaScript interface on the player's web view that receives the playlist item callback results.
 */
public final class PlaylistCallbackController {
    private final String callbackName = "SDKPlaylistItemCallbackController";
    private NoOpListener emptyListener;
    public final PluginFiles callback;
    final PlaylistItemMapper playlistCallbacks;

    public PlaylistCallbackController(Handler handler, WebView webView, PluginFiles callback, PlaylistItemMapper playlistCallbacks) {
        emptyListener = new NoOpListener() {};
        this.callback = callback;
        this.playlistCallbacks = playlistCallbacks;
        handler.post(() -> registerInterface(webView));
    }

    private void registerInterface(WebView webView) {
        webView.addJavascriptInterface(this, callbackName);
    }

    final void notifyCallback() {
        callback.resolvePromise(null);
    }

    /**
     * Called by javascript when a playlist item callback was invoked; resolves the pending promise.
     */
    @SuppressWarnings("UnusedDeclaration")
    @JavascriptInterface
    public final void onPlaylistItemCallbackInvoked(String unused, int unusedLocalPlaylistIndex) {
        notifyCallback();
    }

}
