/*
 * Holds a Wrapper ad: the ad system, impression URLs and the VASTAdTagURI it points to, plus
 * optional creatives, error URLs and extensions. VASTParser fills a Builder only after finding the
 * ad system and tag URI. build then passes everything to the constructor, which stores the given
 * references as they are, without copying.
 */
package com.torneren.ads.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public class Wrapper {
  @NonNull
  private final String adSystem;

  /**
   * May be empty but not null when built by VASTParser, which always passes its own list even when
   * no Impression was found.
   */
  @NonNull
  private final List<String> impressions;

  @NonNull
  private final String vastAdTagUri;

  @Nullable
  private final List<Creative> creatives;

  @Nullable
  private final List<String> errors;

  /**
   * Keys are Extension type attributes and values their trimmed text as filled by readExtensions;
   * a key may be null.
   */
  @Nullable
  private final Map<String, String> extensions;

  public Wrapper(@NonNull String adSystem, @NonNull List<String> impressions, @NonNull String vastAdTagUri, @Nullable List<Creative> creatives, @Nullable List<String> errors, @Nullable Map<String, String> extensions) {
    this.adSystem = adSystem;
    this.impressions = impressions;
    this.vastAdTagUri = vastAdTagUri;
    this.creatives = creatives;
    this.errors = errors;
    this.extensions = extensions;
  }

  @NonNull
  public String getAdSystem() {
    return adSystem;
  }

  @Nullable
  public List<Creative> getCreatives() {
    return creatives;
  }

  @Nullable
  public List<String> getErrors() {
    return errors;
  }

  @Nullable
  public Map<String, String> getExtensions() {
    return extensions;
  }

  @NonNull
  public List<String> getImpressions() {
    return impressions;
  }

  @NonNull
  public String getVastAdTagUri() {
    return vastAdTagUri;
  }

  static class Builder {
    @NonNull
    private final String adSystem;

    @NonNull
    private final List<String> impressions;

    @NonNull
    private final String vastAdTagUri;

    /**
     * Optional parts default to null, so a built Wrapper reports null rather than an empty
     * collection for anything never set.
     */
    @Nullable
    private List<Creative> creatives = null;

    @Nullable
    private List<String> errors = null;

    @Nullable
    private Map<String, String> extensions = null;

    public Builder(@NonNull String adSystem, @NonNull List<String> impressions, @NonNull String vastAdTagUri) {
      this.adSystem = adSystem;
      this.impressions = impressions;
      this.vastAdTagUri = vastAdTagUri;
    }

    Wrapper build() {
      return new Wrapper(adSystem, impressions, vastAdTagUri, creatives, errors, extensions);
    }

    @NonNull
    Builder creatives(@Nullable List<Creative> creatives) {
      this.creatives = creatives;
      return this;
    }

    @NonNull
    Builder errors(List<String> errors) {
      this.errors = errors;
      return this;
    }

    @NonNull
    Builder extensions(Map<String, String> extensions) {
      this.extensions = extensions;
      return this;
    }
  }
}
