package com.android.viewerlib.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import imageviewer.ImagePagerAdapter;

/** Pages through the images of a page's gallery link (extra "images_list", their URLs). */
public class RWGalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> images = getIntent().getStringArrayListExtra("images_list");
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        ViewPager pager = new ViewPager(this);
        pager.setId(android.R.id.list);
        setContentView(pager);
        pager.setAdapter(new ImagePagerAdapter(this, images));
    }
}
