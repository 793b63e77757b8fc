package translate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralvotor.whitelabel.entity.NewsStory;

/**
 * Offers the story's title and text to the device's translator (ACTION_TRANSLATE).
 */
public class TranslateBottomSheet extends BottomSheetDialogFragment {

    private NewsStory story;
    private Context context;

    public TranslateBottomSheet() {
    }

    /** The story is also kept in the arguments, so a sheet the system re-creates gets it back. */
    public TranslateBottomSheet(NewsStory story, Context context) {
        this.story = story;
        this.context = context;
        Bundle args = new Bundle();
        args.putParcelable("story", story);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (story == null && getArguments() != null) {
            story = getArguments().getParcelable("story");
            context = requireActivity();
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(story.title);
        layout.addView(titleView);
        Button translateButton = new Button(context);
        translateButton.setText("Translate");
        translateButton.setOnClickListener(v -> {
            String body = story.body != null ? Html.fromHtml(story.body).toString() : "";
            Intent intent = new Intent(Intent.ACTION_TRANSLATE);
            intent.putExtra(Intent.EXTRA_TEXT, story.title + "\n\n" + body);
            try {
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "No translator available", Toast.LENGTH_SHORT).show();
            }
            dismiss();
        });
        layout.addView(translateButton);
        return layout;
    }
}
