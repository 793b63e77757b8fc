package app.feed2;

import android.app.Activity;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.ralvotor.whitelabel.FeedActivities.BriefFragment;
import com.ralvotor.whitelabel.PersonalisedFeed.UserPersonalFeedFragment;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel;

import java.util.ArrayList;

/**
 * The story pages of the flip view (brief mode's third layout). It keeps its own copy of the
 * story list, which the host replaces through updateStories, and reports a tap on a page to the
 * host's FeedActionListener (tag 1).
 */
public class FlipPagerAdapter extends PagerFeedAdapter {

    /**
     * tag: 1 a tap on the page, 2 save the card image (saveLayout), 3 open the story, 4 comments.
     */
    public interface FeedActionListener {
        void onItemAction(int position, int tag, LinearLayout saveLayout);
    }

    private FeedActionListener feedActionListener;

    public FlipPagerAdapter(Activity activity, FragmentManager fm, ArrayList stories, OtherConfigModel config, BriefFragment host, Category category) {
        super(activity, fm, new ArrayList(stories), config, host, null, category);
    }

    public FlipPagerAdapter(Activity activity, FragmentManager fm, ArrayList stories, OtherConfigModel config, UserPersonalFeedFragment host, Category category) {
        super(activity, fm, new ArrayList(stories), config, null, host, category);
    }

    public void setFeedActionListener(FeedActionListener feedActionListener) {
        this.feedActionListener = feedActionListener;
    }

    public void updateStories(ArrayList newStories) {
        stories = new ArrayList(newStories);
        notifyDataSetChanged();
    }

    public void onPageTap(int position) {
        if (feedActionListener != null) {
            feedActionListener.onItemAction(position, 1, null);
        }
    }
}
