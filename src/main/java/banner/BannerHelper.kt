package banner

import android.content.Context

/**
 * Helper of a banner view for its context.
 */
class BannerHelper(val context: Context)
