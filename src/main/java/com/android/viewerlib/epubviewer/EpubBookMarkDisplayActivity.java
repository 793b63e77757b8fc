/*
 * Shows the bookmarks passed in by the caller and hands the possibly edited list back as the
 * activity result. A tap returns RESULT_OK with the list, the tapped position as a string, and
 * whether anything was removed. A long press opens a dialog whose Remove button deletes that
 * bookmark from the shared list and refreshes the adapter. Back returns RESULT_CANCELED with the
 * same list and flag, so the caller still receives any deletions when nothing was selected. The
 * document extra supplies the name and id used in the screen-tracking title.
 */
package com.android.viewerlib.epubviewer;

import logging.AppLog;
import common.CacheClearable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import epub.storage.Bookmark;

import app.settings.AppConfig;
import app.settings.ClipIds;
import app.settings.ClipLayouts;
import app.settings.ResAnim;

import app.util.AppUtils;

public class EpubBookMarkDisplayActivity extends Activity
{
	/**
	 * Raw list of Bookmark objects shared by the adapter and both listeners; removals made here
	 * are what the caller receives.
	 */
	private ArrayList bookmarks;
	private static String TAG = "com.ralvotor.app.v3.epubviewer.EpubBookMarkDisplayActivity";
	/**
	 * Becomes true once any bookmark is removed and is returned under "Changed Flag".
	 */
	private boolean changed = false;
	private String sessionKey;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		Bundle ext=i.getExtras();
		context = this;
		// Precondition: the launch intent carries extras holding a serializable bkmrklist of
		// Bookmark items and a document extra.
		bookmarks = (ArrayList) ext.getSerializable("bkmrklist");

		setContentView( ClipLayouts.bookmarkList);  
		sessionKey = AppUtils.getStoredAccount(context);
		ListView list = (ListView)findViewById( ClipIds.list);
		// Created before the listeners so that the Remove handler can capture it and refresh the
		// list.
		BookmarkAdapter adapter = new BookmarkAdapter(this);

		list.setDividerHeight(1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long duration)
			{
				AppLog.trace(TAG, "clicked::pos " + position);
				Intent i = new Intent();
				i.putExtra("bkmrklist", bookmarks);
				// The zero-based position is sent as a string, so tapping the third row sends "2".
				i.putExtra("Clicked Bookmark", "" + position);
				// Tells the caller whether bookmarks were removed before this selection was made.
				i.putExtra("Changed Flag", changed);
				setResult(Activity.RESULT_OK, i);
				AppUtils.trackAction(context, "Bookmark", "selected", "EpubBookMarkDisplayActivity", 0);
				finish();
				// Called after finish so the transition applies to closing this screen.
				overridePendingTransition(ResAnim.enter, ResAnim.exit);
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					final int position, long id)
			{
				AppLog.trace(TAG, "long clicked::pos " + position);
				AlertDialog.Builder a_builder = new AlertDialog.Builder(EpubBookMarkDisplayActivity.this);
				a_builder.setTitle("Remove bookmark");

				a_builder.setCancelable(true);
				// The positive button is labelled Cancel and only dismisses the dialog; Remove is
				// attached to the negative button.
				a_builder.setPositiveButton(
						"Cancel",
						new DialogInterface.OnClickListener()
{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
							}
						});

				a_builder.setNegativeButton(
						"Remove",
						new DialogInterface.OnClickListener()
{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{


								// The position is final so this inner listener can capture it; it
								// removes the long-pressed bookmark from the list that is
								// returned.
								bookmarks.remove(position);
								// Without this call the ListView keeps its old count and rows
								// after the removal.
								adapter.notifyDataSetChanged();
								changed = true;
								AppUtils.trackAction(context, "Bookmark-delete-dialog",
										"deleted",
										"EpubBookMarkDisplayActivity", 0);
							}
						});

