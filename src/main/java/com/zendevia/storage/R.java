package com.zendevia.storage;

public final class R {
  private R() {
  }
}
