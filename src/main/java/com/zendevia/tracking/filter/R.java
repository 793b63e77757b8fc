package com.zendevia.tracking.filter;

public final class R {
  private R() {
  }
}
