package app.cache;

import android.content.Context;
import android.util.Base64;

import androidx.lifecycle.Lifecycle;

import config.BuildFlags;

import util.FileUtils;
import util.PluginType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import crypto.Crypto;

import jsonmapper.SystemInfoJson;

import player.bridge.PlayerCore;

import listeners.PlayerListener;

import web.ResourceLoader;

import ads.AdsHelper;

/**
 * State class that provides synchronization for all {@link PlayerCore} instances. This is
 * responsible for getting file data for cached core files and injecting that data in the
 * {@link PlayerCore} web view resource loader.
 */
public final class PlayerCoreManager implements CoreExtractTask.ResultListener {

    /**
     * Interface class for forwarding success and error calls.
     */
    public interface CoreListener {
        void onSuccess(byte flags);
        void onError(CoreExtractResult result);
    }

    /**
     * Package-visible so CacheLifecycleObserver can clear it on destroy.
     */
    static PlayerCoreManager instance;

    /**
     * Current app context.
     */
    public final Context context;
    /**
     * Label passed in at creation.
     */
    public final String label;
    /**
     * Where the core files are stored.
     */
    public final String coreDir;

    /**
     * Lifecycle observer that clears this instance to free its resources.
     */
    private final CacheLifecycleObserver lifecycleObserver;
    /**
     * Collection of all PlayerCore instances waiting for the core.
     */
    public final List webViewRefs;
    /**
     * Collection of all active {@link PlayerListener} instances.
     */
    public final List playerRefs;
    /**
     * Collection of all active {@link CoreListener} instances.
     */
    public final List listenerRefs;

    /**
     * Currently running {@link CoreExtractTask} instance.
     */
    public CoreExtractTask installTask;

    /**
     * Converts a collection of pathname strings to their basename.
     *
     * @param path collection of pathnames
     * @return input with basenames
     */
    private static List baseNames(List path) {
        List list = new ArrayList();
        List result = path;
        for (Iterator iterator = result.iterator(); iterator.hasNext(); ) {
            String name = (String) iterator.next();
            // For example, "css/main.css" becomes "main.css"; a name without a slash is kept whole
            // because lastIndexOf returns -1.
            list.add(name.substring(name.lastIndexOf("/") + 1));
        }
        return list;
    }

    /**
     * Returns the singleton instance of this class. Sets up all the necessary resources if
     * the instance is null.
     *
     * @param context {@link #context}
     * @param lifecycle Lifecycle instance for handling when the app dies
     * @param label {@link #label}
     * @return {@link #instance}
     */
    public static synchronized PlayerCoreManager getInstance(Context context, Lifecycle lifecycle, String label) {
        // Only the first call uses its arguments; later calls return the existing instance and
        // ignore them.
        if (instance == null) {
            instance = new PlayerCoreManager(context, lifecycle, label);
        }
        return instance;
    }

    /**
     * Class constructor for private initialization. Singleton pattern means this should only
     * be set once at startup.
     *
     * @param context {@link #context}
     * @param lifecycle Lifecycle instance for setting the lifecycle observer
     * @param label {@link #label}
     */
    private PlayerCoreManager(Context context, Lifecycle lifecycle, String label) {
        this.context = context;
        this.label = label;
        coreDir = context.getFilesDir() + "/jwplayer";
        webViewRefs = new ArrayList();
        playerRefs = new ArrayList();
        listenerRefs = new ArrayList();
        lifecycleObserver = new CacheLifecycleObserver(lifecycle, this);
    }

