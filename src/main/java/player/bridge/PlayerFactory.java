/*
 * Wires one player together on the main thread: the state tracker, the JavaScript bridges over the
 * shared script host, optional cast support, the JavaScript handlers and modules, adaptive-bitrate
 * control, the media controller and the PlayerApi, then, with IMA enabled, the IMA and SIMID
 * controllers, and last the JavaScript API bridge. The dispatchers from the DispatcherRegistry are
 * handed as the same instances to the tracker, PlayerApi and controllers, so they share event
 * channels. Components needing apiHandle are built after it, and the caller gets back only the
 * PlayerApi and the module command executor.
 */
package player.bridge;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.mediarouter.media.MediaRouter;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.ui.views.ControlsContainerView;

import java.util.ArrayList;
import java.util.List;

import abr.AbrCommands;
import abr.AbrController;

import adplugin.AdsPlugin;

import analytics.AnalyticsTracker;

import cast.CastAvailability;
import cast.CastBridge;
import cast.CastJsBridge;
import cast.CastPlugin;
import cast.CastProvider;

import castcontrol.CastController;
import castcontrol.CastSessionController;

import commands.CommandExecutor;
import commands.ModuleCommandExecutor;

import core.PlatformProvider;

import dai.DaiPlugin;
import dai.DaiSession;
import dai.DaiSupport;

import dispatch.ListenerRegistry;

import display.DisplayController;

import engine.EngineFactory;

import eventtypes.PlaylistEventType;
import eventtypes.SetupEvent;

import ima.AdViewLayout;
import ima.ImaCallbacks;
import ima.ImaController;

import imasettings.AdsRenderingSettingsFactory;
import imasettings.ImaSettingsFactory;

import locale.LocaleProvider;

import media.MediaController;
import media.PositionCache;

import modules.JsHandlers;
import modules.ModuleLoader;
import modules.SeekRequestGate;

import parsers.AdBreakParser;
import parsers.AdScheduleParser;
import parsers.CastMessageParser;
import parsers.KeepAliveFactory;
import parsers.PlaybackKeepAlive;
import parsers.SimidParser;

import platform.CastCheck;
import platform.ExperimentFlags;
import platform.Feature;
import platform.JsApiBridge;

import registry.DispatcherRegistry;
import registry.EventDispatchers;

import simid.SimidController;
import simid.SimidWebViewFactory;

import threading.HandlerExecutor;

public abstract class PlayerFactory {
    /**
     * Pairs the two objects create returns: the PlayerApi and the ModuleCommandExecutor built over
     * the loaded modules, typed as a CommandExecutor.
     */
    public static final class PlayerHandles {
        public final PlayerApi apiHandle;
        public final CommandExecutor analyticsDriver;

        public PlayerHandles(PlayerApi apiHandle, CommandExecutor analyticsDriver) {
            this.apiHandle = apiHandle;
            this.analyticsDriver = analyticsDriver;
        }
    }

    /**
     * Create a new player instance and all its components. This routine is UI-bound and must be called from the main thread.
     */
    public static PlayerHandles create(
            Context context,
            Lifecycle mainPlayerLifecycle,
            PlayerConfig playerConfig,
            JWPlayerView jwPlayerView,
            ViewGroup webContainerParentView,
            WebView webView,
            ScriptHost scriptHost,
            AdsPlugin adsPlugin,
            DaiPlugin daiPlugin,
            PlatformProvider platformProvider,
            AnalyticsTracker analytics,
            DispatcherRegistry factory,
            CastController castController,
            CastContext castContext,
            MediaRouter mediaRouter,
            Handler uiThreadHandler,
            CastSessionController newCastController,
            ControlsContainerView controlsContainer,
            ArrayList castPlugins,
            ListenerRegistry registryViaProcrastination) {
        // Checked before anything is built or registered, so a call from another thread leaves no
        // partial wiring behind.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be called from the main thread!");
        }

        // Player-side dispatchers; factory.cast holds a separate set that the cast plugin and
        // provider also receive.
        EventDispatchers singletonComponentFactory = factory.player;

