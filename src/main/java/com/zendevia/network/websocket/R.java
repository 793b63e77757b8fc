package com.zendevia.network.websocket;

public final class R {
  private R() {}
}
