package com.ralvotor.whitelabel.mvvm.playlist

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvotor.whitelabel.database.AppRoomDb
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.FabricationModel
import com.ralvotor.whitelabel.mvvm.videoplaylist.PlaylistAdapter
import com.ralvotor.whitelabel.mvvm.videoplaylist.VideoPlaylistActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLog

/**
 * The watch-later list (playlist 1 of the app's Room database); a tap plays the list from that
 * video on in VideoPlaylistActivity.
 */
class PlaylistActivity : AppCompatActivity(), PlaylistAdapter.OnItemClickListener {

    companion object {
        private const val TAG = "PlaylistActivity"
        private const val WATCH_LATER_PLAYLIST_ID = 1
    }

    private val videos = arrayListOf<FabricationModel>()
    private lateinit var adapter: PlaylistAdapter
    private lateinit var emptyText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playlist)
        emptyText = findViewById(R.id.playlistEmptyText)
        val list = findViewById<RecyclerView>(R.id.playlistVideosList)
        list.layoutManager = LinearLayoutManager(this)
        adapter = PlaylistAdapter(this, videos)
        adapter.setListener(this)
        list.adapter = adapter
        loadVideos()
    }

    private fun loadVideos() {
        lifecycleScope.launch {
            val rows = withContext(Dispatchers.IO) {
                try {
                    AppRoomDb.getDatabase(this@PlaylistActivity, lifecycleScope)
                        .getPlaylistDao().getPlaylistVideos(WATCH_LATER_PLAYLIST_ID)
                } catch (e: Exception) {
                    AppLog.error(TAG, "loading the watch-later list failed: " + e.message)
                    emptyList()
                }
            }
            videos.clear()
            rows.forEach { videos.add(it.fabricate) }
            adapter.notifyDataSetChanged()
            emptyText.visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onItemClick(position: Int) {
        val intent = Intent(this, VideoPlaylistActivity::class.java)
        intent.putParcelableArrayListExtra("videos", ArrayList(videos.subList(position, videos.size)))
        intent.putExtra("PLAYLIST_NAME", "Watch Later")
        startActivity(intent)
    }
}
