package viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvotor.whitelabel.dao.PlaylistVideos
import com.ralvotor.whitelabel.database.AppRoomDb
import com.ralvotor.whitelabel.entity.FabricationModel
import com.ralvotor.whitelabel.entity.VideoPlaylists
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog

/**
 * The video playlist screen's videos (those it was opened with) and its "add to playlist" action,
 * which stores a video in the app's Room database.
 */
class ReaderViewModel(private val context: Context, videos: ArrayList<FabricationModel>) : ViewModel() {

    companion object {
        private const val TAG = "ReaderViewModel"
    }

    private val videoList = MutableLiveData(videos)

    fun getVideoList(): LiveData<ArrayList<FabricationModel>> = videoList

    /**
     * The playlist the video names is created first where it does not exist yet (playlist 1 is
     * the watch-later list), so the row's foreign key holds.
     */
    fun addToPlaylist(playlistVideo: PlaylistVideos) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val db = AppRoomDb.getDatabase(context, viewModelScope)
                db.getVideoPlaylistDao().insert(
                    VideoPlaylists(
                        playlistVideo.playlistId, "Watch Later", "watch_later",
                        (System.currentTimeMillis() / 1000).toString()
                    )
                )
                db.getPlaylistDao().insert(playlistVideo)
            } catch (e: Exception) {
                AppLog.error(TAG, "addToPlaylist failed: " + e.message)
            }
        }
    }
}
