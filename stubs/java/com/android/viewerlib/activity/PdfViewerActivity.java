// Stand-in for the viewer's native PDF renderer screen (MuPDF, a native library no registry
// serves): it opens the volume's page images in the app's own image viewer instead, at the page
// it is handed (the first by default). Without the volume ("document") in its extras it first
// reads the volume as the viewers do (v1/content/viewervolume, with the reader's session key); an
// EPUB volume (its volume_content_type) goes to the EPUB viewer.
package com.android.viewerlib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONObject;

import app.util.ApiConfig;
import app.util.AppUtils;
import app.volume.Publication;
import app.volume.PublicationLoader;
import common.CacheClearable;
import network.JsonRequester;
import network.ResponseListener;

public class PdfViewerActivity extends Activity implements ResponseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getSerializable("document") != null) {
            openImages(null);
            return;
        }
        String volumeId = extras == null ? null : extras.getString("volume_id");
        if (volumeId == null) {
            finish();
            return;
        }
        String url = ApiConfig.resolveBaseUrl(this) + "v1/content/viewervolume/volume_id/" + volumeId;
        String sessionKey = AppUtils.getStoredAccount(this);
        if (sessionKey != null) {
            url += "/session_key/" + sessionKey;
        }
        new JsonRequester(this, this).request(url, true, "pdfviewer.volume.tag");
    }

    @Override
    public void onVolleyResponse(JSONObject response, String tag) {
        PublicationLoader loader = new PublicationLoader(this);
        loader.parseData(response == null ? null : response.toString());
        Publication volume = loader.getPublication();
        if (volume == null || volume.getVolumeId() == 0) {
            onVolleyError(null, tag);
            return;
        }
        if ("epub".equalsIgnoreCase(volume.getContentType())) {
            startActivity(new Intent(this, com.android.viewerlib.epubviewer.EpubViewerActivity.class).putExtras(getIntent().getExtras()));
            finish();
            return;
        }
        openImages(CacheClearable.create(String.valueOf(volume.getVolumeId()), volume.getVolumeName(), volume.getDescription(),
                volume.getThumbPath(), volume.getType(), String.valueOf(volume.getTitleId()), volume.getName(), volume.getPrice()));
    }

    @Override
    public void onVolleyError(com.android.volley.VolleyError error, String tag) {
        Toast.makeText(this, "An Error occurred, Please try Again Later", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void openImages(CacheClearable document) {
        Intent images = new Intent().setClassName(this, "com.android.viewerlib.activity.ImageViewerActivity");
        if (getIntent().getExtras() != null) {
            images.putExtras(getIntent().getExtras());
        }
        if (document != null) {
            images.putExtra("document", document);
        }
        images.putExtra("viewer_type", "image");
        images.putExtra("current_page_no", getIntent().getIntExtra("current_page_no", 1));
        startActivity(images);
        finish();
    }
}
