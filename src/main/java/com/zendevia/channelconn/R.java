package com.zendevia.channelconn;

public final class R {
    private R() {}
}
