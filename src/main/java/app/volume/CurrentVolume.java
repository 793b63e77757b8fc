/*
 * Holds the one volume open in the reader as static state shared by every caller: its ids, title,
 * key, url, page count, parsed pages and the page numbers downloaded so far. initVolume (or init,
 * which also sets the content id) clears that state and posts a one-minute watchdog on a Handler.
 * setPageCount must be called before updateDownloadPage counts anything, because that method does
 * nothing while the count is zero. Each reported page updates the stored count through
 * DataResetter and CacheClearable and refreshes the progress notification. Once every page is in,
 * it stops the watchdog and broadcasts VOLUME_DOWNLOADED, while the watchdog reports a halted
 * download when a minute passes with no new page.
 */
package app.volume;

import logging.AppLog;
import common.CacheClearable;
import support.DownloadReceiver;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;

import com.android.viewerlib.broadcasts.DownloadServiceHaultedReceiver;
import com.android.viewerlib.utility.RWException;

import java.util.ArrayList;
import java.util.HashMap;

import constants.IntentActions;
import data.DataResetter;
import helper.NotificationHelper;

public abstract class CurrentVolume {

	private static String volumeName;
	private static int pageCount;
	private static int currentPage;
	private static String volumeUrl;
	private static ArrayList tocList;
	private static ArrayList pageList;
	private static HashMap pages;
	private static String volumeId;
	private static String contentId;
	private static String volumeTitle;
	private static String volumeKey;
	private static Context context;
	/**
	 * Created when the class is initialized, so it is bound to the Looper of the thread that first
	 * uses this class, and the watchdog runs on that thread.
	 */
	private static Handler handler = new Handler();
	/**
	 * Distinct page count seen at the previous watchdog run; 0 before any run has recorded a
	 * count, and put back to 0 whenever the timer stops.
	 */
	private static int timerPageCount = 0;
	/**
	 * Keyed and valued by page number, so its size is the count of distinct downloaded pages; null
	 * before initVolume and right after resetState.
	 */
	public static HashMap downloadedPages;
	/**
	 * Cleared to false by resetState; nothing in this class sets it to true.
	 */
	public static boolean isReady = false;
	public static boolean isDownloading;

	// Runs once a minute while a volume downloads; stops when all pages are in
	// or reports a halted download when no new page arrived since the last run.
	private static Runnable updateTimeTask = new Runnable() {
		public void run() {
			// Distinct pages so far, compared both with the page count and with the count stored
			// at the previous run.
			int newpage = downloadedPages.size();
			AppLog.debug(
					"com.android.viewerlib.core.CurrentVolume",
					"mUpdateTimeTask pages_best_fit_generated "
							+ newpage);
			if (newpage >= getPageCount()) {
				setTimerPageCount(0);
				DownloadReceiver.downloadState = 0;
				handler.removeCallbacks(updateTimeTask);
			} else {
				AppLog.debug(
						"com.android.viewerlib.core.CurrentVolume",
						"mUpdateTimeTask timer_page_num "
								+ getTimerPageCount());
				// Equal counts mean no page arrived during the last minute, e.g. 12 pages now and
				// 12 at the previous run.
				if (newpage == getTimerPageCount()){
					
					AppLog.debug("com.android.viewerlib.core.CurrentVolume", "mUpdateTimeTask sending  broadcast >> VIEWER_DOWNLOADSERVICE_HAULTED and removing timer");
					// Integer percentage, e.g. 12 of 40 pages gives 1200 / 40 = 30.
					int nprogress_val =  (newpage *100)/getPageCount();
					
					AppLog.info("com.android.viewerlib.core.CurrentVolume sending broadcast to DownloadServiceHaultedReceiver ");
					Intent ndownloadIntent_haulted = new Intent(getContext(),
							DownloadServiceHaultedReceiver.class);
					ndownloadIntent_haulted.putExtra("progress_value",nprogress_val);
					getContext().sendBroadcast(ndownloadIntent_haulted);
					// The watchdog is not posted again, so it stays stopped until initVolume posts
					// a new one.
					handler.removeCallbacks(updateTimeTask);
				} else {
					AppLog.debug(
							"com.android.viewerlib.core.CurrentVolume",
							"mUpdateTimeTask timer started again");
					// Stores this run's count so that the next run, one minute later, can tell
					// whether any page arrived in between.
					setTimerPageCount(newpage);
					handler.postDelayed(updateTimeTask, 60000);
				}
			}
		}

	};

	public static void setContentId(String cntnt_id) {
		contentId = cntnt_id;
	}

	static Context getContext() {
		return context;
	}

	static Handler getHandler() {
		return handler;
	}

	static Runnable getUpdateTimeTask() {
		return updateTimeTask;
	}

	static int getTimerPageCount() {
		return timerPageCount;
	}

