package com.zendevia.useragent;

public final class R {
    private R() {
    }
}
