package com.zendevia.imageloading.firework;

public final class R {
  private R() {}
}
