package com.zendevia.logger;

public final class R {
  private R() {}
}
