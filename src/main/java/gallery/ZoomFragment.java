/*
 * Shows one remote image inside a ZoomLayout, with a progress spinner and a centered white message
 * view stacked in a RelativeLayout. newInstance stores the address both in a field and in the
 * arguments bundle, and onCreateView reads it back from the bundle when the field is unset.
 * onCreateView then builds every view in code and starts loadImage. loadImage asks Glide for a
 * bitmap and falls back to Picasso on failure, hiding the spinner in both outcomes. Touches on the
 * zoom layout pass through a GestureDetector whose listener reports confirmed single taps to the
 * TapListener.
 */
package gallery;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ralvotor.whitelabel.FeedActivities.ZoomLayout;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.squareup.picasso.Picasso;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Fragment that displays a single zoomable image
 */
public class ZoomFragment extends Fragment {

    /** the image to display */
    private String imageUrl;
    private RelativeLayout root;
    private ZoomLayout zoomView;
    private ProgressBar progressBar; // display a progressBar when the image is loading

    private TapListener listener; // notified when the fragment is tapped

    private TextView messageView;

    /** Create a new Instance specifying the image to display */
    public static ZoomFragment newInstance( TapListener listener, String imageUrl) {
        // The image address is also kept in the arguments so a fragment recreated by the system
        // can restore it; the listener is assigned directly and is null after recreation.
        ZoomFragment f = new ZoomFragment();
        Bundle args = new Bundle();
        args.putString("imageUrl", imageUrl);
        f.setArguments(args);
        f.imageUrl = imageUrl;
        f.listener = listener;
        return f;
    }

    /** Builds the view hierarchy of this fragment in code */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The address is read back from the arguments only when the field is unset, as after the
        // system recreates the fragment.
        if (imageUrl == null && getArguments() != null) {
            imageUrl = getArguments().getString("imageUrl");
        }
        zoomView = new ZoomLayout(getActivity());

        System.out.println("zoomview");
        // Each touch on zoomView is fed to this detector, which calls ZoomGestureListener; a new
        // detector is built every time the view is recreated.
        final GestureDetector detector = new GestureDetector(getActivity(), new ZoomGestureListener());

        zoomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        root = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        root.setLayoutParams(layoutParams);

        RelativeLayout progressLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBar = new ProgressBar(getActivity());
        progressLayout.setLayoutParams(progressLayoutParams);
        RelativeLayout.LayoutParams centerInRootParams = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
        // -1 equals RelativeLayout.TRUE, which switches the centering rule on; the params object
        // fetched above is the one just set, so the rule applies to progressLayout.
        centerInRootParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        progressLayout.setLayoutParams(centerInRootParams);
        progressLayout.addView(progressBar);

        root.addView(progressLayout);
        ImageView imgDisplay = new ImageView(getActivity());
        imgDisplay.setLayoutParams(layoutParams);
        imgDisplay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imgDisplay.setAdjustViewBounds(true);

        messageView = new TextView(getActivity());
        RelativeLayout.LayoutParams messageSizeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        messageSizeParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        messageView.setLayoutParams(centerInRootParams);
        messageView.setTextColor(Color.WHITE);

        // A null or empty address skips loading entirely, leaving the image view blank.
        if (!TextUtils.isEmpty(imageUrl)) {
            loadImage(imgDisplay);
        }
        root.addView(imgDisplay);
        root.addView(messageView);
        zoomView.addView(root);
        return zoomView;
    }

    /**
     * Shows the spinner, then requests the address as a bitmap; Glide's result arrives in the
     * target callbacks below rather than going straight into imageView.
     */
    private void loadImage(final ImageView imageView) {
        progressBar.setVisibility(View.VISIBLE);
        // Glide.with(getActivity()) ties the request to the activity's lifecycle;
        // DiskCacheStrategy.ALL keeps both the original and the transformed data on disk.
        Glide.with(getActivity())
                .asBitmap()
                .load(imageUrl)
                .placeholder(R.drawable.noimage)
                .error(R.drawable.noimage)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // On failure the same address is retried through Picasso straight into
                        // imageView, and messageView keeps its current visibility.
                        progressBar.setVisibility(View.GONE);
                        // fall back to Picasso when Glide fails
                        Picasso.get()
                                .load(imageUrl)
                                .into(imageView);

                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition transition) {
                        // On success the message and the spinner are hidden before the bitmap is
                        // shown; fitCenter has already scaled the bitmap.
                        messageView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        imageView.setImageBitmap(resource);
                    }

                });
    }


    /** Consumes down and double-tap events and forwards single taps to the listener. */
    private class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {


        /**
         * Returning true here makes the touch listener report the down event as handled, so the
         * view keeps receiving the rest of the gesture and taps can be recognised.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double taps are consumed without action; because this listener handles double taps,
            // single taps are reported only after the double-tap timeout.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            try {
                // listener is null when the system recreated the fragment; that exception, like
                // any thrown by onTap, is printed, and the tap still counts as handled.
                listener.onTap();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }

    }

    /** Simple interface to be notified of a tap on the fragment */
    public interface TapListener {
        /**
         * Called once per confirmed single tap, from the touch handling of the fragment's view.
         */
        public void onTap();
    }
}
