// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package player;

import source.SourceListener;

public interface PlayerFactory {
    void addSourceListener(SourceListener listener);

    void resume();
}
