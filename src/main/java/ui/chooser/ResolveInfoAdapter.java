/*
 * Shows a list of ResolveInfo entries in a RecyclerView, where each row holds an icon and label
 * loaded through the PackageManager. Taps and long presses on a row go to the ItemListener with
 * that row's entry. onCreateViewHolder builds ChooserViewHolder rows, and onBindViewHolder casts
 * each one and delegates to bindItem.
 */
package ui.chooser;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import holder.ChooserViewHolder;

public class ResolveInfoAdapter extends RecyclerView.Adapter {

    /**
     * A raw list whose elements are cast to ResolveInfo when bound, so an element of another type
     * throws ClassCastException at bind time.
     */
    private final List items;
    private final ItemListener listener;
    private final PackageManager packageManager;

    public interface ItemListener {
        void onItemClick(ResolveInfo item);

        /**
         * The returned value becomes the long-click result, and true marks the press as consumed.
         */
        boolean onItemLongClick(ResolveInfo item);
    }

    public ResolveInfoAdapter(ItemListener listener, List items, PackageManager packageManager) {
        this.listener = listener;
        this.items = items;

        this.packageManager = packageManager;
    }


    public void bindItem(ChooserViewHolder vh, int position) {
        // Captured by both listeners so they report the entry at this position.
        final ResolveInfo info = (ResolveInfo) items.get(position);
        // The icon and label are loaded synchronously on every bind.
        vh.icon.setImageDrawable(info.loadIcon(packageManager));
        vh.label.setText(info.loadLabel(packageManager));
        // Listeners are replaced on each bind, so a recycled row reports the entry it currently
        // shows.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(info);
            }
        });

        vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return listener.onItemLongClick(info);
            }
        });
    }

    @Override
    public ChooserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ChooserViewHolder.create(parent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates ChooserViewHolder instances.
        bindItem((ChooserViewHolder) viewHolder, position);
    }
}
