/*
 * JSON-object form of the success, fail and complete callbacks; each one is nullable and starts
 * unset.
 */
package uts.sdk.modules.shierCallState

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class InfoOptionsJSONObject: UTSJSONObject() {
	open var success: UTSCallback? = null
	open var fail: UTSCallback? = null
	open var complete: UTSCallback? = null
}
