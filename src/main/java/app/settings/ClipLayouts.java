package app.settings;

import com.ralvotor.whitelabel.eightpmprimetime.R;

/**
 * The e-paper viewer's layouts, by the names its screens use.
 */
public abstract class ClipLayouts {
    public static final int epub_viewer = R.layout.epaper_epub_viewer;
    public static final int preferences_dialog = R.layout.epaper_preferences_dialog;
    public static final int bookmark_name_dialog = R.layout.epaper_bookmark_name_dialog;
    public static final int chapterList = R.layout.epaper_chapter_list;
    public static final int chapterRow = R.layout.epaper_chapter_row;
    public static final int bookmarkList = R.layout.epaper_bookmark_list;
    public static final int bookmarkRow = R.layout.epaper_bookmark_row;
    public static final int pagerImageItem = R.layout.epaper_pager_image_item;
    public static final int activity_create_clip = R.layout.epaper_activity_create_clip;
    public static final int createClipbook = R.layout.epaper_create_clipbook;
    public static final int clipbookListPopup = R.layout.epaper_clipbook_list_popup;
    public static final int clipbookItem = R.layout.epaper_clipbook_item;
    public static final int clipImage = R.layout.epaper_clip_image;
    public static final int clip_grid_item = R.layout.epaper_clip_grid_item;
    public static final int clip_pager_item = R.layout.epaper_clip_pager_item;
    public static final int clipGallery = R.layout.epaper_clip_gallery;
    public static final int activity_clips = R.layout.epaper_activity_clips;
    public static final int imageViewerActivity = R.layout.epaper_image_viewer;
    public static final int cropView = R.layout.epaper_crop_view;
    public static final int youtubeDialog = R.layout.epaper_youtube_dialog;
}
