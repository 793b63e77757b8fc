// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.configuration.ads;

import admodel.AdClient;

/** An advertising config the player's own overlay shows: h = pod message, l = cue text, n = VPAID controls,
 *  m = request timeout, k = creative timeout, j = conditional ad opt-out, i = ad rules. */
public abstract class c_2 extends b_2 {
    private final String podMessage;
    private final String cueText;
    private final Boolean vpaidControls;
    private final Integer requestTimeout;
    private final Integer creativeTimeout;
    private final Boolean conditionalOptOut;
    private final AdRules rules;

    protected c_2(AdClient client, a_2 builder) {
        super(client, builder);
        podMessage = builder.podMessage;
        cueText = builder.cueText;
        vpaidControls = builder.vpaidControls;
        requestTimeout = builder.requestTimeout;
        creativeTimeout = builder.creativeTimeout;
        conditionalOptOut = builder.conditionalOptOut;
        rules = builder.rules;
    }

    public String h() {
        return podMessage;
    }

    public String l() {
        return cueText;
    }

    public Boolean n() {
        return vpaidControls;
    }

    public Integer m() {
        return requestTimeout;
    }

    public Integer k() {
        return creativeTimeout;
    }

    public Boolean j() {
        return conditionalOptOut;
    }

    public AdRules i() {
        return rules;
    }

    /** s cue text, m pod message, B VPAID controls, x request timeout, r creative timeout, q conditional opt-out, n rules. */
    public abstract static class a_2 extends b_2.a_2 {
        private String podMessage;
        private String cueText;
        private Boolean vpaidControls;
        private Integer requestTimeout;
        private Integer creativeTimeout;
        private Boolean conditionalOptOut;
        private AdRules rules;

        public a_2 s(String v) { cueText = v; return this; }
        public a_2 m(String v) { podMessage = v; return this; }
        public a_2 B(Boolean v) { vpaidControls = v; return this; }
        public a_2 x(Integer v) { requestTimeout = v; return this; }
        public a_2 r(Integer v) { creativeTimeout = v; return this; }
        public a_2 q(Boolean v) { conditionalOptOut = v; return this; }
        public a_2 n(AdRules v) { rules = v; return this; }
    }
}
