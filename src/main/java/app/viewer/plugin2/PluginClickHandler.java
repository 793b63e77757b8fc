/*
 * Maps a tap on a displayed page to one of that page's link areas and carries out the link's
 * action. Both entry points reload the page's links from LinkLoader into one shared static list on
 * every tap. They turn the touch point into page-relative fractions using the CropBounds offsets
 * and size, then test it against each link's fractional rectangle, whose corners are stored as
 * strings. A matching link's type picks the viewer call: page jump, URL, YouTube video, uploaded
 * video, gallery or audio. Each handled tap is then recorded through AppUtils.trackLocal.
 * CropBounds must already hold the current crop, because every conversion divides by its width and
 * height.
 */
package app.viewer.plugin2;

import logging.AppLog;
import common.CropBounds;

import android.util.DisplayMetrics;

import app.volume.CurrentVolume;
import app.volume.PluginLink;

import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.activity.PdfViewerActivity;

import java.util.ArrayList;

import app.util.AppUtils;

public abstract class PluginClickHandler {

    /**
     * Raw list shared by both handlers and replaced by the loader's result on each tap; elements
     * are cast to PluginLink when read, so it must hold only PluginLink objects.
     */
    private static ArrayList linkList = new ArrayList<>();

    /**
     * Handles a tap at screen point x, y on a PDF page; currentPage selects which links are loaded
     * and is included in the tracking label.
     */
    public static void handlePdfClick(PdfViewerActivity pdfViewer, int currentPage, float x, float y) {

        // Clearing first makes the empty check below pass, so links for currentPage are loaded
        // fresh on every tap rather than reusing another page's list.
        if (linkList != null)
            linkList.clear();

        if (linkList.size() == 0) {
            AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  linkArrlist nulll");
            linkList = LinkLoader.loadLinks(pdfViewer, currentPage);
        }

        // With no links loaded, the tap is ignored.
        if (linkList.size() > 0) {
            AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  enter else");

            DisplayMetrics dm = new DisplayMetrics();
            pdfViewer.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The display's height in pixels, compared with the crop height to decide whether the
            // page leaves empty space above and below it.
            float dv_width = dm.heightPixels;

            AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  dv_width==" + dv_width);

            // When the display is taller than the crop, the touch point is shifted by a vertical
            // margin and matched with a tolerance; otherwise the hit test is exact.
            if (dv_width > CropBounds.height) {
                // The page is centred vertically; remove the top margin from the touch position
                float dv_height = 0f;
                if (dv_width > CropBounds.height)
                    dv_height = (dv_width - CropBounds.height) / 2;
                AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_height==" + dv_height);

                // Example: x 300, offsetX 100, width 800 gives 0.5; y 660, offsetY 0, margin 160,
                // height 1600 gives 500 / 1600 = 0.3125.
                float relative_x1 = (x + CropBounds.offsetX) / CropBounds.width;
                float relative_y1 = (y + CropBounds.offsetY - dv_height) / CropBounds.height;
                AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_x=" + relative_x1 + " , relative_y=" + relative_y1);

                double relative_x = relative_x1;
                double relative_y = relative_y1;

                // Accept touches within 0.07 (page-relative) of a link area
                double relative_x_p = relative_x + 0.07;
                // Each bound is widened by 0.07, so a link whose x0 is 0.52 still matches
                // relative_x 0.5, because 0.52 <= 0.57.
                double relative_x_n = relative_x - 0.07;

                double relative_y_p = relative_y + 0.07;
                double relative_y_n = relative_y - 0.07;
                AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", "after checkPluginClick >>>  relative_x+0.03=" + relative_x_p + ">>relative_x-0.03=" + relative_x_n + ", relative_y+0.3="
                        + (relative_y_p)
                        + ", relative_y-0.03="
                        + (relative_y_n));

                // The action runs inside the loop, so every link that matches fires and is tracked
                // in list order. A coordinate string that Float.parseFloat cannot read throws out
                // of the method.
                for (int p1 = 0; p1 < linkList.size(); p1++) {
                    float x0_coor = Float.parseFloat(((PluginLink) linkList.get(p1)).getX0());
                    float y0_coor = Float.parseFloat(((PluginLink) linkList.get(p1)).getY0());
                    float x1_coor = Float.parseFloat(((PluginLink) linkList.get(p1)).getX1());
                    float y1_coor = Float.parseFloat(((PluginLink) linkList.get(p1)).getY1());
                    AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", "x0_coor y0_coor x1_coor y1_coor" + x0_coor + " " + y0_coor + "  " + x1_coor + "  " + y1_coor);
                    // Reset for each link, so only the link under test can trigger an action.
                    PluginLink _currentPagePluging = null;
                    if (                            (x0_coor <= relative_x_p) &&
                            ((x0_coor <= relative_x_p) && (relative_x_n <= x1_coor)) && ((y0_coor <= relative_y_p) && (relative_y_n <= y1_coor))) {
                        AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  coordinate match");
                        AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", "x0_coor y0_coor x1_coor y1_coor" + x0_coor + " " + y0_coor + "  " + x1_coor + "  " + y1_coor);

                            _currentPagePluging = (PluginLink) linkList.get(p1);
                        AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  _currentPageno==" + _currentPagePluging.getTarget());
                    }

                    if (_currentPagePluging != null) {
                        // Types are compared exactly; any other type does nothing but is still
                        // tracked below.
                        if (_currentPagePluging.getType().equals("dest")) {
                            // A "dest" target must be an integer page number string; otherwise
                            // Integer.parseInt throws.
                            pdfViewer.setCurrentPageNumber(Integer.parseInt(_currentPagePluging.getTarget()));
                            pdfViewer.showPager();
                        } else if (_currentPagePluging.getType().equals("uri")) {
                            pdfViewer.openUrl(_currentPagePluging.getTarget());
                        } else if (_currentPagePluging.getType().equals("youtube-link")) {
                            pdfViewer.playYoutubeVideo(_currentPagePluging.getTarget());
                        } else if (_currentPagePluging.getType().equals("upload_video")) {
                            pdfViewer.openVideo(_currentPagePluging.getTarget());
                        } else if (_currentPagePluging.getType().equals("gallery")) {
                            AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", "  opening plugin gallery >>> ");
                            pdfViewer.openGallery(_currentPagePluging.getGalleryImages());
                        } else if (_currentPagePluging.getType().equals("audio")) {
                            pdfViewer.openAudioViewer(_currentPagePluging.getTarget());
                        }
                        // The tracking label joins the volume id, the page and the link type.
                        AppUtils.trackLocal(pdfViewer, "Plugin : ", CurrentVolume.getVolumeId() + " : " + currentPage + " : " + _currentPagePluging.getType(), "PdfViewerActivity", 0);
                    }
                }

            } else {

                // In this branch the display is not taller than the crop, so the guard below is
                // false and the margin is always 0.
                float dv_height = 0f;
                if (dv_width > CropBounds.height)
                    dv_height = (dv_width - CropBounds.height) / 2;
                AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_height==" + dv_height);

                float relative_x = (x + CropBounds.offsetX) / CropBounds.width;
                float relative_y = (y + CropBounds.offsetY - (dv_height)) / CropBounds.height;
                AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_x=" + relative_x + " , relative_y=" + relative_y);


                for (int p1 = 0; p1 < linkList.size(); p1++) {
                    float x0_coor = Float.parseFloat(((PluginLink) linkList.get(p1)).getX0());
                    float y0_coor = Float.parseFloat(((PluginLink) linkList.get(p1)).getY0());
                    float x1_coor = Float.parseFloat(((PluginLink) linkList.get(p1)).getX1());
                    float y1_coor = Float.parseFloat(((PluginLink) linkList.get(p1)).getY1());
                    AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", "x0_coor y0_coor x1_coor y1_coor" + x0_coor + " " + y0_coor + "  " + x1_coor + "  " + y1_coor);
                    PluginLink _currentPagePluging = null;
                    // Edges are inclusive, and no tolerance is added, so the tap must fall inside
                    // the rectangle itself.
                    if ((x0_coor <= relative_x && relative_x <= x1_coor) && (y0_coor <= relative_y && relative_y <= y1_coor)) {

                        AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  coordinate match");

                        _currentPagePluging = (PluginLink) linkList.get(p1);
                        AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  _currentPageno==" + _currentPagePluging.getTarget());
                    }
                    if (_currentPagePluging != null) {
                        if (_currentPagePluging.getType().equals("dest")) {
                            pdfViewer.setCurrentPageNumber(Integer.parseInt(_currentPagePluging.getTarget()));
                            pdfViewer.showPager();
                        } else if (_currentPagePluging.getType().equals("uri")) {
                            pdfViewer.openUrl(_currentPagePluging.getTarget());
                        } else if (_currentPagePluging.getType().equals("youtube-link")) {
                            pdfViewer.playYoutubeVideo(_currentPagePluging.getTarget());
                        } else if (_currentPagePluging.getType().equals("upload_video")) {
                            pdfViewer.openVideo(_currentPagePluging.getTarget());
                        } else if (_currentPagePluging.getType().equals("gallery")) {
                            AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", "  opening plugin gallery >>> ");
                            pdfViewer.openGallery(_currentPagePluging.getGalleryImages());
                        } else if (_currentPagePluging.getType().equals("audio")) {
                            AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", "  opening plugin gallery >>> ");
                            pdfViewer.openAudioViewer(_currentPagePluging.getTarget());
                        }
                        // This branch records a fixed label, without volume, page or type.
                        AppUtils.trackLocal(pdfViewer, "Plugin", "clicked", "PdfViewerActivity", 0);

                    }
                }
            }
        }
    }

    /**
     * Image variant: there is no vertical margin, the 0.07 tolerance always applies, and at most
     * one action runs, after the loop.
     */
    public static void handleImageClick(ImageViewerActivity imageViewer, int currentPage, float x, float y) {

        if (linkList != null)
            linkList.clear();

        if (linkList.size() == 0) {
            AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  linkArrlist nulll");
            linkList = LinkLoader.loadLinks(imageViewer, currentPage);
        }

        // Declared outside the loop, so the dispatch after it runs at most once per tap.
        PluginLink _currentPagePluging = null;
        if (linkList.size() > 0) {
            AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  enter else");

            DisplayMetrics dm = new DisplayMetrics();
            // The display metrics only feed the log line below; they do not affect the hit test.
            imageViewer.getWindowManager().getDefaultDisplay().getMetrics(dm);

            AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  dv_width==" + dm.heightPixels);

            // Fixed at 0, so y is shifted only by offsetY before being divided by the crop height.
            float dv_height = 0f;
            AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_height==" + dv_height);

            float relative_x = (x + CropBounds.offsetX) / CropBounds.width;
            float relative_y = (y + CropBounds.offsetY - (dv_height)) / CropBounds.height;

            AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_x=" + relative_x + " , relative_y=" + relative_y);

            for (int p1 = 0; p1 < linkList.size(); p1++) {
                float x0_coor = Float.parseFloat(((PluginLink) linkList.get(p1)).getX0());
                float y0_coor = Float.parseFloat(((PluginLink) linkList.get(p1)).getY0());
                float x1_coor = Float.parseFloat(((PluginLink) linkList.get(p1)).getX1());
                float y1_coor = Float.parseFloat(((PluginLink) linkList.get(p1)).getY1());
                AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", "x0_coor y0_coor x1_coor y1_coor" + x0_coor + " " + y0_coor + "  " + x1_coor + "  " + y1_coor);
                // Accept touches within 0.07 (page-relative) of a link area; the last match wins
                if ((x0_coor <= relative_x + 0.07) &&
                        (relative_x - 0.07 <= x1_coor) && (y0_coor <= relative_y + 0.07) && (relative_y - 0.07 <= y1_coor)) {

                    AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  coordinate match");


                        _currentPagePluging = (PluginLink) linkList.get(p1);
                    AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  _currentPageno==" + _currentPagePluging.getTarget());
                }
            }
        }
        // Still null when no links loaded or none matched, in which case the tap has no effect and
        // nothing is tracked.
        if (_currentPagePluging != null) {
            if (_currentPagePluging.getType().equals("dest")) {
                imageViewer.setCurrentPageNumber(Integer.parseInt(_currentPagePluging.getTarget()));
                imageViewer.showPager();
            } else if (_currentPagePluging.getType().equals("uri")) {
                imageViewer.openUrl(_currentPagePluging.getTarget());
            } else if (_currentPagePluging.getType().equals("youtube-link")) {
                imageViewer.playYoutubeVideo(_currentPagePluging.getTarget());
            } else if (_currentPagePluging.getType().equals("upload_video")) {
                imageViewer.openVideo(_currentPagePluging.getTarget());
            } else if (_currentPagePluging.getType().equals("gallery")) {
                AppLog.log("com.ralvotor.app.v3.viewer.PluginHandler", "  opening plugin gallery >>> ");
                imageViewer.openGallery(_currentPagePluging.getGalleryImages());
            } else if (_currentPagePluging.getType().equals("audio")) {
                imageViewer.openAudioViewer(_currentPagePluging.getTarget());
            }
            AppUtils.trackLocal(imageViewer, "Plugin:", CurrentVolume.getVolumeId() + " : " + currentPage + " : " + _currentPagePluging.getType(), "PdfViewerActivity", 0);

        }
    }
}
