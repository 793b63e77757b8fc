/*
 * Shows a horizontal row of e-paper covers, one row per entry in titleIds. Each bind resets the
 * recycled holder, then searches every section's titles and every subsection's titles for a
 * product whose title id matches the row's id, ignoring case. A match sets the title text, loads
 * the cover with Picasso and wires a click that logs an analytics event and opens
 * TitleDescriptionActivity with that title id. The first bind of each position also logs a section
 * view event once for the life of the adapter.
 */
package epaper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperCollectionCategory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import logging.AppLog;
import parser.EpaperResponse;
import models.VolumeProduct;

/**
 * The constructor stores the caller's lists as given, so the holder that builds this adapter and
 * the adapter share the same sections and titleIds objects.
 */
public class EpaperCollectionAdapter extends RecyclerView.Adapter {
    /**
     * Row keys, one per row, each cast to String and compared against product title ids.
     */
    private ArrayList titleIds;
    /**
     * Parsed sections; each may carry a direct titles list, a subSections list, or both.
     */
    private ArrayList sections = new ArrayList();
    /**
     * Pixel width applied to every cover image and title, set once when a holder is created.
     */
    private int width;
    private Context context;
    private EpaperCollectionCategory category;
    /**
     * Positions already logged, keyed by the boxed int position with value true; nothing removes
     * entries, so each position is tracked at most once per adapter instance.
     */
    HashMap viewedPositions = new HashMap();

    public EpaperCollectionAdapter(Context mainActivity, ArrayList sections, ArrayList titleIds, int width, EpaperCollectionCategory category) {
        this.context = mainActivity;
        this.sections = sections;
        this.titleIds = titleIds;
        this.width = width;
        this.category = category;
    }

    /**
     * Logs a view event the first time a position binds; any exception is printed and swallowed so
     * a tracking failure never stops the row from binding.
     */
    private void trackSectionView(int position) {
        try {
            if (viewedPositions.get(position) == null || !(Boolean) viewedPositions.get(position)) {
                // add view to views hash table
                viewedPositions.put(position, true);
                String nameSection;
                // The category name is used when non-empty; otherwise the category's designType is
                // sent as the section name.
                if (Helper.isNonEmpty(category.Name))
                    nameSection = category.Name;
                else
                    nameSection = ((Category) category).designType;
                AnalyticsTracker.getInstance(context)
                        .logSectionIndexEvent("sub_section_track", nameSection, position, "");
                AppLog.debug("events_sub", "org position- " + position + " sectionNumber- " + position + " nameSection- " + category.Name);
            }
        } catch (
                Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sizes the image and title to the adapter width once, at creation, so rebinding never has to
     * resize them.
     */
    public class EpaperViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;

        public EpaperViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.epaperIV);
            title = view.findViewById(R.id.titleTV);
            image.getLayoutParams().width = width;
            // Changing the layout params' width alone does not trigger a new layout pass, so one
            // is requested here.
            image.requestLayout();
            title.setWidth(width);


        }
    }

    /**
     * The holder is reset first because RecyclerView reuses holders: without it a row whose id
     * matches nothing would keep the previous row's text, image and click. The search runs over
     * all sections even after a match, because each break only leaves the innermost loop; if the
     * same id appears more than once, the last match overwrites text, image and click.
     */
    public void bindItem(@NonNull EpaperViewHolder holder, int position) {
        trackSectionView(position);
        holder.title.setText("");
        // Cancels any Picasso load still pending on this reused image, so an earlier row's cover
        // cannot arrive after the new one.
        Picasso.get().cancelRequest(holder.image);
        holder.image.setImageResource(R.drawable.place_holder_epaper_listing);
        // Cleared so a row with no matching product is not clickable.
        holder.image.setOnClickListener(null);
        for (int i = 0; i < sections.size(); i++) {

            if (((EpaperResponse.Section) sections.get(i)).getTitles() != null) {
                for (int j = 0; j < ((EpaperResponse.Section) sections.get(i)).getTitles().size(); j++) {
                    // Comparison ignores case, so a row id "ab12" matches a product id "AB12".
                    if (((String) titleIds.get(position)).equalsIgnoreCase(((VolumeProduct) ((EpaperResponse.Section) sections.get(i)).getTitles().get(j)).getTitleId())) {
                        holder.title.setText(((VolumeProduct) ((EpaperResponse.Section) sections.get(i)).getTitles().get(j)).getTitle());
                        Picasso.get().load(((VolumeProduct) ((EpaperResponse.Section) sections.get(i)).getTitles().get(j)).getImageUrl()).placeholder(R.drawable.place_holder_epaper_listing).into(holder.image);
                        bindItemClick(holder.image, ((EpaperResponse.Section) sections.get(i)).getTitles(), j);
                        // Stops scanning this section's direct titles only; the subsection scan
                        // below still runs.
                        break;
                    }
                }
            }
            // Subsections are searched the same way, one titles list each, with the same
            // innermost-only break.
            if (((EpaperResponse.Section) sections.get(i)).getSubSections() != null) {
                for (int j = 0; j < ((EpaperResponse.Section) sections.get(i)).getSubSections().size(); j++) {

                    for (int k = 0; k < ((EpaperResponse.SubSection) ((EpaperResponse.Section) sections.get(i)).getSubSections().get(j)).getTitles().size(); k++) {
                        if (((String) titleIds.get(position)).equalsIgnoreCase(((VolumeProduct) ((EpaperResponse.SubSection) ((EpaperResponse.Section) sections.get(i)).getSubSections().get(j)).getTitles().get(k)).getTitleId())) {
                            holder.title.setText(((VolumeProduct) ((EpaperResponse.SubSection) ((EpaperResponse.Section) sections.get(i)).getSubSections().get(j)).getTitles().get(k)).getTitle());
                            Picasso.get().load(((VolumeProduct) ((EpaperResponse.SubSection) ((EpaperResponse.Section) sections.get(i)).getSubSections().get(j)).getTitles().get(k)).getImageUrl()).placeholder(R.drawable.place_holder_epaper_listing).into(holder.image);
                            bindItemClick(holder.image, ((EpaperResponse.SubSection) ((EpaperResponse.Section) sections.get(i)).getSubSections().get(j)).getTitles(), k);
                            break;
                        }
                    }

                }
            }

        }
    }

    /**
     * The click target is captured by list and index, so a click uses whatever product sits at
     * that index in the list at click time.
     */
    private void bindItemClick(ImageView imageView, ArrayList sectionsAL, int index) {
        // The index passed to the listener is the product's position inside its titles list, not
        // the adapter row position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event carries that in-list index and the product's title id.
                AnalyticsTracker.getInstance(context).logSectionIndexEvent("epaper_on_home_click", "E-Paper", index, ((VolumeProduct) sectionsAL.get(index)).getTitleId());
                Intent intent = new Intent(context, TitleDescriptionActivity.class);
                intent.putExtra("title_id", ((VolumeProduct) sectionsAL.get(index)).getTitleId());
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public EpaperViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.epaper_collection_feed, viewGroup, false);

        return new EpaperViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count follows titleIds, not sections; a title id with no matching product keeps
        // an empty placeholder row.
        return titleIds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast relies on onCreateViewHolder returning only EpaperViewHolder instances.
        bindItem((EpaperViewHolder) viewHolder, position);
    }
}
