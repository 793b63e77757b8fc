/*
 * Shows a horoscope picker. Position 0 is a header row with a rotating image, and every later
 * position is a sign card with a title, period and image from a HoroscopeData. Tapping a card
 * reports the selection to the listener and moves a single highlighted position, rebinding the old
 * and new rows so their backgrounds update. getItemViewType and onCreateViewHolder agree on type 1
 * for the header and type 2 for cards, and each holder looks up only the views of its own type.
 */
package app.feed2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.Horoscope.HoroscopeData;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HoroscopeAdapter extends RecyclerView.Adapter {

    /**
     * Indexed directly by position, so the element at index 0 sits under the header and is never
     * bound as data. Later elements must be HoroscopeData.
     */
    private ArrayList horoscopes;
    private Activity activity;
    private OnHoroscopeSelectedListener listener;
    /**
     * -1 means no card is selected yet; it matches no position, so all cards start unhighlighted.
     */
    private int selectedPosition = -1;

    public interface OnHoroscopeSelectedListener {
        void onHoroscopeSelected(boolean isSelected, HoroscopeData selectedHoroscope);
    }

    public HoroscopeAdapter(ArrayList horoscopes, Activity activity, OnHoroscopeSelectedListener listener) {
        this.horoscopes = horoscopes;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Views belonging to the other type stay null, so a holder may only be bound by the branch for
     * its own type.
     */
    public class HoroscopeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        private TextView periodView;
        public ImageView imageView, horoscopeImageView;
        private Activity activity;

        public HoroscopeViewHolder(View itemView, Activity activity, int type) {
            super(itemView);
            this.activity = activity;
            if (type == 2) {
                this.titleView = (TextView) itemView.findViewById(R.id.featuredCellTitle);
                this.imageView = (ImageView) itemView.findViewById(R.id.featuredCellImageView);
                this.periodView = (TextView) itemView.findViewById(R.id.periodTV);
            } else {
                horoscopeImageView = (ImageView) itemView.findViewById(R.id.horoscopeIV);
            }
        }
    }

    @Override
    public HoroscopeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_horoscope_header, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_horoscope, parent, false);
        }
        return new HoroscopeViewHolder(itemView, activity, viewType);
    }

    /**
     * Order matters: the previously selected row is notified before selectedPosition changes, so
     * it rebinds unhighlighted, and then the new row rebinds highlighted.
     */
    private void attachClickListener(View itemView, final int position, final HoroscopeViewHolder holder) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHoroscopeSelected(true, (HoroscopeData) horoscopes.get(position));
                notifyItemChanged(selectedPosition);
                selectedPosition = holder.getLayoutPosition();
                notifyItemChanged(selectedPosition);
            }
        });
    }

    public void bindHoroscope(HoroscopeViewHolder horoscopeViewHolder, final int position) {
        if (getItemViewType(position) == 2) {
            // Selection is re-derived from selectedPosition on every bind, so a recycled view does
            // not keep a stale highlight.
            horoscopeViewHolder.itemView.setSelected(selectedPosition == position);
            if (horoscopeViewHolder.itemView.isSelected()) {
                horoscopeViewHolder.itemView.setBackgroundResource(R.drawable.round_white_alpha_corner);
            } else {
                horoscopeViewHolder.itemView.setBackgroundResource(R.color.horoscope_item_color);
            }
            HoroscopeData data = (HoroscopeData) horoscopes.get(position);
            // The title takes the d field and the period takes the b field; c holds the image URL.
            horoscopeViewHolder.titleView.setText(data.d);
            horoscopeViewHolder.periodView.setText(data.b);

            String image = data.c;
            // With no image URL any pending load is cancelled and the recycled image is cleared.
            if (image != null && !TextUtils.isEmpty(image)) {
                Picasso.get().load(image).into(horoscopeViewHolder.imageView);
            } else {
                Picasso.get().cancelRequest(horoscopeViewHolder.imageView);
                horoscopeViewHolder.imageView.setImageDrawable(null);
            }
            attachClickListener(horoscopeViewHolder.itemView, position, horoscopeViewHolder);
        } else {
            horoscopeViewHolder.horoscopeImageView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate));
        }
    }

    @Override
    public int getItemCount() {
        return horoscopes.size();
    }

    // The first row is the header
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HoroscopeViewHolder dataObjectHolder = (HoroscopeViewHolder) holder;
        bindHoroscope(dataObjectHolder, position);
    }


}
