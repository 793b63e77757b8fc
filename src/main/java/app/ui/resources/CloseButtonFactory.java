/*
 * Builds a round close ImageButton whose look and placement come from app resources. Its oval
 * background drawable takes its fill color, stroke width, stroke color and alpha from resources,
 * and its image is the close icon. FrameLayout parameters set its size and margins, so they apply
 * only once the button is added to a FrameLayout.
 */
package app.ui.resources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.pubmatic.sdk.common.j_2;

public abstract class CloseButtonFactory {

  public static ImageButton createCloseButton (Context context) {
    final ImageButton closeButton;
    closeButton = new ImageButton(context);
    closeButton.setId(j_2.a);

    final GradientDrawable buttonShape;
    buttonShape = new GradientDrawable();
    buttonShape.setShape(GradientDrawable.OVAL);

    final Resources resources;
    resources = context.getResources();
    buttonShape.setColor(resources.getColor(ButtonColors.fillColor));

    final int strokeWidth;
    strokeWidth = resources.getDimensionPixelOffset(ButtonDimensions.strokeWidth);
    buttonShape.setStroke(strokeWidth, resources.getColor(ButtonColors.strokeColor));

    // The alpha comes from an integer resource and applies to the whole oval, fill and stroke
    // alike.
    buttonShape.setAlpha(resources.getInteger(ButtonAlpha.alpha));
    closeButton.setBackground(buttonShape);
    // Zero padding lets the icon fill the oval instead of sitting inside the default button inset.
    closeButton.setPadding(0, 0, 0, 0);

    closeButton.setImageResource(CloseIcon.closeIcon);

    final FrameLayout.LayoutParams layoutParams;
    layoutParams = new FrameLayout.LayoutParams(resources.getDimensionPixelOffset(ButtonDimensions.width),
                                                resources.getDimensionPixelOffset(ButtonDimensions.height));
    layoutParams.gravity = 8388613;
    // Margins, like the width, height and stroke width, come from dimension resources truncated to
    // whole pixels.
    layoutParams.rightMargin = resources.getDimensionPixelOffset(ButtonDimensions.marginRight);
    layoutParams.topMargin = resources.getDimensionPixelOffset(ButtonDimensions.marginTop);
    closeButton.setLayoutParams(layoutParams);
    return closeButton;
  }

}
