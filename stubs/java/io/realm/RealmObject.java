// Stand-in for Realm's io.realm.RealmObject (Realm needs its Android native library and its
// bytecode transformer, neither of which runs on the JVM host): only the members the app calls.
package io.realm;

public abstract class RealmObject {
}
