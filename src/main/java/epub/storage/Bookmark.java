/*
 * A serializable record of a reading position (title, path, scroll offset, percent and date), set
 * once in the constructor and only read afterwards.
 */
package epub.storage;

import java.io.Serializable;
import java.util.Date;

public class Bookmark implements Serializable {
    /**
     * Java serialization checks stored objects against this id, so changing it or the fields can
     * stop previously saved objects from being read.
     */
    private static final long serialVersionUID = 1;
    private Date date;
    private double percent;
    private String path;
    private double scrollOffset;
    private String title;

    public Bookmark(String title, String path, double scrollOffset, double percent, Date date) {
        this.title = title;
        this.path = path;
        this.scrollOffset = scrollOffset;
        this.percent = percent;
        this.date = date;
    }

    public double getPercent() {
        return this.percent;
    }

    public double getScrollOffset() {
        return this.scrollOffset;
    }

    public Date getDate() {
        return this.date;
    }

    public String getPath() {
        return this.path;
    }

    public String getTitle() {
        return this.title;
    }
}
