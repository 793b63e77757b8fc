package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.ralvotor.whitelabel.polls.PollModel;

import java.util.ArrayList;

/**
 * Shares a poll: its share items (the question, then each option with its vote share), one a
 * line, through the system share sheet.
 */
public class PollShareHelper {

    public PollShareHelper(Context context, PollModel poll, LinearLayout inflatedLayout, ArrayList shareItems) {
        StringBuilder text = new StringBuilder();
        if (shareItems != null) {
            for (Object item : shareItems) {
                if (text.length() > 0) text.append('\n');
                text.append(item);
            }
        }
        if (text.length() == 0 && poll != null && poll.getQuestion() != null) {
            text.append(poll.getQuestion());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
