/*
 * Tracks whether a network connection exists and publishes it as a StateFlow. The callback is
 * registered once in init: from API 24 it follows the system default network, and below that it
 * follows any network matching networkRequest. onAvailable and onLost then set the flow value,
 * which isNetworkAvailable reads.
 */
package com.zendevia.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class NetworkMonitor(val context: Context) {
    /**
     * The cast gives null when the service is missing; then no callback is registered and the flow
     * stays false.
     */
    private val connectivityManager: ConnectivityManager? = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * Starts false, so until the first callback arrives the monitor reports no network, even if
     * one is already connected.
     */
    private val _networkAvailableStateFlow = MutableStateFlow<Boolean>(false)
    val networkAvailableStateFlow: StateFlow<Boolean> = _networkAvailableStateFlow

    // Networks currently available; only filled before API 24, where several can be followed.
    private val availableNetworks = mutableSetOf<Network>()

    private val networkCallback = object: ConnectivityManager.NetworkCallback() {
        // From API 24 the value reflects only the most recent callback; before that it stays true
        // while any followed network remains available.
        override fun onAvailable(network: Network) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) availableNetworks.add(network)
            _networkAvailableStateFlow.value = true
        }

        // From API 24 the set is always empty, so losing the default network sets false until the
        // next onAvailable.
        override fun onLost(network: Network) {
            availableNetworks.remove(network)
            _networkAvailableStateFlow.value = availableNetworks.isNotEmpty()
        }
    }

    /**
     * Transport types in one request are alternatives, so a network with any one of them matches;
     * this request is used only below API 24.
     */
    private val networkRequest: NetworkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        .build()

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager?.registerDefaultNetworkCallback(networkCallback)
        } else {
            connectivityManager?.registerNetworkCallback(networkRequest, networkCallback)
        }
    }

    /**
     * Returns the latest flow value, for callers that do not collect the flow.
     */
    fun isNetworkAvailable() = networkAvailableStateFlow.value
}
