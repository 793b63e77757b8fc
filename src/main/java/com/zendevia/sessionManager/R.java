package com.zendevia.sessionManager;

public final class R {
    private R() {}
}
