/*
 * Shows the download queue stored in the downloads table as a grid and lets the user stop or
 * resume all downloads, delete or clear the whole queue, or delete one volume. Each screen refresh
 * asks DataResetter for a fresh cursor and hands it to the DownloadQueue adapter, or shows the
 * empty view when there are no rows. Broadcasts for queue updates, progress and completion go to
 * an inner receiver that swaps the adapter cursor and adjusts the start/stop menu item. That
 * item's title doubles as the stop/resume state. The menu items stay null until the options menu
 * is created, so code that can run earlier checks them first.
 */
package com.android.viewerlib.serviceManager;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import ui.BaseActivity;

import com.android.viewerlib.views.MyTextView;

import common.AppInit;
import logging.AppLog;

import constants.IntentActions;

import data.DataResetter;
import download.DownloadQueue;
import helper.NotificationHelper;

import java.util.ArrayList;

import app.settings.AppConfig;
import app.settings.BoolResources;
import resources.BriefFragment;
import app.settings.ClipIds;
import app.settings.ClipLayouts;
import app.settings.MenuIds;

import app.util.AppUtils;

import app.volume.CurrentVolume;

/**
 * The receiver registered in onCreate is unregistered in onDestroy, and onResume refreshes the
 * grid each time the screen comes to the front.
 */
public class DownloadServiceActivity extends BaseActivity {
    private GridView downloadGrid;
    private DataResetter downloadTable;
    private Context appContext;
    private MyTextView emptyView;
    /**
     * Always the same object as this; the anonymous dialog listeners use it as the Context for
     * toasts.
     */
    private DownloadServiceActivity activity;
    /**
     * Stays null when the table was empty at creation, because only showList creates it;
     * refreshCursor and the receiver then skip the adapter update.
     */
    private DownloadQueue mDownloadAdapter;
    private DownloadProgressReceiver downloadReceiver;
    /**
     * Both are assigned in onCreateOptionsMenu, so they are null while onCreate runs and until the
     * menu is first built.
     */
    private MenuItem start_stop_download, delete;
    private ProgressBar progressBar;

    public DownloadServiceActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debug("com.android.viewerlib.activity.DownloadServiceActivity", " onCreate");
        // setting up the view
        appContext = this;
        activity = this;
        setContentView(ClipLayouts.downloadActivity);

        setActionBarTitle("    My Downloads");
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff5722")));

        downloadTable = new DataResetter();

        emptyView = (MyTextView) findViewById(ClipIds.emptyText);
        progressBar = (ProgressBar) findViewById(ClipIds.progressBar);
        downloadGrid = (GridView) findViewById(ClipIds.downloadGrid);
        // The progress bar stays visible and the grid hidden until loadList decides between
        // showList and showEmptyWall.
        progressBar.setVisibility(View.VISIBLE);
        downloadGrid.setVisibility(View.GONE);
        //adjust the GridView number of columns
        updateGridColumns();

