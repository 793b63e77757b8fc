/*
 * Fills a horizontal RecyclerView, found as epaperRV inside a given view, with edition cards built
 * from VolumeProduct items. showItems stores the list and calls setupRecycler, which attaches a
 * new EpaperItemAdapter on every call and hides the recycler when the list is empty. Each card
 * shows the item's image and title, and a tap opens the item through
 * Helper.openTitleDescriptionFromVolume.
 */
package app.epaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import models.VolumeProduct;

public class EpaperHorizontalSection {
    private RecyclerView recyclerView;
    private ArrayList items;
    private FragmentActivity activity;
    private EpaperItemAdapter adapter;

    public EpaperHorizontalSection(FragmentActivity activity)
    {
        this.activity = activity;
    }

    private void setupRecycler(View view)
    {


        recyclerView = (RecyclerView) view.findViewById(R.id.epaperRV);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EpaperItemAdapter(activity,items);
        recyclerView.setAdapter(adapter);
        // items must be non-null at this point. An empty list hides the whole strip rather than
        // leaving an empty row on screen.
        if(items.size() > 0)
            recyclerView.setVisibility(View.VISIBLE);
        else
            recyclerView.setVisibility(View.GONE);

    }

    /**
     * This is the entry point, since setupRecycler reads the items stored here; each call replaces
     * the recycler's adapter.
     */
    public void showItems(View view,ArrayList items) {
        this.items = items;
        setupRecycler(view);
    }


    public class EpaperItemAdapter extends RecyclerView.Adapter{

        private ArrayList items;
        private Context context;

        public EpaperItemAdapter(Context context ,ArrayList items){
            this.items = items;
            this.context = context;
        }
        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so RecyclerView only
            // reuses a holder for the same position.
            return position;
        }

        @Override
        public EpaperItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate((R.layout.epaper_horizontal_items), parent, false);

            return new EpaperItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindItemView((EpaperItemViewHolder) holder,position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private void populateItem(final int position,final EpaperItemViewHolder holder){
            Helper.applyRippleEffect(context,holder.cardLayout);
            // Every item must be a VolumeProduct. Its image loads through Picasso, with the
            // e-paper placeholder shown until it arrives.
            Picasso.get().load(((VolumeProduct)items.get(position)).getImageUrl()).placeholder(R.drawable.place_holder_epaper_listing).into(holder.imageView);
            holder.titleView.setText(((VolumeProduct)items.get(position)).getTitle());

            // The click looks up items at the captured position when tapped, so it opens whatever
            // the list holds there at that moment.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Helper.openTitleDescriptionFromVolume( (VolumeProduct)items.get(position), context);
                    
                }
            });
        }

        public void bindItemView(final EpaperItemViewHolder holder,final int position){


            populateItem(position,holder);


        }



        public class EpaperItemViewHolder extends RecyclerView.ViewHolder {

            public TitleTextView titleView;
            public PercentageCropImageView imageView;
            public CardView cardLayout;

            public EpaperItemViewHolder(View v){
                super(v);

                cardLayout = (CardView) v.findViewById(R.id.cardLayout);
                titleView = (TitleTextView) v.findViewById(R.id.featuredCellTitle);
                imageView = (PercentageCropImageView) v.findViewById(R.id.featuredCellImageView);

            }
        }
    }

}
