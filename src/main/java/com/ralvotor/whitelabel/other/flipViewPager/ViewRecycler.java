/*
 * Keeps detached item views for reuse, in one store per view type, each keyed by position.
 * addScrapView files a view under its position in the store for its type. getScrapView hands back
 * the view filed at the asked position if there is one, and otherwise the store's last entry with
 * inUse cleared. setViewTypeCount must run before either call, because it creates the stores.
 */
package com.ralvotor.whitelabel.other.flipViewPager;

import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {
    private SparseArray scrapViews;
    private SparseArray[] typedScrap;
    private int viewTypeCount;

    /**
     * inUse is true when a view is filed. It is cleared when the view is handed out for a
     * different position, or by markAllScrapViewsUnused.
     */
    static class RecycledView {
        View view;
        boolean inUse;

        public RecycledView(View view, boolean inUse) {
            this.view = view;
            this.inUse = inUse;
        }
    }

    /**
     * Removes the entry it returns, and returns null for an empty store. On an exact key match,
     * inUse keeps its stored value. Otherwise it takes the highest key, since SparseArray keeps
     * keys in ascending order: with keys 3 and 7, asking for 5 yields the view filed at 7, with
     * inUse false.
     */
    static RecycledView takeFromArray(SparseArray array, final int position) {
        final int size = array.size();

        if (size > 0) {
            RecycledView rv = (RecycledView) array.get(position, null);

            if (rv != null) {
                array.remove(position);
                return rv;
            } else {
                rv = (RecycledView) array.valueAt(size - 1);
                array.removeAt(size - 1);
                rv.inUse = false;
                return rv;
            }
        }

        return null;
    }

    /**
     * put overwrites, so a second view at the same position replaces the first. With more than one
     * type, viewType indexes typedScrap directly and must lie in 0..count-1.
     */
    void addScrapView(final View view, final int position, final int viewType) {
        // Don't bother with it if we're only going to have one store
        if (viewTypeCount == 1) {
            // One store for all layout types
            this.scrapViews.put(position, new RecycledView(view, true));
        } else {
            this.typedScrap[viewType].put(position, new RecycledView(view, true));
        }

        view.setAccessibilityDelegate(null);
    }

    RecycledView getScrapView(final int position, final int viewType) {
        if (viewTypeCount == 1) {
            return takeFromArray(scrapViews, position);
        } else {
            // An out-of-range type gives null here, where addScrapView would throw.
            if (viewType < 0 || viewType >= typedScrap.length) {
                return null;
            }

            return takeFromArray(typedScrap[viewType], position);
        }
    }

    void markAllScrapViewsUnused() {
        // typedScrap[0] is the same store as scrapViews, so the single-store case is covered too.
        for (SparseArray scrap : this.typedScrap) {
            for (int i = 0, size = scrap.size(); i < size; i++) {
                ViewRecycler.RecycledView rv = (ViewRecycler.RecycledView) scrap.valueAt(i);
                rv.inUse = false;
            }
        }
    }

    /**
     * Sets up the viewTypeCount and one scrap store per view type.
     */
    void setViewTypeCount(final int viewTypeCount) {
        if (viewTypeCount < 1) throw new IllegalArgumentException("Can't have a viewTypeCount < 1");

        // The same count keeps the existing stores and their views, while a new count drops every
        // stored view.
        if (this.scrapViews != null && (viewTypeCount == this.typedScrap.length)) {
            return;
        }

        // each view type has its own store
        final SparseArray[] scrap = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrap[i] = new SparseArray();
        }

        this.viewTypeCount = viewTypeCount;

        // scrapViews aliases the first typed store rather than being a separate one.
        this.scrapViews = scrap[0];
        this.typedScrap = scrap;
    }
}
