/*
 * Picasso callback for an ImageLoadTask: on a successful load it logs the URL and hides the task's
 * progress bar, if there is one; an error changes nothing.
 */
package app.util;

import android.util.Log;
import android.view.View;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {

    final ImageLoadTask task;

    ImageLoadCallback(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        if (task.progressBar != null) {
            Log.d("onSuccess image load>>", task.url);
            task.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
