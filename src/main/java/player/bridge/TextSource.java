/*
 * Supplies a text and a title as strings.
 */
package player.bridge;

public interface TextSource {
    String getText();

    String getTitle();
}
