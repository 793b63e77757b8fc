package tech.jalvalor.core_sdk

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ad.sdk.ActivityLifecycleTracker
import ad.sdk.AdStatsTracker
import ad.sdk.SdkInitializer
import ad.sdk.AdUtils
import kotlinx.coroutines.Dispatchers

/**
 * A ContentProvider's onCreate runs at process start before Application.onCreate, so the SDK
 * starts without any app call; every data method is a stub.
 */
class SdkInitialization : ContentProvider() {
    override fun onCreate(): Boolean {
        val context = context
        // getAndSet makes this and CrackleSdk.initialize exclusive: only the first of the two does
        // the setup.
        if (context != null && !CrackleSdk.initialized.getAndSet(true)) {
            AdUtils.packageName.set(context.packageName)
            AdStatsTracker.appStartTime.set(System.currentTimeMillis())
            val app = context.applicationContext
            if (app is Application) {
                app.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
            }
            ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                // A null callback is passed because no app code is waiting at this point.
                SdkInitializer(context, null)()
            }
        }
        // Returns true even when context is null and setup was skipped.
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
