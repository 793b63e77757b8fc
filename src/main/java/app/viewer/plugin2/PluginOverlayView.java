/*
 * A view drawn over one page that shades every link area of that page and centres a 64 by 64 icon
 * on each video, audio and gallery link. Each draw first hands the canvas clip bounds and the view
 * size to the hosting activity. It then scales each link's fractional corners by the view's width
 * and height. Links are kept in the view and fetched again through LinkLoader only while the list
 * is empty. The constructor casts its context to PdfViewerActivity, so the view must be created
 * from such an activity.
 */
package app.viewer.plugin2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import app.settings.DrawableIds;
import app.volume.PluginLink;

import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.activity.PdfViewerActivity;

import java.util.ArrayList;

public class PluginOverlayView extends View {

    private PdfViewerActivity pdfActivity;
    private ImageViewerActivity imageActivity;
    private Context context;
    private int pageNumber = 0;
    /**
     * Cache of this page's links; stays empty until the first draw loads them.
     */
    private ArrayList<PluginLink> links = new ArrayList<>();
    /**
     * Chooses which activity receives the clip bounds; starts false.
     */
    private Boolean isImageViewer = false;
    /**
     * Working values reused for each link: corners as fractions, then as view pixels.
     */
    private float normLeft, normTop, normRight, normBottom, scaledLeft, scaledTop, scaledRight, scaledBottom;
    private Bitmap videoIcon, audioIcon, galleryIcon;
    /**
     * Icons are decoded and scaled once here, so each draw only blits them.
     */
    public PluginOverlayView(Context context, int pageNumber) {
        super(context);
        this.context = context;
        this.pdfActivity = (PdfViewerActivity) context;
        this.pageNumber = pageNumber;
         videoIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.videoIcon);
         videoIcon = Bitmap.createScaledBitmap(videoIcon, 64, 64, true);

        audioIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.audioIcon);
        audioIcon = Bitmap.createScaledBitmap(audioIcon, 64, 64, true);

        galleryIcon = BitmapFactory.decodeResource(getResources(),DrawableIds.galleryIcon);
        galleryIcon = Bitmap.createScaledBitmap(galleryIcon, 64, 64, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // The visible part of the canvas, passed on along with the view size.
            Rect bounds = canvas.getClipBounds();
            if (isImageViewer) {
                imageActivity.storeCropBounds(bounds, getWidth(), getHeight());
            } else {
                pdfActivity.storeClipRect(bounds, getWidth(), getHeight());

            }

            // A page with no links gets an empty result, so the loader is asked again on every
            // draw.
            if (links.size() == 0)
                links = LinkLoader.loadLinks(context, pageNumber);

            if (links.size() > 0) {
                for (int index = 0; index < links.size(); index++) {
                    try {
                    normLeft = Float.parseFloat(links.get(index).getX0());
                    normTop = Float.parseFloat(links.get(index).getY0());
                    normRight = Float.parseFloat(links.get(index).getX1());
                    normBottom = Float.parseFloat(links.get(index).getY1());

                    // Example: x0 0.25 in a view 800 wide puts the left edge at 200 px.
                    scaledLeft = normLeft*getWidth();
                    scaledTop = normTop*getHeight();
                    scaledRight = normRight*getWidth();
                    scaledBottom = normBottom*getHeight();

                    Paint paint = new Paint();
                    // Paint's default fill style means the whole link area is tinted with this
                    // translucent colour.
                    paint.setColor(Color.parseColor("#33000000"));
                    paint.setStrokeWidth(3);


                    canvas.drawRect(scaledLeft,scaledTop,scaledRight,scaledBottom, paint);

                    if (links.get(index).getType().equals("youtube-link") || links.get(index).getType().equals("upload_video") ) {
                        Paint paint1 = new Paint();
                        float x = scaledLeft + (scaledRight - scaledLeft) / 2;
                        float y = scaledTop + (scaledBottom - scaledTop) / 2;
                        // (x + (x - w)) / 2 equals x - w / 2, so the icon is centred. For a link
                        // from 100 to 300, x is 200 and a 64 px icon starts at 168.
                        canvas.drawBitmap(videoIcon, (x + (x - videoIcon.getWidth())) / 2, (y + (y - videoIcon.getHeight())) / 2, paint1);


                    }
                    if (links.get(index).getType().equals("audio")) {
                        Paint paint1 = new Paint();
                        float x = scaledLeft + (scaledRight - scaledLeft) / 2;
                        float y = scaledTop + (scaledBottom - scaledTop) / 2;

                        canvas.drawBitmap(audioIcon, (x + (x - audioIcon.getWidth())) / 2, (y + (y - audioIcon.getHeight())) / 2, paint1);
                    }

                    if (links.get(index).getType().equals("gallery")) {
                        Paint paint1 = new Paint();
                        float x = scaledLeft + (scaledRight - scaledLeft) / 2;
                        float y = scaledTop + (scaledBottom - scaledTop) / 2;

                        canvas.drawBitmap(galleryIcon, (x + (x - galleryIcon.getWidth())) / 2, (y + (y - galleryIcon.getHeight())) / 2, paint1);
                    }
                    } catch (Exception err) {
                        Log.w("PluginOverlayView", "Skipping link " + index, err);
                    }
                }
            }
        } catch (Exception err) {
            Log.w("PluginOverlayView", "Overlay draw failed", err);
        }
        // A link with a bad coordinate string or missing type is logged and skipped; any other
        // exception during drawing is logged, so the rest of the overlay is skipped but the view
        // still draws.
        super.onDraw(canvas);
    }

}
