package app.viewer.plugin2;

import app.viewer.plugin.BestFitGenerator;
import app.volume.CurrentVolume;

/** Readies the shared viewer state when a reader screen opens: no pages queued, the volume downloading. */
public abstract class ViewerInitializer {
    public static void init() {
        BestFitGenerator.getInstance().clear();
        BitmapSize.width = 0;
        BitmapSize.height = 0;
        CurrentVolume.isReady = false;
        CurrentVolume.isDownloading = true;
    }
}
