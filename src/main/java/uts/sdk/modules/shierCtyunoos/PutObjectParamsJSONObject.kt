/*
 * JSON-object form of the upload arguments, which putObjectByJs copies into PutObjectParams.
 */
package uts.sdk.modules.shierCtyunoos

import io.dcloud.uts.UTSJSONObject

open class PutObjectParamsJSONObject : UTSJSONObject() {
    lateinit var path: String
    lateinit var key: String
    var bucket: String? = null
}
