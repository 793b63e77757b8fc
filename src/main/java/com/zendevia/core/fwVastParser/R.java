package com.zendevia.core.fwVastParser;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
