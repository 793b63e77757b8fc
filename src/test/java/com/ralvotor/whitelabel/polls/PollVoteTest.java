package com.ralvotor.whitelabel.polls;

import static testsupport.AppTestSupport.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.FeedActivities.BookmarkManager;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import network.RequestManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import pollstore.VotedPoll;
import start.AppRun;
import stubs.server.StubServers;

/**
 * Vote in a poll: the poll screen, opened as the home screen's menu opens it, pages
 * through the site's open polls from the news API (the suspended and ended ones left out);
 * picking an option and submitting votes, the vote is kept, and the button turns to sharing the
 * results.
 */
@RunWith(RobolectricTestRunner.class)
public class PollVoteTest {

    @BeforeClass
    public static void startServers() {
        StubServers.start();
    }

    private static void layOut(android.view.View view) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    @Before
    @After
    public void forgetSingletons() throws Exception {
        new com.ralvotor.whitelabel.FeedActivities.GoodAndUnreadNewsTest().forgetSingletons();
    }

    @Test
    public void votesInTheOpenPollAndOffersItsResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        testsupport.AppTestSupport.loadConfig();

        // A device always has an ANDROID_ID: the vote is sent with it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a1e7b3d4c60");
        PollsActivity activity = Robolectric.buildActivity(PollsActivity.class,
                new Intent(app, PollsActivity.class).putExtra("screen", "menu")).setup().get();
        ViewPager pager = activity.findViewById(R.id.pollVP);
        await(() -> pager.getAdapter() != null);
        layOut(pager);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getAdapter().getCount());

        // The open polls are listed: first the one whose end is still ahead, then those with no end.
        PollsFragment.PollPagerAdapter adapter = (PollsFragment.PollPagerAdapter) pager.getAdapter();
        assertEquals("Should the river front be closed to cars on Sundays?",
                ((TextView) adapter.getFragment(0).getView().findViewById(R.id.pollQuestionTV)).getText().toString());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View page = adapter.getFragment(1).getView();
        assertEquals("Should the city extend cycle lanes to the old town?",
                ((TextView) page.findViewById(R.id.pollQuestionTV)).getText().toString());
        TextView submit = activity.findViewById(R.id.submitVoteTV);
        assertEquals("Vote", submit.getText().toString());

        RecyclerView options = page.findViewById(R.id.pollOptionsRV);
        layOut(options);
        options.getChildAt(0).findViewById(R.id.optionLL).performClick();
        submit.performClick();
        await(() -> "Share".contentEquals(submit.getText()));

        assertEquals("Share", submit.getText().toString());
        BookmarkManager store = BookmarkManager.getInstance(app);
        store.open();
        ArrayList<VotedPoll> voted = store.getList("VotedPolls");
        store.close();
        assertEquals(1, voted.size());
        assertEquals("71", voted.get(0).getPollId());
        assertTrue(voted.get(0).getOptionIds().contains("711"));

        // A story's poll ticker hands its one poll to the screen ("story"): only that poll shows, already voted.
        AtomicReference<Object> detail = new AtomicReference<>();
        RequestManager.getInstance(app).requestJson(AppConfiguration.GET_POLL_DETAIL_URL + AppConfiguration.getInstance().websiteKey + "/pid/71",
                detail::set, detail::set, false, true);
        await(() -> detail.get() != null);
        ArrayList<PollModel> ticker = new ArrayList<>(Collections.singletonList(new PollModel(((JSONObject) detail.get()).getJSONObject("data"))));
        PollsActivity story = Robolectric.buildActivity(PollsActivity.class, new Intent(app, PollsActivity.class)
                .putExtra("screen", "story").putParcelableArrayListExtra("pollModelAL", ticker)).setup().get();
        assertEquals(1, ((ViewPager) story.findViewById(R.id.pollVP)).getAdapter().getCount());
        assertEquals("Share", ((TextView) story.findViewById(R.id.submitVoteTV)).getText().toString());
    }

    /**
     * The home's poll section lists the open polls; one's vote button opens it on the poll screen.
     * Its result comes after it ends: no shares show, before or after the vote, which sets the result
     * alarm, whose notification opens the poll. A poll whose results come after voting shows none
     * until the vote, then the counts the vote's answer carries.
     */
    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void theHomePollSectionOpensAPollWhoseResultAlarmOpensIt() throws Exception {
        String question = "Should the river front be closed to cars on Sundays?";
        AppRun run = testsupport.AppTestSupport.launchHome("news-uk", question);
        assertTrue(AppRun.texts(run.current()).containsAll(List.of(question, "Every Sunday", "Never", "Should the city extend cycle lanes to the old town?")));
        testsupport.AppTestSupport.tap(run.current(), "Vote");
        Activity polls = run.until(a -> a instanceof PollsActivity && testsupport.AppTestSupport.find(a.getWindow().getDecorView(), "Never") != null, Duration.ofSeconds(20));
        assertTrue(AppRun.texts(polls).toString(), AppRun.texts(polls).stream().noneMatch(text -> text.endsWith(" %")));
        testsupport.AppTestSupport.tap(polls, "Never");
        testsupport.AppTestSupport.tap(polls, "Vote");
        run.until(a -> polls.findViewById(R.id.afterExpiryPollTV).getVisibility() == View.VISIBLE, Duration.ofSeconds(20));
        assertTrue(AppRun.texts(polls).toString(), AppRun.texts(polls).stream().noneMatch(text -> text.endsWith(" %")));

        ((ViewPager) polls.findViewById(R.id.pollVP)).setCurrentItem(2);
        run.until(a -> testsupport.AppTestSupport.find(polls.getWindow().getDecorView(), "By bicycle") != null, Duration.ofSeconds(5));
        assertTrue(AppRun.texts(polls).toString(), AppRun.texts(polls).stream().noneMatch(text -> text.endsWith(" %")));
        testsupport.AppTestSupport.tap(polls, "By bicycle");
        testsupport.AppTestSupport.tap(polls, "Vote");
        run.until(a -> AppRun.texts(polls).contains("Share"), Duration.ofSeconds(20));
        assertTrue(AppRun.texts(polls).toString(), AppRun.texts(polls).containsAll(List.of("54.84 %", "29.03 %", "16.13 %")));

        AlarmManager alarms = (AlarmManager) polls.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm result = shadowOf(alarms).getScheduledAlarms().stream()
                .filter(alarm -> "72".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("message"))).findFirst().get();
        result.operation.send();
        NotificationManager notifications = (NotificationManager) polls.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(question, posted.extras.getString(Notification.EXTRA_TITLE));
        posted.contentIntent.send();
        Activity opened = run.until(a -> a != polls && a instanceof PollsActivity
                && ((ViewPager) a.findViewById(R.id.pollVP)).getAdapter() != null, Duration.ofSeconds(20));
        layOut(opened.findViewById(R.id.pollVP));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) opened.findViewById(R.id.pollVP)).getAdapter().getCount());
        assertTrue(AppRun.texts(opened).contains(question));
    }
}
