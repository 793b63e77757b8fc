package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.ralvotor.whitelabel.entity.AppConfiguration;

import java.util.ArrayList;

import app.epaper.HomeEpaperFragment;
import models.EpaperSection;
import network.RequestManager;
import org.json.JSONObject;
import parser.EpaperResponse;

/**
 * The e-paper home of an app whose news feeds are off: the e-paper home feed
 * (app.epaper.HomeEpaperFragment) in a full-screen container, given the site's e-paper collection
 * (AppConfiguration.epapercollection) so that it shows the reader's picked titles above the feed.
 */
public class HomeActivity extends AppCompatActivity {

    private ArrayList<EpaperSection> pendingSections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.primary);
        setContentView(container);
        if (savedInstanceState == null) {
            AppConfiguration config = AppConfiguration.getInstance(this);
            Response.Listener<JSONObject> collection = response -> showHome(sections(response));
            RequestManager.getInstance(this).requestJson(config.publisherCollectionUrl + config.epapercollection + "/order/order",
                    collection, error -> showHome(new ArrayList<>()), true, false);
        }
    }

    /** The collection's sections as the home feed reads them: each section's titles, and its sub-sections' titles. */
    static ArrayList<EpaperSection> sections(JSONObject response) {
        ArrayList<EpaperSection> sections = new ArrayList<>();
        try {
            for (EpaperResponse.Section section : new EpaperResponse(response.toString()).getSections()) {
                EpaperSection home = new EpaperSection();
                home.getVolumes().addAll(section.getTitles());
                for (EpaperResponse.SubSection subSection : section.getSubSections()) {
                    EpaperSection sub = new EpaperSection();
                    sub.getVolumes().addAll(subSection.getTitles());
                    home.getSubSections().add(sub);
                }
                sections.add(home);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sections;
    }

    private void showHome(ArrayList<EpaperSection> sections) {
        if (isFinishing()) {
            return;
        }
        if (getSupportFragmentManager().isStateSaved()) {
            pendingSections = sections;
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.primary, HomeEpaperFragment.newInstance(sections, true)).commit();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (pendingSections != null) {
            ArrayList<EpaperSection> sections = pendingSections;
            pendingSections = null;
            showHome(sections);
        }
    }
}
