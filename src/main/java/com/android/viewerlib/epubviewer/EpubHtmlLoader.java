package com.android.viewerlib.epubviewer;

import android.content.Context;
import android.database.Cursor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import logging.AppLog;

import epub.storage.ContentArchive;
import epub.storage.FileUtils;
import app.storage.FileManager;
import data.PageRecord;

/**
 * Builds one merged HTML file for an Epub from the pages stored in the archive and reads its table
 * of contents.
 */
public class EpubHtmlLoader 
{
	private Context context;
	private ContentArchive database;
 	private  int pageId;
	private String cacheFileName;
	private static String TAG = "com.ralvotor.app.epubviewer.EpubHTMLloader" ;
	
	public EpubHtmlLoader(Context context, int page_id,ContentArchive database) 
	{
		this.context  = context;
		this.database = database;
		pageId = page_id;
		// The cache file name comes only from the page id, so each id maps to one cached merged
		// document.
		cacheFileName = FileUtils.hashBookUrl(Integer.toString(
				page_id));
		
	}

	public String buildPageFile() 
	{
	/* 
	* First look out for the file in application cache directory.
	* If the Page HTML already present then simply return it ,  no database call needed
	*/
		File file = FileManager.findCacheFile(context,  cacheFileName);
		// Nothing is cached yet, so the merged file is built from every stored page, not just this
		// page id.
		if (file == null) 
		{
			file = new File(context.getCacheDir().getAbsolutePath(),
					cacheFileName);

			List<PageRecord> records = new ArrayList<PageRecord>();
			
			Cursor page_cursor = database.queryHtml();
			// An archive with no pages yields null instead of an empty document.
			if(page_cursor.getCount() == 0)
			{
				page_cursor.close();
				return null;
			}

			if (page_cursor.moveToFirst()) {
				do {

					records.add(new PageRecord(Integer.parseInt(page_cursor.getString(page_cursor
							.getColumnIndex("id"))), page_cursor.getString(page_cursor
							.getColumnIndex("file_name")), page_cursor.getString(page_cursor
							.getColumnIndex("html"))));
				} while (page_cursor.moveToNext());
			}
			page_cursor.close();
			
			
			AppLog.info(TAG, "Preparing from Db");
			
			/*Mapping every page to a div and appending it to a list
			 * all the div are then added to the whole body of the epub document.
			 */
			String merged_body = "";
			for (PageRecord rcd : records) 
			{
				
				String html;
				html = rcd.getHtml();
				// Takes the text between the end of the opening body tag and "</body>"; each
				// page's HTML must contain both.
				String body = html.substring(html.indexOf(">",
						html.indexOf("<body")) + 1, html.indexOf("</body>"));

				// Wrap the body in a div whose id is derived from the file name

				String div = "<div id='" + rcd.getFileName().replace(".", "") + "__" + "'>" + body + "</div>" ;
				merged_body += div;
			}

			String html = "<!DOCTYPE HTML><html><head></head><body>"
					+ merged_body + "</body></html>";

			try 
			{
			
				// write the html code of the page in a file to cache
				BufferedWriter bw = new BufferedWriter(new FileWriter(file));
				AppLog.verbose(TAG, "Got Buffered Writer");
				try {
				
				AppLog.verbose(TAG, "Wrote Buffered Writer");
				bw.write(html);
				
				} finally {
					bw.close();
				}
			} catch (IOException e) 
			{
				AppLog.info(TAG, "" + e);
				AppLog.info(TAG, "Page Creation Failed");
				// On a write failure the partly written file is removed and null is returned.
				file.delete();
				return null;
			}
			
		}
		else
		{
			
			AppLog.info(TAG, "Serving HTML from cache");
		}
		
		
		return file.getAbsolutePath();

		
	}

	public List loadTocEntries()
	{
		List<TocEntry> entries = new ArrayList<TocEntry>();
		Cursor tocCursor = database.queryToc();
		
		
		// A TOC with no rows yields null rather than an empty list.
		if(tocCursor.getCount() != 0){
		// adding the table contents of the list if TOC is available
		if (tocCursor.moveToFirst())
			do {
				TocEntry entry = new TocEntry(Integer.parseInt(tocCursor.getString(tocCursor
						.getColumnIndex("id"))), tocCursor.getString(tocCursor
						.getColumnIndex("name")), tocCursor.getString(tocCursor
						.getColumnIndex("fileName")));
				
				// Entries already starting with '#' are kept as anchors; others become "#<name
				// without dots>__" to match the page div ids.
				if(entry.getFileName().charAt(0)== '#'){
					entries.add(entry);
				}
				else
				{
				entry.anchor = "#" +entry.getFileName().replace(".", "")+ "__";
					entries.add(entry);
				}
			} while (tocCursor.moveToNext());
		}
		else
		{
			
			tocCursor.close();
			return null;
			 
 		}
		
		tocCursor.close();
		
		return entries;

}
}
