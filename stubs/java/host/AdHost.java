// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package host;

import player.PlayerFactory;

public interface AdHost {
    PlayerFactory getPlayerFactory();
}
