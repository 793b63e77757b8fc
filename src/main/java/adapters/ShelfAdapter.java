package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import parser.EpaperResponse.Title;

/** The titles of a shelf as a list (cover and name); a tap hands the title to the listener. */
public class ShelfAdapter extends RecyclerView.Adapter<ShelfAdapter.TitleHolder> {

    public interface OnTitleSelectedListener {
        void onTitleSelected(Title title);
    }

    private final Context context;
    private ArrayList titles;
    private final boolean grid;
    private OnTitleSelectedListener listener;

    public ShelfAdapter(Context context, ArrayList titles, boolean grid) {
        this.context = context;
        this.titles = titles;
        this.grid = grid;
    }

    public void setOnTitleSelectedListener(OnTitleSelectedListener listener) {
        this.listener = listener;
    }

    public void setTitles(ArrayList titles) {
        this.titles = titles;
    }

    public void addTitles(ArrayList more) {
        titles.addAll(more);
    }

    @Override
    public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.epaper_shelf_title_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TitleHolder holder, int position) {
        final Title title = (Title) titles.get(position);
        holder.name.setText(title.getTitleName());
        if (title.getImageUrl() != null && !title.getImageUrl().isEmpty()) {
            Picasso.get().load(title.getImageUrl()).into(holder.cover);
        } else {
            Picasso.get().cancelRequest(holder.cover);
            holder.cover.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTitleSelected(title);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        TitleHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.shelf_title_cover);
            name = itemView.findViewById(R.id.shelf_title_name);
        }
    }
}
