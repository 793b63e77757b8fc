package formatting;

import java.util.Locale;

/**
 * How a story tag is shown: the slug separators ("-", "_") become spaces and each word starts
 * with a capital, e.g. "city-council" is shown as "City Council".
 */
public final class TagFormatter {

    private TagFormatter() {
    }

    public static String format(String tag) {
        if (tag == null) {
            return "";
        }
        String[] words = tag.trim().replace('-', ' ').replace('_', ' ').split("\\s+");
        StringBuilder out = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return out.toString();
    }
}
