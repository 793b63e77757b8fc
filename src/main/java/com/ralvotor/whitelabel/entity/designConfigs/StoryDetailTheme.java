/*
 * Builds the story detail screen's display settings from one JSON object, reading almost every
 * setting in its own try/catch so that a missing or mistyped key falls back to a fixed default
 * instead of stopping the build. Nested sections such as t, desc, by, date, categoryHeader,
 * webview, staticAds, related, is_author and excerpt are reached by chained lookups, and a missing
 * section fails the whole chain into its fallback. When Helper reports dark mode, most colors
 * ignore the JSON and take fixed dark-theme values. A null item leaves every field at its Java
 * default or initializer. Callers then read the public fields directly or use the getters, and a
 * few setters replace the parsed ad, author and edited-by values.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.StoryDetailSource;
import com.ralvotor.whitelabel.entity.StoryLanguageTranslator;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * A model class representing the configuration for a story detail theme, including various styling and ad settings.
 */
public class StoryDetailTheme {

    public boolean userLikelyToShare;
    public boolean isShowTrendStory;
    public boolean isShowLocation;
    public NewLayout newLayout;
    private NativeAdConfig topBriefStaticAd; //top_brief
    public float titleFontSizeForMobile;
    public float lineSpacing;
    public StoryLanguageTranslator languageTranslator;
    public String galleryIconALign;
    public float descFontSizeForMobile;
    public String lineHeight;
    public float bylineFontSizeForMobile;
    private NativeAdConfig topStaticAd, bottomStaticAd;
    /**
     * The false initializer lasts only when the constructor gets a null item, because any non-null
     * item overwrites it.
     */
    public boolean showByLineText = false;
    public boolean isWebViewVisible;
    public String webViewUrl;
    public float titleFontSizeForTablet;
    public String webViewPos;
    /**
     * The empty-string initializer is likewise kept only for a null item, since the constructor
     * otherwise sets either the JSON value or " | ".
     */
    public String byLineSpecialChar = "";
    public float descFontSizeForTablet;
    public float bylineFontSizeForTablet;
    public String dateFormat;
    public boolean showDate;
    public boolean showCategoryHeader;
    public String categoryHeaderFontColor;
    public float categoryHeaderFontSize;
    public String titleFontColor;
    public String descFontColor;
    public String linkColor;
    public String liveHeadingColor;
    public String byLineFontColor;
    public String dateFontColor;
    public StoryDetailSource source;
    /**
     * These four caption fields are set only when a fullImageCaption object exists. Without it the
     * flag is false, the size is 0 and both colors are null.
     */
    private boolean isfullImageCaptionEnable;
    private int fullImageCaptionFontSize;
    private String fullImageCaptionFontColor, fullImageCaptionBackColor;

    public boolean showShareButtonAtBottom ;
    public boolean showPageIndicator;
    public boolean liveTvToolbar;
    public boolean hideVideoView;
    public String backgroundColor;
    public int adSwipeCount;
    public boolean isBodyHTML, isAnchorTagDisable, isStoryImageEnabled;
    public boolean isNativeAudioPlayer, isVideoStoryImageEnabled, isImageStoryImageEnabled, isAudioStoryImageEnabled;
    public boolean isBookMarkEnable, isRandomGallery, isVideoDesc, openLinkInWebBrowser;
    public boolean isTaboolaEnabled;
    public HeaderConfig headerConfig;
    public boolean isRelatedNews;
    public int relatedCount;
    public boolean isTags;
    public boolean isEntity;
    public boolean isSocialIcons;
    /**
     * These are held as ints, not booleans, and the getters return the raw JSON numbers. The
     * constructor falls back to 1 for each of them.
     */
    private int isEditedBy;
    public String authorImagePlaceholder;
    private int isEditedByText, is_author_count;
    public boolean isAuthor;

    /**
     * These keep 0, and authorFontColor keeps null, unless the JSON has an is_author object.
     */
    private int authorTitleTextSize, authorDescTextSize;

    private String viewGravity;
    private String authorFontColor;
    public boolean isExcerpt;

    private int excerptTextSize;
    private String excerptFontColor;

