package com.ralvotor.whitelabel.EPaper.shelf;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * The reader's shelf: the shelf fragment (app.shelf.ShelfFragment) in a full-screen container,
 * with the intent's extras (IS_PURCHASED after a checkout) as its arguments.
 */
public class ShelfActivity extends AppCompatActivity {

    static final String SHELF_FRAGMENT = "app.shelf.ShelfFragment";

    /** After a checkout (IS_PURCHASED) the shelf is read afresh rather than from the cache. */
    public boolean shouldBypassCache() {
        return getIntent().getBooleanExtra("IS_PURCHASED", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.primary);
        setContentView(container);
        if (savedInstanceState == null) {
            Fragment shelf = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), SHELF_FRAGMENT);
            shelf.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.primary, shelf).commit();
        }
    }
}
