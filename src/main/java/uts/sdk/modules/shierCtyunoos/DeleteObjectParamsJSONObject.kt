/*
 * JSON-object form of the delete arguments, which deleteObjectByJs copies into DeleteObjectParams.
 */
package uts.sdk.modules.shierCtyunoos

import io.dcloud.uts.UTSJSONObject

open class DeleteObjectParamsJSONObject : UTSJSONObject() {
    lateinit var key: String
    var bucket: String? = null
}
