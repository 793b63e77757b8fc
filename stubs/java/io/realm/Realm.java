// Stand-in for Realm's io.realm.Realm (Realm needs its Android native library and its bytecode
// transformer, neither of which runs on the JVM host): one in-memory default realm for the
// process, with only the members the app calls.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Realm {
    static final List<Object> STORE = new ArrayList<>();
    private static RealmConfiguration defaultConfiguration;
    private static Context application;
    private boolean inTransaction;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    /** The realm's file lives with the app: an app started afresh (each Robolectric test's) opens an empty one. */
    public static synchronized void init(Context context) {
        if (context.getApplicationContext() != application) {
            STORE.clear();
            application = context.getApplicationContext();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        checkOpen();
        return new RealmQuery<>(type);
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        inTransaction = true;
        try {
            transaction.execute(this);
        } finally {
            inTransaction = false;
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed outside of a write transaction.");
        }
        inTransaction = false;
    }

    /** Objects without a primary key are added as new rows. */
    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        synchronized (Realm.class) {
            STORE.addAll(objects);
        }
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void cancelTransaction() {
        inTransaction = false;
    }

    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
