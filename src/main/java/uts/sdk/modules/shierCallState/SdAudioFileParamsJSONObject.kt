/*
 * JSON-object form of time and interval; reading either before assignment throws.
 */
package uts.sdk.modules.shierCallState

import io.dcloud.uts.UTSJSONObject

open class SdAudioFileParamsJSONObject: UTSJSONObject() {
	open lateinit var time: String
	open lateinit var interval: Number
}
