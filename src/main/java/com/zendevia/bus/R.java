package com.zendevia.bus;

public final class R {
    private R() {}
}
