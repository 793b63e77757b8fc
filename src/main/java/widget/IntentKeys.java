package widget;

/** Extras of the intents that open the app on a story or a category (widget, shortcuts, links). */
public final class IntentKeys {

    public static final String POST_ID = "post_id";
    public static final String CATEGORY_ID = "category_id";

    private IntentKeys() {
    }
}
