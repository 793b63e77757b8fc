package app.volume;

import org.json.JSONArray;

/** A link area on a page: its type (dest, uri, youtube-link, upload_video, gallery, audio), target and corners. */
public class PluginLink {
    private String type;
    private String value;
    private String pageKey;
    private JSONArray images;
    private String x0;
    private String y0;
    private String x1;
    private String y1;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTarget() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public JSONArray getGalleryImages() {
        return images;
    }

    public void setImages(JSONArray images) {
        this.images = images;
    }

    public String getX0() {
        return x0;
    }

    public void setX0(String x0) {
        this.x0 = x0;
    }

    public String getY0() {
        return y0;
    }

    public void setY0(String y0) {
        this.y0 = y0;
    }

    public String getX1() {
        return x1;
    }

    public void setX1(String x1) {
        this.x1 = x1;
    }

    public String getY1() {
        return y1;
    }

    public void setY1(String y1) {
        this.y1 = y1;
    }
}
