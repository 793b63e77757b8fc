package app.clips;

import java.util.ArrayList;

/**
 * The screen a clip list controller (AllIssuesController) reports to: the clips of a page, or a
 * failure. Screens name the callbacks onClipsLoaded/showError or onIssuesLoaded/onLoadFailed; the
 * result reaches whichever they implement.
 */
public interface ClipsView {
    void onClipsLoaded(ArrayList clips);

    void showError();

    default void onIssuesLoaded(ArrayList clips) {
        onClipsLoaded(clips);
    }

    default void onLoadFailed() {
        showError();
    }
}
