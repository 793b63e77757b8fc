/*
 * Holds ten drawer objects built around one shared filled, anti-aliased Paint and a DrawConfig. It
 * offers one draw method per drawer, and each forwards the canvas, the DrawValue where there is
 * one, and the stored size to that drawer's a method. setDimensions must run before drawing,
 * because width, height and padding start at 0. The drawer field each draw method uses is given in
 * its own comment.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import oh.DrawValue;
import th.DrawConfig;
import vh.MraidHost;
import vh.MraidChromeClient;
import vh.DownloadQueue;
import vh.MraidWebViewClient;
import vh.DimensionBox;
import vh.MraidWebView;
import vh.ShapeDrawer;
import vh.BriefFragment;
import vh.PluginFiles;
import vh.ClipBookParser;

public class CanvasRenderer {
    private MraidHost     primaryDrawer;
    private MraidChromeClient      lineDrawer;
    private MraidWebView       areaDrawer;
    private ShapeDrawer   barDrawer;
    private MraidWebViewClient      pieDrawer;
    private ClipBookParser      gridDrawer;
    private PluginFiles   curveDrawer;
    private DownloadQueue     ringDrawer;
    private BriefFragment       dotDrawer;
    private DimensionBox     labelDrawer;

    /**
     * Set only by setDimensions; all three are 0 until it is called.
     */
    private int width;
    private int height;
    private int padding;

    public CanvasRenderer(DrawConfig config) {
        // This one Paint instance goes to all ten drawers, so any change one of them makes to it
        // is seen by the others.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        primaryDrawer = new MraidHost(paint, config);
        lineDrawer = new MraidChromeClient(paint, config);
        areaDrawer = new MraidWebView(paint, config);
        gridDrawer = new ClipBookParser(paint, config);
        barDrawer = new ShapeDrawer(paint, config);
        pieDrawer = new MraidWebViewClient(paint, config);
        curveDrawer = new PluginFiles(paint, config);
        ringDrawer = new DownloadQueue(paint, config);
        dotDrawer = new BriefFragment(paint, config);
        labelDrawer = new DimensionBox(paint, config);
    }

    /**
     * Forwards to primaryDrawer with the reverse-axis flag placed between width and height; no
     * DrawValue is passed.
     */
    public void drawPrimary(Canvas canvas, boolean isReverseAxis) {
        if (lineDrawer != null) {
            primaryDrawer.a(canvas, width, isReverseAxis, height, padding);
        }
    }

    public void drawLine(Canvas canvas, DrawValue geometry) {
        if (lineDrawer != null) {
            lineDrawer.a(canvas, geometry, width, height, padding);
        }
    }

    /**
     * Forwards to ringDrawer and passes only height and padding, not width.
     */
    public void drawArea(Canvas canvas, DrawValue geometry) {
        if (ringDrawer != null) {
            ringDrawer.a(canvas, geometry, height, padding);
        }
    }

    public void drawGrid(Canvas canvas, DrawValue geometry) {
        if (pieDrawer != null) {
            pieDrawer.a(canvas, geometry, width, height, padding);
        }
    }

    /**
     * Uses areaDrawer, a MraidWebView, with width, height and padding.
     */
    public void drawBar(Canvas canvas, DrawValue geometry) {
        if (areaDrawer != null) {
            areaDrawer.a(canvas, geometry, width, height, padding);
        }
    }

    public void drawPie(Canvas canvas, DrawValue geometry) {
        if (labelDrawer != null) {
            labelDrawer.a(canvas, geometry, width, height, padding);
        }
    }

    /**
     * Uses barDrawer, passing height and padding but not width.
     */
    public void drawCurve(Canvas canvas, DrawValue geometry) {
        if (barDrawer != null) {
            barDrawer.a(canvas, geometry, height, padding);
        }
    }

    public void drawRing(Canvas canvas, DrawValue geometry) {
        if (dotDrawer != null) {
            dotDrawer.a(canvas, geometry, width, height, padding);
        }
    }

    public void drawDot(Canvas canvas, DrawValue geometry) {
        if (curveDrawer != null) {
            curveDrawer.a(canvas, geometry, height, padding);
        }
    }

    public void drawLabel(Canvas canvas, DrawValue geometry) {
        if (gridDrawer != null) {
            gridDrawer.a(canvas, geometry, height, padding);
        }
    }

    /**
     * Only stores the values; nothing is redrawn until a draw method runs.
     */
    public void setDimensions(int width, int height, int padding) {
        this.width = width;
        this.height = height;
        this.padding = padding;
    }
}
