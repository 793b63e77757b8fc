package ad.sdk

import java.util.Collections

/**
 * The ad views registered under one activity, each with its flag: true while the activity is not
 * in front (its views then skip their refresh).
 */
class AdViewHolder {
    val adViews: MutableMap<Any, Boolean> = Collections.synchronizedMap(LinkedHashMap())
}
