package com.zendevia.storyblock;

public final class R {
  private R() {
  }

  public static final class id {
    public static final int container = 2131362480;

    public static final int loader = 2131363426;

    public static final int pip_cover = 2131363862;

    private id() {
    }
  }

  public static final class layout {
    public static final int fw_story_block__storyblock_view = 2131558833;

    private layout() {
    }
  }
}
