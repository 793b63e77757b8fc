package app.feed2;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.NotificationHubDao;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

/**
 * The notification hub's rows: each notification's title and time, or the banner ad a row holds
 * once the fragment has loaded one into it. A row opens what its notification opens, as the push
 * dialog does: live TV for a live TV promotion, else its story (a post id other than "0"), else its
 * web link.
 */
public class NotificationHubAdapter extends RecyclerView.Adapter<NotificationHubAdapter.ViewHolder> {
    private final ArrayList items;
    private final Activity activity;
    private final LinearLayout inflatedLayout;
    private BannerAdConfig bannerAdConfig;

    public NotificationHubAdapter(ArrayList items, Activity activity, LinearLayout inflatedLayout) {
        this.items = items;
        this.activity = activity;
        this.inflatedLayout = inflatedLayout;
    }

    public void setBannerAdConfig(BannerAdConfig bannerAdConfig) {
        this.bannerAdConfig = bannerAdConfig;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.notification_hub_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NotificationHubDao item = (NotificationHubDao) items.get(position);
        View adView = item.getAdView();
        // A banner row shows its ad alone, and only once loaded (a failed one is marked 0), as the feed's banners do.
        holder.title.setVisibility(adView == null ? View.VISIBLE : View.GONE);
        holder.time.setVisibility(adView == null ? View.VISIBLE : View.GONE);
        holder.title.setText(item.getTitle());
        holder.time.setText(item.getSentOn());
        holder.itemView.setOnClickListener(v -> open(item));
        holder.ad.removeAllViews();
        if (adView != null && item.getIsAdLoaded() == 1) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            holder.ad.addView(adView);
        }
    }

    private void open(NotificationHubDao item) {
        if ("livetv_promotion".equalsIgnoreCase(item.getMessageType())) {
            Helper.openLiveTv(activity);
        } else if (Helper.isNonEmpty(item.getPostId()) && !"0".equals(item.getPostId())) {
            Helper.openStoryById(activity, item.getPostId(), false, item.getWebLinkUrl(), "notification_hub");
        } else if (Helper.isNonEmpty(item.getWebLinkUrl())) {
            activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", item.getWebLinkUrl()));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final FrameLayout ad;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.notification_title);
            time = itemView.findViewById(R.id.notification_time);
            ad = itemView.findViewById(R.id.notification_ad);
        }
    }
}
