/*
 * Shows a list of comment entities as rows in a RecyclerView. setComments swaps in a new list and
 * redraws every row. onBindViewHolder passes each holder to bindComment, which styles the row by
 * its position and fills the text views from the Comments at that index. Each row shows a masked
 * email, a badge with that email's initial, the comment text and its time.
 */
package app.feed2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Comments;

import java.util.ArrayList;

/**
 * Raw-typed adapter: list elements are cast to Comments when bound, so every element must be one.
 */
public class CommentsAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so getItemCount returns zero until setComments is first called.
     */
    private ArrayList comments = new ArrayList();
    private Context context;

    public CommentsAdapter(Context context) {
        this.context = context;
    }



    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comments, parent, false);
        return new CommentViewHolder(itemView);
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, commentView, userView, timeView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tvName);
            this.commentView = (TextView) itemView.findViewById(R.id.tvComment);
            this.userView = (TextView) itemView.findViewById(R.id.tvUser);
            this.timeView = (TextView) itemView.findViewById(R.id.tvTime);
        }
    }

    /**
     * Returns a new oval fill of the given color on each call; the zero corner radii do not change
     * the oval shape.
     */
    public static GradientDrawable createOvalBackground(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        circle.setColor(color);
        return circle;
    }

    /**
     * Keeps the passed list itself rather than a copy, then asks the RecyclerView to rebind all
     * rows.
     */
    public void setComments(ArrayList comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void bindComment(CommentViewHolder commentViewHolder, final int position) {

        // Badge color cycles on position. Multiples of three take the first color (0, 3, 6), other
        // even positions take the second (2, 4, 8), and the rest take the third (1, 5, 7).
        if(position %3 == 0) {
            commentViewHolder.nameView.setBackground(createOvalBackground(Color.parseColor("#9fc5f8")));
        } else if(position %2 == 0) {
            commentViewHolder.nameView.setBackground(createOvalBackground(Color.parseColor("#15000000")));
        } else {
            commentViewHolder.nameView.setBackground(createOvalBackground(Color.parseColor("#ffe599")));
        }
        // The row background alternates separately by parity, so position 3 pairs the first badge
        // color with the odd-row background.
        if (position % 2 == 0)
            commentViewHolder.nameView.getRootView().setBackgroundColor(context.getResources().getColor(R.color.boxBackgroundColor));
        else
            commentViewHolder.nameView.getRootView().setBackgroundColor(Color.parseColor("#4cd6d6d6"));

        if (!TextUtils.isEmpty(((Comments)comments.get(position)).getCommentDescription()))
            commentViewHolder.commentView.setText(((Comments)comments.get(position)).getCommentDescription());
        else
            commentViewHolder.commentView.setText("");

        // An empty email blanks the user line. The literal text "null", in any letter case, shows
        // "User" instead.
        if (!TextUtils.isEmpty(((Comments)comments.get(position)).getEmail())) {

            if(((Comments)comments.get(position)).getEmail() != null && !((Comments)comments.get(position)).getEmail().equalsIgnoreCase("null")) {
                // Hide every character after the first three up to the last dot
                commentViewHolder.userView.setText("" + ((Comments)comments.get(position)).getEmail().replaceAll("(?<=.{3}).(?=[^.]*?\\.)", "\\*"));
            } else {
                commentViewHolder.userView.setText("User");
            }
        }
        else
            commentViewHolder.userView.setText("");

        // The badge takes the upper-cased first character of the user line as finally set, e.g. U
        // for both use******.com and User; it is blank when the user line is blank.
        if (!TextUtils.isEmpty(commentViewHolder.userView.getText().toString()))
            commentViewHolder.nameView.setText(commentViewHolder.userView.getText().toString().toUpperCase().substring(0, 1));
        else
            commentViewHolder.nameView.setText("");

        if (!TextUtils.isEmpty(((Comments)comments.get(position)).getTime()))
            commentViewHolder.timeView.setText(((Comments)comments.get(position)).getTime());
        else
            commentViewHolder.timeView.setText("");
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
        bindComment(commentViewHolder, position);
    }


}
