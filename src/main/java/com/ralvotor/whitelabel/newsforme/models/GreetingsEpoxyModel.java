/*
 * Epoxy model that shows a greeting chosen from the device's current hour. The hour is read each
 * time the view is bound, so a view left on screen past an hour boundary keeps its old greeting
 * until it is bound again. The category field plays no part in binding.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.TextView;

import ads.BaseEpoxyHolder;
import butterknife.BindView;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;

import java.util.Calendar;

public abstract class GreetingsEpoxyModel extends EpoxyModelWithHolder {
    public Category category;

    @Override
    public boolean shouldSaveViewState() {
        return true;
    }

    /**
     * Runs the superclass bind before setting the text.
     */
    public void bindHolder(GreetingsHolder holder) {
        super.bind(holder);

        try {
            Calendar c = Calendar.getInstance();
            int timeOfDay = c.get(Calendar.HOUR_OF_DAY);

            // HOUR_OF_DAY ranges from 0 to 23, so exactly one branch matches: 0–11 morning, 12–15
            // afternoon, 16–19 evening, 20–23 night. For example, at 15:59 the hour is 15 and the
            // text is Good Afternoon!; at 16:00 it becomes Good Evening!.
            if (timeOfDay >= 0 && timeOfDay < 12) {
                holder.greetingsTextView.setText("Good Morning!");
            } else if (timeOfDay >= 12 && timeOfDay < 16) {
                holder.greetingsTextView.setText("Good Afternoon!");
            } else if (timeOfDay >= 16 && timeOfDay < 20) {
                holder.greetingsTextView.setText("Good Evening!");
            } else if (timeOfDay >= 20 && timeOfDay < 24) {
                holder.greetingsTextView.setText("Good Night!");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void bind(Object o) {
        bindHolder((GreetingsHolder) o);
    }

    static class GreetingsHolder extends BaseEpoxyHolder {
        @BindView(R.id.greetingsTextView)
        TextView greetingsTextView;

    }
}
