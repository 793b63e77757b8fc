// The MRAID 2.0 bridge of the RTB SDK's MRAID views (mraid/MraidView): the native side sets the
// state below through mraid.set*/fire* calls; the creative's calls go to the native side as
// "mraid://COMMAND?key=value" navigations (MraidWebViewClient -> MraidView.handleCommand).
(function () {
    var listeners = {};
    var state = "loading", viewable = false, supports = {};
    var info = {}, maxSize = {width: 0, height: 0}, screenSize = {width: 0, height: 0};
    var defaultPosition = {x: 0, y: 0, width: 0, height: 0}, currentPosition = {x: 0, y: 0, width: 0, height: 0};

    function send(command, params) {
        var query = [];
        for (var key in (params || {})) {
            query.push(encodeURIComponent(key) + "=" + encodeURIComponent(params[key]));
        }
        window.location.href = "mraid://" + command + (query.length ? "?" + query.join("&") : "");
    }

    function fire(event) {
        var args = Array.prototype.slice.call(arguments, 1);
        (listeners[event] || []).slice().forEach(function (l) { l.apply(null, args); });
    }

    var mraid = window.mraid = {
        SUPPORTED_FEATURES: {CALENDAR: "calendar", INLINEVIDEO: "inlineVideo", SMS: "sms",
            STOREPICTURE: "storePicture", TEL: "tel", LOCATION: "location"},

        // Creative API
        getVersion: function () { return "2.0"; },
        getState: function () { return state; },
        isViewable: function () { return viewable; },
        supports: function (feature) { return !!supports[feature]; },
        getMaxSize: function () { return maxSize; },
        getScreenSize: function () { return screenSize; },
        getDefaultPosition: function () { return defaultPosition; },
        getCurrentPosition: function () { return currentPosition; },
        getPlacementType: function () { return "inline"; },
        addEventListener: function (event, listener) { (listeners[event] = listeners[event] || []).push(listener); },
        removeEventListener: function (event, listener) {
            listeners[event] = (listeners[event] || []).filter(function (l) { return listener && l !== listener; });
        },
        open: function (url) { send("open", {url: url}); },
        close: function () { send("close"); },
        resize: function () { send("resize"); },
        expand: function (url) { send("expand", {url: url || ""}); },
        playVideo: function (url) { send("playVideo", {url: url}); },
        storePicture: function (url) { send("storePicture", {url: url}); },
        createCalendarEvent: function (event) { send("createCalendarEvent", {eventJSON: JSON.stringify(event)}); },
        setOrientationProperties: function (p) { send("setOrientationProperties", p); },
        setResizeProperties: function (p) { send("setResizeProperties", p); },

        // Native side
        setAppId: function (id) { info.appId = id; },
        setSdkVersion: function (v) { info.sdkVersion = v; },
        setIfa: function (ifa) { info.ifa = ifa; },
        setLimitAdTracking: function (limit) { info.limitAdTracking = limit; },
        setSupports: function (feature, supported) { supports[feature] = supported; },
        setMaxSize: function (w, h) { maxSize = {width: w, height: h}; },
        setScreenSize: function (w, h) { screenSize = {width: w, height: h}; },
        setDefaultPosition: function (x, y, w, h) { defaultPosition = {x: x, y: y, width: w, height: h}; },
        setCurrentPosition: function (x, y, w, h) {
            currentPosition = {x: x, y: y, width: w, height: h};
            fire("sizeChange", w, h);
        },
        fireStateChangeEvent: function (s) { state = s; fire("stateChange", s); },
        fireReadyEvent: function () { fire("ready"); },
        fireViewableChangeEvent: function (v) { viewable = v; fire("viewableChange", v); },
        fireExposureChangeEvent: function (percent, rect, obstructions) { fire("exposureChange", percent, rect, obstructions); },
        fireErrorEvent: function (message, action) { fire("error", message, action); }
    };
})();
