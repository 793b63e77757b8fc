// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package admodel;

import java.util.List;

/** A companion creative. */
public class Creative {
    public final String click;
    public final int height;
    public final int width;
    public final String resource;
    public final ResourceType resourceType;
    public final List creativeView;

    public Creative(String click, int height, int width, String resource, ResourceType resourceType, List creativeView) {
        this.click = click;
        this.height = height;
        this.width = width;
        this.resource = resource;
        this.resourceType = resourceType;
        this.creativeView = creativeView;
    }
}
