package com.ralvotor.whitelabel.polls;

import java.util.ArrayList;

/** The results of one poll: its options with their vote percentages. */
public class Poll {
    public final String pollId;
    public final ArrayList<OptionsModel> options;

    public Poll(String pollId, ArrayList<OptionsModel> options) {
        this.pollId = pollId;
        this.options = options;
    }
}