        singletonComponentFactory.playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, daiPlugin);
        singletonComponentFactory.setupEvents.addListener(SetupEvent.SETUP_ERROR, daiPlugin);

        // fullscreenEvents fills the constructor's StoryCache parameter, on which the tracker
        // subscribes to FULLSCREEN.
        PlayerStateTracker playerStateTracker =
                new PlayerStateTracker(
                        singletonComponentFactory.playerEvents,
                        singletonComponentFactory.adEvents,
                        singletonComponentFactory.audioTrackEvents,
                        singletonComponentFactory.bufferEvents,
                        singletonComponentFactory.captionsEvents,
                        singletonComponentFactory.playlistEvents,
                        singletonComponentFactory.levelsEvents,
                        singletonComponentFactory.timeEvents,
                        singletonComponentFactory.volumeEvents,
                        singletonComponentFactory.controlBarEvents,
                        singletonComponentFactory.fullscreenEvents,
                        singletonComponentFactory.setupEvents,
                        playerConfig);

        // Wraps uiThreadHandler as the executor later passed to PlayerApi.
        HandlerExecutor executorService = new HandlerExecutor(uiThreadHandler);
        LocaleProvider locales = new LocaleProvider(context);
        // Both bridges evaluate through the same scriptHost; this JsPlayerCommands instance is
        // reached again as scriptEvaluator.jsPlayer for AbrCommands.
        JsEventDispatcher scriptEvaluator = new JsEventDispatcher(scriptHost, new JsPlayerCommands(scriptHost));
        // One ScriptWrapper is shared by the modules, the media controller and PlayerApi.
        ScriptWrapper scriptWrapper = new ScriptWrapper(scriptEvaluator);

        // Not stored; only what its constructor does with the two dispatchers outlasts this
        // statement.
        new PlayerEventsObserver(context,
                        singletonComponentFactory.playerEvents,
                        singletonComponentFactory.adEvents);

        DaiSession jwUiConfig = new DaiSession();

        // Read once; the same flag gates cast setup here and is passed to loadModules and
        // createMediaController.
        boolean experimenterPresenter = ExperimentFlags.isPresenterEnabled();

        // Stays false when the Chromecast feature is off, which also rules out the cast block
        // below.
        boolean canCastChromecast = false;

        if (Feature.CHROMECAST.isEnabled()) {
            new CastAvailability();
            canCastChromecast = CastAvailability.isAvailable(context);
        }

        CastBridge castYincana = null;
        // Cast is wired only with the presenter flag off, Chromecast available and CastCheck
        // passing; otherwise castYincana stays null and PlayerApi receives null.
        if (!experimenterPresenter && canCastChromecast && CastCheck.isSupported(context)) {
            CastJsBridge jsInterface = new CastJsBridge(scriptHost);
            CastPlugin mediaRouteProvider = new CastPlugin(
                    castContext,
                    mediaRouter,
                    jsInterface,
                    uiThreadHandler,
                    mainPlayerLifecycle,
                    singletonComponentFactory.setupEvents,
                    factory.cast.playerEvents);
            // The provider receives both the player and the cast time and captions dispatchers.
            CastProvider castProvider = new CastProvider(
                    castContext,
                    jsInterface,
                    uiThreadHandler,
                    CastMessageParser.create(),
                    factory.player.timeEvents,
                    factory.cast.timeEvents,
                    factory.player.captionsEvents,
                    factory.cast.captionsEvents);
            // Added before loadModules and createMediaController run, so the list already holds
            // the provider when both receive it.
            castPlugins.add(castProvider);
            // Queued on uiThreadHandler rather than run inline; when that handler is bound to the
            // main looper, it cannot run until create has returned.
            uiThreadHandler.post(() -> addCastInterfaces(webView, mediaRouteProvider, castProvider));

            castYincana = new CastBridge(castProvider, mediaRouteProvider);
        }

        PlaybackKeepAlive androidMediaPlugin = KeepAliveFactory.create();

        // Its playerHandler, adsHandler, daiHandler, captionsHandler and mediaHandler fields are
        // passed into PlayerApi below.
        JsHandlers.Result keepAlives = JsHandlers.create(
                webView,
                context,
                uiThreadHandler,
                factory,
                adsPlugin,
                daiPlugin,
                factory.shared.store);

        // One PositionCache, built on the setup dispatcher, is shared by the modules, the media
        // controller and, with IMA on, the ImaController.
        PositionCache positionCache = new PositionCache(singletonComponentFactory.setupEvents);
        List modules =
                ModuleLoader.loadModules(
                        mainPlayerLifecycle,
                        webView,
                        uiThreadHandler,
                        context,
                        jwPlayerView,
                        platformProvider,
                        factory,
                        playerStateTracker,
                        newCastController,
                        daiPlugin,
                        castController,
                        experimenterPresenter,
                        castPlugins,
                        scriptWrapper,
                        positionCache,
                        registryViaProcrastination);

        // Handed only to AbrController in this method.
        SeekRequestGate seekRequestGate = new SeekRequestGate();
        AbrController abrController =
                new AbrController(
                        context,
                        singletonComponentFactory.playerEvents,
                        singletonComponentFactory.playlistEvents,
                        factory.shared.store,
                        new AbrCommands(scriptEvaluator.jsPlayer),
                        seekRequestGate);
        // Built from the loaded modules; the same executor goes to PlayerApi, the IMA callbacks
        // and the SIMID controller, and back to the caller.
        ModuleCommandExecutor apiExecutorService = new ModuleCommandExecutor(modules, uiThreadHandler, webView);

        // Takes the same arguments as loadModules except the web view.
        MediaController playerCallbackController =
                ModuleLoader.createMediaController(
                        mainPlayerLifecycle,
                        uiThreadHandler,
                        context,
                        jwPlayerView,
                        platformProvider,
                        factory,
                        playerStateTracker,
                        newCastController,
                        daiPlugin,
                        castController,
                        experimenterPresenter,
                        castPlugins,
                        scriptWrapper,
                        positionCache,
                        registryViaProcrastination);

        // Built after every component it takes; the IMA, SIMID and JavaScript API bridges below
        // need it, so they come later.
        PlayerApi apiHandle =
                new PlayerApi(
                        context,
                        mainPlayerLifecycle,
                        uiThreadHandler,
                        webView,
                        jwPlayerView,
                        playerConfig,
                        factory.shared.store,
                        singletonComponentFactory.playerEvents,
                        singletonComponentFactory.adEvents,
                        factory.cast.adEvents,
                        singletonComponentFactory.playlistEvents,
                        singletonComponentFactory.timeEvents,
                        singletonComponentFactory.imaAdEvents,
                        singletonComponentFactory.fullscreenEvents,
                        singletonComponentFactory.setupEvents,
                        singletonComponentFactory.relatedEvents,
                        playerStateTracker,
                        executorService,
                        analytics,
                        DaiSupport.create(context),
                        keepAlives.playerHandler,
                        jwUiConfig,
                        keepAlives.adsHandler,
                        daiPlugin,
                        locales,
                        scriptHost,
                        scriptEvaluator,
                        scriptWrapper,
                        keepAlives.daiHandler,
                        keepAlives.captionsHandler,
                        androidMediaPlugin,
                        keepAlives.mediaHandler,
                        controlsContainer,
                        factory.player.controlBarEvents,
                        abrController,
                        castYincana,
                        apiExecutorService,
                        playerCallbackController);

        DisplayController displayController =
                new DisplayController(context, jwPlayerView, uiThreadHandler, playerStateTracker);
        EngineFactory engineFactory =
                new EngineFactory(
                        context,
                        mainPlayerLifecycle,
                        jwPlayerView,
                        uiThreadHandler,
                        playerStateTracker,
                        platformProvider,
                        singletonComponentFactory.adEvents,
                        singletonComponentFactory.controlBarEvents,
                        displayController);

        // IMA and SIMID support are both gated on the IMA feature flag.
        if (Feature.IMA.isEnabled()) {
            ImaCallbacks imaCallbacks = new ImaCallbacks(apiExecutorService);
            AdScheduleParser adScheduleParser = new AdScheduleParser();
            AdBreakParser adBreakParser = new AdBreakParser();
            AdViewLayout adViewLayout = new AdViewLayout(webContainerParentView, Build.VERSION.SDK_INT);

            // Not stored here, like the SimidController and JsApiBridge below.
            new ImaController(
                    context,
                    mainPlayerLifecycle,
                    webView,
                    uiThreadHandler,
                    scriptHost,
                    webContainerParentView,
                    imaCallbacks,
                    adViewLayout,
                    engineFactory,
                    apiHandle,
                    singletonComponentFactory.imaAdEvents,
                    singletonComponentFactory.adEvents,
                    adScheduleParser,
                    adBreakParser,
                    new AdsRenderingSettingsFactory(),
                    new ImaSettingsFactory(),
                    ImaSdkFactory.getInstance(),
                    positionCache);

            SimidParser simidParser = new SimidParser();
            new SimidController(
                    webContainerParentView,
                    webView,
                    uiThreadHandler,
                    context,
                    mainPlayerLifecycle,
                    apiHandle,
                    scriptHost,
                    new SimidWebViewFactory(),
                    singletonComponentFactory.playerEvents,
                    singletonComponentFactory.playlistEvents,
                    analytics,
                    apiExecutorService,
                    simidParser);
        }

        // Created last, once apiHandle exists, with the player ad and setup dispatchers.
        new JsApiBridge(
                webView,
                apiHandle,
                singletonComponentFactory.adEvents,
                singletonComponentFactory.setupEvents);
        return new PlayerHandles(apiHandle, apiExecutorService);
    }

    private static void addCastInterfaces(
            WebView webView, CastPlugin mediaRouteProvider, CastProvider castProvider) {
        // An Android WebView exposes each added object to the page's JavaScript under the given
        // name, from the next page load on.
        webView.addJavascriptInterface(
                mediaRouteProvider, "NativeCastPlugin");
        webView.addJavascriptInterface(
                castProvider, "NativeCastProvider");
    }
}
