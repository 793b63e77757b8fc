package com.android.viewerlib.clips;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.etsy.android.grid.StaggeredGridView;
import com.android.viewerlib.views.MyTextView;

import java.util.ArrayList;

import app.settings.BoolResources;
import app.settings.ClipIds;
import app.settings.ClipLayouts;

import ui.BaseActivity;

import app.clips.AllIssuesController;
import app.clips.ClipGridAdapter;
import app.clips.ClipsView;

import app.util.ApiConfig;
import app.util.AppUtils;

/**
 * Acts as its own scroll listener and as the ClipsView that receives load results from the
 * controller.
 */
public class ClipsActivity extends BaseActivity implements AbsListView.OnScrollListener, ClipsView{

	private Context context;
	private String viewType;

	/**
	 * Clip id appended to the recent clips url. Currently never assigned.
	 */
	private String clipId;

	/**
	 * boolean to indicate that if more result exist or not
	 */
	private Boolean hasMore;

	/**
	 * page number for clip books
	 */
	private int page =1;

	/**
	 * clip book id for which clips to be shown
	 */
	private String clipBookIdParam;

	/**
	 * object for controller
	 */
	private AllIssuesController loader;

	private ProgressBar progressBar;
	private StaggeredGridView gridView;
	private ClipGridAdapter adapter;
	private ArrayList clips;
	private String clipBookName;
	private MyTextView emptyView;
	private boolean loading = false;
	private boolean loaded = false;
	private ClipsActivity scrollListener;
	private Boolean isClipBook = false;
	private String volumeId;

	public ClipsActivity() {
		clips = new ArrayList();
	}

	private void bindViews(){

		progressBar = (ProgressBar)findViewById(ClipIds.clips_progress);
		gridView = (StaggeredGridView)findViewById(ClipIds.clips_grid);
		gridView.setOnScrollListener(scrollListener);
		emptyView = (MyTextView) findViewById(ClipIds.clips_empty_text);
		emptyView.setVisibility(View.GONE);

		// The grid places its columns by its width when the count is set: set before its first
		// layout, every column would start at the left edge and the clips draw over each other.
		gridView.post(this::updateColumnCount);
	}

	/**
	 * method to generate url for clip
	 *
	 * @param type
	 * @return
	 */
	private String buildUrl(String type){

		String url = null;

		if(type.equalsIgnoreCase("recent")){

			url = ApiConfig.resolveBaseUrl(context)+ "v1/clip/get/vol_id/" + volumeId;
			hasMore = true;

			 if(clipId!=null) {
				// No slash is added before "clip_id", so the segment joins the volume id directly.
				url = url+"clip_id/"+clipId;
			 }

		}else if(type.equalsIgnoreCase("clipbook")){

			if(clipBookIdParam!=null) {
				isClipBook = true;
				url = ApiConfig.resolveBaseUrl(context)+"v1/clipbook/listclips/clipbook_id/"
					  + clipBookIdParam+"/page/"+page++;
				// A clipbook listing reports no further results, while the recent listing always
				// sets it true.
				hasMore = false;
			}
		}
		// Null when the type matches neither listing or a clipbook has no id; loadClips treats
		// null as an error.
		return url;
	}

	/**
	 * method to generate title for actionbar
	 *
	 * @return
	 */
	private String buildTitle(){

		String title = "Clips";

		// Only called after viewType is set to "recent" in onCreate, so viewType is not null here.
		if(viewType.equalsIgnoreCase("recent")){

			title = "All Clips";

		}else if(viewType.equalsIgnoreCase("clipbook")){

			if(clipBookName!=null) {
				// Sets the same flag as buildUrl, so the adapter shows clipbook styling whichever
				// runs first.
				isClipBook = true;
				title = clipBookName + " Clips";
			}

		}
		return title;
	}

	/**
	 * Requests the clips from the api
	 */
	private void loadClips( ){

		String url = buildUrl(viewType);

		// A null url shows the error view instead of sending a request.
		if(url == null){
			showError();
			return;
		}

		loader.requestIssues(url,hasMore);
	}

	/**
	 * method to update column count both portrait and landscape
	 */
	private void updateColumnCount(){

		int columnCount = 2;

		// Tablets get three columns, other devices two, the same in both orientations.
		if(context.getResources().getBoolean(BoolResources.is_tablet))
			columnCount = 3;
		gridView.setColumnCountLandscape(columnCount);
		gridView.setColumnCountPortrait(columnCount);

		gridView.invalidate();
	}

	/**
	 * Method to show error text
	 */
	@Override
	public void showError() {
		loading = false;

		// The empty message replaces the grid only before any clips have arrived; later failures
		// keep the loaded list.
		if(!loaded){
			if(progressBar != null)
				progressBar.setVisibility(View.GONE);

			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText("Unable to load clips");
		}


		// The connectivity message is shown on every failure while offline, loaded or not.
		if(!AppUtils.isNetworkAvailable(context)){
			showMessage("Sorry, no internet connectivity.");
		}

	}

	@Override
	public void onClipsLoaded(ArrayList clips) {
		if(progressBar != null)
			progressBar.setVisibility(View.GONE);

		loading = false;
		if(!loaded){
			loaded = true;
		}

		// Results are appended, so successive pages accumulate in one list that the adapter
		// shares.
		this.clips.addAll(clips);
		// The adapter is built on the first result and reused afterwards, keeping the grid
		// position.
		if (adapter == null){
			adapter = new ClipGridAdapter(context,this.clips,isClipBook);
			gridView.setAdapter(adapter);
		}else{
			adapter.setClips(this.clips);
			updateColumnCount();
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(ClipLayouts.activity_clips);
		context = this;
		// Must be set before bindViews, which hands it to the grid as its scroll listener.
		scrollListener = this;
		viewType = "recent";

		Bundle extras = getIntent().getExtras();
		if (extras != null)
			volumeId = extras.getString("v_id");

		if(viewType == null)
			finish();

		AppUtils.trackScreen(context, "ClipList");

		// Views must be bound before loadClips, whose error path writes to emptyView.
		bindViews();

		// The returned title is unused; the call is kept for the isClipBook flag it may set.
		buildTitle();

		loader = new AllIssuesController(this);

		loadClips();
		setupToolbar("Clips");


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {

	}

	@Override
	public void onScroll(AbsListView absListView, int i, int i2, int i3) {

	}
}
