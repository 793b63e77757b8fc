package com.ralvotor.whitelabel.newsforme;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.NewsForMeConfig;
import com.ralvotor.whitelabel.newsforme.controller.NewsForMeEpoxyController;

/** The "news for me" screen: the sections of the design's news-for-me config, as its controller builds them. */
public class NewsForMeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);

        NewsForMeConfig config = null;
        try {
            config = AppConfiguration.getInstance(this).design.getNewsForMeConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (config == null || !config.isStatus()) {
            finish();
            return;
        }
        setTitle(config.getNewsForMeName());
        NewsForMeEpoxyController controller = new NewsForMeEpoxyController(this);
        controller.setSectionsHashMap(config.getSectionTypeHashMap());
        recyclerView.setAdapter(controller.getAdapter());
        controller.setData(config.getNewsForMeSectionList());
    }
}
