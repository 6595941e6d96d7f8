/*
 * Describes one directory entry, where size is filled for files and counts for folders.
 */
package uts.sdk.modules.shierCallState

open class CdFileType (
	var name: String,
	var path: String,
	var size: Number? = null,
	var fileCount: Number? = null,
	var folderCount: Number? = null,
	var lastModDate: String,
	var isDir: Boolean = false
)
