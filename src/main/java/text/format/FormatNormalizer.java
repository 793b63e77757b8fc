/*
 * Rewrites count placeholders into a positional integer specifier.
 */
package text.format;

public abstract class FormatNormalizer {
    public static String normalizeFormat(String str) {
        // Each standalone xx in any case, and each %d, becomes %1$d, so "XX items" gives "%1$d
        // items".
        return str.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d");
    }
}
