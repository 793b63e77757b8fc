/*
 * Serializable abstract Realm model implementing v1_2; its constructor calls b0 when the instance
 * is a RealmObjectProxy.
 */
package app.feed;

import io.realm.RealmObject;
import io.realm.v1_2;

import java.io.Serializable;

public abstract class SerializableRealmItem extends RealmObject implements Serializable, v1_2 {
    public SerializableRealmItem()
    {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).b0();
        }
    }
}
