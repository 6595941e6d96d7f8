/*
 * Groups a time string, a numeric interval and a FilesType.
 */
package uts.sdk.modules.shierCallState

open class FileInfoParams (
   var time: String,
   var interval: Number,
   var files: FilesType
)
