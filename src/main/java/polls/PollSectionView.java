package polls;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.polls.PollModel;
import com.ralvotor.whitelabel.polls.PollOptionsAdapter;
import com.ralvotor.whitelabel.polls.PollsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the home feed's poll section (frag_polls): shown only while there are polls to show, each
 * with its question and options; its vote button opens the poll screen on that poll, handing it
 * the section's polls, where the vote is cast.
 */
public class PollSectionView {

    private final Activity activity;

    public PollSectionView(Activity activity) {
        this.activity = activity;
    }

    public void bind(View convertView, Category category, List itemList) {
        if (category == null || itemList == null || itemList.isEmpty()) {
            convertView.setVisibility(View.GONE);
            return;
        }
        convertView.setVisibility(View.VISIBLE);
        LinearLayout polls = convertView.findViewById(R.id.pollsLL);
        polls.removeAllViews();
        for (int i = 0; i < itemList.size(); i++) {
            PollModel poll = (PollModel) itemList.get(i);
            View page = LayoutInflater.from(activity).inflate(R.layout.poll_page, polls, false);
            ((TextView) page.findViewById(R.id.pollQuestionTV)).setText(poll.getQuestion());
            if (TextUtils.isEmpty(poll.getQuestionImage())) {
                page.findViewById(R.id.pollQuestionIV).setVisibility(View.GONE);
            } else {
                Glide.with(activity).load(poll.getQuestionImage()).into((ImageView) page.findViewById(R.id.pollQuestionIV));
            }
            // Listed only: no option is picked here (no choices).
            RecyclerView options = page.findViewById(R.id.pollOptionsRV);
            options.setLayoutManager(new LinearLayoutManager(activity));
            options.setAdapter(new PollOptionsAdapter(activity, poll.options, false, 0, ids -> { }, null, poll.getId(), null, 0, poll.getEndDate(), "home"));
            TextView vote = page.findViewById(R.id.pollVoteTV);
            vote.setText(TextUtils.isEmpty(poll.getVoteButtonLabel()) ? "Vote" : poll.getVoteButtonLabel());
            vote.setVisibility(View.VISIBLE);
            int position = i;
            vote.setOnClickListener(v -> activity.startActivity(new Intent(activity, PollsActivity.class).putExtra("screen", "home")
                    .putExtra("position", position).putParcelableArrayListExtra("pollModelAL", new ArrayList<PollModel>(itemList))));
            polls.addView(page);
        }
    }
}
