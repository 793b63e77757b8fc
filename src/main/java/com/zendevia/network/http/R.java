package com.zendevia.network.http;

public final class R {
  private R() {}
}
