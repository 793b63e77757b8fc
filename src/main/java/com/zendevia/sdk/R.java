package com.zendevia.sdk;

public final class R {
    private R() {}
}
