/*
 * Carries a time string and an interval number, both required.
 */
package uts.sdk.modules.shierCallState

open class SdAudioFileParams(
	open var time: String,
	open var interval: Number
)
