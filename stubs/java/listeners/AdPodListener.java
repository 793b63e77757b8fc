// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

import eventdata.AdPodEvent;

public interface AdPodListener extends JwEventListener {
    void onAdPodChanged(AdPodEvent event);
}