        // listen for download updates
        downloadReceiver = new DownloadProgressReceiver();
        // From Android 13 a runtime receiver can take an export flag; RECEIVER_EXPORTED lets these
        // three actions arrive from senders outside the app as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(downloadReceiver, new IntentFilter(IntentActions.downloadQueueUpdate), Context.RECEIVER_EXPORTED);
            this.registerReceiver(downloadReceiver, new IntentFilter(IntentActions.downloadProgress), Context.RECEIVER_EXPORTED);
            this.registerReceiver(downloadReceiver, new IntentFilter(IntentActions.downloadComplete), Context.RECEIVER_EXPORTED);

        } else {
            // Older versions have no export flag, so the plain overload is used with the same
            // three filters.
            this.registerReceiver(downloadReceiver, new IntentFilter(IntentActions.downloadQueueUpdate));
            this.registerReceiver(downloadReceiver, new IntentFilter(IntentActions.downloadProgress));
            this.registerReceiver(downloadReceiver, new IntentFilter(IntentActions.downloadComplete));
        }
        // track page view
        AppUtils.trackPageView(appContext, "DownloadServiceActivity");

        //getting the available downloads and initialising the views
        loadList();

    }

    /**
     * creates the options menu
     * calls updateMenuOptions for deciding which button to show
     *
     * @param menu input menu object
     * @return true to show the menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        AppLog.debug("com.android.viewerlib.activity.DownloadServiceActivity", " onCreateOptionsMenu");
        this.getMenuInflater().inflate(MenuIds.downloadMenu, menu);

        // The items are looked up again on every inflate, so a menu rebuilt by
        // invalidateOptionsMenu gets fresh references.
        start_stop_download = menu.findItem(ClipIds.startStopDownload);
        delete = menu.findItem(ClipIds.delete);
        // Runs only after both findItem calls, because updateMenuOptions uses start_stop_download
        // without a null check.
        updateMenuOptions();

        return true;
    }

    /**
     * hides the start/stop button when everything is processed,
     * otherwise shows one of the two titles:
     * 1. Stop Download - when the download service is running
     * 2. Resume Download - when it is not running
     */
    private void updateMenuOptions() {
        // The title text chosen here is read back in onOptionsItemSelected to decide between
        // stopping and resuming, so both strings must match exactly.
        if (isAllProcessed()) {
            //nothing left to download. Action menu should be hidden
            AppLog.debug("com.android.viewerlib.activity.DownloadServiceActivity", " setMenuOptions start_stop_download hiding ");
            start_stop_download.setVisible(false);
        } else {
            //download has downloading volume. Action menu button will depend upon the service is running or not
            boolean is_service_running = AppUtils.isServiceRunning(appContext, DownloadService.class);
            AppLog.debug("com.android.viewerlib.activity.DownloadServiceActivity", " setMenuOptions start_stop_download showing  is_service_running " + is_service_running);
            if (is_service_running) {
                start_stop_download.setTitle("Stop Download");
            } else {
                start_stop_download.setTitle("Resume Download");
            }
        }
    }

    /**
     * @return true when there is no volume available for downloading
     */
    private boolean isAllProcessed() {
        // Uses its own local DataResetter rather than the field, and closes the cursor before
        // returning.
        DataResetter downloadTable = new DataResetter();
        Cursor cursor1;
        cursor1 = downloadTable.getAllDownloads();
        boolean all_processed = true;
        // A null or empty cursor leaves all_processed true. Rows with is_processed 0 or 2 count as
        // pending and every other value counts as done. For example, rows with values 1, 1, 2 give
        // false because of the 2.
        if (cursor1 != null && cursor1.getCount() > 0) {
            // Reads start at the cursor's current row and stop after the last row, with no early
            // exit once a pending row is found.
            while (!cursor1.isAfterLast()) {
                int is_processed = cursor1.getInt(cursor1.getColumnIndex("is_processed"));
                if (is_processed == 0 || is_processed == 2) {
                    all_processed = false;
                }
                cursor1.moveToNext();
            }
        }
        AppLog.debug("com.android.viewerlib.activity.DownloadServiceActivity", " setMenuOptions all_processed " + all_processed);
        if (cursor1 != null)
            cursor1.close();
        return all_processed;
    }

    /**
     * 1. stop download - can be invoked only when there is a downloading volume
     * 2. resume download - can be invoked when downloading has been stopped
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // The current title tells which action to take: "Stop Download" stops, and any other title
        // resumes.
        if (id == ClipIds.startStopDownload) {
            //when to perform stop download
            if (start_stop_download.getTitle().equals("Stop Download")) {
                // The title changes before the services are told to stop, so the menu reflects the
                // new state at once.
                start_stop_download.setTitle("Resume Download");
                Toast.makeText(activity, "Downloading has been stopped.", Toast.LENGTH_LONG).show();
                common.DownloadReceiver.status = 0;
                // stop downloading
                CurrentVolume.stop();
                // CurrentVolume.stop runs first, then AppInit.stopDownloads.
                AppInit.stopDownloads();
                AppUtils.trackEvent(appContext, "Stop Download : all", "clicked", "DownloadServiceActivity", 0);
            } else {
                // Without a network the method returns before the title changes, so the menu still
                // offers "Resume Download".
                if (!AppUtils.isNetworkAvailable(appContext)) {
                    this.showMessage("Sorry, no internet connectivity.");
                    return true;
                }
                start_stop_download.setTitle("Stop Download");

                // reset the volumes whose is_processed is 2
                DataResetter downloadTable = new DataResetter();
                Cursor cursor1;
                // Before restarting, each row with is_processed 2 goes through resetStatus and
                // setDownloadable(volumeId, true); rows with 0 are left as they are.
                cursor1 = downloadTable.getAllDownloads();
                if (cursor1 != null && cursor1.getCount() > 0) {
                    while (!cursor1.isAfterLast()) {
                        int is_processed = cursor1.getInt(cursor1.getColumnIndex("is_processed"));
                        String volumeId = cursor1.getString(cursor1.getColumnIndex("vid"));
                        if (is_processed == 2) {
                            downloadTable.resetStatus(volumeId);
                            downloadTable.setDownloadable(volumeId, true);
                        }
                        cursor1.moveToNext();
                    }
                }
                if (cursor1 != null)
                    cursor1.close();
                // start downloading
                AppInit.startDownloads();
                Toast.makeText(activity, "Downloading has been started.", Toast.LENGTH_LONG).show();
                AppUtils.trackEvent(appContext, "Resume Download : all", "clicked", "DownloadServiceActivity", 0);
            }
            return true;
        }
        if (id == ClipIds.delete) {
            showClearDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public entry that opens the single-delete prompt for the row at the given grid position.
     */
    public void deleteSingle(int position) {

        showDeleteDialog(position);
    }

    /**
     * 1. Delete along with all related files
     * 2. Clear - clears the volume from list along with all related files
     */
    private void showClearDialog() {
        // This cursor stays open while the dialog is shown; the "Yes" branch walks it and the
        // dismiss listener closes it.
        final Cursor cursor = downloadTable.getAllDownloads();
        // An empty queue shows no dialog at all.
        if (cursor.getCount() < 1) {
            cursor.close();
            return;
        }
        AlertDialog clearDialog = new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Do you also  want to remove from offline storage?")
                .setPositiveButton("Yes", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // "Yes" stops both the current volume and the download queue, collects
                        // every vid, cancels each notification, then passes the ids to
                        // deleteViewerData.
                        AppLog.debug("com.android.viewerlib.activity.DownloadServiceActivity", " prompt_clearAll yes stopping service");
                        CurrentVolume.stop();
                        AppInit.stopDownloads();
                        ArrayList<String> volumeIds = new ArrayList<String>();
                        if (cursor != null && cursor.getCount() > 0) {
                            while (!cursor.isAfterLast()) {
                                String volumeId = cursor.getString(cursor.getColumnIndex("vid"));
                                AppLog.debug("com.android.viewerlib.activity.DownloadServiceActivity", " prompt_clearAll yes volume_id " + volumeId);
                                volumeIds.add(volumeId);

                                NotificationHelper.getInstance().cancelDownload(appContext, volumeId);

                                cursor.moveToNext();
                            }
                        }
                        if (cursor != null)
                            cursor.close();
                        AppLog.debug("com.android.viewerlib.activity.DownloadServiceActivity", " prompt_clearAll yes deleteViewerData ");
                        AppConfig.getInstance().deleteViewerData(volumeIds);
                        // Switches straight to the empty view; the adapter is not refreshed.
                        showEmptyWall();
                        AppUtils.trackEvent(appContext, "Delete : all", "clicked", "DownloadServiceActivity", 0);
                    }
                })
                .setNegativeButton("Clear only", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike "Yes", this branch does not call CurrentVolume.stop or
                        // deleteViewerData; it cancels notifications and empties the table through
                        // clearAll.
                        AppInit.stopDownloads();
                        // Queries again instead of reading the outer cursor, so the outer one is
                        // left for the dismiss listener to close.
                        Cursor cursor = downloadTable.getAllDownloads();
                        if (cursor != null && cursor.getCount() > 0) {
                            while (!cursor.isAfterLast()) {
                                String volume_id = cursor.getString(cursor.getColumnIndex("vid"));

                                NotificationHelper.getInstance().cancelDownload(appContext, volume_id);

                                cursor.moveToNext();
                            }
                        }
                        if (cursor != null)
                            cursor.close();
                        downloadTable.clearAll();
                        showEmptyWall();
                        AppUtils.trackEvent(appContext, "Clear : all", "clicked", "DownloadServiceActivity", 0);
                    }
                })
                .create();
        // Dismissal closes the outer cursor on every path, including back press or the "Clear
        // only" branch, which never touch it.
        clearDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cursor.close();
            }
        });
        clearDialog.show();
    }

    private void showDeleteDialog(int pos) {
        // The vid is read right after getDownloadAt, before the row count is checked.
        final Cursor cursor = downloadTable.getDownloadAt(pos);
        final String volumeId = cursor.getString(cursor.getColumnIndex("vid"));

        final ArrayList<String> volumeIds = new ArrayList<String>();
        // The id goes into the list only when the cursor has a row; an empty list means
        // deleteViewerData gets no ids.
        if (cursor.getCount() > 0) {
            //add in array list
            volumeIds.add(volumeId);
        }
        // Closed before the dialog opens because both values it needs are already copied into
        // final locals.
        cursor.close();

        new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("This will delete from offline storage ")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Downloads stop while the volume's data is deleted and its notification
                        // cancelled, then restart so the remaining queue carries on.
                        AppInit.stopDownloads();
                        AppConfig.getInstance().deleteViewerData(volumeIds);

                        NotificationHelper.getInstance().cancelDownload(appContext, volumeId);

                        //fetching new list and passing to adapter
                        AppInit.startDownloads();
                        // Rebuilds the grid from a fresh query so the deleted row disappears.
                        refreshCursor();
                        AppUtils.trackEvent(appContext, "Delete : single :", "clicked", "DownloadServiceActivity", 0);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    // keeps the grid updated
    public void refreshCursor() {
        AppLog.debug("com.android.viewerlib.activity.DownloadServiceActivity", " refreshCursor");
        // Gives the new cursor to the adapter through updateCursor and changeCursor, and shows the
        // empty view if the new result has no rows.
        Cursor reset_cursor = downloadTable.getAllDownloads();
        if (reset_cursor != null) {
            if (mDownloadAdapter != null) {
                mDownloadAdapter.updateCursor(reset_cursor);
                mDownloadAdapter.changeCursor(reset_cursor);
                if (reset_cursor.getCount() < 1) {
                    showEmptyWall();
                }
            } else {
                // Without an adapter the cursor is closed here and no grid is built.
                reset_cursor.close();
            }

        }
        // Rebuilds the menu, which calls onCreateOptionsMenu again and recomputes the start/stop
        // title.
        invalidateOptionsMenu();
    }

    public void openDocument(String volume_id) {
        // Delegates to AppConfig with type "pdf" and the given volume id.
        AppConfig.getInstance().openVolume(appContext, "pdf", volume_id, false);
    }

    // Fetches the available downloads from the database
    // Either shows the available files or empty view
    private void loadList() {

        // A non-empty cursor is handed to showList and stays open for the adapter; a null or empty
        // one is closed before the empty view is shown.
        Cursor reset_cursor = new DataResetter().getAllDownloads();
        if (reset_cursor != null && reset_cursor.getCount() > 0) {
            showList(reset_cursor);
        } else {
            if (reset_cursor != null)
                reset_cursor.close();
            showEmptyWall();
        }
    }

    /**
     * Custom function for determaining the number of columns
     * to show in case of different screen sizes.
     */
    private void updateGridColumns() {
        // Defaults to 3 columns when the fixedColumns resource is true; otherwise the count comes
        // from AppUtils.getColumnCount for the current screen width in pixels.
        int width = AppUtils.getDisplayMetrics(appContext).widthPixels;
        int columnCount = 3;
        if (!this.getResources().getBoolean(BoolResources.fixedColumns)) {
            columnCount = AppUtils.getColumnCount(width);
        }
        this.downloadGrid.setNumColumns(columnCount);
        this.downloadGrid.invalidate();
    }

    // shows list of available files
    private void showList(Cursor cursor) {

        // Swaps the progress bar for the grid and builds a new adapter around the given cursor.
        progressBar.setVisibility(View.GONE);
        downloadGrid.setVisibility(View.VISIBLE);
        mDownloadAdapter = new DownloadQueue(this, cursor, 0);
        downloadGrid.setAdapter(mDownloadAdapter);
    }

    // initializes the views in case of no files on download queue
    public void showEmptyWall() {
        // Can run from onCreate before the menu exists, so each menu item is hidden only if it is
        // not null.
        AppLog.debug("com.android.viewerlib.activity.DownloadServiceActivity", " showEmptyWall ");
        downloadGrid.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(BriefFragment.emptyDownloads);
        if (delete != null) {
            delete.setVisible(false);
        }
        if (start_stop_download != null) {
            AppLog.debug("com.android.viewerlib.activity.DownloadServiceActivity", " showEmptyWall start_stop_download hiding");
            start_stop_download.setVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.debug("com.android.viewerlib.activity.DownloadServiceActivity", " onResume");
        // Runs after onCreate on first start too, so the list is queried again right after
        // loadList.
        refreshCursor();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A single unregister removes the receiver for all three filters registered in onCreate.
        this.unregisterReceiver(downloadReceiver);
    }

    // handles the download update broadcasts
    public class DownloadProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Queue updates and progress are handled the same way: a non-empty fresh cursor
            // replaces the adapter's cursor.
            if (action.equals(IntentActions.downloadQueueUpdate)) {
                Cursor reset_cursor = downloadTable.getAllDownloads();
                // An empty result or a missing adapter only closes the cursor; the grid is not
                // switched to the empty view here.
                if (reset_cursor != null && reset_cursor.getCount() > 0 && mDownloadAdapter != null) {
                    mDownloadAdapter.updateCursor(reset_cursor);
                    mDownloadAdapter.changeCursor(reset_cursor);
                } else if (reset_cursor != null) {
                    reset_cursor.close();
                }

            }
            if (action.equals(IntentActions.downloadProgress)) {
                Cursor reset_cursor = downloadTable.getAllDownloads();
                if (reset_cursor != null && reset_cursor.getCount() > 0 && mDownloadAdapter != null) {
                    mDownloadAdapter.updateCursor(reset_cursor);
                    mDownloadAdapter.changeCursor(reset_cursor);
                } else if (reset_cursor != null) {
                    reset_cursor.close();
                }

            }
            // Completion only updates the start/stop menu item, using the same rules as
            // updateMenuOptions; the grid is left as it is.
            if (action.equals(IntentActions.downloadComplete)) {
                AppLog.debug("com.android.viewerlib.activity.DownloadServiceActivity", " Broadcast_Progress VIEWER_DOWNLOAD_SERVICE_COMPLETE");
                if (isAllProcessed()) {
                    if (start_stop_download != null) {
                        AppLog.debug("com.android.viewerlib.activity.DownloadServiceActivity", " Broadcast_Progress start_stop_download hiding");
                        start_stop_download.setVisible(false);
                    }
                } else {
                    //download has downloading volume. Action menu button will depend upon the service is running or not

                    boolean is_service_running = AppUtils.isServiceRunning(appContext, DownloadService.class);
                    AppLog.debug("com.android.viewerlib.activity.DownloadServiceActivity", " setMenuOptions start_stop_download showing  is_service_running " + is_service_running);
                    // The menu may not be created yet, so the title update is skipped.
                    if (start_stop_download == null) {
                        return;
                    }
                    if (is_service_running) {
                        start_stop_download.setTitle("Stop Download");
                    } else {
                        start_stop_download.setTitle("Resume Download");
                    }
                }
            }
        }

    }
}
