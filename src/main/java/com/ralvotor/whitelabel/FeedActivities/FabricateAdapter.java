package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.mvvm.videoplaylist.VideoPlaylistActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The rows of the all-videos screen: each video's cover and title, and the banner ad an ad row
 * holds once the screen has loaded one into it; a tapped video plays in the playlist player.
 */
public class FabricateAdapter extends RecyclerView.Adapter<FabricateAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList items;

    public FabricateAdapter(Activity activity, BannerAdConfig bannerAdConfig, AdConfig adConfig, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.fabricate_post_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FabricationModel item = (FabricationModel) items.get(position);
        holder.ad.removeAllViews();
        View adView = item.getAdView();
        if (adView != null) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            holder.ad.addView(adView);
        }
        holder.title.setText(item.getTitle());
        if (!TextUtils.isEmpty(item.getCoverImage())) {
            Picasso.get().load(item.getCoverImage()).into(holder.cover);
        } else {
            holder.cover.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener("bannerAds".equals(item.postType) ? null : v -> openPlaylist(position));
    }

    /** Opens the playlist player on the tapped video and up to nine after it, ad rows left out, as the home's video carousel does. */
    private void openPlaylist(int position) {
        ArrayList<FabricationModel> videos = new ArrayList<>();
        for (int i = position; i < items.size() && videos.size() < 10; i++) {
            if (!"bannerAds".equals(((FabricationModel) items.get(i)).postType)) {
                videos.add((FabricationModel) items.get(i));
            }
        }
        Intent intent = new Intent(activity, VideoPlaylistActivity.class);
        intent.putParcelableArrayListExtra("videos", videos);
        intent.putExtra("video_url", videos.get(0).getVideoUrl());
        intent.putExtra("video_url_type", "native");
        intent.putExtra("PLAYLIST_NAME", "");
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final FrameLayout ad;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.fabricate_cover);
            title = itemView.findViewById(R.id.fabricate_title);
            ad = itemView.findViewById(R.id.fabricate_ad);
        }
    }
}
