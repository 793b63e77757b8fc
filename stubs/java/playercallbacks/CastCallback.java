// Stand-in: JW Player's event listener (not served by any registry). Only the called member.
package playercallbacks;

import playerevents.PlayerEvent;

public interface CastCallback {
    void onEvent(PlayerEvent event);
}
