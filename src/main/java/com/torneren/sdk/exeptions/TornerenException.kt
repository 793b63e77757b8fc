package com.torneren.sdk.exeptions

/** A failure of the comments widget (a page that could not be loaded), reported to the host. */
class TornerenException(message: String?) : Exception(message)
