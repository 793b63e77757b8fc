// Stand-in for Realm's io.realm.RealmResults (Realm needs its Android native library): a list of
// the stored objects.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults(Collection<E> rows) {
        super(rows);
    }
}
