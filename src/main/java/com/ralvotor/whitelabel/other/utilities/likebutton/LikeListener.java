package com.ralvotor.whitelabel.other.utilities.likebutton;

/**
 * Told when a LikeButton is toggled by a tap; the button has already changed state.
 */
public interface LikeListener {
    void onLiked(LikeButton button);

    void onUnliked(LikeButton button);
}