    /**
     * Callback that handles injecting local JW core files into the supplied web view by loading
     * data from the core directory.
     *
     * @param list collection of the filenames needed to load the core
     * @param flags result flags from the extraction task
     */
    private void injectCore(List list, byte flags) {
        List<String> collection = list;
        Iterator iterator = webViewRefs.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            // Players reachable only through weak references may already be collected; those are
            // skipped.
            PlayerCore player = (PlayerCore) ((WeakReference) iterator.next()).get();
            if (player != null) {
                // This path must match coreDir plus "/jw_core", where CoreExtractTask extracts the
                // files.
                String endpoint = player.context.getFilesDir().getAbsolutePath() + "/jwplayer/jw_core";
                String interceptUrl = "https://intercept.jw/" + endpoint + "/";
                String token = AdsHelper.getToken(player.context);
                String html;
                // The release container is used only when the release flag is set and the debug
                // flag is not.
                if (!BuildFlags.debug && BuildFlags.release) {
                    html = FileUtils.readText(new File(endpoint + "/" + "jwplayer_container.html"));
                } else {
                    html = FileUtils.readText(new File(endpoint + "/" + "jwplayer_container_debug.html"));
                }
                List headScripts = new ArrayList();
                headScripts.add("mobile_workarounds.js");
                headScripts.add("jwplayer.js");
                headScripts.add("jwplayer.core.js");
                headScripts.add("vast.js");
                headScripts.add("jwpsrv.js");
                headScripts.add("html5_provider_mobile.js");
                headScripts.add("native_provider_pool.js");
                headScripts.add("native-intersection-observer.js");
                headScripts.add("native-playlistItem-callback.js");
                headScripts.add("related-sdk.js");
                if (PluginType.IMA.isAvailable()) {
                    headScripts.add("dai-plugin-sdk.js");
                    headScripts.add("ima-plugin-sdk.js");
                }
                if (PluginType.CHROMECAST.isAvailable()) {
                    headScripts.add("casting-provider-sdk.js");
                    headScripts.add("casting-plugin-sdk.js");
                }
                for (Iterator iterator1 = collection.iterator(); iterator1.hasNext(); ) {
                    String filename = (String) iterator1.next();
                    // Each tag is inserted just before "</head>", so scripts load in manifest
                    // order, not in headScripts order.
                    if (headScripts.contains(filename)) {
                        html = html.replace("</head>", "<script type=\"text/javascript\" src=\"" + filename + "\"></script></head>");
                    } else if (filename.endsWith(".css")) {
                        // CSS files sit in a css/ subdirectory, so both the link href and the
                        // registered resource path get the prefix.
                        html = html.replace("</head>", "<link rel=\"stylesheet\" type=\"text/css\" href=\"css/" + filename + "\" /></head>");
                    }
                    ResourceLoader loader = player.resourceLoader;
                    StringBuilder sb = new StringBuilder();
                    sb.append(endpoint).append("/");
                    if (filename.endsWith(".css")) {
                        filename = "css/" + filename;
                    }
                    sb.append(filename);
                    // Every manifest file is registered with the loader, including files the page
                    // never references directly.
                    loader.addResource(sb.toString());
                }
                String payload = Crypto.combine(token, player.keyConfig.getSalt());
                byte[] key = Crypto.encrypt(payload, player.keyConfig.getSecret());
                // Flag 2 is Base64.NO_WRAP, which keeps the key on one line inside the JS string;
                // a null key is written as the literal text null.
                html = html.replace("</head>", "<script>jwplayer.key='" + (key == null ? null : Base64.encodeToString(key, 2)) + "';</script></head>");
                html = html.replace("</head>", "<script>analyticsValues=" + new SystemInfoJson().toJson(player.systemInfo).toString() + ";</script></head>");
                // Relative script and stylesheet URLs resolve against the intercept base URL,
                // which routes them to the files registered above.
                player.webView.loadDataWithBaseURL(interceptUrl, html, "text/html", "UTF-8", "about:blank");
            }
        } while(true);
        // Waiting views are served only once; a player added later must register again.
        webViewRefs.clear();
        Iterator iterator1 = listenerRefs.iterator();
        do {
            if (!iterator1.hasNext()) {
                break;
            }
            CoreListener listener = (CoreListener) ((WeakReference) iterator1.next()).get();
            if (listener != null) {
                listener.onSuccess(flags);
            }
        } while(true);
    }

    /**
     * Filters a manifest, dropping empty lines and lines starting with "#".
     *
     * @param manifest collection of manifest lines
     * @return collection of remaining entries
     */
    private static List filterManifest(List manifest) {
        List list = new ArrayList();
        for(Iterator iterator = manifest.iterator(); iterator.hasNext();) {
            String line = (String)iterator.next();
            // Only the exact empty string is dropped; a line of spaces is kept.
            if (!line.isEmpty() && !line.startsWith("#")) {
                list.add(line);
            }
        }
        return list;
    }

    /**
     * Called by an active {@link CoreExtractTask} when an asset copy succeeds.
     *
     * @param flags result flags from the extraction task
     */
    @Override
    public final void onSuccess(byte flags) {
        File manifest = new File(coreDir + "/" + "jw_core" + "/" + "manifest");
        // Comment lines and blank lines are dropped before paths are reduced to basenames.
        injectCore(baseNames(filterManifest(FileUtils.readLines(manifest))), flags);
        // Cleared only after all listeners have been notified, marking that no extraction is
        // running.
        installTask = null;
    }

    /**
     * Called by an active {@link CoreExtractTask} when an error occurs with the asset copy.
     *
     * @param result task result object
     */
    @Override
    public final void onError(CoreExtractResult result) {
        // On error, player listeners get only the message while core listeners get the whole
        // result; webViewRefs is kept.
        Iterator iterator = playerRefs.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            PlayerListener listener = (PlayerListener) ((WeakReference) iterator.next()).get();
            if (listener != null) {
                listener.onCoreError(result.message);
            }
        } while(true);
        Iterator iterator1 = listenerRefs.iterator();
        do {
            if (!iterator1.hasNext()) {
                break;
            }
            CoreListener listener = (CoreListener) ((WeakReference) iterator1.next()).get();
            if (listener != null) {
                listener.onError(result);
            }
        } while(true);
        installTask = null;
    }
}
