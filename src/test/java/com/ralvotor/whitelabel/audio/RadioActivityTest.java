package com.ralvotor.whitelabel.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.NameConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import media.PlaybackService;

/** Job 26: play starts the playback service and spins the disc; stop stops it and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest {

    @Test
    public void playStartsTheServiceAndStopClosesTheScreen() {
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class).setup().get();
        ImageView disc = activity.findViewById(R.id.cdIV);

        activity.findViewById(R.id.playBT).performClick();
        Intent started = shadowOf(activity).getNextStartedService();
        assertNotNull(started);
        assertEquals(PlaybackService.class.getName(), started.getComponent().getClassName());
        assertEquals(NameConstant.STARTFOREGROUND_ACTION, started.getAction());
        assertNotNull(disc.getAnimation());
        assertTrue(!RadioActivity.getAppPreferences(activity).getBoolean("FirstTime", true));

        activity.findViewById(R.id.stopIV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaybackService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertTrue(RadioActivity.getAppPreferences(activity).getBoolean("FirstTime", true));
        assertTrue(activity.isFinishing());
    }
}
