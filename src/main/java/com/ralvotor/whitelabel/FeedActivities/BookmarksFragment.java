/*
 * Shows the saved stories from BookmarkManager in a one-section feed list and lets the user swipe
 * a row away to remove it. onCreateView inflates the layout once, then setupViews resolves the
 * context, store and views, and refreshBookmarks builds the list from them. That order matters
 * because refreshBookmarks reads the store, the empty-state layout and the RecyclerView that
 * setupViews assigns. Each refresh builds a new adapter and attaches a SwipeToRemoveCallback
 * holding the same data list. That callback's dialog listeners reach back into this fragment's
 * package-visible fields: store, adapter, bookmarks, context and empty layout.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.MainFeedAdapter;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Collections;

public class BookmarksFragment extends Fragment{
    RecyclerView recyclerView;
    RelativeLayout emptyLayout;
    MainFeedAdapter adapter;
    Context context;
    BookmarkManager bookmarkStore;
    /**
     * Replaced on every refresh and reversed in place; SwipeToRemoveCallback indexes it by adapter
     * position, so its order must match the adapter's rows.
     */
    ArrayList bookmarks = new ArrayList();
    private View rootView;

    private void setupViews(){
        context = getActivity();
        bookmarkStore = BookmarkManager.getInstance(context);
        emptyLayout = rootView.findViewById(R.id.RL_no_data);
        Button exploreButton = rootView.findViewById(R.id.exploreNewsButton);
        // Analytics errors are printed and swallowed so they cannot stop the rest of the view
        // setup.
        try {
            AnalyticsTracker.getInstance(context).trackScreenIfEnabled("Saved Articles", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        exploreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.openHomeScreen(context);
            }
        });
    }

    /**
     * Reloads the bookmarks and builds a fresh adapter and swipe helper from them; onCreateView
     * passes true, and RemoveClickListener passes false after a removal so the hint toast is not
     * repeated.
     */
    public void refreshBookmarks(boolean showToast) {
        bookmarks = bookmarkStore.getBookmarks();
        if (bookmarks.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else if(showToast){
            Toast.makeText(context, "Swipe to remove from saved articles", Toast.LENGTH_LONG).show();
        }
        // Reverses the order the store returns, e.g. stored [A, B, C] is shown as C, B, A.
        Collections.reverse(bookmarks);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        Category category = new Category();
        category.type = "news";
        // One synthetic news category wraps all bookmarks in a single DataModel, so the adapter
        // sees exactly one section.
        category.categoryId = "key_id_for_bookmark";
        ArrayList categories = new ArrayList();
        categories.add(category);
        DataModel dataModel = new DataModel(category, bookmarks, category.designType, null);
        ArrayList data = new ArrayList();
        data.add(dataModel);
        // The adapter's callbacks get empty bodies, so category clicks, story clicks and
        // loading-state changes do nothing through these hooks here.
        adapter = new MainFeedAdapter(data, false, categories, (Activity) context) {
            @Override
            public void setLoadingState(boolean b) {

            }

            @Override
            public void onCategoryClick(Category category) {

            }

            @Override
            public void onStoryClick(NewsStory story) {
            }
        };
        adapter.enableNewsSourceLabel();
        adapter.setSourceContainer((LinearLayout) rootView.findViewById(R.id.inflatedLL));
        // Drag is off (0) and both horizontal swipes are on; the callback receives the same data
        // list the adapter holds, so its listeners can delete rows from it directly.
        ItemTouchHelper.SimpleCallback callback = new SwipeToRemoveCallback(this, 0, (ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT), data);
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and filled only once and reused on later calls, so coming back to
        // the fragment neither rebuilds the list nor shows the toast again.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.bookmarkedpostsactivity, container, false);

            setupViews();
            refreshBookmarks(true);
        }

        return rootView;
    }



}
