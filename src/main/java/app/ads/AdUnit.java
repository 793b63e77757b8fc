/*
 * An immutable ad record that holds the name, title and type given to the constructor; its
 * subtitle is always null.
 */
package app.ads;

public final class AdUnit {
    public final String name;
    public final String subtitle = null;
    public final String title;
    public final String type;

    public AdUnit(String name, String title, String type) {
        this.name = name;
        this.title = title;
        this.type = type;
    }
}
