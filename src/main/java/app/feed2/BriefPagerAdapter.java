package app.feed2;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvotor.whitelabel.FeedActivities.BriefTripFragment;
import com.ralvotor.whitelabel.FeedActivities.BriefTripRightFragment;
import com.ralvotor.whitelabel.FeedActivities.BriefTripTabFragment;

/**
 * The pages of the brief-mode introduction: on a tablet its one page (which has its own finish
 * label), on a phone the swipe page and then the last page with the finish label.
 */
public class BriefPagerAdapter extends FragmentStatePagerAdapter {

    private final boolean tablet;

    public BriefPagerAdapter(Activity activity, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        tablet = activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    @Override
    public Fragment getItem(int position) {
        if (tablet) {
            return BriefTripTabFragment.newInstance();
        }
        return position == 0 ? BriefTripFragment.newInstance() : BriefTripRightFragment.newInstance(true);
    }

    @Override
    public int getCount() {
        return tablet ? 1 : 2;
    }
}
