/*
 * Abstract Realm model implementing p1_2; the constructor calls b0 when the instance is a
 * RealmObjectProxy.
 */
package app.feed;

import io.realm.RealmObject;
import io.realm.p1_2;

public abstract class RealmEntity extends RealmObject implements p1_2 {
    public RealmEntity()
    {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).b0();
        }
    }
}
