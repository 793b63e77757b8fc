package app.player.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import player.CastHelper;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.view.JWPlayerView;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.List;

import helpers.AdsHelper;

/**
 * One page of the shorts pager: plays the story's video with JW Player, under its title. The
 * video plays while the page is shown and pauses when it is left.
 */
public class JwPlayerFragment extends Fragment {
    private final NewsStory story;
    private final String jwPlayerKey;
    private CastHelper player;

    public JwPlayerFragment(NewsStory story, String jwPlayerKey) {
        this.story = story;
        this.jwPlayerKey = jwPlayerKey;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jw_player, container, false);
        TextView title = view.findViewById(R.id.tvJwTitle);
        title.setText(story.title);
        AdsHelper.init(requireContext(), jwPlayerKey);
        JWPlayerView playerView = view.findViewById(R.id.jwPlayerView);
        player = playerView.getPlayer();
        // The story's video link is held in youTubeUrl for every video type.
        if (Helper.isNonEmpty(story.youTubeUrl)) {
            List<PlaylistItem> playlist = new ArrayList<>();
            playlist.add(new PlaylistItem.Builder().m(story.youTubeUrl).d());
            player.setup(new PlayerConfig.Builder().C(playlist).f());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null && Helper.isNonEmpty(story.youTubeUrl)) {
            player.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }
}
