/*
 * Stand-in for the OOS storage SDK (com.amazonaws with its Ctyun members), which no registry
 * serves: the client keeps the service's data in a local folder, so there is no connection to time.
 */
package com.amazonaws

class ClientConfiguration {
    fun setConnectionTimeout(connectionTimeout: Int) {}
    fun setSocketTimeout(socketTimeout: Int) {}
}
