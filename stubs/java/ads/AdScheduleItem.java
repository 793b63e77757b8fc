// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package ads;

/** An item of a VMAP ad schedule. */
public class AdScheduleItem {
    public final String type;
    public final String offset;
    public final AdBreak2 vmap;

    public AdScheduleItem(String type, String offset, AdBreak2 vmap) {
        this.type = type;
        this.offset = offset;
        this.vmap = vmap;
    }
}
