/*
 * Lists search results as rows of VolumeProduct titles, each of which opens its item through
 * Helper.openTitleDescriptionFromVolume when tapped.
 */
package app.epaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import models.VolumeProduct;

public class SearchResultAdapter extends RecyclerView.Adapter{

    /**
     * Must hold VolumeProduct objects. It is used as passed, so a null list makes getItemCount
     * throw.
     */
    private ArrayList items;
    private Context context;

    public SearchResultAdapter(Context context ,ArrayList items){
        this.items = items;
        this.context = context;
    }
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate((R.layout.search_result), parent, false);

        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindResult((SearchResultViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void setItemClick(View v, final int position) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is read from the list when tapped, using the position captured at bind
                // time.
                Helper.openTitleDescriptionFromVolume((VolumeProduct)items.get(position), context);
            }
        });
    }

    public void bindResult(final SearchResultViewHolder holder,final int position){
        holder.resultText.setText(((VolumeProduct)items.get(position)).getTitle());
        setItemClick(holder.itemView,position);
    }

    public class SearchResultViewHolder extends RecyclerView.ViewHolder {

        public TextView resultText;
        public SearchResultViewHolder(View v){
            super(v);

            resultText = (TextView) v.findViewById(R.id.searchResultItem);

        }
    }
}
