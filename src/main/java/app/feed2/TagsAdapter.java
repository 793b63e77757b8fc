/*
 * Shows a story's tags as "#"-prefixed rows whose display text comes from the tag formatter. A
 * tap, when online, first notifies the optional listener, then logs the story and raw tag to
 * analytics, then starts the tag story list with the raw tag and a "from" value of "tags".
 * Offline, a Snackbar on the tapped view reports it, with a Toast as the fallback.
 */
package app.feed2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.FeedActivities.StoryListFromTagsActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

public class TagsAdapter extends RecyclerView.Adapter {
    private Context context;
    private NewsStory story;
    private ArrayList<String> tags;
    /**
     * May be null; it is checked before each use.
     */
    TagClickListener listener;
    public TagsAdapter(Context context, ArrayList<String> tags, NewsStory story, TagClickListener listener) {
        this.context = context;
        this.tags = tags;
        this.story = story;
        this.listener = listener;
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {


        public TextView tagTextView;
        public LinearLayout tagsLayout;

        public TagViewHolder(View view) {
            super(view);
            this.tagTextView = view.findViewById(R.id.tagTextView);
            this.tagsLayout = view.findViewById(R.id.tagsLinearLayout);
        }
    }


    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.story_tags, parent, false);

        return new TagViewHolder(view_item);

    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTag((TagViewHolder) holder, position);
    }

    private void setTagClickListener(int position, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Helper.isNetworkAvailable(context)) {

                    if (listener!=null){
                        listener.onTagsOpened();
                    }

                    // The unformatted tag is what gets logged and passed on; only the displayed
                    // text is formatted.
                    AnalyticsTracker.getInstance(context).logTagTap(story,tags.get(position));
                    Intent intent = new Intent(context, StoryListFromTagsActivity.class);
                    intent.putExtra("tag", tags.get(position));
                    intent.putExtra("from", "tags");
                    context.startActivity(intent);
                } else {
                    try {
                        Snackbar snackbar = Snackbar
                                .make(v, "No Internet Connection", Snackbar.LENGTH_SHORT);

                        snackbar.show();
                    } catch (Exception e) {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void bindTag(TagViewHolder tagViewHolder, int position) {

        // The click listener is re-set on each bind because holders are recycled, so the captured
        // position always matches the shown tag.
        tagViewHolder.tagTextView.setText("#" + formatting.TagFormatter.format(tags.get(position)));
        setTagClickListener(position,tagViewHolder.tagsLayout);

    }

    @Override
    public int getItemCount() {
        // One row per tag, with no cap; tags must not be null.
        return tags.size();
    }

    public interface TagClickListener{
        void onTagsOpened();
    }
}
