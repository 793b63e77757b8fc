// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package admodel;

public enum AdClient {
    VAST, IMA, IMA_DAI;

    /** The client of a name, any case; VAST where none is named. */
    public static AdClient valueByName(String name) {
        for (AdClient client : values()) {
            if (client.name().equalsIgnoreCase(name)) {
                return client;
            }
        }
        return VAST;
    }
}
