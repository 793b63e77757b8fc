package catalog;

import android.content.Context;

import java.util.ArrayList;

import common.AppInit;
import common.CacheClearable;

/**
 * The volumes of the collection the app has loaded: the lists stored with AppConfig.storeLists,
 * or, before any were stored, the volumes opened so far.
 */
public class CollectionLoader {
    private final Context context;

    public CollectionLoader(Context context) {
        this.context = context;
    }

    public ArrayList load() {
        ArrayList lists = AppInit.getLists();
        if (lists != null && !lists.isEmpty()) {
            return lists;
        }
        return CacheClearable.getInstances();
    }
}
