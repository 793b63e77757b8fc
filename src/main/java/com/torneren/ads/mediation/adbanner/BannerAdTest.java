/*
 * A placeholder LinearLayout that, on createBanner, adds a 50 dp TextView whose colour and text
 * show SDK state. It is red when the SDK is not initialized, yellow when it is initialized but not
 * yet moderated, and green when both are true.
 */
package com.torneren.ads.mediation.adbanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BannerAdTest extends LinearLayout {


    public BannerAdTest(Context context) {
        super(context);
    }

    public BannerAdTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both arguments are unboxed by the == false checks, so null throws NullPointerException. Each
     * call adds another TextView without removing earlier ones.
     */
    public void createBanner(Boolean isSdkInitialized, Boolean isModerated){
        setOrientation(VERTICAL);
        final TextView textView = new TextView(getContext());
        final float scale = getContext().getResources().getDisplayMetrics().density;
        final LinearLayout.LayoutParams lp;
        // Converts 50 dp to pixels, so density 2.0 gives 100 px; the weight of 1 lets the text
        // fill the container's extra space.
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * scale), 1f);
        textView.setLayoutParams(lp);
        // Padding is in raw pixels, not dp.
        textView.setPadding(5, 5, 0, 0);
        textView.setGravity(Gravity.CENTER);
        String colorBackground;
        String text;
        if (isSdkInitialized == false) {
            colorBackground = "#FF0000";
            text = "SDK is not initialized.";
        } else {
            if (isModerated == false) {
                colorBackground = "#FFFF00";
                text = "SDK successfully initialized. Your application to moderation.";
            } else {
                colorBackground = "#00FF00";
                text = "SDK successfully initialized. Your application has been successfully moderated. You can disable the test mode.";
            }
        }
        textView.setText(text);
        textView.setTextColor(getContext().getResources().getColor(android.R.color.black));
        textView.setBackgroundColor(Color.parseColor(colorBackground));
        // The container's background matches the text's, so any area around the TextView shows the
        // same status colour.
        setBackgroundColor(Color.parseColor(colorBackground));
        addView(textView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

}
