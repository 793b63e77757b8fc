/*
 * Holds one feed row whose content is a nested horizontal RecyclerView, found once by id. The
 * public handler and refreshTask fields are never read or written here, so callers set and use
 * them.
 */
package app.feed2;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;

public class HorizontalPostViewHolder extends RecyclerView.ViewHolder {
    public Handler handler;
    public Runnable refreshTask;
    private RecyclerView recyclerView;

    public HorizontalPostViewHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.horizontalPostRV);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
