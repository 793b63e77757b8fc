package com.ralvotor.whitelabel.FeedActivities;

import static testsupport.AppTestSupport.find;
import static com.ralvotor.whitelabel.FeedActivities.StoryDetailTest.home;
import static testsupport.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.Design;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

import network.RequestManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.zendevia.common.PlayerMode;
import com.zendevia.di.common.KeyKt;
import com.zendevia.di.common.ParametersHolder;
import com.zendevia.player.pager.PlayerActivity;
import com.zendevia.videofeed.FwVideoFeedView;
import com.zendevia.viewoptions.PlayerOption;
import com.zendevia.viewoptions.ViewOptions;

import start.AppRun;
import testsupport.AppTestSupport;

/**
 * Reading by category from the app's start: on the English site a category tab shows that
 * category's stories; on the UK edition (drawer menu, bottom strip, home page) the home's sections
 * show their categories' stories, a drawer category replaces them with its own, and the bottom
 * strip's items switch to a category, the saved stories and back home; its images are decoded as on a device. On the
 * tab-bar edition the bar's Home item goes back to the first tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryFeedTest {

    private static void showsAll(AppRun run, String... titles) throws Exception {
        run.until(a -> AppRun.texts(a).containsAll(List.of(titles)), Duration.ofSeconds(20));
        List<String> texts = AppRun.texts(run.current());
        for (String title : titles) {
            assertTrue(title + " not in " + texts, texts.contains(title));
        }
    }

    /** Whether a video player under the view plays (and has moved on in) the media whose address holds the text. */
    private static boolean playing(View view, String media) {
        if (view instanceof com.zendevia.player.common.videoPlayer.VideoPlayerView) {
            com.zendevia.android.exoplayer2.Player exo = ((com.zendevia.player.common.videoPlayer.VideoPlayerView) view).getExoPlayerView().getPlayer();
            return exo != null && exo.isPlaying() && exo.getCurrentPosition() > 0 && exo.getCurrentMediaItem() != null
                    && String.valueOf(exo.getCurrentMediaItem().localConfiguration.uri).contains(media);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (playing(((android.view.ViewGroup) view).getChildAt(i), media)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The colour of the carousel's i-th page dot. */
    private static int dot(android.view.ViewGroup dots, int i) {
        return ((android.graphics.drawable.GradientDrawable) ((android.widget.ImageView) dots.getChildAt(i)).getDrawable()).getColor().getDefaultColor();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCategoryTabShowsItsStories() throws Exception {
        AppTestSupport.chooseSite("news-en");
        AppRun run = home("City council approves new cycle lanes along the river front");
        // The tabs take the menu's colours (its font loads): the first tab the selected one, the others their own.
        assertEquals(0xFFFFCDD2, ((android.widget.TextView) find(run.current().findViewById(R.id.tabsLayout), "World")).getCurrentTextColor());
        // The last tabs' pages are not built beside the first one: a tap brings their stories.
        assertFalse(AppRun.texts(run.current()).contains("Startup builds low-cost water sensor for farms"));
        // A category with sub-categories pages through them under their tab strip.
        tap(run.current(), "Sports");
        showsAll(run, "Spinner named player of the tournament");
        View page = run.current().getWindow().getDecorView();
        AppTestSupport.assertReadableApart(page, "CRICKET", "Home side wins the series with a last-over finish");
        int[] strip = new int[2];
        int[] story = new int[2];
        find(page, "CRICKET").getLocationOnScreen(strip);
        find(page, "Home side wins the series with a last-over finish").getLocationOnScreen(story);
        assertTrue(strip[1] < story[1]);
        tap(run.current(), "Technology");
        showsAll(run, "Startup builds low-cost water sensor for farms", "Rail stations get free public Wi-Fi");

        // The category screen (where a toolbar category with sub-categories opens) lists the category's stories under their tabs.
        Category sports = null;
        for (Object each : MainActivityNewDesign.allCategories) {
            sports = "Sports".equals(((Category) each).Name) ? (Category) each : sports;
        }
        Activity screen = Robolectric.buildActivity(CustomCategoryActivity.class, new Intent(run.current(), CustomCategoryActivity.class)
                .putExtra("custom_cat_object", sports)).setup().get();
        run.until(a -> AppRun.texts(screen).contains("Spinner named player of the tournament"), Duration.ofSeconds(20));
        AppTestSupport.assertReadableApart(screen.getWindow().getDecorView(), "Sports", "CRICKET", "FOOTBALL", "Spinner named player of the tournament");
        // Its name shows once, as its toolbar's title.
        assertEquals(1, java.util.Collections.frequency(AppRun.texts(screen), "Sports"));
        // Its back arrow is white on the site-coloured toolbar.
        android.graphics.drawable.Drawable arrow = ((androidx.appcompat.widget.Toolbar) screen.findViewById(R.id.toolbar)).getNavigationIcon();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        arrow.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        arrow.draw(new android.graphics.Canvas(drawn));
        assertEquals(android.graphics.Color.WHITE, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeSectionsDrawerAndBottomStrip() throws Exception {
        AppTestSupport.chooseSite("news-uk");
        // The home page: a carousel of World's three newest stories, then a list of Business's two.
        AppRun run = home("Coastal nations sign pact to protect fishing grounds");
        Activity main = run.current();
        showsAll(run, "Mountain railway reopens after two-year restoration", "Small businesses report strongest festive sales in years",
                "Central bank keeps interest rates unchanged");
        // The carousel's card shows its story's title over its image.
        AppTestSupport.assertReadableApart(main.findViewById(R.id.topStoryPager), "Coastal nations sign pact to protect fishing grounds");
        // The sections show no header parts, as the site gives them no header: no empty rows above the carousel, and no
        // empty view-all button or spinner in the video row.
        assertEquals(0, main.findViewById(R.id.topStoryPager).getTop());
        // The home list starts right under the toolbar: the page's hidden empty-state takes no room above it.
        int[] bar = new int[2], list = new int[2];
        main.findViewById(R.id.appBar).getLocationInWindow(bar);
        main.findViewById(R.id.topStoryPager).getLocationInWindow(list);
        assertEquals(bar[1] + main.findViewById(R.id.appBar).getHeight(), list[1]);
        View videos = (View) main.findViewById(R.id.fireworkView).getParent().getParent();
        assertFalse(videos.findViewById(R.id.viewAllButton).isShown() || videos.findViewById(R.id.progressBar).isShown());
        // Between them the carousel's dots mark its page: its dot's colour is not the others'.
        android.view.ViewGroup dots = main.findViewById(R.id.ll_slider_icons);
        assertEquals(2, java.util.stream.IntStream.range(0, dots.getChildCount()).map(i -> dot(dots, i)).distinct().count());

        // The drawer's Business entry: its own stories replace the home page.
        AppTestSupport.tapDrawerEntry(run, "Business");
        showsAll(run, "Solar panel maker to open new factory and hire 2,000");
        assertFalse(AppRun.texts(main).contains("Coastal nations sign pact to protect fishing grounds"));
        // Its Settings entry opens the settings over the feed (a fixed entry, not a category to list).
        View frame = main.findViewById(R.id.fragment_frame_for_bottom_view);
        AppTestSupport.tapDrawerEntry(run, "Settings");
        run.until(a -> find(frame, "Choose your edition") != null, Duration.ofSeconds(10));
        assertNotNull(find(frame, "Choose your edition"));

        // The bottom strip: a category, the saved stories, and home again.
        tap(main, "Technology");
        showsAll(run, "Libraries to lend laptops to students", "Startup builds low-cost water sensor for farms");
        assertFalse(AppRun.texts(main).contains("Solar panel maker to open new factory and hire 2,000"));
        AtomicReference<Object> answer = new AtomicReference<>();
        RequestManager.getInstance(main).requestJson("https://newsplatform.example/v3/post/postbyid/pid/1102/token/wk-en",
                answer::set, answer::set, false, true);
        run.until(a -> answer.get() != null, Duration.ofSeconds(10));
        BookmarkManager.getInstance(main).addBookmark(new NewsStory(((JSONObject) answer.get()).getJSONObject("data")));
        tap(main, "Saved");
        run.until(a -> find(frame, "Mountain railway reopens after two-year restoration") != null, Duration.ofSeconds(10));
        assertNotNull(find(frame, "Mountain railway reopens after two-year restoration"));
        tap(main, "Home");
        showsAll(run, "Coastal nations sign pact to protect fishing grounds", "Central bank keeps interest rates unchanged");
        assertEquals(View.GONE, frame.getVisibility());
    }

    /** On the UK edition the categories reloaded (as a saved category choice does) keep the home first, the strip's Home showing its sections, and each topic once. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void theHomeStaysAfterTheCategoriesReload() throws Exception {
        AppTestSupport.chooseSite("news-uk");
        AppRun run = home("Coastal nations sign pact to protect fishing grounds");
        Activity main = run.current();
        Object last = MainActivityNewDesign.allCategories.get(MainActivityNewDesign.allCategories.size() - 1);
        MainActivityNewDesign.reloadCategories((MainActivityNewDesign) main);
        run.until(a -> MainActivityNewDesign.allCategories.stream().noneMatch(each -> each == last), Duration.ofSeconds(10));
        assertTrue(main.findViewById(R.id.bottom_navigation).findViewById(11).performClick());
        showsAll(run, "Coastal nations sign pact to protect fishing grounds", "Central bank keeps interest rates unchanged");
        // The topic picker lists the site's three topics once each.
        cache.CategoryPrefs.INSTANCE.getSelectedIds().clear();
        MainActivityNewDesign.setPreferenceFlag((MainActivityNewDesign) main, false);
        assertEquals(3, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.categoriesRV)).getAdapter().getItemCount());
    }

    /** The UK edition's bottom strip Opinion item shows Sports as opinion pages; Sports keeps its sub-categories in the drawer. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void theOpinionItemLeavesItsCategorysSubCategories() throws Exception {
        AppTestSupport.chooseSite("news-uk");
        AppRun run = home("Coastal nations sign pact to protect fishing grounds");
        tap(run.current(), "Opinion");
        AppTestSupport.tapDrawerEntry(run, "Sports");
        // The drawer indents a sub-category under its group.
        AppTestSupport.tapDrawerEntry(run, "   Football");
        showsAll(run, "Local club reaches the cup semi-final");
    }

    /** The tab-bar edition opens its home, and the bar's Home item brings back the first tab after another was picked. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theTabBarsHomeItemGoesHome() throws Exception {
        AppTestSupport.chooseSite("news-tab");
        AppRun run = home("City council approves new cycle lanes along the river front");
        Activity main = run.current();
        tap(main, "World");
        showsAll(run, "Coastal nations sign pact to protect fishing grounds");
        assertTrue(main.findViewById(R.id.bottom_navigation).findViewById(11).performClick());
        showsAll(run, "City council approves new cycle lanes along the river front");
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    /**
     * The UK edition's home has a row of the video SDK's feed: it lists the config's playlist with its
     * channel's in-feed ads, and a tap opens the SDK's player with the options the app gives it (no share
     * button: fit mode), which plays the tapped video and then the channel's interstitial ad.
     */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void homeVideoRowShowsThePlaylist() throws Exception {
        AppTestSupport.chooseSite("news-uk");
        AppRun run = home("Coastal nations sign pact to protect fishing grounds");
        FwVideoFeedView row = run.current().findViewById(R.id.fireworkView);
        RecyclerView list = row.findViewById(com.zendevia.videofeed.R.id.recycler_view);
        run.until(a -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0 && !list.isAnimating(), Duration.ofSeconds(20));
        // The channel's two in-feed ads stand among the playlist's five videos, the first one third.
        run.until(a -> find(list, "New phone launch") != null, Duration.ofSeconds(5));
        assertNotNull(find(list, "New phone launch"));
        assertEquals(7, list.getAdapter().getItemCount());
        // The first item shows whole on the screen: its thumbnail, and its title over it.
        View item = list.getChildAt(0);
        android.graphics.Rect shown = new android.graphics.Rect();
        for (View part : List.of(item.findViewById(com.zendevia.videofeed.R.id.thumbnail), find(list, "City council approves the new riverside park"))) {
            assertTrue(part.getGlobalVisibleRect(shown) && part.getHeight() > 0 && shown.height() == part.getHeight() && shown.width() == part.getWidth());
        }

        // A finger's tap in the middle of the row's first item.
        int[] at = new int[2];
        item.getLocationInWindow(at);
        float x = at[0] + item.getWidth() / 2f, y = at[1] + item.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        run.current().getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        run.current().getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Activity player = run.until(a -> a instanceof PlayerActivity, Duration.ofSeconds(10));
        assertTrue(String.valueOf(player), player instanceof PlayerActivity);
        // Its page plays the video's file from the stub media host.
        run.until(a -> playing(a.getWindow().getDecorView(), "vf-1001/video.mp4"), Duration.ofSeconds(15));
        assertTrue(playing(player.getWindow().getDecorView(), "vf-1001/video.mp4"));
        PlayerOption options = ((ViewOptions) ((PlayerActivity) player).getScope()
                .provideOrNull(KeyKt.createKey("", ViewOptions.class), new ParametersHolder())).getPlayerOption();
        assertEquals(PlayerMode.FIT_MODE, options.getPlayerMode());
        assertEquals(Boolean.FALSE, options.getShowShareButton());
        // The player's third page, after two videos, is the channel's interstitial ad, with its title, badge and call to action.
        androidx.viewpager2.widget.ViewPager2 pager = player.findViewById(com.zendevia.player.pager.R.id.pager);
        run.until(a -> pager.getAdapter().getItemCount() > 2, Duration.ofSeconds(10));
        pager.setCurrentItem(2);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        run.until(a -> pages.findViewHolderForAdapterPosition(2) != null && find(pages.findViewHolderForAdapterPosition(2).itemView, "Shop now") != null, Duration.ofSeconds(10));
        for (String text : List.of("Cricket kit", "Sponsored", "Shop now")) {
            View shownText = find(pages.findViewHolderForAdapterPosition(2).itemView, text);
            assertTrue(text, shownText != null && shownText.getGlobalVisibleRect(shown) && shownText.getHeight() > 0);
        }
        // The user leaves the player (Back), which the system destroys: no later test's player shares the SDK's progress tick with it.
        player.onBackPressed();
        run.until(Activity::isDestroyed, Duration.ofSeconds(5));
        assertTrue(player.isDestroyed());
    }

    @Test
    public void aSectionKeepsItsDesignThroughAParcel() {
        DataModel model = new DataModel(null, new java.util.ArrayList<>(), "carousel", new SectionConfig("carousel"));
        android.os.Parcel parcel = android.os.Parcel.obtain();
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("carousel", DataModel.CREATOR.createFromParcel(parcel).getSectionConfig().sectionType);
    }

    @Test
    public void anAudioSectionTakesItsOwnDesign() throws Exception {
        stubs.server.StubServers.start();
        AppTestSupport.loadConfig();
        JSONObject design = new JSONObject("{\"videos\":{\"bg\":\"#000000\"},\"audio\":{\"bg\":\"#FFEEDD\"},\"resources\":{}}");
        assertEquals("#FFEEDD", new Design(RuntimeEnvironment.getApplication(), design, new JSONObject()).audioConfig.backgroundColor);
    }
}
