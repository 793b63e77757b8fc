package com.ralvotor.whitelabel.mvvm.subscription

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ralvotor.whitelabel.eightpmprimetime.R
import premium.ContentFragment

/**
 * Hosts ContentFragment in the layout's fragment_frame_for_bottom_view container.
 */
class PremiumContentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_content)

        if (savedInstanceState == null) {
            val contentFragment = ContentFragment()

            // replace() runs only on the first onCreate. After a configuration change, the restored
            // fragment is kept; it is tagged with its simple class name.
            supportFragmentManager.beginTransaction().replace(
                R.id.fragment_frame_for_bottom_view,
                contentFragment,
                contentFragment.javaClass.simpleName
            ).commit()
        }
    }
}
