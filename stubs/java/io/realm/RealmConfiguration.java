// Stand-in for Realm's io.realm.RealmConfiguration (Realm needs its Android native library):
// only the members the app calls.
package io.realm;

public class RealmConfiguration {
    final boolean deleteIfMigrationNeeded;
    final boolean allowWritesOnUiThread;

    RealmConfiguration(Builder builder) {
        this.deleteIfMigrationNeeded = builder.deleteIfMigrationNeeded;
        this.allowWritesOnUiThread = builder.allowWritesOnUiThread;
    }

    public static class Builder {
        boolean deleteIfMigrationNeeded;
        boolean allowWritesOnUiThread;

        public Builder deleteRealmIfMigrationNeeded() {
            deleteIfMigrationNeeded = true;
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            allowWritesOnUiThread = allow;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
