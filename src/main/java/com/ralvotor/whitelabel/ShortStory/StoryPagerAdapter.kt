package com.ralvotor.whitelabel.ShortStory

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

    private fun buildFragment(position: Int): Fragment {
        // The player choice is fixed when the adapter is built.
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
}
