/*
 * Receives the blurred, noise-overlaid copy of the story image that ImageTarget requests, and is
 * the step that finishes the share card. Whether the load succeeds or fails, it fills the
 * background view and asks ShareImageIntent to capture and share the card. It then clears both
 * view tags, dropping the strong references that kept this target and its ImageTarget alive while
 * Picasso was loading.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import logging.AppLog;

class GrayscaleImageTarget implements Target {

  final ImageTarget imageTarget;

  GrayscaleImageTarget(ImageTarget imageTarget) {
    this.imageTarget = imageTarget;
  }

  @Override public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    AppLog.debug("ShareImageIntent", "grayscale onBitmapFailed(): " + imageTarget.shareImageIntent.imageUrl);
    imageTarget.imageView.setImageResource(R.drawable.bg_shadow_s);
    imageTarget.shareImageIntent.captureAfterDelay(imageTarget.parentLayout, false);
    imageTarget.imageView.setTag(null);
    imageTarget.centreImageView.setTag(null);
  }

  @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    AppLog.debug("ShareImageIntent", "grayscale onBitmapLoaded(): " + imageTarget.shareImageIntent.imageUrl);
    imageTarget.imageView.setImageBitmap(bitmap);
    imageTarget.shareImageIntent.captureAfterDelay(imageTarget.parentLayout, false);
    imageTarget.imageView.setTag(null);
    imageTarget.centreImageView.setTag(null);
  }

  @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
    AppLog.debug("ShareImageIntent", "grayscale onPrepareLoad(): " + imageTarget.shareImageIntent.imageUrl);
    // Only the shadow drawable is shown while loading; capture waits for the load to finish or
    // fail.
    imageTarget.imageView.setImageResource(R.drawable.bg_shadow_s);
  }
}
