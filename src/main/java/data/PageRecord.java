package data;

/** One HTML page of an EPUB archive: its id, file name and markup. */
public class PageRecord {
    private final int id;
    private final String fileName;
    private final String html;

    public PageRecord(int id, String fileName, String html) {
        this.id = id;
        this.fileName = fileName;
        this.html = html;
    }

    public int getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHtml() {
        return html;
    }
}
