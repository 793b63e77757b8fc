/*
 * Runnable that AppUtils.loadImage posts to the main looper; when run, it loads the URL into the
 * image view through Picasso, with a callback that hides the progress bar on success.
 */
package app.util;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;

class ImageLoadTask implements Runnable {

    final String url;
    final ImageView view;
    final ProgressBar progressBar;

    ImageLoadTask(String url, ImageView view, ProgressBar progressBar) {
        this.url = url;
        this.view = view;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        Picasso.get()
                .load(url)
                .into(view, new ImageLoadCallback(this));
    }
}
