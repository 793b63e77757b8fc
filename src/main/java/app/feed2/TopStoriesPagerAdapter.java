/*
 * Supplies ViewPager pages, one per NewsStory in the given list, each showing the title and
 * category name. instantiateItem builds a page through createStoryView and adds it to the pager.
 * The page view itself is the key object, which is why isViewFromObject compares by identity and
 * destroyItem removes that same view. A tap on a page needs a network connection and routes by
 * post type: photo posts open the photo gallery, and every other type opens the story detail
 * screen.
 */
package app.feed2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.FeedActivities.StoryListHolder;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

public class TopStoriesPagerAdapter extends PagerAdapter {

    /**
     * The context is also cast to Activity in the constructor, so it must be an Activity or
     * construction throws ClassCastException.
     */
    private Context context;
    private ArrayList stories;
    private Activity activity;
    /**
     * Only used as the parent passed to inflation for layout params; pages are added to the
     * pager's own container instead.
     */
    private LinearLayout container;

    public TopStoriesPagerAdapter(Context context, ArrayList stories, LinearLayout container) {
        this.context = context;
        this.stories = stories;
        this.container = container;
        activity = (Activity) context;
    }


    @Override
    public int getCount() {
        // One page per story, and the count is read live from the shared list.
        return stories.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = createStoryView(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    /**
     * Builds one page. The story is captured as final so the click listener refers to the story
     * bound at creation time.
     */
    private View createStoryView(final int position) {
        final NewsStory story = (NewsStory) stories.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView;
        try {
            // attachToRoot is false because instantiateItem adds the view to the pager itself.
            itemView = inflater.inflate(R.layout.top_stories, container,false);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        TextView titleTV = itemView.findViewById(R.id.titleTV);
        TextView categorytv = itemView.findViewById(R.id.categoryTV1);

        titleTV.setText(((NewsStory) stories.get(position)).getTitle());
        categorytv.setText(((NewsStory) stories.get(position)).categoryName);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps open nothing and only show a notice.
                if (Helper.isNetworkAvailable(context)) {
                    if(story.postType.equalsIgnoreCase("videos")){
                        // The analytics label is built as "Top Stories-" plus the activity class
                        // name, e.g. "Top Stories-MainActivity".
                        Helper.openStoryDetail(activity,stories,position,2,null,1,"Top Stories"
                                .concat("-").concat(activity.getClass().getSimpleName()));
                    }else if(story.postType.equalsIgnoreCase("photos")) {
                        Intent intent = new Intent(context, PhotoGalleryActivity.class);
                        intent.putExtra("post", story);
                        // With multi-gallery on, the gallery receives every story of type news,
                        // videos, photos or astro through StoryListHolder, and the position of the
                        // tapped story within that filtered list. For example, with types [news,
                        // quiz, photos] and the third tapped, the filtered list is [news, photos]
                        // and pos is 1. With multi-gallery off, pos is 0.
                        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null
                                && AppConfiguration.getInstance().platFormConfig.featuresConfig.isMultiGallery) {
                            ArrayList<NewsStory> galleryStories = new ArrayList<>();
                            // A typed view of the adapter's raw list, shadowing it inside this
                            // block.
                            ArrayList<NewsStory> stories = ((ArrayList<NewsStory>) TopStoriesPagerAdapter.this.stories);
                            for (int i = 0; i < (stories).size(); i++) {
                                NewsStory st = stories.get(i);
                                if (st.postType.equalsIgnoreCase("news") ||
                                        st.postType.equalsIgnoreCase("videos") ||
                                        st.postType.equalsIgnoreCase("photos") ||
                                        st.postType.equalsIgnoreCase("astro")) {
                                    galleryStories.add(st);
                                }
                            }
                            int position = 0;
                            if (story != null) {
                                position = galleryStories.indexOf(story);
                            }
                            StoryListHolder.setData(galleryStories);
                            intent.putExtra("pos", position);
                        } else {
                            intent.putExtra("pos", 0);
                        }
                        intent.putExtra("title", story.title);
                        context.startActivity(intent);
                    }else{
                        Helper.openStoryDetail(activity,stories,position,2,null,1,"Top Stories"
                                .concat("-").concat(activity.getClass().getSimpleName()));
                    }
                } else {
                    try {
                        // If Snackbar.make throws, the same message falls back to a Toast.
                        Snackbar.make(itemView, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });
        return itemView;
    }
}
