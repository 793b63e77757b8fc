package cache;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The categories kept for the running app: the cached category list of the current site and the
 * ids of the categories the user selected. One instance, reached as shared, store or INSTANCE.
 */
public class CategoryPrefs {
    public static final CategoryPrefs INSTANCE = new CategoryPrefs();
    public static final CategoryPrefs shared = INSTANCE;
    public static final CategoryPrefs store = INSTANCE;

    private final List cachedCategories = new ArrayList();
    private final Set<String> selectedIds = new LinkedHashSet<>();

    private CategoryPrefs() {
    }

    public List getCachedCategories() {
        return cachedCategories;
    }

    public List getCache() {
        return cachedCategories;
    }

    public Set<String> getSelectedIds() {
        return selectedIds;
    }
}
