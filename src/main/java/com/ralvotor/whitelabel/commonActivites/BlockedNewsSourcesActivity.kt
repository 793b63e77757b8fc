/*
 * Shows a single-column list of news sources built from NewsSourceDataParser, along with the
 * sources' blocked state. onCreate inflates the layout first, because setupRecyclerView looks up
 * the toolbar and RecyclerView by id. setupRecyclerView then configures the toolbar, gives the
 * list a layout manager and a divider, and binds a BlockedNewsSourcesAdapter. The toolbar's up
 * arrow goes back like the back button.
 */
package com.ralvotor.whitelabel.commonActivites

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.NewsSourceDataParser
import com.ralvotor.whitelabel.other.helper.Helper
import settings.BaseActivity
import settings.BlockedNewsSourcesAdapter

class BlockedNewsSourcesActivity : BaseActivity() {
    /**
     * Assigned at the start of setupRecyclerView, before any other use.
     */
    private lateinit var context: BlockedNewsSourcesActivity
    private fun setupRecyclerView() {
        context = this
        setSupportActionBar(findViewById(R.id.toolbar));
        Helper.applyToolbarStyle(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Blocked News Group"
        val blockedNewsRecyclerView = findViewById<RecyclerView>(R.id.blockedNewsRV);
        // A span count of 1 with vertical orientation makes the grid one column wide, so it works
        // as a plain list.
        val layoutManager = GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        val divider = DividerItemDecoration(
            context,
            DividerItemDecoration.VERTICAL
        )
        // If the drawable lookup returns null, the divider keeps its default drawable.
        ContextCompat.getDrawable(context, R.drawable.divider_recyler)?.let { divider.setDrawable(it) }
        blockedNewsRecyclerView.addItemDecoration(divider)
        blockedNewsRecyclerView.setLayoutManager(layoutManager);
        val newsSourceDataParser = NewsSourceDataParser(context);
        var blockNewsSourceId = newsSourceDataParser.blockedSourceHashMap;
        // A null blocked map is replaced with an empty HashMap, so the adapter always receives a
        // map.
        if (blockNewsSourceId == null) {
            blockNewsSourceId = HashMap()
        }
        var listNewsSourceModel = newsSourceDataParser.listNewsSourceModel;
        val adapter = BlockedNewsSourcesAdapter(context, listNewsSourceModel, blockNewsSourceId);
        blockedNewsRecyclerView.setAdapter(adapter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blocked_news_sources)
        setupRecyclerView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_settings, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()
        // Handles the up arrow that was enabled in setupRecyclerView.
        if (id == android.R.id.home) {
            onBackPressed()
            return true;
        }
        return super.onOptionsItemSelected(item)
    }
}
