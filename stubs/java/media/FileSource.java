// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package media;

public class FileSource {
    public final String file;

    public FileSource(String file) {
        this.file = file;
    }
}
