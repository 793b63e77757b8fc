package com.torneren.sdk.listeners

import com.torneren.sdk.exeptions.TornerenException

/** Told of each widget page that fails to load. */
interface TornerenErrorListener {
    fun onError(exception: TornerenException)
}
