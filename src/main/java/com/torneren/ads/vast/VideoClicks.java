/*
 * Immutable holder for a linear creative's click data: a required click-through URL and two
 * optional URL lists. It is assembled through Builder, which takes the URL up front and leaves
 * both lists null unless they are set.
 */
package com.torneren.ads.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class VideoClicks {
  @NonNull
  private final String clickThrough;

  /**
   * Null means none was supplied; readVideoClicks in VASTParser only passes clickThrough, so
   * objects built there return null for both lists.
   */
  @Nullable
  private final List<String> clickTracking;

  @Nullable
  private final List<String> customClick;

  private VideoClicks(@NonNull String clickThrough, @Nullable List<String> clickTracking, @Nullable List<String> customClick) {
    this.clickThrough = clickThrough;
    this.clickTracking = clickTracking;
    this.customClick = customClick;
  }

  @NonNull
  public String getClickThrough() {
    return clickThrough;
  }

  @Nullable
  public List<String> getClickTracking() {
    return clickTracking;
  }

  @Nullable
  public List<String> getCustomClick() {
    return customClick;
  }

  public static class Builder {
    @Nullable
    private List<String> clickTracking;

    @NonNull
    private final String clickThrough;

    @Nullable
    private List<String> customClick;

    public Builder(@NonNull String clickThrough) {
      this.clickThrough = clickThrough;
    }

    @NonNull
    public VideoClicks build() {
      return new VideoClicks(clickThrough, clickTracking, customClick);
    }

    @NonNull
    public Builder clickTracking(@Nullable List<String> clickTracking) {
      this.clickTracking = clickTracking;
      return this;
    }

    @NonNull
    public Builder customClick(@Nullable List<String> customClick) {
      this.customClick = customClick;
      return this;
    }
  }
}
