package com.ralvotor.whitelabel.polls;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import pollstore.VotedPoll;

/**
 * One page of the poll screen's pager: the poll's question and its options, which the user picks
 * from and, once results show, sees with their vote shares. Results show as the poll's result mode
 * and the poll screen decide: always, once voted in (after_voting), once the poll has ended
 * (after_poll_expiry; an ended poll of any mode, which the screen offers to share).
 */
public class MraidHost extends Fragment implements PollOptionsAdapter.SelectionListener {
    private ArrayList pollModels = new ArrayList();
    private int position;
    private ArrayList votedPolls = new ArrayList();
    private PollOptionAdapter.PollOptionListener listener;
    private String pollType;
    private PollOptionsAdapter adapter;
    private final ArrayList<Poll> results = new ArrayList<>();

    public static MraidHost create(Context context, ArrayList pollModels, int position, ArrayList votedPolls,
                                   PollOptionAdapter.PollOptionListener listener, String pollType) {
        MraidHost page = new MraidHost();
        page.pollModels = pollModels;
        page.position = position;
        page.votedPolls = votedPolls;
        page.listener = listener;
        page.pollType = pollType;
        return page;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.poll_page, container, false);
        if (position >= pollModels.size()) {
            return root;
        }
        PollModel poll = (PollModel) pollModels.get(position);
        ((TextView) root.findViewById(R.id.pollQuestionTV)).setText(poll.getQuestion());
        ImageView questionImage = root.findViewById(R.id.pollQuestionIV);
        if (!TextUtils.isEmpty(poll.getQuestionImage())) {
            Glide.with(this).load(poll.getQuestionImage()).into(questionImage);
        } else {
            questionImage.setVisibility(View.GONE);
        }

        boolean showImages = false;
        for (Object option : poll.options) {
            if (!TextUtils.isEmpty(((OptionsModel) option).getImage())) {
                showImages = true;
            }
        }
        // Several choices only when the poll allows them, up to its number of choices.
        int maxChoices = 1;
        if ("1".equals(poll.getMultipleChoiceAllowed()) || "true".equalsIgnoreCase(poll.getMultipleChoiceAllowed())) {
            try {
                maxChoices = Math.max(1, Integer.parseInt(poll.getNumberOfChoices()));
            } catch (NumberFormatException e) {
                maxChoices = poll.options.size();
            }
        }
        showResults();
        RecyclerView optionsList = root.findViewById(R.id.pollOptionsRV);
        optionsList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PollOptionsAdapter(getContext(), poll.options, showImages, maxChoices, this, votedPolls,
                poll.getId(), results, position, poll.getEndDate(), pollType);
        optionsList.setAdapter(adapter);
        return root;
    }

    @Override
    public void onSelectionChanged(String selectedIds) {
        // A page made before the poll screen set its listener (the pager fills itself as soon as
        // it has an adapter), or restored by the fragment manager, reports to the poll screen
        // that holds it.
        PollOptionAdapter.PollOptionListener target = listener;
        if (target == null && getParentFragment() instanceof PollOptionAdapter.PollOptionListener) {
            target = (PollOptionAdapter.PollOptionListener) getParentFragment();
        }
        if (target != null) {
            target.onOptionSelected(selectedIds);
        }
    }

    /** The polls the user has voted in: their options show as chosen and the poll is closed to votes. */
    public void setVotedPolls(ArrayList votedPolls) {
        this.votedPolls = votedPolls;
        if (adapter != null) {
            adapter.setVoteRecords(votedPolls);
            showResults();
            adapter.notifyDataSetChanged();
        }
    }

    /** The results the adapter reads at this page's position, from the polls' current counts; none while the poll's mode hides them. */
    private void showResults() {
        results.clear();
        PollModel poll = (PollModel) pollModels.get(position);
        boolean ended = false;
        try {
            ended = Helper.isExpired(poll.getExpiryDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean voted = false;
        for (Object record : votedPolls) {
            voted |= ((VotedPoll) record).getPollId().equalsIgnoreCase(poll.getId());
        }
        if ("always".equalsIgnoreCase(poll.getResultMode()) || ended || voted && !"after_poll_expiry".equalsIgnoreCase(poll.getResultMode())) {
            for (Object model : pollModels) {
                results.add(new Poll(((PollModel) model).getId(), ((PollModel) model).options));
            }
        }
    }

    /** What a share of this poll carries: its question, then each option with its vote share. */
    public ArrayList getShareItems() {
        ArrayList<String> items = new ArrayList<>();
        if (position < pollModels.size()) {
            PollModel poll = (PollModel) pollModels.get(position);
            items.add(poll.getQuestion());
            for (Object o : poll.options) {
                OptionsModel option = (OptionsModel) o;
                String share = option.getVotePercentage();
                items.add(TextUtils.isEmpty(share) ? option.getValue() : option.getValue() + " - " + share + "%");
            }
        }
        return items;
    }
}
