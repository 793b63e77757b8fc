// Stand-in for Realm's io.realm.RealmAsyncTask (see Realm.java here): only the members the app calls.
package io.realm;

public interface RealmAsyncTask {
    void cancel();

    boolean isCancelled();
}
