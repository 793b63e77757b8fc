package com.zendevia.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
