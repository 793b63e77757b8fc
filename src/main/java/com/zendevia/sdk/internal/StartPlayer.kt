package com.zendevia.sdk.internal

import android.net.Uri
import com.zendevia.common.feed.FeedResource
import com.zendevia.di.functions.scope
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.sdk.PlayerLaunchResult
import com.zendevia.viewoptions.BaseOption
import com.zendevia.viewoptions.ViewOptions

private const val SHARE_VIDEO_QUERY_PARAMETER = "fw_video"

/**
 * Opens the video of a share link in the player. The link's `fw_video` query parameter names the
 * video; the player is started on a scope that holds the caller's view options with that single
 * content as feed resource.
 */
internal fun SdkScopeComponent.startPlayer(viewOptions: ViewOptions, url: String): PlayerLaunchResult {
    val contentId = Uri.parse(url).getQueryParameter(SHARE_VIDEO_QUERY_PARAMETER)
    if (contentId.isNullOrBlank()) {
        return PlayerLaunchResult.Failure("Unsupported url: $url")
    }
    val playerViewOptions = ViewOptions.Builder()
        .layoutOption(viewOptions.layoutOption)
        .titleOption(viewOptions.titleOption)
        .playerOption(viewOptions.playerOption)
        .ctaOption(viewOptions.ctaOption)
        .adOption(viewOptions.adOption)
        .adBadgeOption(viewOptions.adBadgeOption)
        .baseOption(BaseOption.Builder().feedResource(FeedResource.SingleContent(contentId)).build())
        .build()
    val embedInstanceId = idGenerator.UUID
    this.viewOptions = playerViewOptions
    this.instanceId = embedInstanceId
    // A new scope per launch; its id is the parent scope id the player reads its view options from.
    unbindDi()
    scope = scope(PluginFiles(playerViewOptions, embedInstanceId))
    bindDi()
    context.startActivity(
        PlayerActivity.getIntent(
            context = context,
            parentScopeId = scope.scopeId,
            embedInstanceId = embedInstanceId,
            entryPoint = PlayerActivity.EntryPoint.DEEP_LINK,
            selectedIndex = 0
        )
    )
    return PlayerLaunchResult.Success
}
