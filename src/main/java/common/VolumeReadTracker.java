package common;

import android.content.Context;

import java.io.Serializable;

import app.util.AppUtils;

/** Counts the pages of one volume a reader stayed on long enough to have read them. */
public class VolumeReadTracker implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String volumeId;

    public VolumeReadTracker(String volumeId) {
        this.volumeId = volumeId;
    }

    public void trackPage(Context context, String pageNo, String label) {
        AppUtils.trackAction(context, "page_read", volumeId, pageNo + (label == null || label.isEmpty() ? "" : " " + label), 0);
    }
}
