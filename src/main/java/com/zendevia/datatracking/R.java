package com.zendevia.datatracking;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