	static void setTimerPageCount(int pageCount) {
		timerPageCount = pageCount;
	}

	/**
	 * resetState must run first: its stopTimer cancels any watchdog left from the previous volume
	 * before the maps are recreated and a fresh run is posted. The reset leaves the page count at
	 * 0, so setPageCount has to follow before downloads are counted.
	 */
	public static void initVolume(Context context, String volume_id,
			String volume_title, String volume_key, String url) {

		AppLog.debug("com.android.viewerlib.core.CurrentVolume", "  SetVolumeId mvolumeId " + volume_id);
		resetState();
		pages = new HashMap();
		volumeId = volume_id;
		downloadedPages = new HashMap();
		volumeTitle = volume_title;
		volumeKey = volume_key;
		volumeUrl = url;
		CurrentVolume.context = context;

		// Starts the progress notification at zero percent and zero pages.
		NotificationHelper.getInstance().showProgress(context, 0, 0);

		// At the first run the stored count is still 0, so if the page count is positive and no
		// page arrived within that minute, the run sees 0 against 0 and reports the download
		// halted.
		handler.postDelayed(updateTimeTask, 60000);

	}

	/**
	 * Opens a volume for the readers: initVolume with the title the volume belongs to as its
	 * content id, which the page downloads need.
	 */
	public static void init(Context context, String volume_id, String volume_key, String content_id,
			String volume_title) {
		initVolume(context, volume_id, volume_title, volume_key, "");
		setContentId(content_id);
	}

	/**
	 * Acts only when the distinct page count has reached the page count. It then stops the
	 * watchdog, sets DownloadReceiver.downloadState to 0 as the watchdog does on completion, and
	 * broadcasts the volume id.
	 */
	private static void sendVolumeReady(Context c) {
		if (downloadedPages.size() >= getPageCount()) {
			stopTimer();
			DownloadReceiver.downloadState = 0;
			Intent intent = new Intent(IntentActions.VOLUME_DOWNLOADED);
			intent.putExtra("volume_id", getVolumeId());
			c.sendBroadcast(intent);
		}
	}

	public static int getCurrentPage() {
		return CurrentVolume.currentPage;
	}

	public static String getVolumeName() {
		return CurrentVolume.volumeName;
	}

	public static int getPageCount() {
		return CurrentVolume.pageCount;
	}

	public static ArrayList getTocList() {
		return CurrentVolume.tocList;
	}

	/**
	 * A missing entry gives error 401. addPage stores each page under its own number, so the 402
	 * branch is reached only if the map holds a page under a different key.
	 */
	public static Page getPage(int page_number) throws RWException {
		if (pages.get(page_number) == null) {
			throw new RWException(401, "Page number is not valid");
		}
		Page p = (Page) pages.get(page_number);
		if (p.getPageNumber() == page_number) {
			return (Page) pages.get(page_number);
		} else {
			throw new RWException(402, "Page not exists");
		}

	}

	public static ArrayList getPageList() {
		return CurrentVolume.pageList;
	}

	public static String getVolumeUrl() {
		return CurrentVolume.volumeUrl;
	}

	public static String getVolumeId() {
		return CurrentVolume.volumeId;
	}

	public static String getVolumeTitle() {
		return CurrentVolume.volumeTitle;
	}

	public static String getContentId() {
		return CurrentVolume.contentId;
	}

	/**
	 * Clears the per-volume fields and cancels the watchdog; currentPage, volumeName, tocList,
	 * pluginList and context keep their values.
	 */
	private static void resetState() {
		AppLog.debug("com.android.viewerlib.core.CurrentVolume", "  initialize mvolumeId setting to null");
		volumeId = null;
		contentId = null;
		pageCount = 0;
		pages = null;
		pageList = null;
		downloadedPages = null;
		volumeTitle = "";
		volumeKey = null;
		volumeUrl = "";
		isReady = false;
		stopTimer();
	}

	/**
	 * Calling this when no run is posted has no effect other than zeroing the stored count.
	 */
	public static void stopTimer() {
		timerPageCount = 0;
		handler.removeCallbacks(updateTimeTask);
	}

	public static void setCurrentPage(int page) {
		CurrentVolume.currentPage = page;
	}

