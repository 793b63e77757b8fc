package app.feed2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.MenuOptions;

import java.util.ArrayList;

/**
 * The rows of the story's share / save sheet (ShareSaveBottomSheet): an icon and a title per
 * option; a tap hands the option to the listener.
 */
public class ShareSaveOptionsAdapter extends RecyclerView.Adapter<ShareSaveOptionsAdapter.OptionViewHolder> {

    public interface OptionSelectListener {
        void onOptionSelected(int position, MenuOptions item);
    }

    private final ArrayList<MenuOptions> options;
    private OptionSelectListener listener;

    public ShareSaveOptionsAdapter(ArrayList<MenuOptions> options) {
        this.options = options;
    }

    public void setOptionSelectListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_save_option, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        MenuOptions item = options.get(position);
        holder.title.setText(item.getTitle());
        holder.icon.setImageResource(item.getIconId());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionSelected(holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        OptionViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.optionIcon);
            title = view.findViewById(R.id.optionTitle);
        }
    }
}
