package app.clips;

import java.util.ArrayList;

/** Told the clipbooks a ClipBookLoadTask loaded (an empty list when loading failed). */
public interface ClipbookListener {
    void onClipbooksLoaded(ArrayList clipbooks);
}
