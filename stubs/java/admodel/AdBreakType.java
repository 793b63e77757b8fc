// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package admodel;

public enum AdBreakType {
    LINEAR, NONLINEAR;

    /** The type of a name, any case; null for none. */
    public static AdBreakType valueByName(String name) {
        for (AdBreakType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
