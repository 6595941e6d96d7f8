/*
 * Lists audio files from fixed call-recorder folders plus caller-supplied ones, and reports them
 * through a callback. getRecordDirectorys builds the folder list. RecordFiles.run then scans each
 * existing folder one level deep, filters by extension, and turns each match into a FileInfoType
 * through FileToObject. Because RecordFiles is a Runnable it can run off the caller's thread, and
 * its callback receives both the searched folders and the found files.
 */
package uts.sdk.modules.shierCallState

import android.os.Environment
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.console
import io.dcloud.uts.lastIndexOf
import io.dcloud.uts.toLowerCase
import io.dcloud.uts.utsArrayOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/** Audio file extensions, lower case and without the dot. */
val extensions = utsArrayOf("mp3", "wav", "amr", "m4a", "aac", "3gp", "ogg", "opus")

/** The common call-recorder folders under the external storage root, then the added ones. */
fun getRecordDirectorys(addDirectorys: UTSArray<String>): UTSArray<String> {
	val root = Environment.getExternalStorageDirectory().absolutePath
	val dirs = utsArrayOf("$root/Recordings", "$root/Sounds/CallRecord", "$root/MIUI/sound_recorder/call_rec", "$root/Record/Call", "$root/CallRecordings")
	addDirectorys.forEach { dirs.push(it) }
	return dirs
}

fun FileToObject(file: File): FileInfoType {
	// The modification time is formatted in the device's default time zone and locale.
	return FileInfoType(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(file.lastModified())), file.name, file.absolutePath)
}

open class RecordFiles(uDirectorys: UTSArray<String>, uCallback: UTSCallback) : Runnable {
	open var directorys: UTSArray<String> = uDirectorys
	open var callback: UTSCallback = uCallback
	override fun run() {
		var fileData = UTSArray<FileInfoType>()
		var dirs = getRecordDirectorys(this.directorys)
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
					// A failure in one folder, such as an unreadable listing, is only logged, and
					// the scan goes on to the next folder.
					console.log(err, " at uni_modules/shier-callState/utssdk/app-android/recordFiles.uts:34");
				}
			}
		} catch (err: Throwable) {

		}
		callback?.invoke(object : UTSJSONObject() {
			var dirs = dirs
			var files = fileData
		})
	}
}
