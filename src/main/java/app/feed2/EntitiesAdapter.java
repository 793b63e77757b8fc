/*
 * Shows a story's tagged entities as tappable chips, each with a label and an icon chosen by
 * entity type. Three lists are read in parallel by position: entity tags, their types, and
 * optional original names. When original names are present, they replace the formatted tag as the
 * label and travel with the tap. Binding sets the label and icon and attaches a click handler.
 * When the network is available, a tap notifies the listener, logs the tap for analytics and opens
 * StoryListFromTagsActivity for that tag; otherwise it shows a no-connection message.
 */
package app.feed2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.ralvotor.whitelabel.FeedActivities.StoryListFromTagsActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;

import formatting.TagFormatter;

import java.util.ArrayList;

public class EntitiesAdapter extends RecyclerView.Adapter {

    /**
     * The row count comes from this list, so entityTypes must hold at least as many elements, and
     * so must originalNames whenever it is non-empty.
     */
    private ArrayList entities;
    private ArrayList entityTypes;
    /**
     * May be null or empty; in both cases labels fall back to the formatted tag, and no original
     * name is sent with the tap.
     */
    private ArrayList originalNames;
    private Context context;
    /**
     * Optional; a null listener is skipped on tap.
     */
    OnEntityClickListener listener;
    private NewsStory newsStory;

    public interface OnEntityClickListener{
        public void onEntityClick();
    }

    public EntitiesAdapter(Activity context , ArrayList entities,ArrayList entityTypes, ArrayList originalNames, NewsStory newsStory,OnEntityClickListener listener) {
        this.context = context;
        this.entities = entities;
        this.entityTypes = entityTypes;
        this.originalNames = originalNames;
        this.newsStory = newsStory;
        this.listener = listener;
    }



    @Override
    public EntityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.entities_layout, parent, false);
        return new EntityViewHolder(itemView);
    }

    public class EntityViewHolder extends RecyclerView.ViewHolder {
        public ImageView entityImage;
        public TextView entityText;
        public LinearLayout entityLayout;

        public EntityViewHolder(View itemView) {
            super(itemView);
            this.entityImage = (ImageView) itemView.findViewById(R.id.entityIV);
            this.entityText = (TextView) itemView.findViewById(R.id.entityTextView);
            this.entityLayout = (LinearLayout) itemView.findViewById(R.id.entityLinearLayout);
        }

    }

    /**
     * Binds the click to the position captured at bind time. setOnClickListener replaces any
     * handler left from an earlier bind of the same recycled view.
     */
    private void attachClickListener(final int position, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Helper.isNetworkAvailable(context)) {
                    // The listener runs before the analytics log and the navigation.
                    if (listener != null) {
                        listener.onEntityClick();
                    }

                    // The empty string is what gets logged when no original names are supplied.
                    String oldName = "";

                    if (originalNames != null && originalNames.size() > 0) {
                        oldName = (String) originalNames.get(position);
                    }

                    AnalyticsTracker.getInstance(context).logEntityTap(newsStory,
                            (String) entities.get(position),oldName);

                    Intent entityIntent = new Intent(context, StoryListFromTagsActivity.class);
                    // Extras for the tag list screen: "tag" is always set, "originalName" only
                    // when original names exist, and "from" is set to "entities".
                    entityIntent.putExtra("tag", (String) entities.get(position));
                    if (originalNames != null && originalNames.size() > 0) {
                        entityIntent.putExtra("originalName", (String) originalNames.get(position));
                    }
                    entityIntent.putExtra("from", "entities");
                    context.startActivity(entityIntent);
                } else {
                    // Snackbar.make can throw when it finds no suitable parent for the view; the
                    // toast fallback still shows the message.
                    try {
                        Snackbar snackbar = Snackbar.make(view, "No Internet Connection", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    } catch (Exception exception) {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        exception.printStackTrace();
                    }
                }
            }
        });
    }

    public void bindEntity(EntityViewHolder entityViewHolder, final int position) {
        if (originalNames != null && originalNames.size() > 0) {
            entityViewHolder.entityText.setText((CharSequence) originalNames.get(position));
        } else {
            entityViewHolder.entityText.setText(TagFormatter.format((String) entities.get(position)));
        }
        // Types match ignoring case, and all four icons use the same gray. LOCATION takes its
        // marker icon from the older com.joanzapata.android.iconify package.
        if (((String)entityTypes.get(position)).equalsIgnoreCase("PERSON")) {
            IconDrawable iconDrawable = new IconDrawable(context, MaterialIcons.md_person).color(Color.parseColor("#6e6e6e"));
            entityViewHolder.entityImage.setImageDrawable(iconDrawable);
        } else if (((String)entityTypes.get(position)).equalsIgnoreCase("LOCATION")) {
            com.joanzapata.android.iconify.IconDrawable iconDrawable = new com.joanzapata.android.iconify.IconDrawable(context,
                    com.joanzapata.android.iconify.Iconify.IconValue.fa_map_marker).color(Color.parseColor("#6e6e6e"));
            entityViewHolder.entityImage.setImageDrawable(iconDrawable);
        } else if (((String)entityTypes.get(position)).equalsIgnoreCase("EVENT")) {
            IconDrawable iconDrawable = new IconDrawable(context, MaterialIcons.md_event).color(Color.parseColor("#6e6e6e"));
            entityViewHolder.entityImage.setImageDrawable(iconDrawable);
        } else if (((String)entityTypes.get(position)).equalsIgnoreCase("ORGANIZATION")) {
            IconDrawable iconDrawable = new IconDrawable(context, MaterialIcons.md_group).color(Color.parseColor("#6e6e6e"));
            entityViewHolder.entityImage.setImageDrawable(iconDrawable);
        }
        attachClickListener(position,entityViewHolder.entityLayout);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EntityViewHolder entityViewHolder = (EntityViewHolder) holder;
        bindEntity(entityViewHolder, position);
    }
}
