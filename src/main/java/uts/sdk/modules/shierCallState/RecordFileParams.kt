/*
 * Carries an array of added search directory paths, required at construction.
 */
package uts.sdk.modules.shierCallState

import io.dcloud.uts.UTSArray

open class RecordFileParams(
	open var addSearchDirectorys: UTSArray<String>
)
