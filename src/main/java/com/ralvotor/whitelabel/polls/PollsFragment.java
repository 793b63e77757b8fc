/*
 * Shows a swipeable set of polls, lets the user pick an option and vote, and switches the single
 * action button between submitting and sharing. The "screen" argument picks the source: paged
 * network lists, one poll fetched by id, or a list handed in through the arguments. Network
 * answers fill the shared pollModels list, which the pager adapter reads directly, so pages
 * appended later show up after notifyDataSetChanged. Votes are saved through BookmarkManager and
 * read back into votedPolls, which each poll page is given so it can show results. After a vote,
 * the saved timestamp and the poll's result mode decide what the button shows and whether a result
 * alarm is scheduled.
 */
package com.ralvotor.whitelabel.polls;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.BookmarkManager;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.PollsConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;
import com.ralvotor.whitelabel.other.utilities.PollShareHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import app.feed.ConfirmDialogHelper;
import network.RequestManager;
import pollstore.VotedPoll;

public class PollsFragment extends Fragment implements View.OnClickListener, PollOptionAdapter.PollOptionListener,ConfirmDialogHelper.DialogListener {
    /**
     * Dot index for the page indicator, set from the selected pager position.
     */
    public int currentPosition = 0;
    private ViewPager pollPager;
    private TextView submitButton, noPollText, afterExpiryText;
    private Context context;
    private ProgressBar progressBar;
    private LinearLayout pollsLayout, noInternetLayout, inflatedLayout, activePollLayout;
    private ScrollingPagerIndicator pageIndicator;
    private PollPagerAdapter pagerAdapter;
    /**
     * selectedOption is filled by onOptionSelected and cleared on every page change; pollId comes
     * from the arguments and is only used by loadPollDetail.
     */
    private String selectedOption,pollId;
    private ArrayList <PollModel> pollModels = new ArrayList <>();
    private ArrayList<VotedPoll> votedPolls = new ArrayList<>();
    /**
     * Index into pollModels of the poll the vote, share and analytics calls act on; it starts from
     * the "position" argument and follows the selected page.
     */
    private int pollIndex = 0;
    private boolean hasVoted = false;
    /**
     * Screen mode read from the "screen" argument; "menu" is the default and the only mode that
     * pages in more polls.
     */
    private String pollType = "menu";
    private ArrayList shareItems;
    /**
     * Pattern shared by every expiry format and parse call, and by the split on the space and the
     * substring offsets used later.
     */
    private String dateFormat = "dd-MM-yyyy HH:mm:ss";
    private AlarmReceiver alarmReceiver;
    /**
     * Last selected page, compared with the scroll position to tell forward swipes from backward
     * ones.
     */
    private int currentPage = 0;
    /**
     * Set during scrolling; it gates loading the next page.
     */
    private boolean canLoadMore = true;
    /**
     * Last page requested from the server, raised by one each time another page is fetched.
     */
    private int pageNumber = 1;
    private MraidHost currentFragment;

