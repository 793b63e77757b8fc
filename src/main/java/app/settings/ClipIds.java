package app.settings;

/**
 * Each static final int here is a compile-time constant that javac inlines into every class using
 * it. Changing a value has no effect on already compiled callers until they are rebuilt. Values
 * must stay distinct because callers compare them directly. Within each letter group, the plain
 * name, then the 0 suffix, then the 1 suffix hold increasing values. The upper-case groups from L
 * onward have no 1 entry, so code looping over suffixes must not assume all three exist.
 */
public abstract class ClipIds {
    /**
     * Lower-case groups run from A to Z, and each has a plain, a 0 and a 1 entry.
     */
    public static final int idLowerA = 2131361798;
    public static final int idLowerA0 = 2131363259;
    public static final int idLowerA1 = 2131364707;
    public static final int idLowerB = 2131361799;
    public static final int idLowerB0 = 2131363260;
    public static final int idLowerB1 = 2131364715;
    public static final int idLowerC = 2131361803;
    public static final int idLowerC0 = 2131363301;
    public static final int idLowerC1 = 2131364745;
    public static final int idLowerD = 2131361820;
    public static final int idLowerD0 = 2131363334;
    public static final int idLowerD1 = 2131364762;
    public static final int idLowerE = 2131361911;
    public static final int idLowerE0 = 2131363380;
    public static final int idLowerE1 = 2131364765;
    public static final int idLowerF = 2131362030;
    public static final int idLowerF0 = 2131363382;
    public static final int idLowerF1 = 2131364773;
    public static final int idLowerG = 2131362211;
    public static final int idLowerG0 = 2131363383;
    public static final int idLowerG1 = 2131364775;
    public static final int idLowerH = 2131362212;
    public static final int idLowerH0 = 2131363384;
    public static final int idLowerH1 = 2131364776;
    public static final int idLowerI = 2131362213;
    public static final int idLowerI0 = 2131363388;
    public static final int idLowerI1 = 2131364779;
    public static final int idLowerJ = 2131362216;
    public static final int idLowerJ0 = 2131363391;
    public static final int idLowerJ1 = 2131364780;
    public static final int idLowerK = 2131362217;
    public static final int idLowerK0 = 2131363397;
    public static final int idLowerK1 = 2131364781;
    public static final int idLowerL = 2131362218;
    public static final int idLowerL0 = 2131363398;
    public static final int idLowerL1 = 2131364783;
    public static final int idLowerM = 2131362221;
    public static final int idLowerM0 = 2131363405;
    public static final int idLowerM1 = 2131364800;
    public static final int idLowerN = 2131362222;
    public static final int idLowerN0 = 2131363409;
    public static final int idLowerN1 = 2131364801;
    public static final int idLowerO = 2131362238;
    public static final int idLowerO0 = 2131363410;
    public static final int idLowerO1 = 2131364802;
    public static final int idLowerP = 2131362245;
    public static final int idLowerP0 = 2131363411;
    public static final int idLowerP1 = 2131364803;
    public static final int idLowerQ = 2131362284;
    public static final int idLowerQ0 = 2131363419;
    public static final int idLowerQ1 = 2131364804;
    public static final int idLowerR = 2131362430;
    public static final int idLowerR0 = 2131363560;
    public static final int idLowerR1 = 2131364805;
    public static final int idLowerS = 2131362546;
    public static final int idLowerS0 = 2131363669;
    public static final int idLowerS1 = 2131364806;
    public static final int idLowerT = 2131362580;
    public static final int idLowerT0 = 2131363676;
    public static final int idLowerT1 = 2131364807;
    public static final int idLowerU = 2131362605;
    public static final int idLowerU0 = 2131363677;
    public static final int idLowerU1 = 2131364813;
    public static final int idLowerV = 2131362653;
    public static final int idLowerV0 = 2131363679;
    public static final int idLowerV1 = 2131364818;
    public static final int idLowerW = 2131362683;
    public static final int idLowerW0 = 2131363738;
    public static final int idLowerW1 = 2131364829;
    public static final int idLowerX = 2131362732;
    public static final int idLowerX0 = 2131363791;
    public static final int idLowerX1 = 2131364837;
    public static final int idLowerY = 2131362733;
    public static final int idLowerY0 = 2131363805;
    public static final int idLowerY1 = 2131364838;
    public static final int idLowerZ = 2131362734;
    public static final int idLowerZ0 = 2131363806;
    public static final int idLowerZ1 = 2131364842;
    /**
     * Upper-case groups run from A to Z. Only A through K have a 1 entry.
     */
    public static final int idUpperA = 2131362745;
    public static final int idUpperA0 = 2131363807;
    public static final int idUpperA1 = 2131364851;
    public static final int idUpperB = 2131362747;
    public static final int idUpperB0 = 2131363836;
    public static final int idUpperB1 = 2131364852;
    public static final int idUpperC = 2131362750;
    public static final int idUpperC0 = 2131363837;
    public static final int idUpperC1 = 2131364854;
    public static final int idUpperD = 2131362751;
    public static final int idUpperD0 = 2131363839;
    public static final int idUpperD1 = 2131364865;
    public static final int idUpperE = 2131362883;
    public static final int idUpperE0 = 2131363983;
    public static final int idUpperE1 = 2131364868;
    public static final int idUpperF = 2131362884;
    public static final int idUpperF0 = 2131363992;
    public static final int idUpperF1 = 2131364953;
    public static final int idUpperG = 2131363019;
    public static final int idUpperG0 = 2131363999;
    public static final int idUpperG1 = 2131364957;
    public static final int idUpperH = 2131363020;
    public static final int idUpperH0 = 2131364000;
    public static final int idUpperH1 = 2131364982;
    public static final int idUpperI = 2131363027;
    public static final int idUpperI0 = 2131364026;
    public static final int idUpperI1 = 2131365020;
    public static final int idUpperJ = 2131363028;
    public static final int idUpperJ0 = 2131364091;
    public static final int idUpperJ1 = 2131365021;
    public static final int idUpperK = 2131363150;
    public static final int idUpperK0 = 2131364140;
    public static final int idUpperK1 = 2131365034;
    /**
     * From here on each group has only the plain and 0 entries.
     */
    public static final int idUpperL = 2131363177;
    public static final int idUpperL0 = 2131364142;
    public static final int idUpperM = 2131363204;
    public static final int idUpperM0 = 2131364177;
    public static final int idUpperN = 2131363206;
    public static final int idUpperN0 = 2131364179;
    public static final int idUpperO = 2131363229;
    public static final int idUpperO0 = 2131364180;
    public static final int idUpperP = 2131363238;
    public static final int idUpperP0 = 2131364186;
    public static final int idUpperQ = 2131363242;
    public static final int idUpperQ0 = 2131364193;
    public static final int idUpperR = 2131363243;
    public static final int idUpperR0 = 2131364226;
    public static final int idUpperS = 2131363245;
    public static final int idUpperS0 = 2131364227;
    public static final int idUpperT = 2131363248;
    public static final int idUpperT0 = 2131364242;
    public static final int idUpperU = 2131363249;
    public static final int idUpperU0 = 2131364396;
    public static final int idUpperV = 2131363250;
    public static final int idUpperV0 = 2131364485;
    public static final int idUpperW = 2131363251;
    public static final int idUpperW0 = 2131364486;
    public static final int idUpperX = 2131363252;
    public static final int idUpperX0 = 2131364628;
    public static final int idUpperY = 2131363254;
    public static final int idUpperY0 = 2131364701;
    public static final int idUpperZ = 2131363257;
    public static final int idUpperZ0 = 2131364702;