				AlertDialog dialog = a_builder.create();
				dialog.show();
				AppUtils.trackAction(context, "Bookmark-delete-dialog", "open", "EpubBookMarkDisplayActivity", 0);
				return true;
			}
		});

		// The document extra must implement CacheClearable; only its name and id are read.
		CacheClearable cabs = (CacheClearable) ext.getSerializable("document");
		String rw_token = null;
		if (sessionKey != null) 
		{
			rw_token = AppConfig.getInstance().getRWTokenOrEmpty(context);
		}
		String activity_title = null;

		if (rw_token != null) 
		{
			activity_title = "Epubviewer : Bookmarks : " + cabs.getDocumentName() + " : " + cabs.getDocumentId()
					+ " #AppVersion : " + AppUtils.getAppVersion(getApplicationContext());
		} 
		else 
		{
			activity_title = "Epubviewer : Bookmarks : " + cabs.getDocumentName() + " : " + cabs.getDocumentId() + " #AppVersion : " + AppUtils.getAppVersion(getApplicationContext());
		}
		// In either branch the tracked title joins the section, document name, document id and app
		// version.
		AppUtils.trackScreen(context, activity_title);
	}

	/**
	 * Reads the outer bookmarks list directly, so a removal shows once notifyDataSetChanged is
	 * called.
	 */
	protected class BookmarkAdapter extends BaseAdapter
	{
		private Context context;

		public BookmarkAdapter(Context ctx)
		{
			this.context = ctx;
		}

		@Override
		public int getCount()
		{

			return bookmarks.size();	
		}

		@Override
		public Object getItem(int pos)
		{
			return null;
		}

		@Override
		public long getItemId(int pos)
		{
			return 0;
		}

		@Override
		public View getView(int pos, View row, ViewGroup parent)
		{

			// Reuses the recycled row when one is offered and inflates a row only when none is.
			if (row == null)
			{
				LayoutInflater rwinflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = rwinflater.inflate( ClipLayouts.bookmarkRow, parent,
						false);
			}
			TextView bkmrkName = (TextView) row.findViewById( ClipIds.bookmarkTitle);

			bkmrkName.setText(""
							+ ((Bookmark) (bookmarks.get(pos)))
							.getTitle());



			TextView chapterName = (TextView) row.findViewById( ClipIds.bookmarkChapter);

			chapterName
			.setText(""
					+ ((Bookmark) (bookmarks.get(pos)))
					.getPath());



			TextView pageNumber = (TextView) row.findViewById( ClipIds.bookmarkIndex);
			// The displayed index is one-based, so position 0 shows "1.".
			pageNumber.setText((pos + 1) + ".");

			AppLog.verbose(TAG ,"name::" + ((Bookmark) (bookmarks.get(pos)))
					.getPath());

			Date created = ((Bookmark) bookmarks.get(pos)).getDate();
			TextView date = (TextView) row.findViewById( ClipIds.bookmarkDate);

			// The pattern gives an abbreviated month, a two-digit day and a four-digit year,
			// followed by a trailing space.
			date.setText("Bookmarked on: " +  new SimpleDateFormat("LLL dd, yyyy ").format(created));

			TextView time = (TextView) row.findViewById( ClipIds.bookmarkTime);

			// Uses a 12-hour clock with an AM/PM marker, for example " At: 03:07 PM".
			time.setText("" + " At: " +  new SimpleDateFormat("hh:mm aa").format(created));
			return row;
		}

	}

	/**
	 * The Back path: the list and the changed flag are returned even though no bookmark was
	 * picked.
	 */
	private void finishWithResult()
	{
		Intent i = new Intent();
		i.putExtra("bkmrklist", bookmarks);
		i.putExtra("Changed Flag", changed);
		setResult(Activity.RESULT_CANCELED, i);
		finish();
		overridePendingTransition(ResAnim.enter, ResAnim.exit);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Returning true consumes the key, so Back only runs finishWithResult.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			finishWithResult();
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}
}
