/*
 * Sends SDK events to the JavaScript player by formatting calls to the page's mobileSdk.trigger
 * function and passing the script text to the ScriptEvaluator. getCommands exposes the command
 * object supplied alongside the evaluator.
 */
package player.bridge;

/**
 * Triggers SDK events on the JavaScript player through the script evaluator.
 */
public final class JsEventDispatcher implements EventSink {

    private static final String[] eventNames = {
            "open",
            "close",
            "play"
    };
    private final ScriptEvaluator evaluator;
    final PluginFiles jsPlayer;

    public JsEventDispatcher(ScriptEvaluator evaluator, PluginFiles jsPlayer) {
        this.evaluator = evaluator;
        this.jsPlayer = jsPlayer;
    }

    @Override
    public PluginFiles getCommands() {
        return jsPlayer;
    }

    @Override
    public void triggerInstreamClick() {
        evaluator.evaluateScript("playerInstance.get('instream').trigger('instreamClick');");
    }

    @Override
    public void triggerStateChange(String state) {
        // Two-stage formatting: the first format copies this string, its %s included, into the
        // if-block, and the second fills that %s with state, so 'playing' yields
        // trigger('stateChange', 'playing', 'states.' + oldState.toUpperCase()). The script skips
        // the trigger when the page's oldState is 'buffering'.
        String resizeNonBufferingFunctions = "jwplayer.mobileSdk.trigger('stateChange', '%s', 'states.' + oldState.toUpperCase());";
        String buffer = "if (oldState !== 'buffering') { %s }";
        String format = String.format(buffer, resizeNonBufferingFunctions);
        String formatFinal = String.format(format, state);
        evaluator.evaluateScript(formatFinal);
    }

    @Override
    public void trigger(String first, String second, String third, String fourth) {
        // Arguments are inserted verbatim as JavaScript expressions, so string values must arrive
        // already quoted, for example 'ready' with its quotes.
        String format = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s);",
                first, second, third, fourth);

        evaluator.evaluateScript(format);
    }

    @Override
    public void trigger(String first, String second) {
        String format = String.format("jwplayer.mobileSdk.trigger(%s, %s);",
                first, second);

        evaluator.evaluateScript(format);
    }

    @Override
    public void trigger(String first, String second, String third) {
        String format = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s);",
                first, second, third);

        evaluator.evaluateScript(format);
    }

    @Override
    public void trigger(
            String first,
            String second,
            String third,
            String fourth,
            String fifth) {
        String format = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s, %s);",
                first, second, third, fourth, fifth);

        evaluator.evaluateScript(format);
    }
}
