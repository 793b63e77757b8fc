/*
 * Shows clips in a grid, with each cell sized to the clip's shape; a cell can open the gallery or
 * delete the clip. getView inflates a fresh cell for each position and fills its texts. It sizes
 * the thumbnail from computeColumnWidth and computeItemHeight and loads an image with Picasso. A
 * delete goes through a confirmation dialog and a POST request, and then onResponse removes the
 * remembered position and refreshes the grid. The context must be an Activity, because the column
 * width is read from its window.
 */
package app.clips;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotor.whitelabel.EPaper.coreClasses.Clips;
import com.android.viewerlib.clips.RWClipGalleryActivity;
import com.android.volley.VolleyError;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.settings.BoolResources;
import app.settings.ClipIds;
import app.settings.ClipLayouts;
import network.JsonRequester;
import network.ResponseListener;
import app.util.ApiConfig;
import app.util.AppUtils;

public class ClipGridAdapter extends BaseAdapter implements ResponseListener {
    private Context context;
    /**
     * Each element must be a Clips instance, since getView casts it; the same list goes to the
     * gallery intent and shrinks on a successful delete.
     */
    public ArrayList clips;
    private Boolean showDeleteButton =  false;
    /**
     * Position of the clip whose delete dialog was shown last; onResponse removes this index when
     * the server confirms.
     */
    private int deletePosition;
    /**
     * Computed once in the constructor from the screen width, so it keeps its value for the
     * adapter's lifetime.
     */
    public int columnWidth;

    public ClipGridAdapter(Context context, ArrayList clips, Boolean showDeletebutton){
        this.context = context;
        this.clips = clips;
        columnWidth = computeColumnWidth();
        this.showDeleteButton = showDeletebutton;
    }

    @Override
    public int getCount() {
        return clips.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Clips clip = (Clips)clips.get(position);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ClipLayouts.clip_grid_item, null);
        final String url = clip.getThumbUrl();
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.setPosition(position);
        viewHolder.setTitleView((TextView) view.findViewById(ClipIds.clip_title));
        viewHolder.setDeleteButton((ImageView) view.findViewById(ClipIds.clip_delete));
        viewHolder.setSubtitleView((TextView) view.findViewById(ClipIds.clip_subtitle));
        viewHolder.setThumbView((ImageView) view.findViewById(ClipIds.clip_thumb));
        viewHolder.setCategoryView((TextView) view.findViewById(ClipIds.clip_category));
        viewHolder.setDateView((TextView) view.findViewById(ClipIds.grid_clip_date));
        viewHolder.getTitleView().setText(clip.getTitleName());
        viewHolder.getSubtitleView().setText(clip.getSubtitle());
        viewHolder.getCategoryView().setText(clip.getCategory());
        CharSequence dateStr = AppUtils.getRelativeTime(clip.getCreated());
        viewHolder.getDateView().setText(dateStr);
        viewHolder.setThumbView((ImageView)view.findViewById(ClipIds.clip_thumb));
        viewHolder.getThumbView().requestLayout();
        // The button is only ever made visible; with the flag off, its visibility is whatever the
        // layout declares.
        if(showDeleteButton){
            viewHolder.getDeleteButton().setVisibility(View.VISIBLE);
        }
        // The container and the thumbnail get the same width and computed height, so the image
        // fills a cell shaped like the clip.
        int h = computeItemHeight(clip);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(columnWidth, h);
        p.gravity = Gravity.CENTER;
        RelativeLayout layout = (RelativeLayout)view.findViewById(ClipIds.clip_thumb_container);
        layout.setLayoutParams(p);
        layout.setGravity(Gravity.CENTER);

        ViewGroup.LayoutParams layoutParams = viewHolder.getThumbView().getLayoutParams();
        layoutParams.height = h;
        layoutParams.width = columnWidth;
        viewHolder.getThumbView().setLayoutParams(layoutParams);

        // The coordinates are parsed from strings; a non-numeric value throws
        // NumberFormatException and a null one NullPointerException out of getView.
        double clipWidth = Double.parseDouble(clip.getY2());
        double clipHeight = Double.parseDouble(clip.getY1());
        double cWidth = Double.parseDouble(clip.getX2());
        double cHeight = Double.parseDouble(clip.getX1());

        double ar;
        Boolean isPortal;
        double cAr;
        String displayUrl = url;

        // The Y span is Y2 minus Y1 and the X span is X2 minus X1. Their product times 100 is
        // compared with 5 when the Y span is smaller and with 10 otherwise, and a product below
        // that switches to the original image. For spans 0.1 and 0.3 the product is 3, below 5, so
        // the original URL is used; for 0.4 and 0.5 it is 20 and the thumbnail stays.
        isPortal = (clipWidth - clipHeight) < (cWidth - cHeight);
        ar = (clipWidth - clipHeight);
        cAr = (cWidth - cHeight);
        double fAr = (cAr*ar*100);
        if(fAr<(isPortal?5:10)){
            displayUrl = clip.getOriginalUrl();
        }

