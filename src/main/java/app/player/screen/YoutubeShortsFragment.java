package app.player.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import network.RequestManager;

/**
 * Plays the YouTube videos of a category's stories, one per page of a vertical pager. It loads
 * the category's first page of stories, keeps those with a YouTube video and opens at the video
 * of the story at the given position. Only the shown page plays.
 */
public class YoutubeShortsFragment extends Fragment implements Response.Listener<JSONObject>,
        Response.ErrorListener {
    private String catId;
    private int position;
    private final List<String> videoIds = new ArrayList<>();
    private ViewPager2 pager;
    private int current = -1;

    public YoutubeShortsFragment() {
    }

    /** The category and position are also kept in the arguments, so a fragment the system re-creates gets them back. */
    public YoutubeShortsFragment(String catId, int position) {
        this.catId = catId;
        this.position = position;
        Bundle args = new Bundle();
        args.putString("catId", catId);
        args.putInt("position", position);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (catId == null && getArguments() != null) {
            catId = getArguments().getString("catId");
            position = getArguments().getInt("position");
        }
        View view = inflater.inflate(R.layout.fragment_youtube_shorts, container, false);
        pager = view.findViewById(R.id.vpYoutubeShorts);
        pager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        pager.setAdapter(new VideoAdapter());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int pos) {
                playAt(pos);
            }
        });
        String url = AppConfiguration.POST_BY_CATEGORY + AppConfiguration.getInstance(requireContext()).websiteKey
                + "/cid/" + catId + "/page/1/record/20/object/full";
        RequestManager.getInstance(requireContext().getApplicationContext())
                .requestJson(url, this, this, true, false);
        return view;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray data = response.optJSONArray("data");
        if (!response.optBoolean("status") || data == null || pager == null) {
            return;
        }
        int start = 0;
        videoIds.clear();
        for (int i = 0; i < data.length(); i++) {
            NewsStory story = new NewsStory(data.optJSONObject(i));
            String videoId = Helper.isNonEmpty(story.youTubeUrl) ? Helper.extractYoutubeVideoId(story.youTubeUrl) : null;
            if (Helper.isNonEmpty(videoId)) {
                if (i < position) {
                    start++;
                }
                videoIds.add(videoId);
            }
        }
        pager.getAdapter().notifyDataSetChanged();
        if (start < videoIds.size()) {
            pager.setCurrentItem(start, false);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    /** Plays the page at pos and pauses the one shown before. */
    private void playAt(int pos) {
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        if (current != pos && list.findViewHolderForAdapterPosition(current) instanceof VideoHolder) {
            ((VideoHolder) list.findViewHolderForAdapterPosition(current)).pause();
        }
        current = pos;
        if (list.findViewHolderForAdapterPosition(pos) instanceof VideoHolder) {
            ((VideoHolder) list.findViewHolderForAdapterPosition(pos)).play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        RecyclerView list = pager != null ? (RecyclerView) pager.getChildAt(0) : null;
        if (list != null && list.findViewHolderForAdapterPosition(current) instanceof VideoHolder) {
            ((VideoHolder) list.findViewHolderForAdapterPosition(current)).pause();
        }
    }

    private class VideoAdapter extends RecyclerView.Adapter<VideoHolder> {
        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            YouTubePlayerView playerView = new YouTubePlayerView(parent.getContext());
            playerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            getViewLifecycleOwner().getLifecycle().addObserver(playerView);
            return new VideoHolder(playerView);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoHolder holder, int pos) {
            holder.bind(videoIds.get(pos), pos == current);
        }

        @Override
        public int getItemCount() {
            return videoIds.size();
        }
    }

    private static class VideoHolder extends RecyclerView.ViewHolder {
        private YouTubePlayer player;
        private String videoId;
        private boolean playWhenReady;

        VideoHolder(YouTubePlayerView playerView) {
            super(playerView);
            playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    player = youTubePlayer;
                    show();
                }
            });
        }

        void bind(String videoId, boolean playing) {
            this.videoId = videoId;
            this.playWhenReady = playing;
            show();
        }

        private void show() {
            if (player == null || videoId == null) {
                return;
            }
            if (playWhenReady) {
                player.loadVideo(videoId, 0f);
            } else {
                player.cueVideo(videoId, 0f);
            }
        }

        void play() {
            playWhenReady = true;
            if (player != null) {
                player.play();
            }
        }

        void pause() {
            playWhenReady = false;
            if (player != null) {
                player.pause();
            }
        }
    }
}
