/*
 * Receives the story's main image for the share card and drives a second load. When the main image
 * arrives it is shown in the centre view, and the image frame is resized to a fixed
 * height-to-width ratio of the screen width. The same URL is then loaded again through noise and
 * blur transformations into the background view, via GrayscaleImageTarget, which triggers the
 * final capture. A failed main load skips the background step and captures the card with a
 * placeholder.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;
import logging.AppLog;

import java.util.ArrayList;
import java.util.List;

class ImageTarget implements Target {

  final ShareImageIntent shareImageIntent;
  final ImageView centreImageView;
  final FrameLayout imageFrame;
  final LinearLayout parentLayout;
  final ImageView imageView;

  ImageTarget(ShareImageIntent shareImageIntent, ImageView centreImageView, FrameLayout imageFrame, LinearLayout parentLL, ImageView imageView) {
    this.shareImageIntent = shareImageIntent;
    this.centreImageView = centreImageView;
    this.imageFrame = imageFrame;
    this.parentLayout = parentLL;
    this.imageView = imageView;
  }

  @Override public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    AppLog.debug("ShareImageIntent", "onBitmapFailed(): " + shareImageIntent.imageUrl);
    centreImageView.setImageResource(R.drawable.placeholder_default_image);
    shareImageIntent.captureAfterDelay(parentLayout, false);
    // Only the centre tag is cleared here, since no background load was started.
    centreImageView.setTag(null);
  }

  @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    AppLog.debug("ShareImageIntent", "onBitmapLoaded(): " + shareImageIntent.imageUrl);
    centreImageView.setImageBitmap(bitmap);
    // The frame height does not depend on the bitmap: it is the display width times pxH/pxW, the
    // ratio of the 4,3 pair after conversion to pixels. For example, a 1080-pixel-wide display
    // with a converted ratio of 0.75 gives a frame 810 pixels tall.
    int viewWidth = Helper.getDisplayMetrics2(shareImageIntent.activity).widthPixels;
    int viewHeight = bitmap.getHeight();
    String aspectStr = "4,3";
    double ratio = viewWidth;
    String[] ar = aspectStr.split(",");
    float dpW = Float.parseFloat(ar[0]);
    float dpH = Float.parseFloat(ar[1]);
    double pxW = Helper.dpToPx(shareImageIntent.activity, dpW);
    double pxH = Helper.dpToPx(shareImageIntent.activity, dpH);
    final double aspectRatio = pxH / (double) pxW;

    double height = ratio * aspectRatio;

    // A zero height, from a zero display width or a zero converted height, makes the frame fill
    // its parent instead of collapsing.
    if (height != 0) {
      imageFrame.getLayoutParams().height = (int) (height);
      imageFrame.requestLayout();
      // The parent wraps its content so it grows or shrinks to the new frame height before the
      // card is drawn.
      parentLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
      parentLayout.requestLayout();
    }else{
      imageFrame.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
      imageFrame.requestLayout();
    }

    try {
      List<Transformation> transformations = new ArrayList<>();
      // Transformations run in list order, so noise is applied before the blur built with the
      // value 25.
      transformations.add(new NoiseTransformation(Picasso.get(), R.drawable.placeholder_default_image));
      transformations.add(new BlurTransformation(shareImageIntent.activity, 25));
      Target target = new GrayscaleImageTarget(this);
      // The tag holds a strong reference because Picasso keeps targets only weakly;
      // GrayscaleImageTarget clears it in both of its final callbacks.
      imageView.setTag(target);
      Picasso.get()
              .load(shareImageIntent.imageUrl)
              .transform(transformations)
              .into(target);
    } catch (Exception e) {
      // If starting the background load throws, the card is captured and shared with the shadow
      // drawable as its background.
      e.printStackTrace();
      imageView.setImageResource(R.drawable.bg_shadow_s);
      shareImageIntent.captureAfterDelay(parentLayout, false);
    }
  }

  @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
    AppLog.debug("ShareImageIntent", "onPrepareLoad(): " + shareImageIntent.imageUrl);
    centreImageView.setImageResource(R.drawable.placeholder_default_image);
    // The card is drawn with the placeholder, but skipShare is true, so nothing is shared or saved
    // yet; sharing comes from a later callback.
    shareImageIntent.captureAfterDelay(parentLayout, true);
  }
}
