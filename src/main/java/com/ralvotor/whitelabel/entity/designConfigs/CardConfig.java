/*
 * Turns one JSON card-style object into flat public fields for layout, colours, fonts and feature
 * flags. The constructor reads each key in its own try block, so a missing or malformed key only
 * switches that field to a hard-coded default and the rest still load. Margins, padding, radii,
 * width, height and the top-level corner radius pass through Helper.dpToPx before storage, while
 * font sizes are kept as given. Several colour fields ignore the JSON and take fixed values
 * whenever Helper reports dark mode on. Grouped settings sit in the nested objects "cl",
 * "excerpt", "t", "by", "date", "list_number" and "src".
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;
import android.view.WindowManager;

import com.ralvotor.whitelabel.entity.CardSourceConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

import java.io.Serializable;

public class CardConfig implements Serializable {

    public int getCardShadow() {
        return cardShadow;
    }

    /**
     * Built from the "src" sub-object; stays null after the no-argument constructor or when the
     * JSON passed in is null.
     */
    public CardSourceConfig getSourceConfig() {
        return sourceConfig;
    }
    /**
     * True only when "is_height_auto" is exactly 1; an absent key reads as 0 and so false.
     */
    public boolean isAutoHeightForCard() {
        return isAutoHeightForCard;
    }

    public boolean isContextMenu() {
        return isContextMenu;
    }

    public boolean isHideCardShadow() {
        return isHideCardShadow;
    }

    public boolean isHideThumb() {
        return isHideThumb;
    }

    public boolean isReportSpam() {
        return isReportSpam;
    }

    public boolean isShapeRound() {
        return isShapeRound;
    }

    public boolean isShowNumber() {
        return isShowNumber;
    }

    public void setHideCardShadow(boolean hideCardShadow) {
        isHideCardShadow = hideCardShadow;
    }

    public void setHideThumb(boolean hideThumb) {
        isHideThumb = hideThumb;
    }
    public void setReportSpam(boolean reportSpam) {
        isReportSpam = reportSpam;
    }

    public int imageRadius;
    /**
     * Kept at 1 and 2 unless "card_count" holds at least two comma-separated integers.
     */
    public int cardCountPortrait = 1, cardCountLandscape = 2;
    public String imageRatio = "";
    /**
     * The JSON constructor sets this to true whatever the input; it stays false after the
     * no-argument constructor.
     */
    public boolean status;
    public String cardBgColor, textgravity,bottomType,scrollButton,videoIconALign, playIconAlign;
    public float imageWeight;
    public int isNewLayout;
    public String listingMenuColor;
    /**
     * The "" initializers for dateFormat and dateAlign survive only a null JSON or the no-argument
     * constructor; otherwise a missing date alignment becomes "top".
     */
    public String cardTypeForiPhone, cardTypeForiPad, scaleTypeForImage, dateFormat = "", dateAlign = "";
    /**
     * Values returned by Helper.dpToPx from the "w", "h" and "i_s" integers, not the raw config
     * numbers.
     */
    public float width, height, shadowRadius;
    /**
     * Four-slot arrays filled from the comma lists "m", "p", "i_cr" and "d_cr" after
     * Helper.dpToPx; they stay all zero when the JSON is null.
     */
    public float[] margin = new float[4], padding = new float[4], imageCardRadius = new float[4], imageDetailCardRadius = new float[4];
    public boolean isExcerptEnable,storyDetail, isCategoryLabel,isLogoVisible, catBold, isByLineEnable, isShareEnable, isDateLabelEnable,isReloadVisible, isSavedVisible, isCardLabelEnable;
    private boolean isShapeRound, isContextMenu,isHideThumb,isReportSpam,isHideCardShadow;
    public String catLabelBgColor, catFontColor, catTextGravity,listStyle,listFontColor,sharingIcon, catText, excerptFontColor, excerptGravity,titleFontColor, titleGravity, byLineColor, byLineFontFamily,dateFontFamily,dateFontColor,excerptFontFamily, byLinePrefixColor,byLineGravity,byLineAndDateSeprator,isSwipeDescription,saveMsg,tapFontColor;
    /**
     * Font sizes are stored as read, without Helper.dpToPx; cornerRadius is the one value in this
     * line that is converted.
     */
    public float excerptFontSizeiPhone, excerptFontSizeiPad,listFontSize,titleFontSizeiPhone, titleFontSizeiPad, bylineFontSizeiPhone, byLineFontSizeiPad,dateFontSizeiPhone, dateFontSizeiPad,cornerRadius,excerptLineSpacing;
    /**
     * catCornerRadius keeps the raw "cr" number from "cl", unlike cornerRadius, which is
     * converted.
     */
    public int catLabelFontSize, catCornerRadius, maxLines, lineMargin, isReadMore, lineSpace,tapFontSize,byLineMaxLine,titleMaxLine,cardShadow;
    private CardSourceConfig sourceConfig;
    private boolean isAutoHeightForCard;
    public boolean isShowNumber;
    public int overlay=0;
    public boolean grayScaleBelow;

    /**
     * Start true, and the JSON constructor keeps them true unless the key gives false.
     */
    public boolean isGalleryIconEnable = true;
    public boolean isVideoIconEnable = true;
    public boolean isReadTime;

    public SeparatorConfig separatorConfig;

    /**
     * Leaves every field at its initializer: status false, one card in portrait and two in
     * landscape, zero-filled arrays and null strings.
     */
    public CardConfig() {
    }

    /**
     * context must be non-null even when jCardConfig is null, because getSystemService is called
     * on it before the null check. With a null jCardConfig, status is the only field that differs
     * from the initializers.
     */
    public CardConfig(Context context, JSONObject jCardConfig) {
        try {
            status = true;
        } catch (Exception e) {
            status = false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (jCardConfig != null) {
            try {
                // In dark mode the "bg" key is not read at all. The catch repeats the dark-mode
                // test so that a missing key in light mode gives white rather than the dark
                // colour.
                if(Helper.getInstance().isDarkModeOn(context)){
                    this.cardBgColor="#121212";
                }else{
                    this.cardBgColor = jCardConfig.getString("bg");
                }

            } catch (Exception e) {
                if(Helper.getInstance().isDarkModeOn(context)){
                    this.cardBgColor="#121212";
                }else{
                    this.cardBgColor = "#FFFFFF";
                }

            }
            try {
                // getString throws when a key is absent, and that is how each of these blocks
                // reaches its default; here the default is "left".
                this.textgravity = jCardConfig.getString("textgravity");
            } catch (Exception e) {
                this.textgravity = "left";
            }

            try {
                this.bottomType = jCardConfig.getString("bottom");
            } catch (Exception e) {
                this.bottomType = "";
            }

            try {
                // "iw" is read as text and then parsed: "3.5" gives 3.5, while a missing key or a
                // value like "abc" gives 5.
                this.imageWeight=Float.parseFloat(jCardConfig.getString("iw"));
            } catch (Exception e) {
                this.imageWeight = 5;
            }

            try {
                this.scrollButton = jCardConfig.getString("scroll_btn");
            } catch (Exception e) {
                this.scrollButton = "bottom";
            }

            try {
                this.videoIconALign = jCardConfig.getString("v_icon_align");
            } catch (Exception e) {
                this.videoIconALign = "top|left";
            }

            try {
                this.playIconAlign = jCardConfig.getString("play_icon_align");
            } catch (Exception e) {
                this.playIconAlign = "";
            }

            try {
                // optInt does not throw, so a missing or non-numeric value gives 0 directly.
                this.isNewLayout = jCardConfig.optInt("is_new_layout", 0);
            } catch (Exception e) {
                this.isNewLayout = 0;
            }

            try {
                // Uses the same dark-mode pattern as the background: "#121212" in dark mode,
                // otherwise "menu_c", or white when that key is missing.
                if(Helper.getInstance().isDarkModeOn(context)){
                    this.listingMenuColor="#121212";
                }else{
                    this.listingMenuColor = jCardConfig.getString("menu_c");
                }

            } catch (Exception e) {
                if(Helper.getInstance().isDarkModeOn(context)){
                    this.listingMenuColor="#121212";
                }else{
                    this.listingMenuColor = "#FFFFFF";
                }

            }

            try {
                // The phone and tablet card types both read the same "type" key, so after this
                // constructor they always hold the same value.
                this.cardTypeForiPad = jCardConfig.getString("type");
            } catch (Exception e) {
                this.cardTypeForiPad = "titleThenImage";
            }
            // Only the value 1 turns shape rounding on; a missing "sr" reads as 0.
            isShapeRound = jCardConfig.optInt("sr") == 1;
            try {
                this.cardTypeForiPhone = jCardConfig.getString("type");
            } catch (Exception e) {
                this.cardTypeForiPhone = "titleThenImage";
            }

            try {
                this.scaleTypeForImage = jCardConfig.getString("scale_type_image");
            } catch (Exception e) {
                this.scaleTypeForImage = "CENTER_CROP";
            }


            try {
                // optString gives "" when the key is absent, and "".split(",") has one element, so
                // both counts keep 1 and 2. With "3,4", portrait becomes 3 and landscape 4. With
                // "3,x", portrait becomes 3 before parseInt fails on "x", so landscape stays 2.
                // Only NumberFormatException is caught here.
                String[] cards = jCardConfig.optString("card_count").split(",");
                if (cards != null && cards.length >= 2) {
                    this.cardCountPortrait = Integer.parseInt(cards[0]);
                    this.cardCountLandscape = Integer.parseInt(cards[1]);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            try {
                // "m" must list four integers. With "8,4,8,4", each slot gets Helper.dpToPx of its
                // own number. With "8,4", the first two slots are set, then index 2 throws and the
                // catch overwrites all four with Helper.dpToPx(context, 5).
                String[] m = jCardConfig.getString("m").split(",");
                margin[0] = Helper.dpToPx(context, Integer.parseInt(m[0]));
                margin[1] = Helper.dpToPx(context, Integer.parseInt(m[1]));
                margin[2] = Helper.dpToPx(context, Integer.parseInt(m[2]));
                margin[3] = Helper.dpToPx(context, Integer.parseInt(m[3]));
            } catch (Exception e) {
                margin[0] = Helper.dpToPx(context, 5);
                margin[1] = Helper.dpToPx(context, 5);
                margin[2] = Helper.dpToPx(context, 5);
                margin[3] = Helper.dpToPx(context, 5);
            }

            try {
                // Padding, image radius and detail radius use the same four-part parse, and on any
                // failure every slot falls back to 5.
                String[] p = jCardConfig.getString("p").split(",");
                padding[0] = Helper.dpToPx(context, Integer.parseInt(p[0]));
                padding[1] = Helper.dpToPx(context, Integer.parseInt(p[1]));
                padding[2] = Helper.dpToPx(context, Integer.parseInt(p[2]));
                padding[3] = Helper.dpToPx(context, Integer.parseInt(p[3]));
            } catch (Exception e) {
                padding[0] = Helper.dpToPx(context, 5);
                padding[1] = Helper.dpToPx(context, 5);
                padding[2] = Helper.dpToPx(context, 5);
                padding[3] = Helper.dpToPx(context, 5);
            }

            try {
                String[] cr = jCardConfig.getString("i_cr").split(",");
                imageCardRadius[0] = Helper.dpToPx(context, Integer.parseInt(cr[0]));
                imageCardRadius[1] = Helper.dpToPx(context, Integer.parseInt(cr[1]));
                imageCardRadius[2] = Helper.dpToPx(context, Integer.parseInt(cr[2]));
                imageCardRadius[3] = Helper.dpToPx(context, Integer.parseInt(cr[3]));
            } catch (Exception e) {
                imageCardRadius[0] = Helper.dpToPx(context, 5);
                imageCardRadius[1] = Helper.dpToPx(context, 5);
                imageCardRadius[2] = Helper.dpToPx(context, 5);
                imageCardRadius[3] = Helper.dpToPx(context, 5);
            }

            try {
                String[] cr = jCardConfig.getString("d_cr").split(",");
                imageDetailCardRadius[0] = Helper.dpToPx(context, Integer.parseInt(cr[0]));
                imageDetailCardRadius[1] = Helper.dpToPx(context, Integer.parseInt(cr[1]));
                imageDetailCardRadius[2] = Helper.dpToPx(context, Integer.parseInt(cr[2]));
                imageDetailCardRadius[3] = Helper.dpToPx(context, Integer.parseInt(cr[3]));
            } catch (Exception e) {
                imageDetailCardRadius[0] = Helper.dpToPx(context, 5);
                imageDetailCardRadius[1] = Helper.dpToPx(context, 5);
                imageDetailCardRadius[2] = Helper.dpToPx(context, 5);
                imageDetailCardRadius[3] = Helper.dpToPx(context, 5);
            }

            try {
                // A missing or non-integer "i_s", "w" or "h" falls back to 10, 320 and 300
                // respectively before Helper.dpToPx.
                this.shadowRadius = Helper.dpToPx(context, jCardConfig.getInt("i_s"));
            } catch (Exception e) {
                this.shadowRadius = Helper.dpToPx(context, 10);
            }
            try {
                this.width = Helper.dpToPx(context, jCardConfig.getInt("w"));
            } catch (Exception e) {
                this.width = Helper.dpToPx(context, 320);
            }
            try {
                this.height = Helper.dpToPx(context, jCardConfig.getInt("h"));
            } catch (Exception e) {
                this.height = Helper.dpToPx(context, 300);
            }

            try {
                // If Helper.isFlagEnabled throws, the excerpt stays off; the by-line, date and
                // list-number flags further down fall back to on instead.
                this.isExcerptEnable = Helper.isFlagEnabled(jCardConfig.optJSONObject("excerpt"),"s");
            } catch (Exception e) {
                this.isExcerptEnable = false;
            }

            try {
                // Only 1 enables the category label; optInt returns 0 when "isCatLabel" is
                // missing.
                this.isCategoryLabel = jCardConfig.optInt("isCatLabel") == 1;
            } catch (Exception e) {
                this.isCategoryLabel = false;
            }

            try {
                // Stored as text, not as a boolean, and set to "" when "swipe_desc" is absent.
                this.isSwipeDescription = jCardConfig.optString("swipe_desc","");
            } catch (Exception e) {
                this.isSwipeDescription = "";
            }



            try {
                this.isLogoVisible = jCardConfig.optInt("logo") == 1;
            } catch (Exception e) {
                this.isLogoVisible = false;
            }

            try {
                // optJSONObject returns null when "cl" is missing, so getString then throws
                // NullPointerException and the catch supplies the default. The other reads from
                // "cl", "excerpt", "t", "by", "date" and "list_number" rely on the same behaviour.
                this.catLabelBgColor = jCardConfig.optJSONObject("cl").getString("bg");
            } catch (Exception e) {
                this.catLabelBgColor = "#d00a02";
            }
            try {
                this.catFontColor = jCardConfig.optJSONObject("cl").getString("fc");
            } catch (Exception e) {
                this.catFontColor = "#ffffff";
            }
            try {
                this.catTextGravity = jCardConfig.optJSONObject("cl").getString("tg");
            } catch (Exception e) {
                this.catTextGravity = "center";
            }
            try {
                // Only a "bold" value of 1 gives bold; a "cl" object without that key yields 0 and
                // so false.
                this.catBold = jCardConfig.optJSONObject("cl").optInt("bold", 0) == 1;
            } catch (Exception e) {
                this.catBold = false;
            }

            try {
                this.catText = jCardConfig.optJSONObject("cl").getString("text");
            } catch (Exception e) {
                this.catText = "";
            }

            try {
                this.catLabelFontSize = jCardConfig.optJSONObject("cl").getInt("fs");
            } catch (Exception e) {
                this.catLabelFontSize = 14;
            }

            try {
                // getJSONObject throws when "cl" is absent instead of returning null, and the
                // catch handles that case with 0 as well.
                this.catCornerRadius = jCardConfig.getJSONObject("cl").getInt("cr");
            } catch (Exception e) {
                this.catCornerRadius = 0;
            }

            try {
                // Dark mode forces white excerpt text; otherwise the "fc" value in "excerpt" is
                // used, or black when it is missing.
                if(Helper.getInstance().isDarkModeOn(context)){
                    this.excerptFontColor="#FFFFFF";
                }else{
                    this.excerptFontColor = jCardConfig.optJSONObject("excerpt").getString("fc");
                }

            } catch (Exception e) {
                if(Helper.getInstance().isDarkModeOn(context)){
                    this.excerptFontColor="#FFFFFF";
                }else{
                    this.excerptFontColor = "#000000";
                }
            }

            try {
                // Both excerpt sizes read the same "fs" key in "excerpt", so they differ only when
                // it is missing: 16 for the phone field and 18 for the tablet field.
                this.excerptFontSizeiPhone = jCardConfig.optJSONObject("excerpt").getInt("fs");
            } catch (Exception e) {
                this.excerptFontSizeiPhone = 16;
            }
            try {
                this.excerptFontSizeiPad = jCardConfig.optJSONObject("excerpt").getInt("fs");
            } catch (Exception e) {
                this.excerptFontSizeiPad = 18;
            }
            try {
                // optInt gives 0 when "ls" is missing, so the catch runs only when "excerpt"
                // itself is absent. The int is widened to float.
                this.excerptLineSpacing = jCardConfig.optJSONObject("excerpt").optInt("ls",0);
            } catch (Exception e) {
                this.excerptLineSpacing = 0;
            }
            try {
                // The "l" default applies only when "excerpt" is missing; an "excerpt" object
                // without "ta" gives "" from optString.
                this.excerptGravity = jCardConfig.optJSONObject("excerpt").optString("ta");
            } catch (Exception e) {
                this.excerptGravity = "l";
            }

            try {
                // getInt throws on a missing "ml", so 6 covers both an absent key and an absent
                // "excerpt".
                this.maxLines = jCardConfig.optJSONObject("excerpt").getInt("ml");
            } catch (Exception e) {
                this.maxLines = 6;
            }

            try {
                this.lineMargin = jCardConfig.optJSONObject("excerpt").getInt("line_margin");
            } catch (Exception e) {
                this.lineMargin = 0;
            }

            try {
                // Kept as an int, and 1 unless the "show_more" key in "excerpt" holds another
                // integer.
                this.isReadMore = jCardConfig.getJSONObject("excerpt").getInt("show_more");
            } catch (Exception e) {
                this.isReadMore = 1;
            }

            try {
                // Works like the excerpt colour: white in dark mode, otherwise "fc" from "t", or
                // black when that is missing.
                if(Helper.getInstance().isDarkModeOn(context)){
                    this.titleFontColor="#FFFFFF";
                }else{
                    this.titleFontColor = jCardConfig.optJSONObject("t").getString("fc");
                }
            } catch (Exception e) {
                if(Helper.getInstance().isDarkModeOn(context)){
                    this.titleFontColor="#FFFFFF";
                }else{
                    this.titleFontColor = "#000000";
                }
            }

            try {
                // Phone and tablet title sizes share the "fs" key in "t"; when it is missing they
                // fall back to 18 and 22.
                this.titleFontSizeiPhone = jCardConfig.optJSONObject("t").getInt("fs");
            } catch (Exception e) {
                this.titleFontSizeiPhone = 18;
            }

            try {
                this.titleFontSizeiPad = jCardConfig.optJSONObject("t").getInt("fs");
            } catch (Exception e) {
                this.titleFontSizeiPad = 22;
            }

            try {
                // Gives 0 when either "t" or its "ls" key is missing.
                this.lineSpace = jCardConfig.optJSONObject("t").optInt("ls",0);
            } catch (Exception e) {
                this.lineSpace = 0;
            }
            // Unlike the lines around it this is outside a try, so a config with no "t" object
            // is checked for here and gets the default of 3.
            this.titleMaxLine = jCardConfig.optJSONObject("t") != null ? jCardConfig.optJSONObject("t").optInt("ml",3) : 3;

            try {
                // Gives 0 when "by" or its "ml" key is absent.
                this.byLineMaxLine = jCardConfig.optJSONObject("by").getInt("ml");
            } catch (Exception e) {
                this.byLineMaxLine = 0;
            }

            try {
                // As with the excerpt, "l" is used only when "t" is missing; a "t" object without
                // "ta" gives "".
                this.titleGravity = jCardConfig.optJSONObject("t").optString("ta");
            } catch (Exception e) {
                this.titleGravity = "l";
            }

            try {
                this.byLineGravity = jCardConfig.optJSONObject("by").optString("ta");
            } catch (Exception e) {
                this.byLineGravity = "l";
            }
            try {
                // If Helper.isFlagEnabled throws, the by-line stays enabled.
                this.isByLineEnable = Helper.isFlagEnabled(jCardConfig.optJSONObject("by"),"s");
            } catch (Exception e) {
                this.isByLineEnable = true;
            }

            try {
                // Dark mode forces white; light mode uses the "fc" key in "by", or "#888888" when
                // that is missing.
                if(Helper.getInstance().isDarkModeOn(context)){
                    this.byLineColor="#FFFFFF";
                }else{
                    this.byLineColor = jCardConfig.optJSONObject("by").getString("fc");
                }
            } catch (Exception e) {
                if(Helper.getInstance().isDarkModeOn(context)){
                    this.byLineColor="#FFFFFF";
                }else{
                    this.byLineColor = "#888888";
                }
            }

            try {
                this.byLineFontFamily = jCardConfig.optJSONObject("by").getString("fn");
            } catch (Exception e) {
                this.byLineFontFamily = "HelveticaNeue-Light";
            }

            try {
                // Phone and tablet by-line sizes share the "fs" key in "by", defaulting to 12 and
                // 13.
                this.bylineFontSizeiPhone = jCardConfig.optJSONObject("by").getInt("fs");
            } catch (Exception e) {
                this.bylineFontSizeiPhone = 12;
            }
            try {
                this.byLineFontSizeiPad = jCardConfig.optJSONObject("by").getInt("fs");
            } catch (Exception e) {
                this.byLineFontSizeiPad = 13;
            }

            try {
                // optInt returns 0 when "tap_fs" is missing or not numeric, so an absent key
                // yields 0, not the 12 in the catch.
                this.tapFontSize = jCardConfig.optInt("tap_fs");
            } catch (Exception e) {
                this.tapFontSize = 12;
            }


            try {
                if(Helper.getInstance().isDarkModeOn(context)){
                    // In dark mode the tap text colour is white, as the other dark-mode
                    // overrides, on the #121212 card.
                    this.tapFontColor="#FFFFFF";
                }else{
                    // optString yields "" when "tap_fc" is missing.
                    this.tapFontColor = jCardConfig.optString("tap_fc");
                }

            } catch (Exception e) {
                if(Helper.getInstance().isDarkModeOn(context)){
                    this.tapFontColor="#000000";
                }else{
                    this.tapFontColor = "#ffffff";
                }
            }

            try {
                // The separator defaults to " | " when "by" or its "sp" key is missing.
                this.byLineAndDateSeprator = jCardConfig.optJSONObject("by").getString("sp");
            } catch (Exception e) {
                this.byLineAndDateSeprator = " | ";
            }

            try {
                // Reads the same "fc" key in "by" as byLineColor, with the same dark and light
                // fallbacks, so the two values always end up equal.
                if(Helper.getInstance().isDarkModeOn(context)){
                    this.byLinePrefixColor="#FFFFFF";
                }else{
                    this.byLinePrefixColor = jCardConfig.optJSONObject("by").getString("fc");
                }
            } catch (Exception e) {
                if(Helper.getInstance().isDarkModeOn(context)){
                    this.byLinePrefixColor="#FFFFFF";
                }else{
                    this.byLinePrefixColor = "#888888";
                }
            }

            try {
                // The top-level "cr" passes through Helper.dpToPx and defaults to 5; the "cr"
                // inside "cl" does not.
                this.cornerRadius = Helper.dpToPx(context, jCardConfig.getInt("cr"));
            } catch (Exception e) {
                this.cornerRadius = Helper.dpToPx(context, 5);
            }
            // optInt defaults apply here: a missing "story_detail" means true, "grey_scale_below"
            // is true for any nonzero value such as 2, "cs" defaults to 2, and a missing
            // "is_context_menu" means true.
            this.overlay = jCardConfig.optInt("overlay_transformation", 0);
            this.storyDetail = jCardConfig.optInt("story_detail", 1) == 1;
            this.grayScaleBelow = jCardConfig.optInt("grey_scale_below", 1) != 0;
            this.cardShadow = jCardConfig.optInt("cs", 2);
            this.isContextMenu = jCardConfig.optInt("is_context_menu", 1) == 1;

            try {
                // The share, reload, save, thumbnail-hide and card-label flags come from top-level
                // keys and fall back to false if Helper.isFlagEnabled throws.
                this.isShareEnable = Helper.isFlagEnabled(jCardConfig,"share");
            } catch (Exception e) {
                this.isShareEnable = false;
            }

            try {
                this.isGalleryIconEnable = jCardConfig.optBoolean("isGalleyIcon", true);
            } catch (Exception e) {
                this.isGalleryIconEnable = true;
            }

            try {
                this.isVideoIconEnable = jCardConfig.optBoolean("isVideoIcon", true);
            } catch (Exception e) {
                this.isVideoIconEnable = true;
            }

            try {
                this.isHideThumb = Helper.isFlagEnabled(jCardConfig,"is_hide_thumb");
            } catch (Exception e) {
                this.isHideThumb = false;
            }

            try {
                // Reads the same "cs" key that sets cardShadow, but here as a flag through
                // Helper.isFlagEnabled.
                this.isHideCardShadow = Helper.isFlagEnabled(jCardConfig, "cs");
            } catch (Exception e) {
                this.isHideCardShadow = false;
            }

            // optString gives "" when "list_style" is missing, so this line needs no try block.
            this.listStyle = jCardConfig.optString("list_style");

            try {
                this.sharingIcon = jCardConfig.getString("sharingIcon");
            } catch (Exception e) {
                this.sharingIcon = "";
            }

            try {
                this.isDateLabelEnable = Helper.isFlagEnabled(jCardConfig.optJSONObject("date"),"s");
            } catch (Exception e) {
                this.isDateLabelEnable = true;
            }

            try {
                // If Helper.isFlagEnabled throws, the list number stays shown.
                this.isShowNumber = Helper.isFlagEnabled(jCardConfig.optJSONObject("list_number"),"s");
            } catch (Exception e) {
                this.isShowNumber = true;
            }

            try {
                // Falls back to "FFFFFF" when "list_number" or its "fc" key is missing.
                this.listFontColor = jCardConfig.optJSONObject("list_number").getString("fc");
            } catch (Exception e) {
                this.listFontColor = "FFFFFF";
            }

            try {
                // Gives 40 when either "list_number" or its "fs" key is absent.
                this.listFontSize = jCardConfig.optJSONObject("list_number").optInt("fs",40);
            } catch (Exception e) {
                this.listFontSize = 40;
            }

            try {
                this.isReloadVisible = Helper.isFlagEnabled(jCardConfig,"reload");
            } catch (Exception e) {
                this.isReloadVisible = false;
            }


            try {
                this.isSavedVisible = Helper.isFlagEnabled(jCardConfig,"save");
            } catch (Exception e) {
                this.isSavedVisible = false;
            }
            try {
                // getString throws on a missing "save_msg", which leaves "".
                this.saveMsg = jCardConfig.getString("save_msg");
            } catch (Exception e) {
                this.saveMsg = "";
            }


            try {
                // Dark mode forces white; light mode uses the "fc" key in "date", or "#FF5600"
                // when that is missing.
                if(Helper.getInstance().isDarkModeOn(context)){
                    this.dateFontColor="#FFFFFF";
                }else{
                    this.dateFontColor = jCardConfig.optJSONObject("date").getString("fc");
                }
            } catch (Exception e) {
                if(Helper.getInstance().isDarkModeOn(context)){
                    this.dateFontColor="#FFFFFF";
                }else{
                    this.dateFontColor = "#FF5600";
                }
            }

            try {
                this.dateFormat = jCardConfig.optJSONObject("date").getString("format");
            } catch (Exception e) {
                this.dateFormat = "";
            }

            try {
                // Becomes "top" when "date" or its "align" key is missing, replacing the field's
                // "" initializer.
                this.dateAlign = jCardConfig.optJSONObject("date").getString("align");
            } catch (Exception e) {
                this.dateAlign = "top";
            }

            try {
                this.isCardLabelEnable = Helper.isFlagEnabled(jCardConfig,"isCardLabelEnable");
            } catch (Exception e) {
                this.isCardLabelEnable = false;
            }

            try {
                // The date and excerpt font families come from top-level keys, not from the "date"
                // and "excerpt" objects that hold their other settings.
                this.dateFontFamily = jCardConfig.getString("dateFontFamily");
            } catch (Exception e) {
                this.dateFontFamily = "HelveticaNeue-Light";
            }
            try {
                // Phone and tablet date sizes share the "fs" key in "date", defaulting to 12 and
                // 13.
                this.dateFontSizeiPhone = jCardConfig.optJSONObject("date").getInt("fs");
            } catch (Exception e) {
                this.dateFontSizeiPhone = 12;
            }
            try {
                this.dateFontSizeiPad = jCardConfig.optJSONObject("date").getInt("fs");
            } catch (Exception e) {
                this.dateFontSizeiPad = 13;
            }

            try {
                this.excerptFontFamily = jCardConfig.getString("excerptFontFamily");
            } catch (Exception e) {
                this.excerptFontFamily = "RobotoCondensed-Light";
            }

            // Becomes "" when "ir" is missing.
            this.imageRatio = jCardConfig.optString("ir");
            try {
                // Only 1 enables read time; a missing key gives 0 and so false.
                this.isReadTime = jCardConfig.optInt("is_read_time",0) == 1;
            } catch (Exception e) {
                this.isReadTime = false;
            }


            this.isAutoHeightForCard = jCardConfig.optInt("is_height_auto") == 1;

            // When "src" is missing, optJSONObject passes null to CardSourceConfig.
            sourceConfig = new CardSourceConfig(jCardConfig.optJSONObject("src"));

            // A missing "is_report_spam" counts as 1, so spam reporting is on by default.
            this.setReportSpam(jCardConfig.optInt("is_report_spam", 1) == 1);
        }
    }
}
