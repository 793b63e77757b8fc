/*
 * Builds an AudioStateObservable from a Boolean bound under MUTE_ON_LAUNCH_QUALIFIER and the
 * GlobalAudioManager under an empty qualifier. The incoming parameters are not used.
 */
package com.zendevia.player.pager

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.GlobalAudioManager

internal class AudioStateObservableBlock(private val module: DiModule) :
    (ParametersHolder) -> AudioStateObservable {

    override fun invoke(paramsHolder: ParametersHolder): AudioStateObservable {
        val muteByDefault = module.provide<Boolean>(
            createKey("MUTE_ON_LAUNCH_QUALIFIER", Boolean::class.javaObjectType),
            ParametersHolder()
        )
        val globalAudioManager = module.provide<GlobalAudioManager>(
            createKey("", GlobalAudioManager::class.java),
            ParametersHolder()
        )

        return AudioStateObservable(muteByDefault, globalAudioManager)
    }

}
