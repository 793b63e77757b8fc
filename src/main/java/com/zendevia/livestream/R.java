package com.zendevia.livestream;

public final class R {
  private R() {}
}
