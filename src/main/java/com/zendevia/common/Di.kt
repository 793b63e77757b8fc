package com.zendevia.common

import android.content.Context
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.storage.KeyValueStorage

/**
 * Scoped player core bindings. Written from its users (the player pager, the feed view and the
 * livestream player scopes): the one player-level binding they resolve that no other module
 * supplies is the subtitle helper, built from the SDK-wide Context and KeyValueStorage.
 */
val playerCoreScopedModule: DiModule
    get() = module {
        singleProvide(SubtitleHelper::class.java, "") {
            SubtitleHelper(
                provide(createKey("", Context::class.java), ParametersHolder()),
                provide(createKey("", KeyValueStorage::class.java), ParametersHolder())
            )
        }
    }