    /**
     * Builds the list URL from the configured base, the site key and the page number, with 10
     * records per page. It appends the parsed polls to pollModels and either builds the pager for
     * page 1 or refreshes it for later pages.
     */
    private void loadPollsPage(int pageNumber) {
        progressBar.setVisibility(View.VISIBLE);
        String allPollUrl = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig.isActivePollEnable() ?
                AppConfiguration.ACTIVE_POLL_URL : AppConfiguration.ALL_POLL_LIST_URL;
        String url;
        // The timestamp is written by submitVote after a successful vote; an empty value means no
        // vote was saved.
        String time = Helper.getStringPref(context, PollsActivity.class.getName(), "pollTimestamp");
        if (!TextUtils.isEmpty(time)) {
            long currentTime = System.currentTimeMillis();
            long lastUpdateTime = Long.parseLong(time);
            // For example, a vote 10 minutes ago gives a diff of 10, so the timestamp is added as
            // a last path segment; after 20 minutes the plain URL is used.
            long diff = Helper.elapsedTimeIn(lastUpdateTime, currentTime, TimeUnit.MINUTES);
            // A vote within the last 15 minutes is passed along so the server returns fresh results
            if (diff > 15) {
                url = allPollUrl + AppConfiguration.getInstance(context).websiteKey + "/page/" + pageNumber + "/record/10";
            } else {
                url = allPollUrl + AppConfiguration.getInstance(context).websiteKey + "/page/" + pageNumber + "/record/10/" + time;
            }
        } else {
            url = allPollUrl + AppConfiguration.getInstance(context).websiteKey + "/page/" + pageNumber + "/record/10";
        }
        RequestManager.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                boolean status = response.optBoolean("status");
                if (status) {
                    JSONArray pollArray = response.optJSONArray("data");
                    // When data is missing or empty, no view changes here, so the progress bar
                    // made visible above stays as it is.
                    if (pollArray != null && pollArray.length() > 0) {
                        for (int i = 0; i < pollArray.length(); i++) {
                            try {
                                JSONObject poll = pollArray.getJSONObject(i);
                                PollModel pollModel = new PollModel(poll);
                                // Suspended polls are dropped. The rest are kept when they have
                                // no expiry time or the current time is before it, after it is
                                // formatted and parsed with dateFormat.
                                if (!pollModel.getStatus().equalsIgnoreCase("suspended")) {
                                    if (TextUtils.isEmpty(pollModel.getExpiryTime()) || System.currentTimeMillis() < Helper.parseDateToMillis(Helper.formatEpochSeconds(pollModel.getExpiryTime(), dateFormat), dateFormat)) {
                                        pollModels.add(pollModel);
                                    }
                                }
                            } catch (JSONException e) {
                                // A poll entry that cannot be read is skipped and the rest of the
                                // page still loads.
                                e.printStackTrace();
                            }
                        }
                        // Page 1 builds the pager and its listener once; later pages only grow the
                        // shared list, so the dot count and the adapter need refreshing.
                        if (pageNumber == 1) {
                            showPollsState(pollIndex);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            pageIndicator.setDotCount(pollModels.size());
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A failed status shows the empty message only when no earlier page has loaded
                    // polls.
                    if (pollModels.size() <= 0) {
                        noPollText.setVisibility(View.VISIBLE);
                    }
                    progressBar.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only hides the spinner; neither the empty text nor the
                // no-internet layout is shown.
                progressBar.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
            }
        }, false, false);
    }

