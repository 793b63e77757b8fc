package app.settings;

import com.ralvotor.whitelabel.eightpmprimetime.R;

/**
 * The e-paper viewer's drawables, by the names its screens use.
 */
public abstract class DrawableIds {
    public static final int selectedRow = R.drawable.epaper_selected_row;
    public static final int dialog_background = R.drawable.epaper_dialog_background;
    public static final int notificationIcon = R.drawable.epaper_notification_icon;
    public static final int hdIcon = R.drawable.epaper_hd_icon;
}
