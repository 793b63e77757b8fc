/*
 * Hosts an EPUB reader. It first looks for the requested volume among the locally stored
 * collections and, if it is not there, fetches the volume's metadata from the server. A background
 * task then unpacks the EPUB into one HTML page file and a table of contents, and that page is
 * loaded into a WebView. When the page first reports full progress, the activity injects helper
 * scripts and JSON for the contents and bookmarks, jumps to the saved chapter, and starts a poller
 * that reads the position back through the WebBridge JavaScript interface. Every navigation path
 * (buttons, seek bar, chapter list, bookmark list) updates the static 1-based currentPage and
 * points window.location.href at that chapter's anchor. Bookmarks persist through BookmarkStore
 * and are re-sent to the page after each change, while shelf membership is checked and added by
 * HTTP tasks.
 */
package com.android.viewerlib.epubviewer;

import logging.AppLog;
import common.CacheClearable;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;

import network.JsonRequester;
import network.ResponseListener;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.settings.AppConfig;
import app.settings.ClipIds;
import app.settings.ClipLayouts;
import app.settings.DrawableIds;
import app.settings.MenuIds;
import app.settings.ResAnim;
import app.settings.ResColor;
import app.settings.ResStyle;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.volume.Publication;
import app.volume.PublicationLoader;

import app.storage.HttpClient2;

import epub.storage.Bookmark;
import epub.storage.BookmarkStore;
import epub.storage.ContentArchive;
import epub.storage.ContentDownloader;
import epub.storage.FileUtils;
import epub.storage.WebBridge;

import app.util.ApiConfig;
import app.util.AppUtils;

