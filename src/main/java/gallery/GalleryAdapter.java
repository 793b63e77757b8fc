package gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.ArrayList;

/**
 * The photo gallery screen's pages, one PhotoGalleryFragment per gallery story. Each page opens
 * at the photo the gallery was opened at (initialPosition); fromDetailPage is passed on as the
 * page's sign-in check already done.
 */
public class GalleryAdapter extends FragmentStatePagerAdapter {

    private final ArrayList stories;
    private final boolean fromDetailPage;
    private final int initialPosition;

    public GalleryAdapter(FragmentManager fm, ArrayList stories, boolean fromDetailPage, int initialPosition) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.stories = stories;
        this.fromDetailPage = fromDetailPage;
        this.initialPosition = initialPosition;
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoGalleryFragment.newInstance((NewsStory) stories.get(position), fromDetailPage, position, initialPosition);
    }

    @Override
    public int getCount() {
        return stories == null ? 0 : stories.size();
    }
}