    public boolean isReadMore;
    private boolean isAuthorArticle;
    private String authorColor;
    private boolean isShowAppLogo;
    private boolean isSearchPost;
    public boolean isEditedByNextLine;
    public int liveStoryUpdateRate;
    public boolean isStoryImageClickable;
    public String templateName;
    public String imageRatio;
    public boolean isStoryReadTime;

    public String getViewGravity() {
        return viewGravity;
    }
    /**
     * The context is used only for the dark-mode checks and for handing on to HeaderConfig. Each
     * dark-mode check is a separate call to Helper, made again for every color.
     */
    public StoryDetailTheme(Context context, JSONObject item) {
        if (item != null) {

            // Integer flags count as on only when the value is exactly 1. is_show_location falls
            // back to 1, so it is on unless the JSON gives some other number.
            userLikelyToShare = item.optInt("is_user_likely_share") == 1;
            isShowTrendStory = item.optInt("is_show_trend_story") == 1;
            isShowLocation = item.optInt("is_show_location", 1) == 1;
            // This is not wrapped in a try, and optJSONObject returns null for an absent or
            // non-object key, so NewLayout may receive null.
            newLayout = new NewLayout(item.optJSONObject("new_layout"));
            try {
                // getInt returns an int, so a fractional size such as 17.5 is stored as 17.0. A
                // missing t object or a missing fs key gives 17.
                titleFontSizeForMobile = item.getJSONObject("t").getInt("fs");
            } catch (Exception e) {
                titleFontSizeForMobile = 17;
            }
            try {
                lineSpacing = item.getJSONObject("t").getInt("ls");
            } catch (Exception e) {
                lineSpacing = 0;
            }
            try {
                // An absent langTrans reaches the constructor as null. The catch sets null only if
                // that constructor throws.
                languageTranslator = new StoryLanguageTranslator(item.optJSONObject("langTrans"));
            } catch (Exception e) {
                languageTranslator = null;
            }
            try {
                galleryIconALign = item.getString("g_icon_align");
            } catch (Exception e) {

                galleryIconALign = "end|top";
            }
            try {
                descFontSizeForMobile = item.getJSONObject("desc").getInt("fs");
            } catch (Exception e) {
                descFontSizeForMobile = 15;
            }

            try {
                // A missing desc object throws and gives "0". A desc object without lh also yields
                // "0", through optString's fallback.
                lineHeight = item.getJSONObject("desc").optString("lh","0");
            } catch (Exception e) {
                lineHeight ="0";
            }
            try {
                bylineFontSizeForMobile = item.getJSONObject("by").getInt("fs");
            } catch (Exception e) {
                bylineFontSizeForMobile = 17;
            }

            try {
                showByLineText = Helper.isFlagEnabled(item.getJSONObject("by"), "s");
            } catch (Exception e) {
                showByLineText = false;
            }


            try {
                // optJSONObject does not throw, so when webview is absent null is passed to
                // isFlagEnabled. The value is false only if that call throws.
                isWebViewVisible = Helper.isFlagEnabled(item.optJSONObject("webview"), "s");
            } catch (Exception e) {
                isWebViewVisible = false;
            }

            try {
                // With no webview object, the call on null throws a NullPointerException, which is
                // caught and gives "". A webview object without url also gives "" from optString.
                // pos below follows the same pattern.
                webViewUrl = item.optJSONObject("webview").optString("url");
            } catch (Exception e) {
                webViewUrl = "";
            }

            try {
                webViewPos = item.optJSONObject("webview").optString("pos");
            } catch (Exception e) {
                webViewPos = "";
            }

            try {
                // " | " is used only when the by object is missing, because the call on null then
                // throws. A by object without sp gives "" instead. For example, {"by":{}} yields
                // "", while {} yields " | ".
                byLineSpecialChar = item.optJSONObject("by").optString("sp");
            } catch (Exception e) {
                byLineSpecialChar = " | ";
            }

            try {
                // The tablet title size comes from key f, not fs as the mobile size does, so the
                // two sizes can differ.
                titleFontSizeForTablet = item.getJSONObject("t").getInt("f");
            } catch (Exception e) {
                titleFontSizeForTablet = 17;
            }
            try {
                // A missing staticAds object makes the chain throw, and the ad stays null. A
                // staticAds object that lacks the position key hands null to NativeAdConfig. The
                // bottom and top_brief ads below behave the same way.
                topStaticAd = new NativeAdConfig(item.optJSONObject("staticAds").optJSONObject("top"));
            } catch (Exception e) {
                topStaticAd = null;
            }
            try {
                bottomStaticAd = new NativeAdConfig(item.optJSONObject("staticAds").optJSONObject("bottom"));
            } catch (Exception e) {
                bottomStaticAd = null;
            }

            try {
                topBriefStaticAd = new NativeAdConfig(item.optJSONObject("staticAds").optJSONObject("top_brief"));
            } catch (Exception e) {
                topBriefStaticAd = null;
            }

            try {
                // The tablet description size reads the same desc.fs as the mobile size, so the
                // two are always equal. The same holds for the byline sizes below.
                descFontSizeForTablet = item.getJSONObject("desc").getInt("fs");
            } catch (Exception e) {
                descFontSizeForTablet = 15;
            }
            try {
                bylineFontSizeForTablet = item.getJSONObject("by").getInt("fs");
            } catch (Exception e) {
                bylineFontSizeForTablet = 17;
            }
            try {
                dateFormat = item.getJSONObject("date").getString("format");
            } catch (Exception e) {
                // This fallback pattern is used only when the date object or its format key is
                // missing.
                dateFormat = "dd MMM yyyy";
            }
            try {
                showDate = Helper.isFlagEnabled(item.getJSONObject("date"), "s");
            } catch (Exception e) {
                showDate = false;
            }
            try {
                showCategoryHeader = Helper.isFlagEnabled(item.getJSONObject("categoryHeader"), "s");
            } catch (Exception e) {
                showCategoryHeader = false;
            }
            try {
                // In dark mode the header color is always white, whatever the JSON says. In light
                // mode it falls back to black only when categoryHeader or its fc key is missing.
                // The title, description and background colors below follow the same two-branch
                // pattern.
                if (Helper.getInstance().isDarkModeOn(context)){
                    categoryHeaderFontColor = "#FFFFFF";
                }else {
                    categoryHeaderFontColor = item.getJSONObject("categoryHeader").getString("fc");
                }
            } catch (Exception e) {
                if (Helper.getInstance().isDarkModeOn(context)){
                    categoryHeaderFontColor = "#FFFFFF";
                }else {
                    categoryHeaderFontColor = "#000000";
                }
            }
            try {
                categoryHeaderFontSize = item.getJSONObject("categoryHeader").getInt("fs");
            } catch (Exception e) {
                categoryHeaderFontSize = 12;
            }
            try {
                if (Helper.getInstance().isDarkModeOn(context)){
                    titleFontColor = "#FFFFFF";
                }else {
                    titleFontColor = item.getJSONObject("t").getString("fc");
                }
            } catch (Exception e) {
                if (Helper.getInstance().isDarkModeOn(context)){
                    titleFontColor = "#FFFFFF";
                }else {
                    titleFontColor = "#000000";
                }
            }
            viewGravity = item.optString("gravity", "l");
            try {
                if (Helper.getInstance().isDarkModeOn(context)){
                    descFontColor = "#FFFFFF";
                }else {
                    descFontColor = item.getJSONObject("desc").getString("fc");
                }
            } catch (Exception e) {
                if (Helper.getInstance().isDarkModeOn(context)){
                    descFontColor = "#FFFFFF";
                }else {
                    // The light-mode description fallback is a dark grey rather than the pure
                    // black used for the title.
                    descFontColor = "#2f2f2f";
                }
            }
            try {
                // linkColor and liveHeadingColor are not switched for dark mode, so the JSON value
                // or the fallback applies in both themes.
                linkColor = item.getString("linkColor");
            } catch (Exception e) {
                linkColor = "#0000dd";
            }
            try {
                liveHeadingColor = item.getString("liveHeadingColor");
            } catch (Exception e) {
                liveHeadingColor = "";
            }
            try {
                if (Helper.getInstance().isDarkModeOn(context)){
                    byLineFontColor = "#d3d3d3";
                }else {
                    byLineFontColor = item.getJSONObject("by").getString("fc");
                }
            } catch (Exception e) {
                // This catch gives the light grey in both themes. A light-mode config whose by
                // object lacks fc therefore gets "#d3d3d3" rather than a dark color. dateFontColor
                // below behaves the same.
                byLineFontColor = "#d3d3d3";
            }
            try {
                if (Helper.getInstance().isDarkModeOn(context)){
                    dateFontColor = "#d3d3d3";
                }else {
                    dateFontColor = item.getJSONObject("date").getString("fc");
                }

            } catch (Exception e) {
                dateFontColor = "#d3d3d3";
            }
            // This is not wrapped in a try, so an absent src reaches StoryDetailSource as null.
            // Any exception thrown there propagates out of this constructor.
            source = new StoryDetailSource(item.optJSONObject("src"));

            JSONObject jsonObject = item.optJSONObject("fullImageCaption");
            if (jsonObject != null) {
                // Captions are on only when s is 1, and the size falls back to 12. Dark mode
                // forces white text on "#121212". Otherwise the JSON colors are used, with grey
                // text on white as the fallback.
                isfullImageCaptionEnable = jsonObject.optInt("s", 0) == 1;
                fullImageCaptionFontSize = jsonObject.optInt("fs",12);
                if (Helper.getInstance().isDarkModeOn(context)){
                    fullImageCaptionFontColor = "#FFFFFF";
                    fullImageCaptionBackColor = "#121212";
                }else {
                    fullImageCaptionFontColor = jsonObject.optString("fc","#808080");
                    fullImageCaptionBackColor = jsonObject.optString("bg","#ffffff");
                }

            }
            try {
                // getBoolean throws when the key is missing or cannot be read as a boolean, and
                // the catch then turns the setting off.
                showShareButtonAtBottom = item.getBoolean("shareBottom");
            } catch ( Exception e ) {
                showShareButtonAtBottom = false;
            }
            try {
                // optBoolean returns its fallback instead of throwing, so the page indicator and
                // liveTvToolbar are on, and hideVideoView is off, whenever their keys are absent.
                showPageIndicator = item.optBoolean("pageIndicator", true);
            } catch (Exception e) {
                showPageIndicator = true;
            }try {
                liveTvToolbar = item.optBoolean("liveTvToolbar", true);
            } catch (Exception e) {
                liveTvToolbar = true;
            }
            try {
                hideVideoView = item.optBoolean("hideVideo", false);
            } catch (Exception e) {
                hideVideoView = false;
            }
            try {
                if (Helper.getInstance().isDarkModeOn(context)){
                    backgroundColor = "#121212";
                }else {
                    backgroundColor = item.getString("bgcolor");
                }
            } catch (Exception e) {
                if (Helper.getInstance().isDarkModeOn(context)){
                    backgroundColor = "#121212";
                }else {
                    backgroundColor = "#ffffff";
                }
            }
            try {
                isBodyHTML = item.getBoolean("bodyHtml");
            } catch (Exception e) {
                isBodyHTML = false;
            }
            try {
                isAnchorTagDisable = item.getBoolean("is_atd");
            } catch (Exception e) {
                isAnchorTagDisable = false;
            }
            try {
                // These thumbnail, audio-player and bookmark flags default to true. They turn off
                // only when the JSON explicitly holds false.
                isStoryImageEnabled = item.getBoolean("thumbImage");
            } catch (Exception e) {
                isStoryImageEnabled = true;
            }
            try {
                isNativeAudioPlayer = item.getBoolean("isNativeAudioPlayer");
            } catch (Exception e) {
                isNativeAudioPlayer = true;
            }
            try {
                isVideoStoryImageEnabled = item.getBoolean("videothumbImage");
            } catch (Exception e) {
                isVideoStoryImageEnabled = true;
            }
            try {
                isImageStoryImageEnabled = item.getBoolean("imagethumbImage");
            } catch (Exception e) {
                isImageStoryImageEnabled = true;
            }
            try {
                isAudioStoryImageEnabled = item.getBoolean("audiothumbImage");
            } catch (Exception e) {
                isAudioStoryImageEnabled = true;
            }
            try {
                isBookMarkEnable = item.getBoolean("bookmark");
            } catch (Exception e) {
                isBookMarkEnable = true;
            }
            // Read with optBoolean, so it is false unless randomGallery is true.
            isRandomGallery = item.optBoolean("randomGallery");
            try {
                isVideoDesc = item.getBoolean("video_desc");
            } catch (Exception e) {
                // video_desc also defaults to true, while openLinkInWebBrowser and taboola below
                // default to false.
                isVideoDesc = true;
            }
            try {
                openLinkInWebBrowser = item.getBoolean("openLinkInWebBrowser");
            } catch (Exception e) {
                openLinkInWebBrowser = false;
            }
            try {
                // The value is read as a string and parsed, so both 3 and "3" give 3. A missing
                // key, or text such as "abc" that fails Integer parsing, gives 5.
                adSwipeCount = Integer.valueOf(item.getString("adSwipeCount"));
            } catch (Exception e) {
                adSwipeCount = 5;
            }
            try {
                isTaboolaEnabled = item.getBoolean("taboola");
            } catch (Exception e) {
                isTaboolaEnabled = false;
            }
            try {
                // Both related and its header object must exist, or headerConfig stays null. The
                // second argument is passed as null.
                headerConfig = new HeaderConfig(context, null, item.getJSONObject("related").getJSONObject("header"));
            } catch (Exception e) {
                headerConfig = null;
            }

            try {
                // Enabling related news and the related count come from the same related object.
                // count falls back to 6 when related or its count key is missing.
                isRelatedNews = Helper.isFlagEnabled(item.getJSONObject("related"), "s");
            } catch (Exception e) {
                isRelatedNews = false;
            }

            try {
                relatedCount = item.getJSONObject("related").getInt("count");
            } catch (Exception e) {
                relatedCount = 6;
            }
            try {
                // The tags, entity and social-share flags default to false when their keys are
                // missing or not booleans.
                isTags = item.getBoolean("isTags");
            } catch (Exception e) {
                isTags = false;
            }
            try {
                isEntity = item.getBoolean("isEntity");
            } catch (Exception e) {
                isEntity = false;
            }
            try {
                isSocialIcons = item.getBoolean("isSocialShare");
            } catch (Exception e) {
                isSocialIcons = false;
            }
            try {
                // edited_by falls back to 1 when it is missing or not an integer.
                isEditedBy = item.getInt("edited_by");
            } catch (Exception e) {
                isEditedBy = 1;
            }
            try {
                authorImagePlaceholder = item.optString("author_img","");
            } catch (Exception e) {
                authorImagePlaceholder = "";
            }
            try {
                isEditedByText = item.optInt("is_edited_by_text", 1);
            } catch (Exception e) {
                isEditedByText = 1;
            }
            try {
                is_author_count = item.optInt("is_author_count", 1);
            } catch (Exception e) {
                is_author_count = 1;
            }
            // The author settings are read only when is_author is an object. isAuthor requires s
            // to be 1, both text sizes default to 14, and the color is white in dark mode or else
            // fc with "#cccccc" as the fallback.
            JSONObject authorObj =  item.optJSONObject("is_author");
            if (authorObj != null)
            {
                this.isAuthor = authorObj.optInt("s") == 1;
                this.authorTitleTextSize = authorObj.optInt("ts",14);
                this.authorDescTextSize = authorObj.optInt("ds",14);
                if (Helper.getInstance().isDarkModeOn(context)){
                    authorFontColor = "#FFFFFF";
                }else {
                    authorFontColor = authorObj.optString("fc", "#cccccc");
                }
            }

            // The excerpt block mirrors the author block. It is enabled only by s equal to 1, the
            // size defaults to 14, and the color is white in dark mode or else fc, falling back to
            // "#cccccc".
            JSONObject excerptObj = item.optJSONObject("excerpt");
            if (excerptObj != null)
            {
                this.isExcerpt = excerptObj.optInt("s") == 1;
                this.excerptTextSize = excerptObj.optInt("fs",14);
                if (Helper.getInstance().isDarkModeOn(context)){
                    this.excerptFontColor = "#FFFFFF";
                }else {
                    this.excerptFontColor = excerptObj.optString("fc", "#cccccc");
                }
            }
            try {
                // The catch leaves isReadMore at its prior value, which is false.
                this.isReadMore = Helper.isFlagEnabled(item, "is_read_more");
            } catch (Exception e) {
            }
            isAuthorArticle = item.optBoolean("is_author_article",false);
            // authorColor is not switched for dark mode. It defaults to black in both themes.
            authorColor = item.optString("authorColor","#000000");
            // app_logo and a_postSearch are on only when their value is exactly 1.
            isShowAppLogo = item.optInt("app_logo",0) == 1 ;
            isSearchPost = item.optInt("a_postSearch",0) == 1 ;
            try {
                isEditedByNextLine = item.optInt("isEditedByNextLine",0) == 1;
            } catch (Exception e) {
                isEditedByNextLine = false;
            }

            try {
                // u_rate falls back to 60 when it is missing or not an integer.
                liveStoryUpdateRate = item.getInt("u_rate");
            } catch (Exception e) {
                liveStoryUpdateRate = 60;
            }
            try {
                isStoryImageClickable = item.getBoolean("thumb_click");
            } catch (Exception e) {
                isStoryImageClickable = true;
            }
            try {
                // templateName is taken from the JSON key type, and is "" when that key is absent.
                templateName = item.getString("type");
            } catch (Exception e) {
                templateName ="";
            }
            // optString gives "" when ir is absent.
            imageRatio = item.optString("ir");

            try {
                isStoryReadTime = item.optInt("is_read_time",0) == 1;
            } catch (Exception e) {
                isStoryReadTime = false;
            }

        }
    }

