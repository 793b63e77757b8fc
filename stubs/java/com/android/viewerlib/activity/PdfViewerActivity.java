// Stand-in for the viewer's native PDF renderer screen (MuPDF, a native library no registry
// serves): it opens the volume's page images in the app's own image viewer instead.
package com.android.viewerlib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PdfViewerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent images = new Intent().setClassName(this, "com.android.viewerlib.activity.ImageViewerActivity");
        if (getIntent().getExtras() != null) {
            images.putExtras(getIntent().getExtras());
        }
        images.putExtra("viewer_type", "image");
        startActivity(images);
        finish();
    }
}
