/*
 * Lists the direct children of each given path and reports them as CdFileType entries through a
 * UTS callback. run() walks the paths in order: with type "system", subdirectories become folder
 * entries whose file and folder counts come from numberOfFiles, while every other entry is kept
 * only when its lowercased name ends with one of the suffixes. A failure part way through is
 * logged, and the callback still receives whatever was gathered so far.
 */
package uts.sdk.modules.shierCallState

import io.dcloud.uts.toLowerCase
import io.dcloud.uts.UTSArray
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.console
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class CdFiles : Runnable {
	var callback: UTSCallback
	var paths: UTSArray<String>
	var type: String
	var suffixs: UTSArray<String>
	constructor(paths: UTSArray<String>, type: String, suffixs: UTSArray<String>, uniJSCallback: UTSCallback) {
		this.callback = uniJSCallback
		this.paths = paths
		this.type = type
		this.suffixs = suffixs
	}

	override fun run() {
		val result: UTSArray<CdFileType> = utsArrayOf()
		try {
			for(i in this.paths) {
				val folder = File(i)
				// A path that does not exist, is a file or can't be read is skipped without an error.
				if (folder.exists()) {
					val fileLists = folder.listFiles() ?: continue
					for (f in fileLists) {
						// When type is not "system", directories go through the suffix check like
						// files, so a folder named e.g. "x.pdf" is listed as a file.
						if (f.isDirectory() && this.type == "system") {
							val counts = numberOfFiles(f)
							val fo = CdFileType(isDir = true, name = f.getName(), path = f.getAbsolutePath(), fileCount = counts[0], folderCount = counts[1], lastModDate=SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(f.lastModified())))
							result.push(fo)
						} else {
							for(i in 0 until this.suffixs.length) {
								// Only the name is lowercased, so suffixes must be given in
								// lowercase to match.
								if (f.getName().toLowerCase().endsWith(this.suffixs[i])) {
									val fi = CdFileType(isDir = false, name = f.getName(), path = f.getAbsolutePath(), size = f.length(), fileCount = null, folderCount = null, lastModDate=SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(f.lastModified())))
									result.push(fi)
									// Stops at the first matching suffix so a file is added once
									// even if several suffixes fit.
									break;
								}
							}
						}
					}
				}
			}
		} catch (e: Throwable) {
			console.log(e, "error", " at uni_modules/shier-callState/utssdk/app-android/fileUtil.uts:69")
		}
		this.callback?.invoke(object : UTSJSONObject() {
			var result = result
		});
	}
}

/** [files, folders] directly inside dir. */
fun numberOfFiles(dir: File): UTSArray<Number> {
	// An unreadable directory yields [0, 0].
	val children = dir.listFiles() ?: arrayOf()
	val folders = children.count { it.isDirectory }
	// For 5 children of which 2 are folders this returns [3, 2].
	return utsArrayOf(children.size - folders, folders)
}
