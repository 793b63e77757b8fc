package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Picasso;

/** The signed-in user's picture in the toolbar, loaded from the profile image URL. */
public class AvatarView extends AppCompatImageView {
    private String userFullName;

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
        setContentDescription(userFullName);
    }

    public void setUserAvatarUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).into(this);
        }
    }
}
