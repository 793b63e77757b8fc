/*
 * Lists the table of contents held in EpubViewerActivity.pages and returns the tapped entry's
 * index to the caller. The one-based current_page extra marks which row gets the selected
 * background. A tap sets RESULT_OK with the zero-based position as a string under "Clicked Topic"
 * and closes with the viewer's transition. Back closes without setting a result. The document
 * extra supplies the name and id for the screen-tracking title.
 */
package com.android.viewerlib.epubviewer;

import common.CacheClearable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.settings.AppConfig;
import app.settings.ClipIds;
import app.settings.ClipLayouts;
import app.settings.DrawableIds;
import app.settings.ResAnim;

import app.util.AppUtils;

/**
 * <code>Shows the table of contents of an Epub document and returns the selected entry</code>
 */
public class EpubChapterListActivity extends Activity
{

	/**
	 * One-based page from the caller; the default of 0 highlights no row.
	 */
	private int currentPage;
	private Context context;
	private String sessionKey;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent i = getIntent();
		context = this;
		currentPage = i.getIntExtra("current_page", 0);
		Bundle ext = i.getExtras();
		
		setContentView(ClipLayouts.chapterList);
		sessionKey = AppUtils.getStoredAccount(context);
		ListView list = (ListView)findViewById( ClipIds.list);
		ChapterAdapter adapter = new ChapterAdapter(this);

		list.setDividerHeight(1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long duration)
			{
				Intent i = new Intent();
				// Sent as a string, so tapping the first entry returns "0".
				i.putExtra("Clicked Topic", "" + position);
				setResult(Activity.RESULT_OK, i);
				AppUtils.trackAction(context, "Toc", "selected", "EpubChapterListActivity", 0);
				finish();
				overridePendingTransition(ResAnim.enter, ResAnim.exit);
			}
		});

		CacheClearable cabs = (CacheClearable) ext.getSerializable("document");
		String rw_token = null;
		if (sessionKey != null) 
		{
			rw_token = AppConfig.getInstance().getRWTokenOrEmpty(context);
		}
		String activity_title = null;

		// In either branch the title joins the section, document name, document id and app
		// version.
		if (rw_token != null) 
		{
			activity_title = "Epubviewer : TOC : " + cabs.getDocumentName() + " : " + cabs.getDocumentId()
					+ " #AppVersion : " + AppUtils.getAppVersion(getApplicationContext());
		} 
		else 
		{
			activity_title = "Epubviewer : TOC : " + cabs.getDocumentName() + " : " + cabs.getDocumentId() + " #AppVersion : " + AppUtils.getAppVersion(getApplicationContext());
		}
		AppUtils.trackScreen(context, activity_title);
	}

	protected class ChapterAdapter extends BaseAdapter
	{

		private Context context;

		public ChapterAdapter(Context ctx)
		{
			this.context = ctx;
		}

		@Override
		public int getCount() 
		{

			// Reads a static list on the viewer activity, which must already be filled when this
			// screen opens.
			return EpubViewerActivity.pages.size();
		}

		@Override
		public Object getItem(int pos)
		{
			return null;
		}

		@Override
		public long getItemId(int pos)
		{
			return pos;
		}

		@Override
		public View getView(int pos, View row, ViewGroup parent)
		{
			// A fresh row is inflated on every call, ignoring any recycled view, so a highlighted
			// background never carries over to another position.
			LayoutInflater rwinflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = rwinflater.inflate( ClipLayouts.chapterRow, parent, false);
			
			TextView rowName = (TextView) row.findViewById( ClipIds.chapterName);

			rowName.setText("" + ((TocEntry) (EpubViewerActivity.pages.get(pos)))
					.getName());

			TextView pageDecimal = (TextView) row.findViewById( ClipIds.chapterIndex);
			pageDecimal.setText((pos + 1) + ".");

			// For example, current_page 3 highlights position 2, the third row.
			if (pos == (currentPage - 1))
			{
				LinearLayout background = (LinearLayout) row.findViewById( ClipIds.chapterRow);
				background.setBackgroundResource( DrawableIds.selectedRow);
			}

			return row;
		}

	}

	/**
	 * Closes without calling setResult, so the caller receives the default RESULT_CANCELED with no
	 * data.
	 */
	private void closeList()
	{
		finish();
		overridePendingTransition(ResAnim.enter, ResAnim.exit);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			closeList();
			// Returning true consumes Back so that only closeList handles it.
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}
}
