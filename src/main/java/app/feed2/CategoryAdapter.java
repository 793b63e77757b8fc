package app.feed2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.StoryDetailTheme;
import java.util.ArrayList;

/** The story screen's row of category names above the headline; a tap is passed to the listener. */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    public interface OnCategoryClickListener {
        void onCategorySelected();
    }

    private final Activity activity;
    private final ArrayList<Category> categories;
    private final StoryDetailTheme theme;
    private final OnCategoryClickListener listener;

    public CategoryAdapter(Activity activity, ArrayList<Category> categories, StoryDetailTheme theme, OnCategoryClickListener listener) {
        this.activity = activity;
        this.categories = categories;
        this.theme = theme;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(categories.get(position).Name);
        holder.name.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCategorySelected();
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
