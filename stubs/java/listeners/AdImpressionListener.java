// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

import eventdata.AdImpressionEvent;

public interface AdImpressionListener extends JwEventListener {
    void onAdImpression(AdImpressionEvent event);
}
