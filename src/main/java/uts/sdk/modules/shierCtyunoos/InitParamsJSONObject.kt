/*
 * JSON-object form of the initialization arguments. Its three lateinit fields must be set before
 * initSDKByJs reads them.
 */
package uts.sdk.modules.shierCtyunoos

import io.dcloud.uts.UTSJSONObject

open class InitParamsJSONObject : UTSJSONObject() {
    lateinit var accessKeyId: String
    lateinit var secretAccessKey: String
    lateinit var endponit: String
    var bucket: String? = null
}
