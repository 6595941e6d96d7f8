package uts.sdk.modules.shierCallState

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.console
import io.dcloud.uts.lastIndexOf
import io.dcloud.uts.toLowerCase
import java.io.File

/**
 * Lists files in the resolved directories whose extension is in extensions, then reports dirs and
 * files through callback.
 */
open class RecordFiles(uDirectorys: UTSArray<String>, uCallback: UTSCallback) : Runnable {
	open var directorys: UTSArray<String> = uDirectorys
	open var callback: UTSCallback = uCallback
	override fun run() {
		var fileData = UTSArray<FileInfoType>()
		var dirs = getRecordDirectorys(this.directorys)
		var extensions = extensions
		try {
			dirs.forEach{
				directory:String->
				try {
					var dir = File(directory)
					if (dir.exists()) {
						dir.listFiles().forEach {
							file :File ->
							val suffixPos = file.absolutePath.lastIndexOf(".")
							val extension = file.absolutePath
								.substring(suffixPos + 1)
								.toLowerCase()
							if (extensions.indexOf(extension) != - 1) {
								fileData.push(FileToObject(file))
							}
						}
					}
				} catch (err: Throwable) {
					// Logging here lets one unreadable directory be skipped without stopping the
					// others.
					console.log(err, " at uni_modules/shier-callState/utssdk/app-android/recordFiles.uts:34");
				}
			}
		} catch (err: Throwable) {

		}
		// Runs even when every directory failed, so files may be empty.
		callback?.invoke(object : UTSJSONObject() {
			var dirs = dirs
			var files = fileData
		})
	}
}
