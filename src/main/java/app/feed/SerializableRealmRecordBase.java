/*
 * Serializable abstract Realm model implementing z1_2; its constructor calls b0 when the instance
 * is a RealmObjectProxy.
 */
package app.feed;

import io.realm.RealmObject;
import io.realm.z1_2;

import java.io.Serializable;

public abstract class SerializableRealmRecordBase extends RealmObject implements Serializable, z1_2 {
    public SerializableRealmRecordBase()
    {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).b0();
        }
    }
}
