package app.player.screen;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

/**
 * One page of the shorts pager: the story's image, title and text.
 */
public class PostFragment extends Fragment {
    private final NewsStory story;

    public PostFragment(NewsStory story) {
        this.story = story;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post, container, false);
        ImageView image = view.findViewById(R.id.imgPost);
        TextView title = view.findViewById(R.id.tvPostTitle);
        TextView body = view.findViewById(R.id.tvPostBody);
        if (Helper.isNonEmpty(story.fullImage)) {
            Picasso.get().load(story.fullImage).placeholder(R.drawable.placeholder_default_image).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
        title.setText(story.title);
        // The excerpt when there is one, else the body's HTML as text without blank lines.
        if (Helper.isNonEmpty(story.excerpt)) {
            body.setText(story.excerpt);
        } else if (story.body != null) {
            body.setText(Html.fromHtml(story.body).toString().replaceAll("(?m)^[ \t]*\r?\n", ""));
        }
        return view;
    }
}
