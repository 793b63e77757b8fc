package com.ralvotor.whitelabel.FeedActivities;

import java.io.Serializable;

/**
 * One site (language edition) of the multiple-sites config: its name, key, button text, position
 * and language code.
 */
public class LanguageItem implements Serializable {
    private String name;
    private String key;
    private String buttonText;
    private int position;
    private String language;
    private String url;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public String getButtonText() { return buttonText; }

    public void setButtonText(String buttonText) { this.buttonText = buttonText; }

    public int getPosition() { return position; }

    public void setPosition(int position) { this.position = position; }

    public String getLanguage() { return language; }

    public void setLanguage(String language) { this.language = language; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    /** The value saved as the selected language: the site's name. */
    public String getLanguageValue() { return name; }

    /** The key saved as SELECTED_LANGUAGE_KEY: the site's key. */
    public String getLanguageKey() { return key; }

    /** The site as refreshConfigAndChooseLanguage takes it: its position in the sites list. */
    public int getSiteKey() { return position; }

    public String getLocale() { return language; }

    public String getLocaleCode() { return language; }
}
