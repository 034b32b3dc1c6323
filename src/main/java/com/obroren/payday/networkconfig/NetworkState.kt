/*
 * Process-wide connectivity flag that CheckNetwork writes and other code reads.
 */
package com.obroren.payday.networkconfig

object NetworkState {
    var isNetworkConnected: Boolean = false
}
