package com.ralvotor.whitelabel.other.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Button;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.NewsForMeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.NewsForMeSection;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;

import java.util.ArrayList;

/**
 * The settings screen's news-for-me dialog: the sections of the design's news-for-me config that
 * carry a settings name ("section_dn"), each with a check box showing whether it is selected;
 * saving sets each section's selected flag. The buttons take the toolbar colour.
 */
public class NewsForMeSettingsDialog {

    private final Context context;
    private final ToolbarConfig toolbarConfig;

    public NewsForMeSettingsDialog(Context context, ToolbarConfig toolbarConfig) {
        this.context = context;
        this.toolbarConfig = toolbarConfig;
    }

    public void show() {
        NewsForMeConfig config = AppConfiguration.getInstance(context).design.getNewsForMeConfig();
        final ArrayList<NewsForMeSection> sections = new ArrayList<>();
        if (config != null && config.getNewsForMeSectionList() != null) {
            for (NewsForMeSection section : config.getNewsForMeSectionList()) {
                if (!TextUtils.isEmpty(section.sectionDisplayNameAtSettings)) {
                    sections.add(section);
                }
            }
        }
        String[] names = new String[sections.size()];
        final boolean[] checked = new boolean[sections.size()];
        for (int i = 0; i < sections.size(); i++) {
            names[i] = sections.get(i).sectionDisplayNameAtSettings;
            checked[i] = sections.get(i).isSectionSelected();
        }

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(config != null ? config.getNewsForMeName() : null)
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    for (int i = 0; i < sections.size(); i++) {
                        sections.get(i).setSectionSelected(checked[i]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();

        if (toolbarConfig != null && !TextUtils.isEmpty(toolbarConfig.toolbarColor)) {
            try {
                int color = Color.parseColor(toolbarConfig.toolbarColor);
                Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (positive != null) positive.setTextColor(color);
                if (negative != null) negative.setTextColor(color);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
