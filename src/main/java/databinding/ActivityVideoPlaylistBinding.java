package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ralvotor.whitelabel.eightpmprimetime.R;

/** View binding of layout/activity_video_playlist.xml (the video playlist screen). */
public final class ActivityVideoPlaylistBinding implements ViewBinding {

    private final ConstraintLayout root;
    public final ConstraintLayout constraintLayout;
    public final PlayerView playerView;
    public final PlayerControlView controller;
    public final ProgressBar progressBar;
    public final ImageButton optionsButton;
    public final ImageButton unlockButton;
    public final TextView castIndicator;
    public final LinearLayout infoContainer;
    public final TextView titleText;
    public final ImageButton shareButton;
    public final ImageButton whatsAppShareButton;
    public final ImageButton watchLaterButton;
    public final MediaRouteButton castButton;
    public final RecyclerView playlistRecyclerView;
    public final LinearLayout topBannerContainer;
    public final LinearLayout bottomBannerContainer;

    private ActivityVideoPlaylistBinding(ConstraintLayout root) {
        this.root = root;
        constraintLayout = root;
        playerView = root.findViewById(R.id.player_view);
        controller = root.findViewById(R.id.controller);
        progressBar = root.findViewById(R.id.progressBar);
        optionsButton = root.findViewById(R.id.optionsButton);
        unlockButton = root.findViewById(R.id.unlockButton);
        castIndicator = root.findViewById(R.id.castIndicator);
        infoContainer = root.findViewById(R.id.infoContainer);
        titleText = root.findViewById(R.id.titleText);
        shareButton = root.findViewById(R.id.shareButton);
        whatsAppShareButton = root.findViewById(R.id.whatsAppShareButton);
        watchLaterButton = root.findViewById(R.id.watchLaterButton);
        castButton = root.findViewById(R.id.castButton);
        playlistRecyclerView = root.findViewById(R.id.playlistRecyclerView);
        topBannerContainer = root.findViewById(R.id.topBannerContainer);
        bottomBannerContainer = root.findViewById(R.id.bottomBannerContainer);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ActivityVideoPlaylistBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityVideoPlaylistBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_playlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityVideoPlaylistBinding((ConstraintLayout) root);
    }
}
