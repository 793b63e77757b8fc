// Stand-in for the Criteo publisher SDK (not served by the registry): only the members the app calls.
// It serves no ads: a banner load reports no fill.
package com.criteo.publisher;

import android.app.Application;

import com.criteo.publisher.model.AdUnit;

import java.util.List;

public abstract class Criteo {
    public static final class Builder {
        public Builder(Application application, String criteoPublisherId) {
        }

        public Builder adUnits(List<AdUnit> adUnits) {
            return this;
        }

        public Criteo init() {
            return null;
        }
    }
}
