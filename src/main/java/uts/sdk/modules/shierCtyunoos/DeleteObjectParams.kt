/*
 * Arguments for deleteObject: the object key, plus an optional bucket that falls back to
 * Global.bucket when null.
 */
package uts.sdk.modules.shierCtyunoos

open class DeleteObjectParams (
    var key: String,
    var bucket: String?=null
)
