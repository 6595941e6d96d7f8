/*
 * One file record whose date, name and absolute path may all be null.
 */
package uts.sdk.modules.shierCallState

open class FileInfoType (
   var lastModDate: String? = null,
   var name: String? = null,
   var absolutePath: String? = null
)
