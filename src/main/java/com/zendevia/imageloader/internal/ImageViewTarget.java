/*
 * Pairs an ImageView with an optional listener, a display option and a transformer chain, and puts
 * a loaded bitmap into that view. A null bitmap counts as failure: the option's error placeholder
 * is shown if set, and ON_ERROR is reported. Otherwise the bitmap passes through the transformers
 * and ON_SUCCESS is reported after the view is updated.
 */
package com.zendevia.imageloader.internal;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zendevia.imageloader.FwImageLoaderListener;
import com.zendevia.imageloader.FwImageLoaderOption;
import com.zendevia.imageloader.FwImageLoaderTransformer;

import java.util.List;

/**
 * The image view target to display the image through {@link ImageView}.
 */
public final class ImageViewTarget {
    public final ImageView imageView;
    public final FwImageLoaderListener listener;
    public final FwImageLoaderOption option;
    public final List<FwImageLoaderTransformer> transformers;

    public ImageViewTarget(
            ImageView imageView,
            FwImageLoaderListener listener,
            FwImageLoaderOption option,
            List<FwImageLoaderTransformer> transformers) {
        this.imageView = imageView;
        this.listener = listener;
        this.option = option;
        this.transformers = transformers;
    }

    public final void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            // The option is read without a null check, so it must be non-null whenever a load
            // fails.
            Number errorPlaceholderId = option.getErrorPlaceholderId();
            if (errorPlaceholderId != null) {
                imageView.setImageResource(errorPlaceholderId.intValue());
            }
            if (listener != null) {
                listener.onAction(FwImageLoaderListener.Action.ON_ERROR);
            }
            return;
        }

        Bitmap result = bitmap;
        // Each transformer receives the previous one's output, so list order matters; an empty
        // list shows the bitmap unchanged.
        for (FwImageLoaderTransformer transformer : transformers) {
            result = transformer.transform(result, option);
        }
        imageView.setImageBitmap(result);
        if (listener != null) {
            listener.onAction(FwImageLoaderListener.Action.ON_SUCCESS);
        }
    }
}
