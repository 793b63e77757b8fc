package features

import android.content.Context

/**
 * The native features an MRAID view may report as supported.
 */
class SupportChecker(val context: Context, val supportedFeatures: List<String>)
