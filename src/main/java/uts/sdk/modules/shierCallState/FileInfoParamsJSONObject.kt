/*
 * JSON-object form of those three fields; reading one before assignment throws.
 */
package uts.sdk.modules.shierCallState

import io.dcloud.uts.UTSJSONObject

open class FileInfoParamsJSONObject : UTSJSONObject() {
   lateinit var time: String
   lateinit var interval: Number
   lateinit var files: FilesType
}
