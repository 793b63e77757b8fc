// Stand-in for the FancyButtons library (not served by the registry): only the members the app
// calls. A LinearLayout with a rounded, bordered background and one text view (the layout's android:text).
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyButton extends LinearLayout {

    private final GradientDrawable background = new GradientDrawable();
    private final TextView textView;
    private int borderWidth;
    private int borderColor;
    private int focusBackgroundColor;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        textView = new TextView(context);
        // The layout's word and its colour (android:text, android:textColor: ids in ascending order).
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.textColor, android.R.attr.text});
        if (attributes.hasValue(0)) {
            textView.setTextColor(attributes.getColor(0, 0));
        }
        textView.setText(attributes.getText(1));
        attributes.recycle();
        addView(textView);
        setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setFocusBackgroundColor(int color) {
        focusBackgroundColor = color;
    }

    public void setRadius(int radius) {
        background.setCornerRadius(radius);
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        background.setStroke(borderWidth, borderColor);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        background.setStroke(borderWidth, borderColor);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
