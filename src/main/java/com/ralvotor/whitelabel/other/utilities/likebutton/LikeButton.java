package com.ralvotor.whitelabel.other.utilities.likebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ralvotor.whitelabel.eightpmprimetime.R;

/**
 * A like (or dislike) toggle: a tap flips the state, shows the liked or not liked picture (the
 * layout's like_drawable and unlike_drawable, else a star) and tells the listener. setLiked
 * changes the state quietly, without the listener.
 */
public class LikeButton extends ImageView implements View.OnClickListener {

    private boolean liked;
    private LikeListener likeListener;
    private int likeDrawable = android.R.drawable.btn_star_big_on;
    private int unlikeDrawable = android.R.drawable.btn_star_big_off;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray pictures = context.obtainStyledAttributes(attrs, R.styleable.LikeButton);
        likeDrawable = pictures.getResourceId(R.styleable.LikeButton_like_drawable, likeDrawable);
        unlikeDrawable = pictures.getResourceId(R.styleable.LikeButton_unlike_drawable, unlikeDrawable);
        pictures.recycle();
        setOnClickListener(this);
        showState();
    }

    public void setOnLikeListener(LikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        showState();
    }

    public boolean isLiked() {
        return liked;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        liked = !liked;
        showState();
        if (likeListener != null) {
            if (liked) {
                likeListener.onLiked(this);
            } else {
                likeListener.onUnliked(this);
            }
        }
    }

    private void showState() {
        setImageResource(liked ? likeDrawable : unlikeDrawable);
    }
}