    public boolean isAuthorArticle() {
        return isAuthorArticle;
    }

    public String getAuthorColor()
    {
        return authorColor;
    }
    public int getAuthorTitleTextSize() {
        return authorTitleTextSize;
    }
    public int getAuthorDescTextSize() {
        return authorDescTextSize;
    }
    /**
     * This returns null when the JSON had no is_author object.
     */
    public String getAuthorFontColor() {
        return authorFontColor;
    }
    public int getIsEditedBy() {
        return isEditedBy;
    }
    public boolean isSearchPost() {
        return isSearchPost;
    }

    public int getIs_author_count() {
        return is_author_count;
    }

    public int getIsEditedByText() {
        return isEditedByText;
    }

    /**
     * This replaces the value parsed from is_edited_by_text.
     */
    public void setIsEditedByText(int isEditedByText) {
        this.isEditedByText = isEditedByText;
    }

    public NativeAdConfig getTopStaticAd() {
        return topStaticAd;
    }

    public void setAuthorArticle(boolean authorArticle) {
        isAuthorArticle = authorArticle;
    }

    /**
     * This replaces the ad parsed from staticAds.top. Passing null clears it, and getTopStaticAd
     * then returns null.
     */
    public void setTopStaticAd(NativeAdConfig topStaticAd) {
        this.topStaticAd = topStaticAd;
    }

    public NativeAdConfig getBottomStaticAd() {
        return bottomStaticAd;
    }

    public void setAuthorColor(String authorColor) {
        this.authorColor = authorColor;
    }

    /**
     * This replaces the ad parsed from staticAds.bottom.
     */
    public void setBottomStaticAd(NativeAdConfig bottomStaticAd) {
        this.bottomStaticAd = bottomStaticAd;
    }

    public boolean isShowAppLogo() {
        return isShowAppLogo;
    }

    public NativeAdConfig getTopBriefStaticAd() {
        return topBriefStaticAd;
    }

    public boolean isIsfullImageCaptionEnable() {
        return isfullImageCaptionEnable;
    }

    public int getFullImageCaptionFontSize() {
        return fullImageCaptionFontSize;
    }

    /**
     * Both caption colors are null when the JSON had no fullImageCaption object.
     */
    public String getFullImageCaptionFontColor() {
        return fullImageCaptionFontColor;
    }

    public String getFullImageCaptionBackColor() {
        return fullImageCaptionBackColor;
    }

    public int getExcerptTextSize() {
        return excerptTextSize;
    }

    /**
     * This returns null when the JSON had no excerpt object.
     */
    public String getExcerptFontColor() {
        return excerptFontColor;
    }
}
