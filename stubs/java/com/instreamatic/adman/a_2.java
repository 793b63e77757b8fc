// Stand-in for the Instreamatic voice-ad SDK (not served by the registry), under the short names the
// app calls it by: only the members the app calls. It plays nothing: a started ad reports NONE.
package com.instreamatic.adman;

/** Ad request settings: slot, region and ad type. */
public class a_2 {
    public static class a_3 {
        public a_3 d(int slot) {
            return this;
        }

        public a_3 c(la.d_2 region) {
            return this;
        }

        public a_3 e(la.f_2 type) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
