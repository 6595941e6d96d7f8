/*
 * Upload arguments: a local file path, the object key and an optional bucket override.
 */
package uts.sdk.modules.shierCtyunoos

open class PutObjectParams (
    var path: String,
    var key: String,
    var bucket: String?=null
)
