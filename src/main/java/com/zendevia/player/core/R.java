package com.zendevia.player.core;

public final class R {

    private R() {
        // Prevents instantiation
    }
}
