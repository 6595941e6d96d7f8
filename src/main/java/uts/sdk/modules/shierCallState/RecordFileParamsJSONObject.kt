/*
 * JSON-object form of that directory list; reading it before assignment throws.
 */
package uts.sdk.modules.shierCallState

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject

open class RecordFileParamsJSONObject: UTSJSONObject() {
	open lateinit var addSearchDirectorys: UTSArray<String>
}
