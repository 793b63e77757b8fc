/*
 * Abstract Realm model implementing n1_2; the constructor calls b0 when the instance is a
 * RealmObjectProxy.
 */
package app.feed;

import io.realm.RealmObject;
import io.realm.n1_2;

public abstract class RealmEntityBase extends RealmObject implements n1_2 {
    public RealmEntityBase()
    {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).b0();
        }
    }
}
