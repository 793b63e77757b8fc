/*
 * Serializable abstract Realm model implementing l1_2; its constructor calls b0 when the instance
 * is a RealmObjectProxy.
 */
package app.feed;

import io.realm.RealmObject;
import io.realm.l1_2;

import java.io.Serializable;

public abstract class SerializableRealmEntity extends RealmObject implements Serializable, l1_2 {
    public SerializableRealmEntity()
    {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).b0();
        }
    }
}
