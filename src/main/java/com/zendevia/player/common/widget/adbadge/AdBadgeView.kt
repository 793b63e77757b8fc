/*
 * Builds an ad badge whose look is set from an AdBadgeOption found through dependency injection.
 * The badge layout is inflated into this frame on construction, but it only takes its options once
 * init is called with a parent scope id. init binds to that scope, resolves the option and applies
 * each field, using a default for each one that is unset. destroy undoes the binding made in init.
 */
package com.zendevia.player.common.widget.adbadge

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zendevia.common.ad.AdBadgeOption
import com.zendevia.common.ad.AdBadgeTextType
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.R
import com.zendevia.player.common.databinding.FwPlayerCommonViewAdBadgeBinding

internal class AdBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs),
    ScopeComponent {

    override val scope: DiScope = EmptyScope()

    /**
     * Passing true attaches the inflated layout to this frame at once, so the badge child exists
     * before init runs.
     */
    private val binding = FwPlayerCommonViewAdBadgeBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Throws IllegalStateException if the bound scope provides no AdBadgeOption, so the option
     * must be registered before this is called.
     */
    fun init(parentScopeId: String) {
        bindDi(parentScopeId)

        val key: Key = createKey("", AdBadgeOption::class.java)
        val option = scope.provideOrNull(key, ParametersHolder()) as AdBadgeOption?
            ?: throw IllegalStateException("No value found for type ${AdBadgeOption::class.java}")
        val isHidden = option.adBadgeIsHidden ?: false
        val adBadgeLabelType = option.adBadgeLabel ?: AdBadgeOption.DEFAULT_AD_BADGE_LABEL

        // No else branch is needed because both AdBadgeTextType values are covered, so a new value
        // would need its own branch here.
        val labelResId: Int = when (adBadgeLabelType) {
            AdBadgeTextType.SPONSORED -> R.string.fw_player_common__sponsored
            AdBadgeTextType.AD -> R.string.fw_player_common__ad
        }

        val textColor = option.adBadgeTextColor ?: Color.WHITE
        // Default badge background: semi-transparent ARGB color
        val backColor = option.adBadgeBackColor ?: 0xF65178EE.toInt()
        val typeface = option.adBadgeTypeface ?: AdBadgeOption.DEFAULT_AD_BADGE_FONT

        binding.adBadge.run {
            // GONE takes the badge out of layout entirely, and a null hidden flag means the badge
            // is shown.
            visibility = if (isHidden) GONE else VISIBLE
            setText(labelResId)
            // The content description uses the same string as the visible label, so screen readers
            // read what is shown.
            contentDescription = context.getString(labelResId)
            setTextColor(textColor)
            background = ColorDrawable(backColor)
            this.typeface = typeface
        }
    }

    fun destroy() {
        unbindDi()
    }
}
