package com.ralvotor.whitelabel.other.utilities

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralvotor.whitelabel.entity.FabricationModel
import premium.AppSubscriptionViewModel
import viewmodel.ReaderViewModel

/**
 * Builds the screens' view models with the application context and, for the video playlist, the
 * videos the screen was opened with.
 */
class NewsViewModelFactory(
    private val context: Context,
    private val videos: ArrayList<FabricationModel>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ReaderViewModel::class.java)) {
            return ReaderViewModel(context.applicationContext, videos) as T
        }
        if (modelClass.isAssignableFrom(AppSubscriptionViewModel::class.java)) {
            return AppSubscriptionViewModel(context.applicationContext) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
