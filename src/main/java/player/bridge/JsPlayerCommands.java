/*
 * Implements the player commands by building JavaScript source for each call, mostly a method call
 * on playerInstance, and handing it to the ScriptEvaluator. Every method is void, so no result
 * comes back to the caller.
 */
package player.bridge;

import java.util.List;

import jsonmapper.CueJson;

class JsPlayerCommands implements PluginFiles {
    private final ScriptEvaluator scriptEvaluator;

    public JsPlayerCommands(ScriptEvaluator scriptEvaluator) {
        this.scriptEvaluator = scriptEvaluator;
    }

    /**
     * Prefixes playerInstance. to the call; setViewable, triggerRelatedReady, triggerRelated,
     * setProperty and resolvePromise build their whole script themselves instead.
     */
    private void evaluate(String commandExecutionContents) {
        scriptEvaluator.evaluateScript(String.format("playerInstance.%s", commandExecutionContents));
    }

    @Override
    public final void play() {
        evaluate("play(true);");
    }

    @Override
    public final void pause() {
        evaluate("pause(true);");
    }

    @Override
    public final void setCues(List cues) {
        // The cue list is converted to a JSON array whose text is inlined as a JavaScript array
        // literal.
        evaluate("setCues(" + new CueJson().toJsonArray(cues).toString() + ");");
    }

    @Override
    public final void load(String playlist) {
        // Unlike the other calls, no semicolon is appended, and the playlist text is inserted as a
        // raw expression.
        evaluate("load(" + playlist + ")");
    }

    @Override
    public final void seek(double position) {
        // %s formats the double with toString, so the decimal point is '.' in every locale; 12.5
        // gives seek(12.5);.
        evaluate(String.format("seek(%s);", position));
    }

    @Override
    public final void setPlaylistItem(int index) {
        evaluate(String.format("playlistItem(%s);", index));
    }

    @Override
    public final void pauseAd(boolean paused) {
        evaluate(String.format("pauseAd(%s);", paused));
    }

    @Override
    public final void stop() {
        evaluate("stop();");
    }

    @Override
    public final void setCurrentAudioTrack(int index) {
        evaluate(String.format("setCurrentAudioTrack(%s);", index));
    }

    @Override
    public final void setCurrentQuality(int index) {
        evaluate(String.format("setCurrentQuality(%s);", index));
    }

    @Override
    public final void skipAd() {
        evaluate("skipAd();");
    }

    @Override
    public final void setViewable(boolean viewable) {
        String jsParameter = Boolean.toString(viewable);
        // Calls a global setViewable rather than a playerInstance method, with the literal true or
        // false.
        scriptEvaluator.evaluateScript("setViewable(" + jsParameter + ");");
    }

    @Override
    public final void triggerRelatedReady() {
        scriptEvaluator.evaluateScript("playerInstance.trigger('relatedReady', {});");
    }

    @Override
    public final void setVolume(float volume) {
        evaluate(String.format("setVolume(%s);", volume));
    }

    @Override
    public final void setPlaybackRate(float rate) {
        evaluate(String.format("setPlaybackRate(%s);", rate));
    }

    @Override
    public final void triggerRelated(String name, String customizeCaptionsJsString) {
        // name is wrapped in single quotes while the second argument goes in as a raw expression.
        scriptEvaluator.evaluateScript("playerInstance.plugins.related." + "trigger('" + name + "'," + customizeCaptionsJsString + ");");
    }

    @Override
    public final void setProperty(String name, boolean on) {
        scriptEvaluator.evaluateScript(String.format("playerInstance.set('%s', %s);", name, on));
    }

    @Override
    public final void resolvePromise(String script) {
        final String finalScript;

        // A null script resolves the promise with no value; otherwise the script text becomes the
        // argument of resolvePromiseWithReplacement.
        if (script != null) {
            finalScript = "resolvePromiseWithReplacement(" + script + ")";
        } else {
            finalScript = String.format("resolvePromise()");
        }

        scriptEvaluator.evaluateScript(finalScript);
    }

    @Override
    public final void trigger(String name, String payload) {
        evaluate(String.format("trigger(%s, %s);", name, payload));
    }
}
