/*
 * Shows a list of horoscope detail items. Each row has a title, a body text and an icon resource,
 * all taken from the HoroscopeParticularItem at its position. Rows use one layout and one holder
 * type: the holder finds its views once, and bindParticular fills them on each bind.
 */
package app.feed2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;

import horoscope.HoroscopeParticularItem;

import java.util.ArrayList;

public class HoroscopeParticularAdapter extends RecyclerView.Adapter {

    /**
     * Must hold HoroscopeParticularItem objects, since each is cast when bound.
     */
    private ArrayList items;
    private Activity activity;

    public HoroscopeParticularAdapter(ArrayList items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    public class ParticularViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView;
        private TextView titleView;
        public ImageView iconView;
        private Activity activity;

        public ParticularViewHolder(View itemView, Activity activity) {
            super(itemView);
            // Each holder registers itself as its row's click listener.
            itemView.setOnClickListener(this);

            this.activity = activity;
            // The body text view is found by the id named text from the androidx.media R class, so
            // the row layout must give its text view that id.
            this.textView = (TextView) itemView.findViewById(androidx.media.R.id.text);
            this.titleView = (TextView) itemView.findViewById(R.id.titleTV);
            this.iconView = (ImageView) itemView.findViewById(R.id.iconIV);

        }


        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public ParticularViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.items_horoscope_particular, parent, false);
        return new ParticularViewHolder(itemView, activity);
    }

    public void bindParticular(ParticularViewHolder holder, final int position) {
        holder.textView.setText(((HoroscopeParticularItem)items.get(position)).getText());
        holder.titleView.setText(((HoroscopeParticularItem)items.get(position)).getTitle());
        // getIconRes must return a drawable resource id, because it is passed straight to
        // setImageResource.
        holder.iconView.setImageResource(((HoroscopeParticularItem)items.get(position)).getIconRes());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ParticularViewHolder dataObjectHolder = (ParticularViewHolder) holder;
        bindParticular(dataObjectHolder,position);
    }

}
