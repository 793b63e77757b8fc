package com.ralvotor.whitelabel.other.utilities.likebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A like (or dislike) toggle: a tap flips the state, shows the filled or outline icon and tells
 * the listener. setLiked changes the state quietly, without the listener.
 */
public class LikeButton extends ImageView implements View.OnClickListener {

    private boolean liked;
    private LikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        setImageResource(liked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }
}
