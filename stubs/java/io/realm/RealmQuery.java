// Stand-in for Realm's io.realm.RealmQuery (Realm needs its Android native library): only
// findAll, over the objects stored for one class.
package io.realm;

import java.util.ArrayList;

public class RealmQuery<E> {
    private final Class<E> type;

    RealmQuery(Class<E> type) {
        this.type = type;
    }

    public RealmResults<E> findAll() {
        ArrayList<E> rows = new ArrayList<>();
        for (Object row : Realm.STORE) {
            if (type.isInstance(row)) {
                rows.add(type.cast(row));
            }
        }
        return new RealmResults<>(rows);
    }
}
