package com.zendevia.cta;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int fw_cta_bg_bluelake = 0x7f06014d;

    public static final int fw_cta_gnt_white = 0x7f06014e;
  }

  public static final class dimen {
    private dimen() {}

    public static final int fw_cta__padding = 0x7f070198;

    public static final int fw_cta__rounded_corners_radius = 0x7f070199;

    public static final int fw_cta__space_normal = 0x7f07019a;

    public static final int fw_cta__text_size = 0x7f07019b;
  }

  public static final class id {
    private id() {}

    public static final int cta = 0x7f0a02f8;
  }

  public static final class layout {
    private layout() {}

    public static final int fw_cta__btn_cta = 0x7f0d015f;
  }

  public static final class style {
    private style() {}

    public static final int FwCtaButtonViewParentStyle = 0x7f1301b5;

    public static final int FwCtaButtonViewShapeAppearance = 0x7f1301b6;

    public static final int FwCtaButtonViewStyle = 0x7f1301b7;
  }
}
