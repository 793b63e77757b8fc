// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package ads;

/** A VMAP ad break. */
public class AdBreak2 {
    public final String id;
    public final Integer item;
    public final String breakId;
    public final String offset;

    public AdBreak2(String id, Integer item, String breakId, String offset) {
        this.id = id;
        this.item = item;
        this.breakId = breakId;
        this.offset = offset;
    }
}
