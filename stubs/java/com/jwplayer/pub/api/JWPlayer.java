// Stand-in: JW Player's player (not served by any registry). It keeps the config and plays
// nothing; only what the app calls.
package com.jwplayer.pub.api;

import com.jwplayer.pub.api.configuration.PlayerConfig;

public class JWPlayer {
    private PlayerConfig config;

    public void setup(PlayerConfig config) {
        this.config = config;
    }

    public void play() {
    }

    public void pause() {
    }
}
