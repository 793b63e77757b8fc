package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.ralvotor.whitelabel.eightpmprimetime.R;

/** View binding of layout/share_story.xml (the story share bottom sheet). */
public final class ShareStoryBinding implements ViewBinding {

    private final View root;
    public final ImageView storyImage;
    public final TextView storyTitle;
    public final TextView storyExcerpt;
    public final TextView shareHeaderText;
    public final View shareOther;
    public final View shareWhatsapp;
    public final View shareFacebook;
    public final View shareTwitter;
    public final View shareInstagram;
    public final View openStoryButton;
    public final View closeButton;

    private ShareStoryBinding(View root) {
        this.root = root;
        storyImage = root.findViewById(R.id.storyImage);
        storyTitle = root.findViewById(R.id.storyTitle);
        storyExcerpt = root.findViewById(R.id.storyExcerpt);
        shareHeaderText = root.findViewById(R.id.shareHeaderText);
        shareOther = root.findViewById(R.id.shareOther);
        shareWhatsapp = root.findViewById(R.id.shareWhatsapp);
        shareFacebook = root.findViewById(R.id.shareFacebook);
        shareTwitter = root.findViewById(R.id.shareTwitter);
        shareInstagram = root.findViewById(R.id.shareInstagram);
        openStoryButton = root.findViewById(R.id.openStoryButton);
        closeButton = root.findViewById(R.id.closeButton);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    public static ShareStoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.share_story, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ShareStoryBinding(root);
    }
}