    // Names the e-paper callers use, joined to this class; the numbers above stay as they are.
    public static final int bookmarkChapter = com.ralvotor.whitelabel.eightpmprimetime.R.id.bookmarkChapter;
    public static final int bookmarkDate = com.ralvotor.whitelabel.eightpmprimetime.R.id.bookmarkDate;
    public static final int bookmarkIndex = com.ralvotor.whitelabel.eightpmprimetime.R.id.bookmarkIndex;
    public static final int bookmarkTime = com.ralvotor.whitelabel.eightpmprimetime.R.id.bookmarkTime;
    public static final int bookmarkTitle = com.ralvotor.whitelabel.eightpmprimetime.R.id.bookmarkTitle;
    public static final int bookmark_button = com.ralvotor.whitelabel.eightpmprimetime.R.id.bookmark_button;
    public static final int bookmark_name = com.ralvotor.whitelabel.eightpmprimetime.R.id.bookmark_name;
    public static final int bottom_bar = com.ralvotor.whitelabel.eightpmprimetime.R.id.bottom_bar;
    public static final int cancel_button = com.ralvotor.whitelabel.eightpmprimetime.R.id.cancel_button;
    public static final int chapterIndex = com.ralvotor.whitelabel.eightpmprimetime.R.id.chapterIndex;
    public static final int chapterName = com.ralvotor.whitelabel.eightpmprimetime.R.id.chapterName;
    public static final int chapterRow = com.ralvotor.whitelabel.eightpmprimetime.R.id.chapterRow;
    public static final int chapter_text = com.ralvotor.whitelabel.eightpmprimetime.R.id.chapter_text;
    public static final int list = com.ralvotor.whitelabel.eightpmprimetime.R.id.list;
    public static final int loading_layout = com.ralvotor.whitelabel.eightpmprimetime.R.id.loading_layout;
    public static final int location_name = com.ralvotor.whitelabel.eightpmprimetime.R.id.location_name;
    public static final int menu_bookmarks = com.ralvotor.whitelabel.eightpmprimetime.R.id.menu_bookmarks;
    public static final int menu_button = com.ralvotor.whitelabel.eightpmprimetime.R.id.menu_button;
    public static final int menu_chapters = com.ralvotor.whitelabel.eightpmprimetime.R.id.menu_chapters;
    public static final int menu_preferences = com.ralvotor.whitelabel.eightpmprimetime.R.id.menu_preferences;
    public static final int next_button = com.ralvotor.whitelabel.eightpmprimetime.R.id.next_button;
    public static final int night_icon = com.ralvotor.whitelabel.eightpmprimetime.R.id.night_icon;
    public static final int night_mode = com.ralvotor.whitelabel.eightpmprimetime.R.id.night_mode;
    public static final int normal_icon = com.ralvotor.whitelabel.eightpmprimetime.R.id.normal_icon;
    public static final int normal_mode = com.ralvotor.whitelabel.eightpmprimetime.R.id.normal_mode;
    public static final int ok_button = com.ralvotor.whitelabel.eightpmprimetime.R.id.ok_button;
    public static final int preview_banner = com.ralvotor.whitelabel.eightpmprimetime.R.id.preview_banner;
    public static final int previous_button = com.ralvotor.whitelabel.eightpmprimetime.R.id.previous_button;
    public static final int progress_bar = com.ralvotor.whitelabel.eightpmprimetime.R.id.progress_bar;
    public static final int seek_bar = com.ralvotor.whitelabel.eightpmprimetime.R.id.seek_bar;
    public static final int sepia_icon = com.ralvotor.whitelabel.eightpmprimetime.R.id.sepia_icon;
    public static final int sepia_mode = com.ralvotor.whitelabel.eightpmprimetime.R.id.sepia_mode;
    public static final int share_layout = com.ralvotor.whitelabel.eightpmprimetime.R.id.share_layout;
    public static final int shelf_layout = com.ralvotor.whitelabel.eightpmprimetime.R.id.shelf_layout;
    public static final int title_text = com.ralvotor.whitelabel.eightpmprimetime.R.id.title_text;
    public static final int top_bar = com.ralvotor.whitelabel.eightpmprimetime.R.id.top_bar;
    public static final int top_layout = com.ralvotor.whitelabel.eightpmprimetime.R.id.top_layout;
    public static final int web_view = com.ralvotor.whitelabel.eightpmprimetime.R.id.web_view;
    public static final int zoom_in = com.ralvotor.whitelabel.eightpmprimetime.R.id.zoom_in;
    public static final int zoom_out = com.ralvotor.whitelabel.eightpmprimetime.R.id.zoom_out;
    public static final int imgDisplay = com.ralvotor.whitelabel.eightpmprimetime.R.id.imgDisplay;
    public static final int progressBar = com.ralvotor.whitelabel.eightpmprimetime.R.id.progressBar;
    public static final int save_button = com.ralvotor.whitelabel.eightpmprimetime.R.id.save_button;
    public static final int caption_view = com.ralvotor.whitelabel.eightpmprimetime.R.id.caption_view;
    public static final int caption_label = com.ralvotor.whitelabel.eightpmprimetime.R.id.caption_label;
    public static final int category_scroll = com.ralvotor.whitelabel.eightpmprimetime.R.id.category_scroll;
    public static final int create_clip_progress = com.ralvotor.whitelabel.eightpmprimetime.R.id.create_clip_progress;
    public static final int clipbookName = com.ralvotor.whitelabel.eightpmprimetime.R.id.clipbookName;
    public static final int createButton = com.ralvotor.whitelabel.eightpmprimetime.R.id.createButton;
    public static final int contentLayout = com.ralvotor.whitelabel.eightpmprimetime.R.id.contentLayout;
    public static final int clipbookList = com.ralvotor.whitelabel.eightpmprimetime.R.id.clipbookList;
    public static final int emptyMessage = com.ralvotor.whitelabel.eightpmprimetime.R.id.emptyMessage;
    public static final int createClipbookButton = com.ralvotor.whitelabel.eightpmprimetime.R.id.createClipbookButton;
    public static final int clipbookActionButton = com.ralvotor.whitelabel.eightpmprimetime.R.id.clipbookActionButton;
    public static final int clipImage = com.ralvotor.whitelabel.eightpmprimetime.R.id.clipImage;
}
