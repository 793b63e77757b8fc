/*
 * Abstract Realm model implementing b2_2; the constructor calls b0 when the instance is a
 * RealmObjectProxy.
 */
package app.feed;

import io.realm.RealmObject;
import io.realm.b2_2;

public abstract class RealmRecordBase extends RealmObject implements b2_2 {
    public RealmRecordBase()
    {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).b0();
        }
    }
}
