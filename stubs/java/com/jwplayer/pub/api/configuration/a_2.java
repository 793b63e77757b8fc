// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.configuration;

import java.util.EnumSet;
import java.util.Set;
import ui.UiElement;

/** The player's UI config: the elements it shows. */
public class a_2 {
    private final Set<UiElement> shown;

    a_2(Set<UiElement> shown) {
        this.shown = shown;
    }

    public boolean s() {
        return shown.contains(UiElement.OVERLAY);
    }

    public boolean o() {
        return shown.contains(UiElement.CONTROLBAR);
    }

    public boolean n() {
        return shown.contains(UiElement.CENTER_CONTROLS);
    }

    public boolean r() {
        return shown.contains(UiElement.NEXT_UP);
    }

    public boolean p() {
        return shown.contains(UiElement.ERROR);
    }

    public boolean v() {
        return shown.contains(UiElement.PLAYLIST);
    }

    public boolean w() {
        return shown.contains(UiElement.SETTINGS_QUALITY_SUBMENU);
    }

    public boolean l() {
        return shown.contains(UiElement.SETTINGS_CAPTIONS_SUBMENU);
    }

    public boolean t() {
        return shown.contains(UiElement.SETTINGS_PLAYBACK_SUBMENU);
    }

    public boolean k() {
        return shown.contains(UiElement.SETTINGS_AUDIOTRACKS_SUBMENU);
    }

    public boolean q() {
        return shown.contains(UiElement.SETTINGS_MENU);
    }

    public boolean u() {
        return shown.contains(UiElement.PLAYER_CONTROLS_CONTAINER);
    }

    public boolean m() {
        return shown.contains(UiElement.CASTING_MENU);
    }

    public static class b_2 {
        private final Set<UiElement> shown = EnumSet.noneOf(UiElement.class);

        public b_2 r(UiElement element) {
            shown.add(element);
            return this;
        }

        public a_2 c() {
            return new a_2(shown);
        }
    }
}
