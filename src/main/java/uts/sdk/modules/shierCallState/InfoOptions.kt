/*
 * Holds optional success, fail and complete callbacks, each taking an untyped result.
 */
package uts.sdk.modules.shierCallState

open class InfoOptions(
	open var success: ((res: Any) -> Unit)? = null,
	open var fail: ((res: Any) -> Unit)? = null,
	open var complete: ((res: Any) -> Unit)? = null
)
