package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ralvotor.whitelabel.entity.PostAuthorModel;

/** A story author's page (extra "authorDetail": the author as JSON): name and description. */
public class AuthorPostsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PostAuthorModel author = null;
        try {
            author = new Gson().fromJson(getIntent().getStringExtra("authorDetail"), PostAuthorModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (author == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(author.getName());
        TextView description = new TextView(this);
        description.setText(author.getDescription());
        root.addView(name);
        root.addView(description);
        setContentView(root);
        setTitle(author.getName());
    }
}
