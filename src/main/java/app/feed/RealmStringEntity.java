/*
 * Abstract Realm model implementing r1_2; after calling b0 on a RealmObjectProxy instance, the
 * constructor sets headline, subtitle and caption to empty strings through abstract setters.
 */
package app.feed;

import io.realm.RealmObject;
import io.realm.r1_2;

public abstract class RealmStringEntity extends RealmObject implements r1_2 {
    public RealmStringEntity()
    {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).b0();
        }
        setHeadline("");
        setSubtitle("");
        setCaption("");
    }

    public abstract void setCaption(String value);

    public abstract void setSubtitle(String value);

    public abstract void setHeadline(String value);
}
