// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package schedule;

import java.util.List;

public class ScheduleItem {
    public final int item;
    public final String breakId;
    public final List tags;
    public final String offset;

    public ScheduleItem(int item, String breakId, List tags, String offset) {
        this.item = item;
        this.breakId = breakId;
        this.tags = tags;
        this.offset = offset;
    }
}