public class EpubViewerActivity extends Activity implements ResponseListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    /**
     * Read from the stored account in onCreate and again after a successful login result (request
     * code 3). Null means a guest, and when set it is appended to API URLs as a "/session_key/"
     * path segment.
     */
    public static String sessionKey = null;
    /**
     * Raw list of TocEntry built by ContentDownloadTask. It is indexed from 0 while currentPage
     * counts from 1, which is why every lookup uses pages.get(currentPage - 1).
     */
    public static List pages;
    /**
     * 1-based chapter number. onCreate resets it to 1, openVolume may replace it with the saved
     * page, and the buttons, seek bar, chapter list and scroll poller all move it.
     */
    public static int currentPage;
    /**
     * Index into bookmarks of the bookmark whose window contains the current scroll position, or
     * -1 when none does. scrollPoller sets it and the remove dialog deletes that entry.
     */
    public static int bookmarkIndex = -1;
    /**
     * Path of the generated HTML page. onStop saves the reading position only once this is
     * non-null, so a volume that never finished loading saves nothing.
     */
    public static String volumePath = null;
    public static String title;
    public static int volumeId;
    /**
     * Alias for the activity, used as a Context inside the anonymous listeners and tasks.
     */
    public EpubViewerActivity context = this;
    private static String TAG = "com.ralvotor.app.v3.epubviewer.EpubViewerActivity";
    /**
     * Besides loading the content, this task gates the options menu: menu actions run only after
     * it has left the PENDING and RUNNING states. Back press cancels it.
     */
    private ContentDownloadTask loaderTask;
    /**
     * The volume record, found in the local collections or built in VolumeLoadTask from the server
     * response. It stays null until one of those succeeds, and openVolume, logOpen and the share
     * action read it.
     */
    private CacheClearable document;
    private GestureDetectorCompat gestureDetector;
    public BookmarkStore bookmarkStore;
    private WebBridge jsInterface;
    /**
     * Raw list of Bookmark. saveBookmarks replaces it with a fresh load from the store, so it can
     * become null when the store returns nothing.
     */
    public ArrayList bookmarks = null;
    private Toast toast;
    private WebView webView;
    private SeekBar seekBar;
    private TextView previewBanner;
    private ProgressBar progressBar;
    public LinearLayout progressContainer;
    private Publication volumeData;
    public String readingMode;
    private Handler handler;
    private TextView titleView;
    private RelativeLayout topLayout;
    private LinearLayout topBar;
    private LinearLayout bottomBar;
    private RelativeLayout shelfLayout;
    private RelativeLayout shareLayout;
    private ImageButton bookmarkButton;
    private View preferencesView;
    /**
     * Percentage sent to the page's zoomchange function. It moves in steps of 25 between minZoom
     * and maxZoom, giving the three levels 75, 100 and 125.
     */
    public int zoomLevel = 100; //100%
    private ShelfCheckTask shelfTask = null;
    public int maxZoom = 125;
    public int minZoom = 75;
    public Dialog preferencesDialog = null;
    public String errorMessage = null;
    public String theme = "normal";
    private boolean pendingFlag = false;
    /**
     * Set in onPrepareOptionsMenu and cleared in onOptionsMenuClosed. menuListener reads it to
     * decide whether the menu button opens or closes the menu.
     */
    private boolean menuOpen = false;
    /**
     * True when the intent's "readingmode" equals "preview", ignoring case. It is passed to
     * ContentDownloader and picks the mode label in logOpen.
     */
    private boolean previewMode = false;
    /**
     * Guards the one-time page setup in the WebChromeClient, because onProgressChanged can report
     * 100 more than once, for example after later javascript: URL loads.
     */
    private boolean webReady = false;
    private ImageView normalIcon;
    private ImageView nightIcon;
    private ImageView sepiaIcon;
    // Polls the reading position, syncs the seek bar and shows the bookmark marker
    // while the scroll position lies within a saved bookmark.
    Runnable scrollPoller = new Runnable() {
        // Each tick first hides the marker and clears bookmarkIndex, so the marker shows only
        // while a match is found in this pass. It then checks every bookmark, and the last match
        // wins.
        public void run() {
            bookmarkButton.setVisibility(View.INVISIBLE);
            bookmarkIndex = -1;
            // A reply of -1 is taken as no reading and leaves currentPage unchanged.
            int n = jsInterface.get_current_page();
            if (n != -1) currentPage = n;
            SeekBar seekBar = (SeekBar) findViewById(ClipIds.seek_bar);
            if (pages != null) {
                // Progress is the chapter's share of the book in percent: chapter 3 of 12 gives
                // round(0.25 * 100) = 25. This call also fires seekListener.onProgressChanged,
                // which refreshes the chapter label.
                seekBar.setProgress(Math.round((float) currentPage / pages.size() * 100));
            }
            double d = jsInterface.get_scroll_percent();
            // A bookmark matches when the scroll percent d lies within its getPercent value (sent
            // to the page as "length") on either side of its offset. With offset 40 and length 2,
            // any d from 38 to 42 shows the marker.
            for (int i = 0; i < bookmarks.size(); i++) {
                if (d <= ((Bookmark) bookmarks.get(i)).getScrollOffset() + ((Bookmark) bookmarks.get(i)).getPercent() && d >= ((Bookmark) bookmarks.get(i)).getScrollOffset()) {
                    bookmarkButton.setVisibility(View.VISIBLE);
                    bookmarkIndex = i;
                } else if (d >= ((Bookmark) bookmarks.get(i)).getScrollOffset() - ((Bookmark) bookmarks.get(i)).getPercent() && d <= ((Bookmark) bookmarks.get(i)).getScrollOffset()) {
                    bookmarkButton.setVisibility(View.VISIBLE);
                    bookmarkIndex = i;
                }
            }
            // Reschedules itself every 100 ms. It stops only when removeCallbacks runs in onStop
            // or when the user starts dragging the seek bar.
            handler.postDelayed(this, 100);
        }
    };
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        // Holds the last progress reported, because onStopTrackingTouch must turn the final
        // position back into a chapter.
        int progress = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            TextView chapter = (TextView) (findViewById(ClipIds.chapter_text));
            this.progress = progress;
            if ((((TocEntry) pages.get(currentPage - 1)).getName().length()) < 22) {
                chapter.setText(((TocEntry) pages.get(currentPage - 1)).getName());
            } else
                chapter.setText(((TocEntry) pages.get(currentPage - 1)).getName().substring(0, 20) + "..");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Pauses both the Java poller and the page's navigate interval during the drag, so
            // neither writes currentPage or the bar's progress while the user moves it.
            handler.removeCallbacks(scrollPoller);
            webView.loadUrl("javascript:clearInterval(timeout)");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Maps the percentage back to a chapter and clamps it to at least 1. With 12 chapters,
            // 50 gives round(6.0) = 6, 100 gives 12, and 0 gives 0, which becomes 1.
            currentPage = Math.max(Math.round(progress / 100f * pages.size()), 1);
            String location = locationScript(((TocEntry) pages.get(currentPage - 1)).anchor);
            webView.loadUrl(location);
            AppLog.debug(TAG, " onStopTrackingTouch() location " + location);
            // Restarts the page interval at once but delays the Java poller by 2 s, giving the
            // navigation time to settle before the position is read back.
            webView.loadUrl("javascript:timeout=setInterval('navigate()',100);");
            handler.postDelayed(scrollPoller, 2000);
        }
    };
    private View.OnClickListener removeBookmarkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The positive button is labelled "Cancel" and does nothing, while the negative
            // "Remove" button deletes the entry at bookmarkIndex as the poller last set it.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(EpubViewerActivity.this);
            alertDialog.setTitle("Remove bookmark");
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.setNegativeButton("Remove", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    bookmarks.remove(bookmarkIndex);
                    // With flag false, saveBookmarks only persists the shortened list, reloads it
                    // and pushes the new set to the page.
                    saveBookmarks(false, "");
                    AppUtils.trackLocal(context, "ev-bookmark-delete-dialog", "deleted", "EpubViewerActivity", 0);
                }
            });
            AlertDialog alert = alertDialog.create();
            alert.show();
            AppUtils.trackLocal(context, "ev-bookmark-delete-dialog", "open", "EpubViewerActivity", 0);
        }
    };

    private View.OnClickListener prevListener = new View.OnClickListener() {
        // Steps back one chapter and sends the page to that chapter's anchor. On chapter 1 it only
        // shows a toast, so currentPage never drops below 1.
        public void onClick(View v) {
            if (currentPage > 1) {
                webView = (WebView) findViewById(ClipIds.web_view);
                currentPage--;
                String location = locationScript(((TocEntry) pages.get(currentPage - 1)).anchor);
                webView.loadUrl(location);
            } else
                Toast.makeText(EpubViewerActivity.this, "On First Page Already", Toast.LENGTH_SHORT).show();

        }
    };
    private View.OnClickListener nextListener = new View.OnClickListener() {
        // Steps forward while currentPage is below pages.size(), so the last chapter is the upper
        // bound.
        public void onClick(View v) {
            if (currentPage < pages.size()) {
                webView = (WebView) findViewById(ClipIds.web_view);
                currentPage++;
                String location = locationScript(((TocEntry) pages.get(currentPage - 1)).anchor);
                webView.loadUrl(location);
            } else
                Toast.makeText(EpubViewerActivity.this, "On Last Page Already", Toast.LENGTH_SHORT).show();
        }
    };
    private View.OnClickListener menuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (menuOpen) {
                closeOptionsMenu();
            } else
                openOptionsMenu();
        }
    };
    View.OnClickListener shelfListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle("Add to Shelf ");
            alertDialog.setMessage("Do you want to add this content to your Shelf ?");
            alertDialog.setCancelable(true);
            alertDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Builds the add-to-shelf URL with the session key as a path segment.
                    // ShelfAddTask receives the URL and the action name "addtoshelf", which
                    // decides how it reads the response.
                    String apiUrl = ApiConfig.resolveBaseUrl(context) + "v1/user/shelf/addfreeissuetoshelf";
                    apiUrl += "/session_key/" + sessionKey;
                    String[] arr = new String[]{apiUrl, "addtoshelf"};
                    ShelfAddTask addShelfTask = new ShelfAddTask();
                    addShelfTask.execute(arr);
                }
            });
            alertDialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
        }
    };

    private static String jsLiteral(Object value) {
        return String.valueOf(value).replace("%", "\\u0025");
    }

    /**
     * JSONObject.quote produces a double-quoted JavaScript string with quotes and backslashes
     * escaped, so an anchor such as chapter2.html#s1 becomes
     * window.location.href="chapter2.html#s1". The function wrapper returns undefined, so the
     * javascript: URL does not replace the document with the assignment's value.
     */
    private static String locationScript(Object anchor) {
        return "javascript:(function(){window.location.href=" + jsLiteral(JSONObject.quote(String.valueOf(anchor))) + "})();";
    }

    private void hideTopBar() {
        // Slides the whole top layout up by the bar's height over 200 ms. fillAfter keeps it at
        // the end position, and the bar itself is made invisible once the animation ends.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -topBar.getHeight());
        anim.setDuration(200);
        anim.setFillAfter(true);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topBar.setVisibility(View.INVISIBLE);
            }
        });

        topLayout.startAnimation(anim);
    }

    private void hideBottomBar() {
        // Slides the bottom bar down by its own height. There is no fillAfter, so the view jumps
        // back when the animation ends, and setting it invisible at that point hides it.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, bottomBar.getHeight());
        anim.setDuration(200);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomBar.setVisibility(View.INVISIBLE);
            }
        });
        bottomBar.startAnimation(anim);
    }

    /**
     * Caches the views used throughout. The preferences layout is inflated only here and is reused
     * by every preferences dialog, which is why onOptionsItemSelected detaches it from any earlier
     * parent.
     */
    private void initViews() {
        progressContainer = (LinearLayout) findViewById(ClipIds.loading_layout);
        webView = (WebView) findViewById(ClipIds.web_view);
        previewBanner = (TextView) findViewById(ClipIds.preview_banner);
        topLayout = (RelativeLayout) findViewById(ClipIds.top_layout);
        topBar = (LinearLayout) findViewById(ClipIds.top_bar);
        titleView = (TextView) findViewById(ClipIds.title_text);
        bottomBar = (LinearLayout) findViewById(ClipIds.bottom_bar);
        progressBar = (ProgressBar) findViewById(ClipIds.progress_bar);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        preferencesView = inflater.inflate(ClipLayouts.preferences_dialog, null);
        shelfLayout = (RelativeLayout) preferencesView.findViewById(ClipIds.shelf_layout);
        shareLayout = (RelativeLayout) preferencesView.findViewById(ClipIds.share_layout);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) progressBar.getLayoutParams();
        // Pushes the progress bar down 20% of the screen height, for example 384 px on a 1920 px
        // display.
        lp.setMargins(0, (int) (getScreenHeight() * 0.2), 0, 0);
        progressBar.requestLayout();
    }

    private void loadVolume() {
        // Compares the volume id as a decimal string with each collection entry's id. The first
        // match becomes document, and with no match the metadata is requested from the server.
        List<CacheClearable> list = AppConfig.getInstance().loadCollections(context);
        for (int i = 0; i < list.size(); i++) {
            if (Integer.toString(volumeId).equals((list.get(i)).getVolumeId())) {
                document = list.get(i);
                break;
            }
        }
        if (document != null)
            openVolume();
        else
            fetchVolumeFromServer();
    }

    private void fetchVolumeFromServer() {
        // The session key is added only when present, so guests request the volume anonymously.
        // The reply arrives in onSuccess or onError with the tag "loadvol.volley.tag".
        String apiUrl = ApiConfig.resolveBaseUrl(context) + "v1/content/viewervolume/volume_id/" + volumeId;
        if (sessionKey != null) {
            apiUrl += "/session_key/" + sessionKey;
        }
        new JsonRequester(context, this).request(apiUrl, true, "loadvol.volley.tag");
    }

    private void showLoginDialog() {
        // Checks the network both before showing the dialog and again when Login is tapped. The
        // login activity starts with request code 3 only when AppConfig supplies a login class,
        // and onActivityResult handles the result.
        if (!AppUtils.isNetworkAvailable(context)) {
            Toast.makeText(this, "Sorry, no internet connectivity.", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("You are not Logged in");
            builder.setMessage("Click to login ").setCancelable(true).setPositiveButton("Login", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int id) {
                    if (!AppUtils.isNetworkAvailable(context)) {
                        Toast.makeText(EpubViewerActivity.this, "Sorry, no internet connectivity.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (AppConfig.getInstance().getLoginClass() != null)
                            startActivityForResult(new Intent(context, AppConfig.getInstance().getLoginClass()), 3);
                        dialog.cancel();
                    }
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    AppLog.verbose(TAG, "Cancel Was Clicked");
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void showTopBar() {
        // Slides the top layout down from one bar height above. The bar is made visible at the
        // animation's start so it is seen sliding in.
        TranslateAnimation anim = new TranslateAnimation(0, 0, -topBar.getHeight(), 0);
        anim.setDuration(200);
        anim.setFillAfter(true);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                topBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        topLayout.startAnimation(anim);
    }

    private void showBottomBar() {
        // Mirror of hideBottomBar: the bar becomes visible at the start and stays visible at the
        // end, since there is no fillAfter.
        TranslateAnimation anim = new TranslateAnimation(0, 0, bottomBar.getHeight(), 0);
        anim.setDuration(200);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bottomBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        });
        bottomBar.startAnimation(anim);
    }

    private void openVolume() {
        // A saved page of 0 means nothing was saved. The saved page replaces currentPage only
        // while it still holds the 1 set in onCreate.
        title = document.getTitle();
        int savedPage = document.getSavedPage();
        AppLog.info(TAG, "Page No Loaded as: " + document.getSavedPage());
        if (savedPage != 0) {
            if (currentPage == 1) {
                currentPage = savedPage;
            }
        }

        logOpen();

        // Extraction and table-of-contents parsing happen in ContentDownloadTask, and its
        // onPostExecute loads the page.
        loaderTask = new ContentDownloadTask();
        loaderTask.execute();
    }

    private void logOpen() {
        // Records the reading mode, whether the user is a guest (no key or an empty key) or logged
        // in, and a screen label built from the document's name and title.
        String mode;
        if (previewMode) {
            mode = "preview";
        } else {
            mode = "full";
        }
        String userMode = "guest";
        if (sessionKey != null && !sessionKey.isEmpty()) {
            userMode = "loggedin";
        }

        AppUtils.trackLocal(context, "read_mode_" + mode, "epub", "", 0);
        AppUtils.trackLocal(context, "user_mode_" + userMode, "epub", "", 0);
        String label = "Epubviewer : " + document.getName() + " : " + document.getTitle();
        AppUtils.trackScreen(context, label);
    }

    @Override
    public void onSuccess(JSONObject response, String tag) {
        // A null body ends the activity with the generic message; any other body is parsed off the
        // UI thread by VolumeLoadTask.
        if (response == null) {
            showMessage("Failed to load data.Please try later.");
            finish();
            return;
        }

        new VolumeLoadTask().execute(response.toString());
    }

    @Override
    public void onError(VolleyError volleyError, String tag) {
        // Only NetworkError, together with its Volley subclass NoConnectionError, gets the
        // connectivity text; every other case keeps the generic message. The activity closes
        // either way.
        String message = "Failed to load data.Please try later.";

        if (volleyError instanceof NetworkError) {
            message = "Sorry, no internet connectivity.";
        } else if (volleyError instanceof ServerError) {
            message = "Failed to load data.Please try later.";
        } else if (volleyError instanceof AuthFailureError) {
            message = "Failed to load data.Please try later.";
        } else if (volleyError instanceof ParseError) {
            message = "Failed to load data.Please try later.";
        } else if (volleyError instanceof NoConnectionError) {
            message = "Failed to load data.Please try later.";
        } else if (volleyError instanceof TimeoutError) {
            message = "Failed to load data.Please try later.";
        }
        showMessage(message);
        finish();
    }

    @Override
    public void onFinish() {

    }

    /**
     * With flag true it adds a bookmark at the current scroll position; with flag false it only
     * persists the current list after a removal or an edit in the list screen. In both cases it
     * reloads the list from the store and pushes it to the page.
     */
    public void saveBookmarks(boolean flag, String BookmarkName) {
        if (flag) {
            if (bookmarks == null) {
                bookmarks = new ArrayList();
            }

            double location = jsInterface.get_scroll_percent();
            // The location label reads like "12% in Chapter One", built from the page's chapter
            // scroll value and the current chapter name.
            String locationname = jsInterface.getchapterscroll() + "% in " + ((TocEntry) pages.get(currentPage - 1)).name;
            // Names longer than 35 characters become the first 32 plus "...". A 40-character name
            // that the dialog already cut to 36 characters ends up as 35 here.
            if (BookmarkName.length() > 35) {
                BookmarkName = BookmarkName.substring(0, 32) + "...";
            }
            if (locationname.length() > 35) {
                locationname = locationname.substring(0, 32) + "...";
            }
            AppLog.debug(TAG, "addbookmark() :: name " + BookmarkName + " , locationname " + locationname + " , percent " + location + " , wb_jsinterface.getbookmarkLength() " + jsInterface.getbookmarkLength());
            // A Bookmark stores the name, the location label, the scroll percent as its offset,
            // the length reported by the page and the creation time.
            bookmarks.add(new Bookmark(BookmarkName, locationname, location, jsInterface.getbookmarkLength(), new Date()));
            if (bookmarkStore.saveBookmarks(bookmarks)) {
                Toast.makeText(EpubViewerActivity.this, "BookMark Saved", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(EpubViewerActivity.this, "Error Saving Bookmark!!", Toast.LENGTH_SHORT).show();
            }
        } else if (!bookmarkStore.saveBookmarks(bookmarks)) {
            Toast.makeText(EpubViewerActivity.this, "Error Saving Bookmarks!!", Toast.LENGTH_SHORT).show();
        }

        JSONObject _json;
        JSONArray _Jarray = new JSONArray();

        // Reloading keeps the in-memory list identical to what was stored; the store can return
        // null, in which case an empty array is sent.
        bookmarks = bookmarkStore.loadBookmarks();
        if (bookmarks != null && bookmarks.size() != 0) {
            for (int i = 0; i < bookmarks.size(); i++) {
                _json = new JSONObject();
                try {
                    // Ids follow the list position, so every bookmark after a removed one gets a
                    // new id.
                    _json.put("id", "bookmark__" + i);
                    _json.put("position", "" + ((Bookmark) bookmarks.get(i)).getScrollOffset());
                    _json.put("length", ((Bookmark) bookmarks.get(i)).getPercent());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                _Jarray.put(_json);
            }
        }
        // The JSONArray's string form is a JSON literal passed straight to the page's
        // bookmarkchanged function.
        webView.loadUrl("javascript:bookmarkchanged(" + _Jarray + ")");
    }

    public void showBookmarkNameDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(ClipLayouts.bookmark_name_dialog);

        dialog.setTitle("Enter Bookmark Name.");
        dialog.setCancelable(true);

        TextView location_name = (TextView) dialog.findViewById(ClipIds.location_name);
        // The dialog shows a shorter label than the stored one: over 20 characters becomes 17 plus
        // "...".
        String locationname = jsInterface.getchapterscroll() + "% in " + ((TocEntry) pages.get(currentPage - 1)).name;
        if (locationname.length() > 20) {
            location_name.setText("" + locationname.substring(0, 17) + "...");
        } else {
            location_name.setText("" + locationname);
        }
        final EditText nameBox = (EditText) dialog.findViewById(ClipIds.bookmark_name);
        String bookmarktitle = jsInterface.get_bookmarktitle();
        // The page's bookmark title is offered as the hint; over 70 characters it becomes 67 plus
        // "...".
        if (bookmarktitle.length() > 70) {
            nameBox.setHint("" + bookmarktitle.substring(0, 67) + "...");
        } else {
            nameBox.setHint("" + bookmarktitle);
        }
        final Button okButton = (Button) dialog.findViewById(ClipIds.ok_button);

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String BookmarkName = "" + nameBox.getText();
                // An empty field takes the hint as the name. Over 35 characters it becomes 33 plus
                // "...", and saveBookmarks trims it again to 35.
                if (BookmarkName.equals("")) {
                    BookmarkName = nameBox.getHint() + "";
                }
                if (BookmarkName.length() > 35) {
                    BookmarkName = BookmarkName.substring(0, 33) + "...";
                }
                AppLog.verbose(TAG, "name::" + BookmarkName);
                saveBookmarks(true, BookmarkName);
                AppUtils.trackLocal(context, "ev-bookmark-dialog", "bookmarked", "EpubViewerActivity", 0);
                dialog.cancel();
            }
        });
        Button cancelbutton = (Button) dialog.findViewById(ClipIds.cancel_button);
        cancelbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.trackLocal(context, "ev-bookmark-dialog", "cancel", "EpubViewerActivity", 0);
                dialog.cancel();
            }
        });
        AppUtils.trackLocal(context, "ev-bookmark-dialog", "open", "EpubViewerActivity", 0);
        dialog.show();
    }

    /**
     * Uses the same window test as scrollPoller and returns true only when no bookmark covers the
     * current scroll percent, so an empty or null list always allows a new bookmark. A null list
     * is replaced with an empty one first.
     */
    public boolean isNotBookmarked() {

        if (bookmarks == null) {
            bookmarks = new ArrayList();
        }
        boolean flag = true;
        double percent = jsInterface.get_scroll_percent();
        for (int i = 0; i < bookmarks.size(); i++) {
            if (percent <= ((Bookmark) bookmarks.get(i)).getScrollOffset() + ((Bookmark) bookmarks.get(i)).getPercent() && percent >= ((Bookmark) bookmarks.get(i)).getScrollOffset() || percent >= ((Bookmark) bookmarks.get(i)).getScrollOffset() - ((Bookmark) bookmarks.get(i)).getPercent() && percent <= ((Bookmark) bookmarks.get(i)).getScrollOffset()) {
                flag = false;
            }
        }
        if (flag) {
            return true;
        } else {
            return false;
        }
    }

    public void cleanupPreview() {

        // Removes the extracted volume directory under the base directory and the cache file keyed
        // by the volume id. It runs after a preview has loaded into the WebView, after a failed
        // load in preview, and on back press in preview.
        String myDirPath = FileUtils.getBaseDir(context) + "/" + volumeId;
        AppUtils.deletePath(myDirPath);

        String title = FileUtils.cacheKey(Integer.toString(volumeId));

        AppUtils.deleteCacheFile(context, title);

    }

    public int getScreenHeight() {

        // Returns the default display's height in pixels. initViews and the preferences dialog
        // size layouts from it.
        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int windowHeight = metrics.heightPixels;

        return windowHeight;

    }

    public void openBookmarkList() {
        // Reloads from the store so the list screen sees saved data. An empty result shows a
        // toast; a null result also becomes an empty list so later loops can run.
        bookmarks = bookmarkStore.loadBookmarks();
        if (bookmarks != null) {
            if (bookmarks.size() == 0) {
                Toast.makeText(EpubViewerActivity.this, "No Bookmarks found", Toast.LENGTH_SHORT).show();
            } else {

                for (int i = 0; i < bookmarks.size(); i++) {
                    AppLog.verbose(TAG, ((Bookmark) bookmarks.get(i)).getTitle() + ":::" + ((Bookmark) bookmarks.get(i)).getScrollOffset());
                }

                Intent bkmrklist = new Intent(this, EpubBookMarkDisplayActivity.class);
                // The list and the document go to the bookmark screen with request code 2. It may
                // edit the list and hands it back in the same extra.
                bkmrklist.putExtra("bkmrklist", bookmarks);
                bkmrklist.putExtra("document", document);
                startActivityForResult(bkmrklist, 2);
                overridePendingTransition(ResAnim.screen_enter, ResAnim.screen_exit);
            }
        } else {
            bookmarks = new ArrayList();
            Toast.makeText(this, "No Bookmarks found", Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessage(String message) {
        // Keeps one Toast and only changes its text, so rapid messages replace each other instead
        // of queueing.
        if (toast == null) toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        if (toast != null) {
            toast.setText(message);
            toast.show();
        }
    }

    public void showLoader() {
        AppLog.debug(TAG, "startLoader() starts");
        // Posted to the UI thread so the method can be called from background code.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        AppLog.debug(TAG, "startLoader() ends");
    }

    public void hideLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the chapter list: "Clicked Topic" holds a 0-based index as text, so "4"
        // scrolls to pages.get(4) and sets currentPage to 5.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("Clicked Topic");
                String location = locationScript(((TocEntry) pages.get(Integer.parseInt(result))).anchor);
                webView.loadUrl(location);
                currentPage = Integer.parseInt(result) + 1;
            }
        } else if (requestCode == 2) {
            // Request 2 is the bookmark list. "Changed Flag" defaults to true when missing, which
            // persists the returned list; the clicked index then selects the bookmark whose offset
            // the page jumps to.
            if (resultCode == Activity.RESULT_OK) {
                bookmarks = (ArrayList) data.getExtras().getSerializable("bkmrklist");

                boolean Change_Flag = data.getBooleanExtra("Changed Flag", true);
                if (Change_Flag) {
                    saveBookmarks(false, "");
                }

                int bookmark_number = Integer.parseInt(data.getStringExtra("Clicked Bookmark"));

                webView.loadUrl("javascript:jumptopercent(" + ((Bookmark) bookmarks.get(bookmark_number)).getScrollOffset() + ")");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled bookmark screen still returns its list, so edits made there are
                // saved as well.
                bookmarks = (ArrayList) data.getExtras().getSerializable("bkmrklist");
                boolean Change_Flag = data.getBooleanExtra("Changed Flag", true);
                if (Change_Flag) {
                    saveBookmarks(false, "");
                }
            }
        } else if (requestCode == 3) {
            // Request 3 is login. On success the session key is re-read and the shelf button
            // switches from the login prompt to the add-to-shelf confirmation.
            if (resultCode == Activity.RESULT_OK) {
                sessionKey = AppUtils.getStoredAccount(context);
                if (sessionKey != null) {
                    AppLog.verbose("Pagefolio", "EpubViewerActivity : onActivityResult :: user found......");
                    shelfLayout.setOnClickListener(shelfListener);
                } else {
                    AppLog.verbose("Pagefolio", "EpubViewerActivity : onActivityResult :: user not found......");
                }
            } else {
                AppLog.verbose("Pagefolio", "EpubViewerActivity : onActivityResult :: incorrect result......");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // cancel(false) lets a running extraction finish its current step but stops onPostExecute
        // from running.
        if (loaderTask != null) {
            loaderTask.cancel(false);
        }
        if (toast != null) {
            toast.cancel();
        }
        super.onBackPressed();
        // Preview content is deleted after the activity begins finishing.
        if (readingMode != null && readingMode.equals("preview")) {
            cleanupPreview();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which Android enforces by
        // throwing otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(ClipLayouts.epub_viewer);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        // Reset because currentPage is static and would otherwise carry over from a previously
        // opened volume.
        currentPage = 1;

        Intent endIntent = getIntent();
        Bundle book = endIntent.getExtras();
        if (book == null) {
            finish();
            return;
        }

        // The volume id must arrive as a decimal string in the "volume_id" extra.
        volumeId = Integer.parseInt(book.getString("volume_id", null));
        readingMode = endIntent.getStringExtra("readingmode");
        if (readingMode != null && readingMode.equalsIgnoreCase("preview")) {
            previewMode = true;
        } else {
            previewMode = false;
        }
        sessionKey = AppUtils.getStoredAccount(context);
        AppLog.info("", "ON create called");
        initViews();
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Consuming long clicks keeps the WebView from starting text selection or its context
        // menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        if (readingMode != null && readingMode.equals("preview")) {
            previewBanner.setVisibility(View.VISIBLE);
        }
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        gestureDetector = new GestureDetectorCompat(this, this);
        gestureDetector.setOnDoubleTapListener(this);
        // Every touch feeds the gesture detector, which toggles the bars, but returning false lets
        // the WebView still scroll and handle taps.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        bookmarkStore = new BookmarkStore(context, volumeId);
        // The share text and tracking label read document, which is set only after loadVolume
        // finishes.
        shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String shareLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
                String subject = "Reading " + document.getContentType() + " '" + document.getTitle() + "' on pagefolio android application \n" + shareLink;
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_SUBJECT, "Check this " + document.getContentType() + " on pagefolio.example");
                i.putExtra(Intent.EXTRA_TEXT, subject);
                i.setType("text/plain");
                startActivity(Intent.createChooser(i, "Share to ..."));
                String label = "Share : " + volumeId + " : " + document.getShareKey();
                AppUtils.trackLocal(context, label, "clicked", "PdfViewerActivity", 0);
            }
        });
        // Registered under the name the page scripts call before loading starts. JavaScript itself
        // is enabled only once the content page is loaded.
        jsInterface = new WebBridge(this);
        webView.addJavascriptInterface(jsInterface, "javascript_jsinterface");
        loadVolume();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Opening the menu is recorded for tracking each time it is built.
        getMenuInflater().inflate(MenuIds.epub_viewer_menu, menu);
        AppUtils.trackLocal(context, "ev-options-menu", "open", "EpubViewerActivity", 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu actions are allowed only after the loader task has finished; otherwise a "Please
        // wait" toast is shown. Handled items return false.
        if (loaderTask != null && loaderTask.getStatus() != AsyncTask.Status.RUNNING && loaderTask.getStatus() != AsyncTask.Status.PENDING) {
            if (item.getItemId() == ClipIds.menu_chapters) {
                // The bars are hidden before the chapter list opens, and its result comes back
                // with request code 1.
                topBar.setVisibility(View.INVISIBLE);
                bottomBar.setVisibility(View.INVISIBLE);
                Intent chapterList = new Intent(this, EpubChapterListActivity.class);
                chapterList.putExtra("current_page", currentPage);
                chapterList.putExtra("document", document);
                startActivityForResult(chapterList, 1);
                overridePendingTransition(ResAnim.screen_enter, ResAnim.screen_exit);
            } else if (item.getItemId() == ClipIds.menu_preferences) {
                // The cached preferences view may still be attached to the previous dialog's
                // window, and Android allows a view only one parent.
                if (preferencesView.getParent() != null) {
                    ((ViewGroup) preferencesView.getParent()).removeView(preferencesView);
                }

                preferencesDialog = new Dialog(this);

                preferencesDialog.setContentView(preferencesView);
                preferencesDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                preferencesDialog.getWindow().setBackgroundDrawableResource(DrawableIds.dialog_background);
                preferencesDialog.getWindow().setTitleColor(getResources().getColor(ResColor.dialog_title));
                preferencesDialog.getWindow().setGravity(Gravity.BOTTOM);
                // The dialog sits at the bottom, full width and 60% of the screen tall.
                preferencesDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (getScreenHeight() * 0.6f));
                preferencesDialog.getWindow().getAttributes().windowAnimations = ResStyle.dialog_animation;
                preferencesDialog.setTitle("Preferences");
                preferencesDialog.setCancelable(true);
                preferencesDialog.setCanceledOnTouchOutside(true);
                // The key listener consumes every key; only Menu and Back dismiss the dialog.
                preferencesDialog.setOnKeyListener(new Dialog.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                            preferencesDialog.dismiss();
                        }
                        return true;
                    }
                });


                normalIcon = (ImageView) preferencesDialog.findViewById(ClipIds.normal_icon);
                nightIcon = (ImageView) preferencesDialog.findViewById(ClipIds.night_icon);
                sepiaIcon = (ImageView) preferencesDialog.findViewById(ClipIds.sepia_icon);
                // Only the icon of the active theme is shown; any value other than night or sepia
                // counts as normal.
                if (theme.equals("night")) {
                    normalIcon.setVisibility(View.GONE);
                    nightIcon.setVisibility(View.VISIBLE);
                    sepiaIcon.setVisibility(View.GONE);
                } else if (theme.equals("sepia")) {
                    normalIcon.setVisibility(View.GONE);
                    nightIcon.setVisibility(View.GONE);
                    sepiaIcon.setVisibility(View.VISIBLE);
                } else {
                    normalIcon.setVisibility(View.VISIBLE);
                    nightIcon.setVisibility(View.GONE);
                    sepiaIcon.setVisibility(View.GONE);
                }
                ImageView zoomOut = (ImageView) preferencesDialog.findViewById(ClipIds.zoom_out);
                zoomOut.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each step changes 25 points and stops at minZoom. The page's interval is
                        // cleared and setValues rerun after zooming, and the label encodes steps
                        // from 100%, so 75 gives -1.
                        if (zoomLevel > minZoom) {
                            zoomLevel -= 25;
                            webView.loadUrl("javascript:zoomchange('" + zoomLevel + "%')");
                            webView.loadUrl("javascript:clearInterval(timeout)");
                            webView.loadUrl("javascript:$(document).ready(setValues);");
                            String label = "ev-zoom : " + ((zoomLevel - 100) / 25);
                            AppUtils.trackLocal(context, label, "clicked", "EpubViewerActivity", 0);
                        } else {
                            Toast.makeText(EpubViewerActivity.this, "You can't zoom out any further", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                ImageView zoomIn = (ImageView) preferencesDialog.findViewById(ClipIds.zoom_in);
                zoomIn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Zooming in stops at maxZoom; 125 gives the label step 1.
                        if (zoomLevel < maxZoom) {
                            zoomLevel += 25;
                            webView.loadUrl("javascript:zoomchange('" + zoomLevel + "%')");
                            webView.loadUrl("javascript:clearInterval(timeout)");
                            webView.loadUrl("javascript:$(document).ready(setValues);");
                            String label = "ev-zoom : " + ((zoomLevel - 100) / 25);
                            AppUtils.trackLocal(context, label, "clicked", "EpubViewerActivity", 0);
                        } else {
                            Toast.makeText(EpubViewerActivity.this, "You can't zoom in any further", Toast.LENGTH_SHORT).show();
                        }


                    }
                });

                TextView normal = (TextView) preferencesDialog.findViewById(ClipIds.normal_mode);
                TextView night = (TextView) preferencesDialog.findViewById(ClipIds.night_mode);
                TextView sepia = (TextView) preferencesDialog.findViewById(ClipIds.sepia_mode);

                normal.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The page's changemode takes 0 for normal, 1 for night and 2 for sepia.
                        // theme only records the choice for the icons the next time the dialog
                        // opens.
                        webView.loadUrl("javascript:changemode(0)");
                        theme = "normal";

                        normalIcon.setVisibility(View.VISIBLE);
                        nightIcon.setVisibility(View.GONE);
                        sepiaIcon.setVisibility(View.GONE);
                        String label = "ev-mode : normal";
                        AppUtils.trackLocal(context, label, "clicked", "EpubViewerActivity", 0);
                    }
                });

                night.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        webView.loadUrl("javascript:changemode(1)");
                        theme = "night";

                        normalIcon.setVisibility(View.GONE);
                        nightIcon.setVisibility(View.VISIBLE);
                        sepiaIcon.setVisibility(View.GONE);
                        String label = "ev-mode : night";
                        AppUtils.trackLocal(context, label, "clicked", "EpubViewerActivity", 0);
                    }
                });

                sepia.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        webView.loadUrl("javascript:changemode(2)");
                        theme = "sepia";

                        normalIcon.setVisibility(View.GONE);
                        nightIcon.setVisibility(View.GONE);
                        sepiaIcon.setVisibility(View.VISIBLE);
                        String label = "ev-mode : sepia";
                        AppUtils.trackLocal(context, label, "clicked", "EpubViewerActivity", 0);
                    }
                });
                preferencesDialog.show();
                AppUtils.trackLocal(context, "ev-preferences-dialog", "open", "EpubViewerActivity", 0);
            } else if (item.getItemId() == ClipIds.menu_bookmarks) {
                // Bookmarks are disabled in preview mode.
                if (readingMode != null && readingMode.equals("preview")) {
                    Toast.makeText(EpubViewerActivity.this, "Not available in preview", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EpubViewerActivity.this);

                    String options[] = new String[]{"Bookmark this", "View Bookmarks"};
                    builder.setTitle("Bookmarks");
                    builder.setCancelable(true);
                    builder.setItems(options, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // A new bookmark is offered only when no existing bookmark
                                    // covers the current position.
                                    if (isNotBookmarked()) {
                                        showBookmarkNameDialog();
                                    } else {
                                        Toast.makeText(EpubViewerActivity.this, "This Content is already Bookmarked!!", Toast.LENGTH_SHORT).show();
                                    }
                                    break;

                                case 1:
                                    openBookmarkList();
                                    break;


                            }
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

            } else {
                return super.onOptionsItemSelected(item);
            }
        } else {
            toast = Toast.makeText(this, "Please wait", Toast.LENGTH_SHORT);
            toast.show();
        }
        return false;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        // Cleared so the next menu-button press opens the menu again.
        menuOpen = false;
        // Since Android 12 the window shows a closed menu panel again only once it is rebuilt.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Called each time the menu is about to show, so menuOpen reflects the open panel.
        menuOpen = true;
        return true;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        if (bottomBar.getVisibility() == View.VISIBLE) {
            hideBottomBar();
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (topBar.getVisibility() == View.VISIBLE) {
            hideTopBar();
            if (bottomBar.getVisibility() == View.VISIBLE)
                hideBottomBar();
        } else {
            showTopBar();
            showBottomBar();
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onStart() {
        // Without a session key or a network, the shelf button is shown and asks the user to log
        // in; otherwise ShelfCheckTask decides whether it appears.
        if (sessionKey == null || !AppUtils.isNetworkAvailable(context)) {
            AppLog.verbose(TAG, "User not found, hence not checking in shelf");
            shelfLayout.setVisibility(View.VISIBLE);
            shelfLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoginDialog();
                }
            });

        } else {
            String apiUrl = ApiConfig.resolveBaseUrl(context) + "v1/user/shelf/isissueexists";
            apiUrl += "/session_key/" + sessionKey + "/vol_id/" + volumeId;
            // The session key is masked before the URL is logged.
            AppLog.debug(TAG, "ShelfDataAsync :: onStart :: shelfRequestUrl=" + apiUrl.replaceAll("/session_key/[^/]*", "/session_key/***"));
            shelfTask = new ShelfCheckTask();
            shelfTask.execute(apiUrl);
        }
        // handler exists only after the page's first full load, so on the first start the poller
        // is started by the WebChromeClient instead. Later restarts resume the poller and the
        // page's interval here.
        if (handler != null) {
            handler.postDelayed(scrollPoller, 2000);
            webView.loadUrl("javascript:timeout=setInterval('navigate()',100);");
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        // The position is stored locally and synced only for a loaded, non-preview volume.
        if (volumePath != null) {
            if (readingMode != null && readingMode.equals("preview")) {
                AppLog.verbose("Pagefolio", "Preview mode:: not saving in sqlite");
            } else {
                if (document != null) {
                    document.saveCurrentPage(currentPage);
                    document.syncCurrentPage(currentPage);
                }
            }
        }

        // The poller and the page interval both stop while the activity is hidden, and onStart
        // restarts them.
        if (handler != null) {
            handler.removeCallbacks(scrollPoller);
            webView.loadUrl("javascript:clearInterval(timeout)");
        }
        AppLog.verbose(TAG, "onStop()::called");
        super.onStop();
    }

    protected class ContentDownloadTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... volumeId) {
            String fileName = new ContentDownloader(context, EpubViewerActivity.volumeId, previewMode).getEpubPath();
            // Runs onProgressUpdate on the UI thread, which sets the title text and slides in the
            // bottom bar while extraction continues.
            publishProgress("Preparing ");

            if (fileName == null) {
                AppLog.info(TAG, "DOWNLOAD FAILED");
                return null;
            }

            ContentArchive volumeContent = new ContentArchive(EpubViewerActivity.this, fileName, null, 1);
            EpubHtmlLoader epPageloader = new EpubHtmlLoader(EpubViewerActivity.this, EpubViewerActivity.volumeId, volumeContent);

            // Stored in the static field, which onStop checks before saving progress.
            volumePath = epPageloader.buildPageFile();
            if (volumePath == null) {
                return null;

            }
            pages = epPageloader.loadTocEntries();
            if (pages == null)
                return null;

            volumeContent.close();

            return "success";
        }

        protected void onProgressUpdate(String... progress) {
            titleView.setText(progress[0]);
            showBottomBar();
        }

        @Override
        protected void onPreExecute() {
            // The loading layout stays visible until the page first reaches full progress.
            progressContainer.setVisibility(View.VISIBLE);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        }

        @Override
        protected void onPostExecute(final String result) {

            // Success branch: it wires the navigation buttons, loads the page file, and defers the
            // remaining setup to the first full page load.
            if (result == "success") {
                toast = Toast.makeText(EpubViewerActivity.this, "" + title, Toast.LENGTH_SHORT);
                toast.show();

                TextView chapter = (TextView) findViewById(ClipIds.chapter_text);
                // Same label rule as the seek bar: names under 22 characters appear whole, longer
                // ones as 20 characters plus "..".
                if ((((TocEntry) pages.get(currentPage - 1)).getName().length()) < 22) {
                    chapter.setText(((TocEntry) pages.get(currentPage - 1)).getName());
                } else
                    chapter.setText(((TocEntry) pages.get(currentPage - 1)).getName().substring(0, 20) + "..");
                ImageButton previous = (ImageButton) findViewById(ClipIds.previous_button);
                previous.setVisibility(View.VISIBLE);
                previous.setOnClickListener(prevListener);
                ImageButton next = (ImageButton) findViewById(ClipIds.next_button);
                next.setVisibility(View.VISIBLE);
                next.setOnClickListener(nextListener);
                ImageButton menu = (ImageButton) findViewById(ClipIds.menu_button);
                menu.setOnClickListener(menuListener);

                // The page loads from the generated file path.
                webView.loadUrl("file://" + volumePath);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebChromeClient(new WebChromeClient() {
                    public void onProgressChanged(WebView view, int progress) {

                        // Runs once, when the page has finished loading for the first time.
                        if (progress == 100 && !webReady) {
                            webReady = true;
                            // Injects jQuery from the app assets; the zoom handlers later rely on
                            // $(document).ready.
                            webView.loadUrl("javascript:(function() { var script=document.createElement('script');script.setAttribute('type','text/javascript');script.setAttribute('src', 'file:///android_asset/jquery.js');document.getElementsByTagName('head')[0].appendChild(script);})()");


                            JSONObject _json;
                            JSONArray _Jarray = new JSONArray();

                            // Each table-of-contents entry becomes {name, filename: anchor,
                            // location: 0} in the array the navigation script receives.
                            for (int i = 0; i < pages.size(); i++) {
                                _json = new JSONObject();
                                try {
                                    _json.put("name", "" + ((TocEntry) pages.get(i)).name);
                                    _json.put("filename", "" + ((TocEntry) pages.get(i)).anchor);
                                    _json.put("location", 0);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                _Jarray.put(_json);

                            }

                            JSONObject _bookmarkJson;
                            JSONArray _bookmarkJarray = new JSONArray();
                            // A null store result becomes an empty list so the poller and
                            // isNotBookmarked can iterate it.
                            bookmarks = bookmarkStore.loadBookmarks();
                            if (bookmarks == null) {
                                AppLog.verbose(TAG, "Bookmarks not found!!");
                                bookmarks = new ArrayList();
                            } else if (bookmarks.size() != 0) {
                                for (int i = 0; i < bookmarks.size(); i++) {
                                    _bookmarkJson = new JSONObject();

                                    try {
                                        _bookmarkJson.put("id", "bookmark__" + i);
                                        _bookmarkJson.put("position", "" + ((Bookmark) bookmarks.get(i)).getScrollOffset());
                                        _bookmarkJson.put("length", ((Bookmark) bookmarks.get(i)).getPercent());
                                        AppLog.verbose(TAG, "::::::" + ((Bookmark) bookmarks.get(i)).getPercent());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    _bookmarkJarray.put(_bookmarkJson);
                                }
                            }

                            webView.loadUrl("javascript:(function(){document.body.style.textAlign='justify'})();");

                            // Jumps to the current chapter, which may be the saved page set in
                            // openVolume.
                            String location = locationScript(((TocEntry) pages.get(currentPage - 1)).anchor);
                            webView.loadUrl(location);
                            AppLog.debug(TAG, "setWebChromeClient:: location >> " + location);

                            seekBar = (SeekBar) findViewById(ClipIds.seek_bar);
                            seekBar.setVisibility(View.VISIBLE);
                            seekBar.setOnSeekBarChangeListener(seekListener);

                            bookmarkButton = (ImageButton) findViewById(ClipIds.bookmark_button);
                            bookmarkButton.setClickable(true);
                            bookmarkButton.setOnClickListener(removeBookmarkListener);

                            AppLog.debug(TAG, "setWebChromeClient:: current_page " + currentPage);
                            webView.loadUrl("javascript:setCurrentPage(" + currentPage + ")");

                            // The globals json, current_page and bookmarks are assigned before
                            // navigation.js is appended, so they are available when that script
                            // runs. jsLiteral keeps "%" in chapter names intact.
                            webView.loadUrl("javascript:json=" + jsLiteral(_Jarray) + ";" + " current_page=" + currentPage + ";" + " bookmarks=" + jsLiteral(_bookmarkJarray));
                            webView.loadUrl("javascript:(function() { var script=document.createElement('script');script.setAttribute('type','text/javascript');script.setAttribute('src', 'file:///android_asset/navigation.js');document.getElementsByTagName('head')[0].appendChild(script);})()");
                            // Created only here, so onStart and onStop skip the poller until this
                            // first load has run.
                            handler = new Handler();
                            handler.postDelayed(scrollPoller, 2000);
                            progressContainer.setVisibility(View.GONE);

                            // In preview the extracted files are deleted once the page is in the
                            // WebView.
                            if (readingMode != null && readingMode.equals("preview")) {
                                cleanupPreview();
                            }
                        }
                    }

                });
            } else {
                // Falls back to a default message when no error text was set, shows it, deletes
                // preview files if needed, and closes the activity.
                if (errorMessage == null || errorMessage.equals(""))
                    errorMessage = "An Error occurred, Please try Again Later";
                toast = Toast.makeText(EpubViewerActivity.this, "" + errorMessage, Toast.LENGTH_SHORT);
                toast.show();
                if (readingMode != null && readingMode.equals("preview")) {
                    cleanupPreview();
                }
                finish();
            }
        }
    }

    private class VolumeLoadTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Parses the server JSON off the UI thread; a null publication yields false.
         */
        protected Boolean doInBackground(String... data) {
            PublicationLoader vdl = new PublicationLoader(context);
            vdl.parseData(data[0]);
            volumeData = vdl.getPublication();
            if (volumeData == null) {
                AppLog.debug(TAG, "volume null returning false>>>>>>>>>>..");
                return false;
            }
            return true;
        }

        protected void onPostExecute(Boolean result) {
            // On true it builds a document from the publication's fields, converting the numeric
            // ids to strings, and continues with openVolume. On false nothing further runs.
            if (result) {
                document = CacheClearable.create(String.valueOf(volumeData.getVolumeId()), volumeData.getVolumeName(),
                        volumeData.getDescription(), volumeData.getThumbPath(), volumeData.getType(), String.valueOf(volumeData.getTitleId()),
                        volumeData.getName(), volumeData.getPrice());

                openVolume();
            }
        }
    }

    private class ShelfCheckTask extends AsyncTask<String, Void, Void> {

        /**
         * Stays false unless both the response's "status" and its "data.result" are true. A JSON
         * error or an unparsable body leaves it false.
         */
        boolean inShelf = false;

        @Override
        protected Void doInBackground(String... arg0) {
            AppLog.debug(TAG, "ShelfDataAsync : doInBackground:: url==" + arg0[0].replaceAll("/session_key/[^/]*", "/session_key/***"));
            // Blocking GET on the background thread.
            String jstring = HttpClient2.get(arg0[0]);
            AppLog.info(TAG, "ShelfDataAsync ::jstring====" + jstring);
            JSONObject _json = null;
            try {
                _json = new JSONObject(jstring);
                if (_json.getBoolean("status")) {
                    JSONObject _Jdata = _json.getJSONObject("data");
                    AppLog.info(TAG, "ShelfDataAsync ::_Jdata====" + _Jdata);
                    if (_Jdata.getBoolean("result")) {
                        inShelf = true;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void v) {
            AppLog.debug(TAG, "ShelfDataAsync : onPostExecute:: checkmyshelf==" + inShelf);
            // Outside the shelf and not in preview, the shelf button appears and asks for
            // confirmation before adding; inside the shelf it is hidden.
            if (!inShelf) {
                AppLog.verbose(TAG, "Not Found in shelf");
                if (readingMode != null && readingMode.equals("preview")) {
                    AppLog.verbose(TAG, "Preview mode :: add to shelf not available");
                } else {
                    shelfLayout.setVisibility(View.VISIBLE);
                    shelfLayout.setOnClickListener(shelfListener);
                }
            } else {
                AppLog.verbose(TAG, "Found in shelf");
                AppLog.verbose(TAG, "Found in shelf removing visibility");
                shelfLayout.setVisibility(View.GONE);
            }
        }

    }

    private class ShelfAddTask extends AsyncTask<String, Void, Void> {

        /**
         * Set from the response in doInBackground and read on the UI thread in onPostExecute.
         */
        boolean added = false;
        String action;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... arg0) {
            AppLog.debug(TAG, "ShelfDataAsync :: doInBackground :: start");
            action = arg0[1];

            AppLog.debug(TAG, "ShelfDataAsync : doInBackground:: url==" + arg0[0].replaceAll("/session_key/[^/]*", "/session_key/***"));
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("vol_id", volumeId + ""));
            String jstring = HttpClient2.post(arg0[0], nameValuePairs);
            AppLog.info(TAG, "ShelfDataAsync ::jstring====" + jstring);
            JSONObject _json = null;
            try {
                _json = new JSONObject(jstring);
                // For "addtoshelf" a true status counts as added; for any other action the
                // response's "inShelf" flag must also be true.
                if (_json.getBoolean("status")) {
                    if (action.equalsIgnoreCase("addtoshelf")) {
                        added = true;
                    } else if (_json.getBoolean("inShelf")) {
                        added = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void v) {
            AppLog.debug(TAG, "ShelfDataAsync : onPostExecute:: if start");
            AppLog.debug(TAG, "ShelfDataAsync : onPostExecute:: checkmyshelf==" + added);
            // Only the "addtoshelf" action updates the UI: on success the shelf button is hidden
            // and a toast confirms it, otherwise a failure toast is shown.
            if (action.equalsIgnoreCase("addtoshelf")) {
                if (added) {
                    shelfLayout.setVisibility(View.GONE);
                    AppLog.verbose(TAG, "Added to shelf :: removing visibility");
                    Toast.makeText(context, "Successfully Added in Shelf.", Toast.LENGTH_SHORT).show();
                    AppUtils.trackLocal(context, "Add to Shelf", "clicked", "PdfViewerActivity", 0);
                } else {
                    Toast.makeText(context, "Failed to Add in Shelf.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
