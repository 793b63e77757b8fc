/*
 * A frame layout that inflates the enter-livestream layout into itself. Once init is called, it
 * shows the tap-to-enter control and forwards that control's clicks to the callback.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.enter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible

import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerEnterLivestreamBinding

/**
 * Enter Livestream
 */
internal class EnterLivestreamView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val binding = FwLivestreamPlayerEnterLivestreamBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each call replaces the earlier click listener, so only the latest callback runs.
     */
    fun init(onEnterClicked: () -> Unit) {
        binding.tapToEnter.isVisible = true
        binding.tapToEnter.setOnClickListener {
            onEnterClicked()
        }
    }
}
