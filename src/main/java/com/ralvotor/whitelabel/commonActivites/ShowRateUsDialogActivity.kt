/*
 * Displays the activity_show_rate_us_dialog layout as a plain Activity; onCreate only sets that
 * content view.
 */
package com.ralvotor.whitelabel.commonActivites

import android.app.Activity
import android.os.Bundle
import com.ralvotor.whitelabel.eightpmprimetime.R

class ShowRateUsDialogActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_rate_us_dialog)
    }
}
