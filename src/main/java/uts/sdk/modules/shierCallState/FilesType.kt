/*
 * Pairs a list of directory paths with a list of file records.
 */
package uts.sdk.modules.shierCallState

import io.dcloud.uts.UTSArray

open class FilesType (
   var dirs: UTSArray<String>,
   var files: UTSArray<FileInfoType>
)
