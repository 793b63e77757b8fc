/*
 * Holds a native ad row. Its constructor finds the NativeAdView and registers each child view for
 * its asset role, so the ad view knows which child shows the headline, body, icon, advertiser,
 * media and call to action. A bound ad can then be filled through getNativeAdView.
 */
package app.feed2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralvotor.whitelabel.eightpmprimetime.R;

public class NativeAdViewHolder extends RecyclerView.ViewHolder{

    private NativeAdView nativeAdView;
    public NativeAdViewHolder(@NonNull View itemView) {
        super(itemView);
        nativeAdView = itemView.findViewById(R.id.ad_view);
        // The media slot must be a MediaView, hence the cast. If the layout holds another view
        // type under that id, construction fails here.
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.contentad_image));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.contentad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.contentad_body));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.contentad_logo));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.contentad_advertiser));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.contentad_call_to_action));
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }
}
