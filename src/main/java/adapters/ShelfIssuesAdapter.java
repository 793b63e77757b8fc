package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import models.VolumeProduct;
import mraid.MraidHost;

/** The grid of a title's issues (VolumeProduct items); a tap hands the issue's volume to the listener. */
public class ShelfIssuesAdapter extends BaseAdapter {

    public interface ConfigListener {
        void onConfigReady(MraidHost config);
    }

    private final Context context;
    private ArrayList items;
    private final String titleType;
    private final String titleId;
    private final String titleName;
    private ConfigListener configListener;

    public ShelfIssuesAdapter(Context context, ArrayList items, String titleType, String titleId, String titleName) {
        this.context = context;
        this.items = items;
        this.titleType = titleType;
        this.titleId = titleId;
        this.titleName = titleName;
    }

    public void setConfigListener(ConfigListener configListener) {
        this.configListener = configListener;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shelf_issue_item, parent, false);
        }
        final VolumeProduct issue = (VolumeProduct) items.get(position);
        TextView title = convertView.findViewById(R.id.issue_title);
        ImageView image = convertView.findViewById(R.id.issue_image);
        title.setText(issue.getTitle() != null ? issue.getTitle() : titleName);
        if (issue.getImageUrl() != null && !issue.getImageUrl().isEmpty()) {
            Picasso.get().load(issue.getImageUrl()).into(image);
        } else {
            Picasso.get().cancelRequest(image);
            image.setImageDrawable(null);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (configListener != null) {
                    configListener.onConfigReady(new MraidHost(issue.getVolumeId()));
                }
            }
        });
        return convertView;
    }
}
