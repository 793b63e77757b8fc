package app.clips;

import java.util.ArrayList;

/** Told the clips (or clipbooks) a ClipListLoadTask read, and when a list is replaced. */
public interface ClipGalleryListener {
    void onClipsLoaded(ArrayList clips);

    void onClipbooksReceived(ArrayList clipbooks);

    void onRefresh();
}
