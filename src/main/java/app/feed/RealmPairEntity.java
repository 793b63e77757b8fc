/*
 * Serializable abstract Realm model implementing x1_2; after calling b0 on a RealmObjectProxy
 * instance, the constructor gives every object two new r0_2 lists through setters each subclass
 * must implement.
 */
package app.feed;

import io.realm.RealmObject;
import io.realm.x1_2;

import java.io.Serializable;

public abstract class RealmPairEntity extends RealmObject implements Serializable, x1_2 {
    public RealmPairEntity()
    {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).b0();
        }
        setFirstList(new io.realm.r0_2());
        setSecondList(new io.realm.r0_2());
    }

    public abstract void setSecondList(io.realm.r0_2 list);

    public abstract void setFirstList(io.realm.r0_2 list);
}
