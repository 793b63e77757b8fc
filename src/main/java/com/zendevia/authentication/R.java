package com.zendevia.authentication;

public final class R {
    private R() {}
}
