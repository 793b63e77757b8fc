/*
 * Holds a topic subscription's full name, a short name derived once from it, and an optional
 * mutable label. toString shows only the short name.
 */
package share.target;

public final class TopicSubscription {
    private final String fullName;
    private final String shortName;
    private String label;

    public TopicSubscription(String fullName, String label) {
        this.fullName = fullName;
        this.label = label;
        // Keeps the text after the last colon, so "a:b:c" gives "c". With no colon, lastIndexOf
        // returns -1 and the whole name is kept.
        this.shortName = fullName.substring(fullName.lastIndexOf(':') + 1);
    }

    public String getShortName() {
        return shortName;
    }

    public String getFullName() {
        return fullName;
    }

    public boolean hasLabel() {
        // A null label and an empty label both count as absent.
        return label != null && !label.isEmpty();
    }

    void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return shortName;
    }
}
