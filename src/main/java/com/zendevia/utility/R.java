package com.zendevia.utility;

public final class R {
    private R() {

    }
}
