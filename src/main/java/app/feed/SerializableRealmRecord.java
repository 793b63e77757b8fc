/*
 * Serializable abstract Realm model implementing t1_2; its constructor calls b0 when the instance
 * is a RealmObjectProxy.
 */
package app.feed;

import io.realm.RealmObject;
import io.realm.t1_2;

import java.io.Serializable;

public abstract class SerializableRealmRecord extends RealmObject implements Serializable, t1_2 {
    public SerializableRealmRecord()
    {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).b0();
        }
    }
}