	/**
	 * Records page P as downloaded and brings the stored progress in line with it. A repeated
	 * report of the same page leaves the distinct count unchanged, but the store, the notification
	 * and the completion check still run.
	 */
	public static void updateDownloadPage(Context c, int P) {

		if (CurrentVolume.getPageCount() > 0) {
			if (!downloadedPages.containsKey(P)) {
				downloadedPages.put(P, P);
			}

			// Distinct page count, e.g. after pages 1, 2 and then 2 again it is 2.
			int pages_best_fit_generated = downloadedPages.size();
			AppLog.info("com.android.viewerlib.core.CurrentVolume setDownloadPageWise pages_best_fit_generated "
					+ pages_best_fit_generated);

			DataResetter DataRestter = new DataResetter();
			Cursor cursor = DataRestter.queryVolume(CurrentVolume.getVolumeId());
			// The cursor is always closed by the finally block below, and getInt is read without
			// moving the cursor first.
			try {
			if (cursor != null && cursor.getCount() > 0) {
				int downloadPages = cursor.getInt(cursor
						.getColumnIndex("downloadPages"));
				int totalPages = cursor.getInt(cursor
						.getColumnIndex("totalPages"));
				cursor.close();
				AppLog.info("com.android.viewerlib.core.CurrentVolume setDownloadPageWise downloadPages "
						+ downloadPages);
				AppLog.info("com.android.viewerlib.core.CurrentVolume setDownloadPageWise downloadPages "
						+ downloadPages
						+ " pages_best_fit_generated "
						+ pages_best_fit_generated);

				// Keep the stored download count in line with the pages
				// generated so far, capped at the page count
				if (downloadPages < pages_best_fit_generated) {
					AppLog.info("com.android.viewerlib.core.CurrentVolume setDownloadPageWise updating download pages to "
							+ pages_best_fit_generated);
					DataRestter.updateDownloadPages(
							CurrentVolume.getVolumeId(),
							pages_best_fit_generated);
				} else if (totalPages > 0
						&& downloadPages > CurrentVolume.getPageCount()) {
					AppLog.info("com.android.viewerlib.core.CurrentVolume setDownloadPageWise hardcoding updating download pages to page count > "
							+ CurrentVolume.getPageCount());
					// A stored count above the page count, e.g. 45 for a 40-page volume, is
					// written back as 40.
					DataRestter.updateDownloadPages(
							CurrentVolume.getVolumeId(),
							CurrentVolume.getPageCount());
				}

				// CacheClearable gets the in-memory distinct count on every call, whichever branch
				// ran above.
				CacheClearable clearer = new CacheClearable();
				clearer.updateDownloadedPages(getVolumeId(),
						pages_best_fit_generated);

				// Compares the count read before the update above, so this holds only when the
				// store already matched, e.g. on a repeated report of a page. The notification
				// then goes to 100 only if that count also equals the page count.
				if (totalPages > 0
						&& downloadPages == pages_best_fit_generated) {

					AppLog.info("com.android.viewerlib.core.CurrentVolume setDownloadPageWise downloadPages ==  pages_best_fit_generated "
							+ pages_best_fit_generated);

					if (CurrentVolume.getPageCount() == downloadPages) {
						NotificationHelper.getInstance().showProgress(c, 100,
								downloadPages);
					}
				} else {
					// Percentage from the in-memory count, e.g. 30 of 40 pages gives 3000 / 40 =
					// 75.
					int progress_value = (pages_best_fit_generated * 100)
							/ CurrentVolume.getPageCount();

					AppLog.info("com.android.viewerlib.core.CurrentVolume createNotification setDownloadPageWise progress_value "
							+ progress_value);
					NotificationHelper.getInstance().showProgress(c,
							progress_value, pages_best_fit_generated);

				}
			}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// Runs after the cursor is released and even when the store had no row for this
			// volume, so the completion broadcast depends only on the in-memory count.
			sendVolumeReady(c);
		}
	}

	public static void setVolumeName(String name) {
		CurrentVolume.volumeName = name;
	}

	public static void setPageCount(int count) {

		AppLog.debug("com.android.viewerlib.core.CurrentVolume", "  setPageCount mpageCount " + count);

		CurrentVolume.pageCount = count;
	}

	public static void setTocList(ArrayList list) {
		CurrentVolume.tocList = list;
	}

	/**
	 * Stores a page under its number, replacing any earlier page with that number. Numbers from 0
	 * up to and including pageCount are accepted and others give error 401. initVolume must have
	 * created the page map first.
	 */
	public static boolean addPage(int page_number, String page_text)
			throws RWException {

		if (Integer.valueOf(pageCount) == null)
			throw new RWException(403, "Page count is null");

		if (page_number < 0 || page_number > pageCount) {
			throw new RWException(401,
					"Page number is less than zero or greater than page count");
		}

		Page p = new Page();
		p.setPageNumber(page_number);
		p.setPageText(page_text);

		pages.put(page_number, p);
		return true;

	}

	public static void setPageList(ArrayList list) {
		CurrentVolume.pageList = list;
	}

	private static ArrayList pluginList;

	public static void setPluginList(ArrayList list) {
		CurrentVolume.pluginList = list;
	}

	public static ArrayList getPluginList() {
		return CurrentVolume.pluginList;
	}
}
