// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

import eventdata.AdTimeEvent;

public interface AdTimeListener extends JwEventListener {
    void onAdTime(AdTimeEvent event);
}
