package com.ralvotor.whitelabel.ShortStory

import androidx.collection.LruCache
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.player.screen.JwPlayerFragment
import app.player.screen.PostFragment
import com.ralvotor.whitelabel.entity.NewsStory

internal class StoryPagerAdapter(
    manager: FragmentManager,
    lifeCycle: Lifecycle,
    private var stories: ArrayList<NewsStory>,
    private var useJwPlayer: Boolean,
    private var jwPlayerKey: String) : FragmentStateAdapter(manager, lifeCycle) {

    private val fragmentCache: FragmentCache

    /**
     * Keeps at most three fragments keyed by position. A miss builds a new fragment through
     * create.
     */
    private inner class FragmentCache(size: Int) :
        LruCache<Int, Fragment>(size) {
        override fun create(key: Int): Fragment? {
            return fragmentFor(key)
        }

        private fun fragmentFor(pos: Int): Fragment {
            return buildFragment(pos)
        }
    }

    private fun buildFragment(position: Int): Fragment {
        // The player choice is fixed when the adapter is built. Changing useJwPlayer later would
        // not rebuild fragments already cached.
        if (useJwPlayer) {
            return JwPlayerFragment(stories[position], jwPlayerKey)
        }
        return PostFragment(stories[position])
    }

    /**
     * FragmentStateAdapter normally expects a new instance per call. A new instance is built
     * here on every call.
     */
    override fun createFragment(position: Int): Fragment {
        return buildFragment(position)
    }

    override fun getItemCount(): Int {
        return stories.size
    }

    init {
        fragmentCache = FragmentCache(3)
    }
}
