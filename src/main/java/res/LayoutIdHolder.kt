package res

import com.ralvotor.whitelabel.eightpmprimetime.R

/** The rewarded VAST screen's layout. */
object LayoutIdHolder {
    val layoutId: Int get() = R.layout.activity_show_rewarded
}
