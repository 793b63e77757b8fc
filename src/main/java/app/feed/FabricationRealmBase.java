/*
 * Abstract Realm model base whose constructor first lets a Realm proxy subclass inject its object
 * context, then sets subtitle, label and caption to empty strings through setters that subclasses
 * implement.
 */
package app.feed;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.j1_2;

import java.io.Serializable;

public abstract class FabricationRealmBase extends RealmObject implements Serializable, j1_2 {
    public FabricationRealmBase() {
        if (this instanceof RealmObjectProxy)
            ((RealmObjectProxy)this).realm$injectObjectContext();
        setSubtitle("");
        setLabel("");
        setCaption("");
        setLabel("");
        setCaption("");
        setSubtitle("");
    }

    public abstract void setSubtitle(String subtitle);
    public abstract void setLabel(String label);
    public abstract void setCaption(String caption);
}
