package com.ralvotor.whitelabel.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.await;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.NameConstant;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import app.feed.MainFeedAdapter;
import media.PlaybackService;
import start.AppRun;
import testsupport.AppTestSupport;

/** The home's radio section (news-uk's last) opens the radio; play starts the playback service, which plays the section's stream; stop ends it. */
@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest {

    @Before
    public void chooseSite() throws Exception {
        AppTestSupport.chooseSite("news-uk");
    }

    @Test
    public void theHomesRadioSectionPlaysItsStream() throws Exception {
        AppRun run = AppRun.launch();
        Activity home = run.until(a -> a instanceof MainActivityNewDesign && radioBanner(a.getWindow().getDecorView()) != null, Duration.ofSeconds(60));
        radioBanner(home.getWindow().getDecorView()).performClick();
        Activity radio = run.until(a -> a instanceof RadioActivity, Duration.ofSeconds(10));
        assertTrue(radio.toString(), radio instanceof RadioActivity);

        // Play and stop show apart.
        assertNotEquals(((ImageView) radio.findViewById(R.id.playBT)).getDrawable().getConstantState(),
                ((ImageView) radio.findViewById(R.id.stopIV)).getDrawable().getConstantState());
        radio.findViewById(R.id.playBT).performClick();
        Intent started = shadowOf(radio).getNextStartedService();
        assertEquals(NameConstant.STARTFOREGROUND_ACTION, started.getAction());
        assertEquals("https://media.newsplatform.example/radio/city.mp3", started.getStringExtra("url"));
        assertTrue(radio.findViewById(R.id.cdIV).getAnimation() instanceof RotateAnimation);
        // Robolectric keeps the started service's intent; the system's part, running it, is done here.
        ServiceController<PlaybackService> service = Robolectric.buildService(PlaybackService.class, started).create().startCommand(0, 1);
        assertTrue("the stream plays", await(() -> PlaybackService.flag == 1));
        // It plays as a foreground service, with its notification, so the system keeps it once the reader leaves the screen.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // Play/pause sends the same request: a press while it plays pauses (the disc stops), the next plays again.
        radio.findViewById(R.id.playBT).performClick();
        service.get().onStartCommand(shadowOf(radio).getNextStartedService(), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("paused", PlaybackService.flag == 0 && radio.findViewById(R.id.cdIV).getAnimation() == null);
        radio.findViewById(R.id.playBT).performClick();
        service.get().onStartCommand(shadowOf(radio).getNextStartedService(), 0, 3);
        assertTrue("plays again", await(() -> PlaybackService.flag == 1));

        radio.findViewById(R.id.stopIV).performClick();
        assertEquals(PlaybackService.class.getName(), shadowOf(radio).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(0, PlaybackService.flag);
        assertTrue(radio.isFinishing());
    }

    /** The banner card of the home feed's radio section (view type 22, the feed's last row), once laid out. */
    private static View radioBanner(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof MainFeedAdapter) {
            RecyclerView feed = (RecyclerView) view;
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            for (int i = 0; i < feed.getChildCount(); i++) {
                if (feed.getChildViewHolder(feed.getChildAt(i)).getItemViewType() == 22) {
                    return feed.getChildAt(i).findViewById(R.id.cardLayout);
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View banner = radioBanner(((ViewGroup) view).getChildAt(i));
            if (banner != null) {
                return banner;
            }
        }
        return null;
    }
}
