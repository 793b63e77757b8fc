package horoscope;

/** One reading of a sign's horoscope screen: the period's name, its reading and its icon. */
public class HoroscopeParticularItem {

    private final String title;
    private final String text;
    private final int iconRes;

    public HoroscopeParticularItem(String title, String text, int iconRes) {
        this.title = title;
        this.text = text;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }
}