    /**
     * Paints the button with a horizontal gradient from the first two configured colors; with
     * fewer than two, the button keeps its background. Color.parseColor throws on a value it
     * cannot read.
     */
    private void applyGradient(final TextView button,PollsConfig pollsConfig) {
        List<String> colorListGradient = pollsConfig.colorListGradient;
        if (colorListGradient != null && colorListGradient.size() > 1) {
            int startColor = Color.parseColor(colorListGradient.get(0));
            int endColor = Color.parseColor(colorListGradient.get(1));
            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // The gradient length comes from the button's current width rather than the
                    // width argument. With stops at 0 and 0.5 on a 200-pixel-wide button, the
                    // blend runs from x=0 to x=100 and the end color fills the rest.
                    int gradientLength = button.getWidth();
                    LinearGradient lg = new LinearGradient(0, 0, gradientLength, 0,
                            new int[]{
                                    startColor, endColor,
                            },
                            new float[]{0, 0.5f}, Shader.TileMode.REPEAT);
                    return lg;
                }
            };
            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());
            paintDrawable.setShaderFactory(shaderFactory);
            button.setBackground(paintDrawable);
        }
    }


    /**
     * Fetches one poll by the pollId argument and shows it on its own; this path never adds the
     * page change listener, so no further pages load.
     */
    private void loadPollDetail() {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppConfiguration.GET_POLL_DETAIL_URL + AppConfiguration.getInstance(context).websiteKey + "/pid/" + pollId;
        RequestManager.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                boolean status = response.optBoolean("status");
                if (status) {
                    // The fetched poll replaces any list content, so the list holds exactly this
                    // one poll.
                    pollModels.clear();
                    JSONObject pollObject = response.optJSONObject("data");
                    PollModel model = new PollModel(pollObject);
                    // The id from the arguments is set on the model, overriding what the answer
                    // carried.
                    model.setPollId(pollId);
                    pollModels.add(model);
                    showSinglePollState();
                } else {
                    progressBar.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
            }
        }, false, false);
    }

    /**
     * Earlier adapters keep the list object they were given. The field then points to a
     * fresh list from storage, so open fragments only see new votes through setVotedPolls.
     */
    private void loadVotedPolls() {
        BookmarkManager bookmarkManager = BookmarkManager.getInstance(context);
        // Storage is opened only for this read and closed straight after.
        bookmarkManager.open();
        votedPolls = bookmarkManager.getList("VotedPolls");
        bookmarkManager.close();
    }

    /**
     * Must run before any other method, because it sets context and the view fields that the
     * loaders and state methods use.
     */
    private void initViews(View rootView) {
        context = getContext();
        alarmReceiver = new AlarmReceiver();
        submitButton = (TextView) rootView.findViewById(R.id.submitVoteTV);
        afterExpiryText = (TextView) rootView.findViewById(R.id.afterExpiryPollTV);
        noPollText = (TextView) rootView.findViewById(R.id.noPollTV);
        TextView tryAgainView = (TextView) rootView.findViewById(R.id.tryAgainTV);
        progressBar = (ProgressBar) rootView.findViewById(com.torneren.sdk.R.id.progress_bar);
        pollsLayout = (LinearLayout) rootView.findViewById(R.id.pollsLL);
        noInternetLayout = (LinearLayout) rootView.findViewById(R.id.noInternetLL);
        inflatedLayout = (LinearLayout) rootView.findViewById(R.id.inflatedLL);
        pageIndicator = (ScrollingPagerIndicator) rootView.findViewById(R.id.pageIndicatorView);
        pollPager = (ViewPager) rootView.findViewById(R.id.pollVP);
        activePollLayout = (LinearLayout)rootView.findViewById(R.id.activePollLL);
        submitButton.setOnClickListener(this);
        tryAgainView.setOnClickListener(this);
        // The gradient is set up here, before layout, but the shader reads the button width only
        // when the drawable is resized.
        applyGradient(submitButton,AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig);
    }

    /**
     * Sets the button state for the starting poll, then attaches a new adapter over the same polls
     * list and a page listener that keeps pollIndex, the button and the indicator in step with the
     * page.
     */
    private void setupPager(final ArrayList <PollModel> polls, int currentItem) {
        // Network answers can arrive after the fragment has left its activity; then nothing is
        // built.
        if(getActivity() != null && isAdded()) {
            updatePollState(currentItem, polls);
            pagerAdapter = new PollPagerAdapter(getChildFragmentManager(), context, polls, votedPolls);
            pollPager.setAdapter(pagerAdapter);
            pageIndicator.attachToPager(pollPager);
            pollPager.setCurrentItem(currentItem);
            pagerAdapter.setListener(this);
            currentPage = currentItem;
            pollPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // ViewPager reports the leftmost visible page here, so it equals currentPage
                    // on a forward swipe and is one lower on a backward swipe. For example, moving
                    // from 5 to 6 gives true, moving from 5 to 4 gives false.
                    canLoadMore = position == currentPage;
                }

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                    pollIndex = position;
                    selectedOption = null;
                    updatePollState(pollIndex, polls);
                    // The fragment comes from the adapter's cache of live pages; cast to
                    // MraidHost, it must be present for the calls that follow.
                    MraidHost myFragment = (MraidHost) pagerAdapter.getFragment(position);
                    storeCurrentFragment(myFragment);
                    // updatePollState just reloaded votedPolls into a new list, so the page is
                    // handed the fresh one.
                    myFragment.setVotedPolls(votedPolls);
                    // Positions never reach the list size, so this equals position; for example 3
                    // of 10 gives 3.
                    currentPosition = position % polls.size();
                    pageIndicator.setCurrentPosition(currentPosition);
                    // Load the next page when the second-to-last poll is reached
                    if (pollType.equalsIgnoreCase("menu") && position == polls.size() - 2 && canLoadMore) {
                        pageNumber++;
                        loadPollsPage(pageNumber);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void storeCurrentFragment(MraidHost myFragment) {
        this.currentFragment = myFragment;
    }

    /**
     * Hides loading views and shows the poll area; dots appear only for two or more polls, and the
     * pager is built only when at least one poll exists.
     */
    private void showPollsState(int currentItem) {
        progressBar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        pollsLayout.setVisibility(View.VISIBLE);
        if (pollModels != null && pollModels.size() > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setDotCount(pollModels.size());
            pageIndicator.setCurrentPosition(currentPosition);
        }
        if (pollModels != null && pollModels.size() > 0) {
            submitButton.setVisibility(View.VISIBLE);
            activePollLayout.setVisibility(View.VISIBLE);
        } else {
            noPollText.setVisibility(View.VISIBLE);
        }
        if (pollModels != null && pollModels.size() > 0) {
            setupPager(pollModels, currentItem);
        }
    }

    /**
     * Shows the one poll from loadPollDetail without a page listener or dots, and logs a view for
     * the poll at pollIndex in the one-item list.
     */
    private void showSinglePollState() {
        progressBar.setVisibility(View.GONE);
        pollsLayout.setVisibility(View.VISIBLE);
        // Voted polls are loaded first so the adapter receives the current list.
        loadVotedPolls();
        activePollLayout.setVisibility(View.VISIBLE);
        pagerAdapter = new PollPagerAdapter(getChildFragmentManager(), context, pollModels, votedPolls);
        pollPager.setAdapter(pagerAdapter);
        pagerAdapter.setListener(this);
        AnalyticsTracker.getInstance(context).logPollView(pollModels.get(pollIndex).getId(), pollModels.get(pollIndex).getTitle());
    }

    /**
     * Shows a handed-in poll at currentItem, picking the button text from whether it was already
     * voted on, then builds a pager without a page listener.
     */
    private void showStoryPoll(int currentItem) {
        pollsLayout.setVisibility(View.VISIBLE);
        loadVotedPolls();
        // When no votes are stored the loop does not run, so hasVoted keeps its previous value,
        // false at start.
        for (int i = 0; i < votedPolls.size(); i++) {
            if (votedPolls.get(i).getPollId().equalsIgnoreCase(pollModels.get(currentItem).getId())) {
                hasVoted = true;
                break;
            } else {
                hasVoted = false;
            }
        }
        if (!hasVoted) {
            submitButton.setVisibility(View.VISIBLE);
            if (Helper.isNonEmpty(pollModels.get(currentItem).getSubmitText())) {
                submitButton.setText(pollModels.get(currentItem).getSubmitText());
            } else {
                submitButton.setText("Submit your vote");
            }
        } else {
            try {
                // A voted poll whose results wait for expiry shows the thank-you text with the
                // expiry date and time; otherwise the button becomes Share.
                if (pollModels.get(currentItem).getResultMode().equalsIgnoreCase("after_poll_expiry") &&
                        !Helper.isExpired(pollModels.get(currentItem).getExpiryDate())) {
                    afterExpiryText.setVisibility(View.VISIBLE);
                    // Splitting the "dd-MM-yyyy HH:mm:ss" form on the space gives the date in [0]
                    // and the time in [1].
                    String[] dateTime = Helper.formatEpochSeconds(pollModels.get(currentItem).getExpiryDate(), dateFormat).split(" ");
                    afterExpiryText.setText("Thank you for submitting. Result will be declared on " + dateTime[0] + " at " + dateTime[1]);
                } else {
                    submitButton.setVisibility(View.VISIBLE);
                    submitButton.setText("Share");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activePollLayout.setVisibility(View.VISIBLE);
        pagerAdapter = new PollPagerAdapter(getChildFragmentManager(), context, pollModels, votedPolls);
        pollPager.setAdapter(pagerAdapter);
        pollPager.setCurrentItem(currentItem);
        pagerAdapter.setListener(this);
        AnalyticsTracker.getInstance(context).logPollView(pollModels.get(currentItem).getId(), pollModels.get(currentItem).getTitle());
    }

    /**
     * Logs the view, reloads stored votes and sets the button for the poll at position in the
     * given list. An open, unvoted poll gets its own submit text or the default, an expired
     * unvoted one gets Share, and a voted one is passed to showAfterExpiryState.
     */
    private void updatePollState(int position, ArrayList <PollModel> pollModels) {
        AnalyticsTracker.getInstance(context).logPollView(pollModels.get(position).getId(), pollModels.get(position).getTitle());
        loadVotedPolls();
        boolean isPollAlreadyVoted = false;
        if (votedPolls != null && votedPolls.size() > 0) {
            for (int i = 0; i < votedPolls.size(); i++) {
                if (votedPolls.get(i).getPollId().equalsIgnoreCase(pollModels.get(position).getId())) {
                    isPollAlreadyVoted = true;
                    break;
                }
            }
        }
        if (!isPollAlreadyVoted) {
            try {
                afterExpiryText.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                // An expired poll can no longer take a vote, so its button only shares.
                if (Helper.isExpired(pollModels.get(position).getExpiryDate())) {
                    submitButton.setText("Share");
                } else {
                    if (Helper.isNonEmpty(pollModels.get(position).getSubmitText())) {
                        submitButton.setText(pollModels.get(position).getSubmitText());
                    } else {
                        submitButton.setText("Submit your vote");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showAfterExpiryState(position);
        }
    }

    /**
     * For a voted poll, shows the thank-you text and hides the button while results wait for
     * expiry; in every other case it shows the Share button.
     */
    private void showAfterExpiryState(int position) {
        try {
            if (pollModels.get(position).getResultMode().equalsIgnoreCase("after_poll_expiry") &&
                    !Helper.isExpired(pollModels.get(position).getExpiryDate())) {
                afterExpiryText.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
                // The split yields the date in [0] and the time in [1]; both are set into the
                // thank-you text.
                String[] dateTime = Helper.formatEpochSeconds(pollModels.get(position).getExpiryDate(), dateFormat).split(" ");
                afterExpiryText.setText("Thank you for submitting. Result will be declared on " + dateTime[0] + " at " + dateTime[1]);
            } else {
                afterExpiryText.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setText("Share");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the share items from the page fragment now on screen and hands them, with the poll at
     * pollIndex, to PollShareHelper.
     */
    private void sharePoll() {
        AnalyticsTracker.getInstance(context).logPollShare(pollModels.get(pollIndex).getId(), pollModels.get(pollIndex).getTitle());
        shareItems = ((MraidHost) pagerAdapter.getFragment(pollPager.getCurrentItem())).getShareItems();
        new PollShareHelper(context, pollModels.get(pollIndex), inflatedLayout, shareItems);
    }

    private void requestStoragePermission() {
        // Code 112 is the one onRequestPermissionsResult checks before sharing.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
    }

    /**
     * Posts the vote for the poll at pollIndex with the device's ANDROID_ID. On success it records
     * the vote locally, refreshes the page's options and counts, and switches the button by result
     * mode.
     */
    private void submitVote() {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppConfiguration.SUBMIT_POLL_URL + AppConfiguration.getInstance(context).websiteKey;
        HashMap <String, String> params = new HashMap <>();
        String oid = "";
        try {
            // The posted oid is the selected option without its last character, so a six-character
            // value sends five. The full value is what saveVote stores below.
            oid = selectedOption.substring(0, selectedOption.length() - 1);
            String deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            params.put("pid", pollModels.get(pollIndex).getId());
            params.put("oid", oid);
            params.put("did", deviceId);
        } catch (Exception e) {
            // If any step here throws, the request still goes out with whatever params were filled
            // before it.
            e.printStackTrace();
        }
        // An effectively final copy is needed for use inside the callback.
        String finalOid = oid;
        RequestManager.getInstance(context).postRequest(url, params, new RequestManager.ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        progressBar.setVisibility(View.GONE);
                        boolean status = jsonObject.optBoolean("status");
                        if (status) {
                            AnalyticsTracker.getInstance(context).logPollSubmit(pollModels.get(pollIndex).getId(), pollModels.get(pollIndex).getTitle(), finalOid);
                            MraidHost myFragment = (MraidHost) pagerAdapter.getFragment(pollPager.getCurrentItem());
                            BookmarkManager bookmarkManager = BookmarkManager.getInstance(context);
                            bookmarkManager.open();
                            // The vote is written before votedPolls is reloaded so the reload
                            // includes it.
                            bookmarkManager.saveVote(pollModels.get(pollIndex).getId(), selectedOption);
                            bookmarkManager.close();
                            loadVotedPolls();
                            // The answer carries the poll with its new counts, which the page shows.
                            pollModels.get(pollIndex).options = new PollModel(jsonObject.optJSONObject("data")).options;
                            // The page gets the reloaded list because the field now points to a
                            // new list object.
                            myFragment.setVotedPolls(votedPolls);
                            long time = System.currentTimeMillis();
                            // This timestamp is what loadPollsPage compares against its 15-minute
                            // window.
                            Helper.saveStringPref(context,PollsActivity.class.getName(),"pollTimestamp",String.valueOf(time));
                            // "always" and "after_voting" show results at once, so the button
                            // switches to Share; "after_poll_expiry" hides it and shows when
                            // results will come.
                            if (pollModels.get(pollIndex).getResultMode().equalsIgnoreCase("always") ||
                                    pollModels.get(pollIndex).getResultMode().equalsIgnoreCase("after_voting")) {
                                myFragment.getShareItems();
                                submitButton.setText("Share");
                            } else if (pollModels.get(pollIndex).getResultMode().equalsIgnoreCase("after_poll_expiry")) {
                                submitButton.setVisibility(View.GONE);
                                afterExpiryText.setVisibility(View.VISIBLE);
                                try {
                                    String[] dateTime = Helper.formatEpochSeconds(pollModels.get(pollIndex).getExpiryDate(), dateFormat).split(" ");
                                    // The alarm time is the expiry date moved by an offset of 300
                                    // and formatted with the same pattern as the text.
                                    String alarmTime = Helper.formatEpochWithOffset(pollModels.get(pollIndex).getExpiryDate(), dateFormat, 300);
                                    afterExpiryText.setText("Thank you for submitting. Result will be declared on " + dateTime[0] + " at " + dateTime[1]);
                                    if (Helper.isNonEmpty(alarmTime)) {
                                        // alarmTime is laid out as dd-MM-yyyy HH:mm:ss
                                        int day = Integer.parseInt(alarmTime.substring(0, 2));
                                        // The month is passed one lower than written, so a written
                                        // 01 becomes 0.
                                        int month = Integer.parseInt(alarmTime.substring(3, 5)) - 1;
                                        int year = Integer.parseInt(alarmTime.substring(6, 10));
                                        // HH gives hours 0-23, so midnight arrives here as 0.
                                        int hour = Integer.parseInt(alarmTime.substring(11, 13));
                                        int min = Integer.parseInt(alarmTime.substring(14, 16));
                                        // Only the date, hour and minute reach the alarm; the
                                        // seconds part is ignored.
                                        alarmReceiver.scheduleResultAlarm(context, year, month, day, hour, min, pollModels.get(pollIndex).getTitle(), pollModels.get(pollIndex).getId());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        // A failed post only hides the spinner; nothing is saved and the button
                        // keeps its text.
                        progressBar.setVisibility(View.GONE);
                    }
                }
        );
    }

    @Override
    public void onOptionSelected(String selectedOption) {
        // Called by the option list on the current page; onClick checks this value is not empty
        // before submitting.
        this.selectedOption = selectedOption;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submitVoteTV) {
            // The button text itself is the state switch: "Share" shares, any other text submits.
            if (submitButton.getText().toString().equalsIgnoreCase("Share")) {
                sharePoll();
            } else {
                boolean isConnected = Helper.isNetworkAvailable(context);
                if (isConnected) {
                    if (Helper.isNonEmpty(selectedOption)) {
                        submitVote();
                    } else {
                        Toast.makeText(context, "Please select the option", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.tryAgainTV) {
            if (Helper.isNetworkAvailable(context)) {
                // Retries the page last requested, which is 1 unless more pages were already
                // loaded.
                loadPollsPage(pageNumber);
            } else {
                progressBar.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_polls, container, false);
        initViews(rootView);
        // Arguments are read after initViews, so context exists by the time the chosen loader
        // runs.
        pollType = getArguments() != null ? getArguments().getString("screen", pollType) : pollType;
        // The poll a result alarm opens ("receiver"), and the poll tapped in a list handed over.
        pollId = getArguments() != null ? getArguments().getString("pollId") : null;
        // Start index for the pager; it defaults to 0 when not given.
        pollIndex = getArguments() != null ? getArguments().getInt("position", 0) : 0;
        if (Helper.isNonEmpty(pollType)) {
            if (pollType.equalsIgnoreCase("menu")) {
                boolean isConnected = Helper.isNetworkAvailable(context);
                if (isConnected) {
                    loadPollsPage(pageNumber);
                } else {
                    progressBar.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            } else if (pollType.equalsIgnoreCase("story")) {
                // Story mode uses the list from the arguments and shows a single screen without
                // paging in more polls.
                pollModels = getArguments().getParcelableArrayList("pollModelAL");
                showStoryPoll(pollIndex);
            } else if (pollType.equalsIgnoreCase("receiver")) {
                boolean isConnected = Helper.isNetworkAvailable(context);
                if (isConnected) {
                    loadPollDetail();
                } else {
                    progressBar.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Any other mode shows the handed-in list with the page listener, but it only
                // fetches more polls in "menu" mode.
                pollModels = getArguments().getParcelableArrayList("pollModelAL");
                showPollsState(pollIndex);
            }
        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request from requestStoragePermission is handled; sharing runs again only when
        // the first result is granted.
        if (requestCode == 112) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sharePoll();

            } else {
                Toast.makeText(context, "Please allow the permission to share this poll", Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onDeny() {

    }

    @Override
    public void onAccept() {

        requestStoragePermission();
    }
    /**
     * Pager adapter over the shared polls list that also keeps a map from position to live page
     * fragment, so the host can reach the page on screen.
     */
    public class PollPagerAdapter extends FragmentStatePagerAdapter {
        private Context context;
        private  ArrayList pollModels;
        private ArrayList votedPolls;
        /**
         * Holds only pages that are currently instantiated; entries are added in instantiateItem
         * and dropped in destroyItem.
         */
        SparseArray<Fragment> fragmentCache = new SparseArray<Fragment>();

        private PollOptionAdapter.PollOptionListener listener;

        PollPagerAdapter(FragmentManager fm, Context context, ArrayList pollModels,ArrayList votedPolls) {
            super(fm);
            this.context = context;
            this.pollModels = pollModels;
            this.votedPolls = votedPolls;
        }

        /**
         * Returns null for any position whose page has been destroyed or not yet created.
         */
        public Fragment getFragment(int position) {
            return fragmentCache.get(position);
        }

        public void setListener(PollOptionAdapter.PollOptionListener listener) {
            this.listener = listener;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The entry is removed first so getFragment never returns a fragment the base class is
            // tearing down.
            fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Reads the list size live, so items appended to the shared list count after
            // notifyDataSetChanged.
            return pollModels.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the whole list, its position, the voted list, the listener and the
            // outer screen mode.
            return MraidHost.create(context, pollModels, position, votedPolls, listener,pollType);
        }
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The base class may return a restored fragment instead of calling getItem, so caching
            // here covers both cases.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentCache.put(position, fragment);
            return fragment;
        }
    }
}