        // Only success hides the progress view; on error it stays visible.
        Picasso.get().load(displayUrl).into(viewHolder.getThumbView(), new Callback() {
            @Override
            public void onSuccess() {
                View prog = view.findViewById(ClipIds.clip_thumb_progress);
                prog.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {

            }
        });

        viewHolder.getThumbView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list and the tapped position are passed, so the gallery can page
                // through every clip starting from this one.
                Intent intent = new Intent(getContext(ClipGridAdapter.this), RWClipGalleryActivity.class );
                intent.putParcelableArrayListExtra("cliplist", clips);
                intent.putExtra("position", position);
                getContext(ClipGridAdapter.this).startActivity(intent);
            }
        });


        viewHolder.getDeleteButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows the confirmation dialog; the request is sent when OK is pressed.
                confirmDelete(ClipGridAdapter.this, clip.getId(), position);
            }
        });

        return view;
    }


    static Context getContext(ClipGridAdapter instance) {
        return instance.context;
    }

    static void deleteClip(ClipGridAdapter adapter, String clipId) {
        adapter.requestDelete(clipId);
    }

    static void confirmDelete(ClipGridAdapter adapter, String clipId, int position) {
        adapter.showDeleteDialog(clipId, position);
    }

    /**
     * Posts the stored session key and the clip id. An exception while filling the map is printed
     * and the request is still sent, and the answer arrives in onResponse or onError.
     */
    private void requestDelete(String clipId){
        JsonRequester requester = new JsonRequester(context, this);
        HashMap param = new HashMap<>();
        try {
            param.put("session_key", AppUtils.getStoredAccount(context));
            param.put("clip_id", clipId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = ApiConfig.getDefaultBaseUrl() + "v1/clip/delete";
        String tag = "delete.clip.volley.tag";
        requester.sendPostRequest(url, tag, param);

    }

    /**
     * Height is 470 times the Y span times columnWidth over 300 times the X span; dividing the int
     * width by a double keeps the fraction until the final cast. For Y span 0.3, X span 0.5 and
     * width 480: 480 / 150 = 3.2, and 470 * 0.3 * 3.2 = 451.2, giving 451 pixels.
     */
    private int computeItemHeight(Clips clip) {
        double cWidth = Double.parseDouble(clip.getX2());
        double cHeight = Double.parseDouble(clip.getX1());
        double clipWidth = Double.parseDouble(clip.getY2());
        double clipHeight = Double.parseDouble(clip.getY1());
        double h = 470 * (clipWidth - clipHeight) * (columnWidth / (300 * (cWidth - cHeight)));
        return (int)h;

    }

    /**
     * Plain holder for one cell's views; getView makes a new one on every call and does not attach
     * it to the view.
     */
    public static class ViewHolder {
        private int position;
        private TextView titleView,subtitleView, categoryId,dateView;
        private ImageView thumbView,deleteButton;

        public ViewHolder(){


        }

        public ImageView getThumbView() {
            return thumbView;
        }

        public TextView getSubtitleView() {
            return subtitleView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getCategoryView() {
            return categoryId;
        }

        public TextView getDateView() {
            return dateView;
        }

        public ImageView getDeleteButton() {
            return deleteButton;
        }

        public void setThumbView(ImageView thumbView) {
            this.thumbView = thumbView;
        }

        public void setDeleteButton(ImageView deleteButton) {
            this.deleteButton = deleteButton;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setDateView(TextView dateView) {
            this.dateView = dateView;
        }

        public void setTitleView(TextView titleView) {
            this.titleView = titleView;
        }

        public void setCategoryView(TextView categoryId) {
            this.categoryId = categoryId;
        }


        public void setSubtitleView(TextView subtitleView) {
            this.subtitleView = subtitleView;
        }
    }

    private void showDeleteDialog(final String clipId, int position){
        deletePosition = position;
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Delete Clip");
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setMessage("Are you sure you want to delete clip ");
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    // Records a tracking event before sending the delete request; Cancel does
                    // nothing.
                    public void onClick(DialogInterface dialog, int which) {
                        String category = "clip-delete:";
                        String action = "clicked";
                        String label = "MyClipsActivity";
                        int value = 0;
                        AppUtils.trackAction(getContext(ClipGridAdapter.this), category, action, label, value);
                        deleteClip(ClipGridAdapter.this, clipId);
                    }
                });
        alertDialog.show();
    }

    private int computeColumnWidth(){
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w1 = dm.widthPixels;
        int w2 = 0;
        int br = 2;
        if (context.getResources().getBoolean(BoolResources.is_tablet)) {
            br = 3;
        }
        // Subtracts (columns * 5 + 30) times (columns + 1) from the screen width and splits the
        // rest evenly. For a 1080 pixel phone with 2 columns that is (1080 - 120) / 2 = 480. For a
        // 1600 pixel tablet with 3 columns it is (1600 - 180) / 3 = 473 after integer division.
        w2 = (w1 - (((br*5)+30)*(br+1)))/br;
        return w2;
    }

    /**
     * Only swaps the reference; it does not call notifyDataSetChanged.
     */
    public void setClips(ArrayList clips) {
        this.clips = clips;
    }

    @Override
    public void onResponse(JSONObject response, String tag) {
        // A null response, a false or missing status and a network error all show the same failure
        // toast; a JSONException is only printed.
        if(response==null){
            Toast.makeText(context,"Error in deleting clip.Please try later.",Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (response.has("status") && response.getBoolean("status")) {
                Toast.makeText(context,"Clip deleted",Toast.LENGTH_SHORT).show();
                // Removing by index shifts later clips down one place, and notifyDataSetChanged
                // redraws the grid with the new positions.
                clips.remove(deletePosition);
                notifyDataSetChanged();
            }  else {
                Toast.makeText(context,"Error in deleting clip.Please try later.",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(VolleyError error, String tag) {
        Toast.makeText(context,"Error in deleting clip.Please try later.",Toast.LENGTH_SHORT).show();
    }
}
