package com.ralvotor.whitelabel.polls;

/**
 * The poll screen's side of a poll page's option list: the page tells it which options are
 * chosen. The list itself is PollOptionsAdapter.
 */
public final class PollOptionAdapter {

    private PollOptionAdapter() {
    }

    public interface PollOptionListener {
        /** The chosen option ids, comma-separated. */
        void onOptionSelected(String selectedOption);
    }
}
