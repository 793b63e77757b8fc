package com.ralvotor.whitelabel.EPaper.shelf;

import static org.junit.Assert.assertEquals;
import static testsupport.AppTestSupport.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperAdsConfig;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribedEpaperModelRealm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import start.AppRun;
import testsupport.AppTestSupport;

/**
 * The home screen's E-Paper action (news-en toolbar "epaper"; the stub site has e-paper on as
 * a twin app) opens the title picker on the stub's collection; the e-paper home then shows the picked
 * titles above the site's feed, each story row's title, byline and share button readable on its image;
 * a picked title tapped on the e-paper home shows its issues; the shelf lists the stub's free issues.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfBrowseTest {

    @Before
    public void chooseSite() throws Exception {
        AppTestSupport.chooseSite("news-en");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picksTitlesThenBrowsesShelfAndIssues() throws Exception {
        AppRun run = AppRun.launch();
        shadowOf(home(run)).clickMenuItem(4);
        Activity epaperHome = pickTitles(run);
        assertRowReadsOnItsImage(epaperHome, "City council approves new cycle lanes along the river front");
        Activity issues = titleIssues(run, epaperHome);
        assertTrue(AppRun.texts(issues).toString(), AppRun.texts(issues).containsAll(List.of(
                "Morning Herald Weekend Magazine", "Morning Herald 14 Dec", "Morning Herald 13 Dec")));
        // Each issue shows its whole cover (page 1, which names the issue at its top), and the second row lies
        // below the first issue's two-line title.
        View first = (View) AppTestSupport.find(issues.getWindow().getDecorView(), "Morning Herald Weekend Magazine").getParent();
        ImageView cover = first.findViewById(R.id.issue_image);
        run.until(a -> cover.getDrawable() != null, Duration.ofSeconds(30));
        RectF drawn = new RectF(cover.getDrawable().getBounds());
        cover.getImageMatrix().mapRect(drawn);
        assertTrue(drawn.toString(), drawn.top >= 0 && drawn.bottom <= cover.getHeight() && drawn.left >= 0 && drawn.right <= cover.getWidth());
        View third = (View) AppTestSupport.find(issues.getWindow().getDecorView(), "Morning Herald 13 Dec").getParent();
        assertTrue(first.getBottom() + " > " + third.getTop(), first.getBottom() <= third.getTop());
        Realm realm = Realm.getDefaultInstance();
        List<Integer> picked = new ArrayList<>();
        for (SubscribedEpaperModelRealm title : realm.where(SubscribedEpaperModelRealm.class).equalTo("subscribed", Boolean.TRUE).findAll()) {
            picked.add(title.getVolumeId());
        }
        assertEquals(Set.of(101, 102), new HashSet<>(picked));

        // The shelf: the issues a reader without a purchase can open (the free ones).
        issues.startActivity(new Intent(issues, ShelfActivity.class));
        Activity shelf = run.until(a -> a instanceof ShelfActivity && AppRun.texts(a).contains("Evening Star 14 Dec"), Duration.ofSeconds(30));
        List<String> onShelf = AppRun.texts(shelf);
        assertTrue(onShelf.toString(), onShelf.containsAll(List.of("Morning Herald 14 Dec", "Morning Herald 13 Dec", "Evening Star 14 Dec")));
        assertFalse(onShelf.toString(), onShelf.contains("Weekend Review Week 50"));
    }

    /**
     * The site's e-paper listing asks for a native ad after every four stories: the e-paper home, below its header rows,
     * shows each story of the feed once and in order, with the ad row between them.
     */
    @Test
    public void epaperHomeShowsEachStoryOnceBetweenItsAds() throws Exception {
        AppRun run = AppRun.launch();
        Activity home = home(run);
        EpaperAdsConfig ads = AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig;
        ads.nativeAdsEnabled = true;
        ads.listingNativeAdConfig = new NativeAdConfig(new JSONObject("{\"s\": 1, \"adunit\": \"/1234/demo/NAT_AND_epaper\", \"count\": 4}"));
        shadowOf(home).clickMenuItem(4);
        Activity epaperHome = pickTitles(run);
        RecyclerView list = epaperHome.findViewById(R.id.homeEpaperRV);
        List<String> stories = new ArrayList<>();
        int adRows = 0;
        for (int i = 3; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row.getItemViewType() == 4) {
                adRows++;
            } else {
                stories.add(((TextView) row.itemView.findViewById(R.id.featuredCellTitle)).getText().toString());
            }
        }
        assertEquals(List.of("City council approves new cycle lanes along the river front",
                "Heavy rain expected over the weekend, say forecasters", "Free health camps to run in twenty wards this month",
                "Night bus service extended to the airport", "Old town hall clock to chime again"), stories);
        assertEquals(1, adRows);
    }

    /**
     * From the home screen's E-Paper action: picks the Morning Herald and the Evening Star in the title picker, then taps
     * the first title of the e-paper home's carousel; gives the Morning Herald's issues screen.
     */
    public static Activity openTitleIssues(AppRun run) throws Exception {
        shadowOf(home(run)).clickMenuItem(4);
        return pickTitlesThenIssues(run);
    }

    private static Activity home(AppRun run) throws Exception {
        return run.until(a -> a instanceof MainActivityNewDesign
                && AppRun.texts(a).contains("City council approves new cycle lanes along the river front"), Duration.ofSeconds(60));
    }

    /** From the e-paper's title picker: picks the Morning Herald and the Evening Star, then taps the first title of the e-paper home's carousel. */
    public static Activity pickTitlesThenIssues(AppRun run) throws Exception {
        return titleIssues(run, pickTitles(run));
    }

    /** From the e-paper's title picker: picks the Morning Herald and the Evening Star; gives the e-paper home. */
    private static Activity pickTitles(AppRun run) throws Exception {
        // The picker: the collection's first section without a header, then "Weekly" and its sub-section.
        Activity picker = run.until(a -> a instanceof SubscribeEpaperCollection
                && AppRun.texts(a).contains("+ Weekend Review Epaper"), Duration.ofSeconds(30));
        List<String> rows = AppRun.texts(picker);
        assertTrue(rows.toString(), rows.containsAll(List.of("+ Morning Herald Epaper", "+ Evening Star Epaper",
                "Weekly", "Magazines", "+ Weekend Review Epaper")));
        tap(picker, "+ Morning Herald Epaper");
        tap(picker, "+ Evening Star Epaper");
        assertTrue(AppRun.texts(picker).toString(), AppRun.texts(picker).containsAll(List.of("- Morning Herald Epaper", "- Evening Star Epaper")));
        picker.findViewById(R.id.doneTV).performClick();

        // The e-paper home of the twin app: the picked titles, then the site's category 101 (Top Stories).
        Activity epaperHome = run.until(a -> a instanceof HomeActivity
                && AppRun.texts(a).contains("City council approves new cycle lanes along the river front"), Duration.ofSeconds(30));
        List<String> shown = AppRun.texts(epaperHome);
        assertTrue(shown.toString(), shown.containsAll(List.of("Your Editions", "Morning Herald Epaper", "Top Headlines",
                "City council approves new cycle lanes along the river front")));
        assertFalse(shown.toString(), shown.contains("Weekend Review Epaper"));
        return epaperHome;
    }

    /** A picked title tapped on the e-paper home's carousel shows its issues. */
    private static Activity titleIssues(AppRun run, Activity epaperHome) throws Exception {
        View editions = epaperHome.findViewById(R.id.subscribedEpaperVP);
        long now = SystemClock.uptimeMillis();
        editions.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        editions.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        Activity issues = run.until(a -> a instanceof ShelfTitleIssuesActivity && AppRun.texts(a).contains("Morning Herald 13 Dec"), Duration.ofSeconds(30));
        assertTrue(issues.toString(), issues instanceof ShelfTitleIssuesActivity);
        return issues;
    }

    /**
     * The e-paper home's story row: its title, byline and share button (the adapter paints the byline and the share icon
     * white) lie on the story's image and stand out from the ground drawn beside the byline (4.5:1, as small text needs).
     */
    private static void assertRowReadsOnItsImage(Activity epaperHome, String title) {
        View root = epaperHome.getWindow().getDecorView();
        View row = AppTestSupport.find(root, title);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The row scrolled to the list's top, whole on the screen.
        RecyclerView list = (RecyclerView) row.getParent();
        int scrolled = row.getTop();
        list.scrollBy(0, scrolled);
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        Rect image = new Rect();
        row.findViewById(R.id.featuredCellImageView).getGlobalVisibleRect(image);
        Rect byline = new Rect();
        row.findViewById(R.id.featuredCellDate).getGlobalVisibleRect(byline);
        int ground = drawn.getPixel(byline.right - 1, byline.centerY());
        for (int id : new int[] {R.id.featuredCellDate, R.id.shareIV, R.id.featuredCellTitle}) {
            Rect shown = new Rect();
            row.findViewById(id).getGlobalVisibleRect(shown);
            assertTrue(shown + " beyond the image " + image, image.contains(shown));
            double most = AppTestSupport.contrastOnGround(row.findViewById(id), ground);
            assertTrue(most + " on " + Integer.toHexString(ground), most >= 4.5);
        }
        list.scrollBy(0, -scrolled);
    }

}
